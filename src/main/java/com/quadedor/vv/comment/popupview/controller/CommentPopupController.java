package com.quadedor.vv.comment.popupview.controller;

import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewDataManager;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;

import java.util.List;

/**
 * 负责评论弹层数据的获取、分页控制、列表更新及与小视频基础数据的同步。
 */
public interface CommentPopupController {

    /**
     * 展示当前关联的评论内容。
     */
    void showCurrentItem();

    /**
     * 刷新页面。
     */
    void refreshData();

    /**
     * 重试加载。
     */
    void retryLoad();

    /**
     * 删除评论。
     */
    void deleteComment(Comment comment);

    /**
     * 点赞。
     */
    void setLiked(Comment comment);

    /**
     * 更新评论。
     */
    void updateComment(Comment comment);

    /**
     * 加载下一页。
     */
    void reset();

    /**
     * 绑定模型。
     */
    void attachModel(CommentPopupViewDataManager commentPopupViewDataManager);

    /**
     * 设置评论列表。
     */
    void setComments(List smallCommentDetail);

    /**
     * 移除评论并刷新评论总数。
     */
    void selectItem(int popupType);

    /**
     * 新增评论。
     */
    void addComment(Comment comment);

    /**
     * 绑定对应弹层内容。
     */
    void bindItem(CommentPopupViewItem item, String source);

    /**
     * 追加评论。
     */
    void appendComments(List smallCommentDetail);

    /**
     * 是否需要同步刷新数据。
     */
    void setNeedsRefresh(boolean isNeeded);

}
