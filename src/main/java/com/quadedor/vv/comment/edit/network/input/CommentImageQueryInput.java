/*
 * Paged query parameters for comment image filtering, with a shallow clone.
 */
package com.quadedor.vv.comment.edit.network.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 评论图片过滤查询
 */
@Keep
public class CommentImageQueryInput implements Cloneable {
    public String videoId;
    public String topCategory;
    public String query; //查询关键词
    public String searchType; //表情包类型
    public String subCategory; //视频下级标签
    public int pageNo; //分页号
    public int pageSize; //分页大小

    @NonNull
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            VideoLog.printStackTrace(e);
        }
        return this;
    }
}
