/*
 * Request body for committing a mark, whose fields are all filled by
 * CheckModeMarkFragment.submitMark from its arguments, selection and task holder.
 */
package com.quadedor.vv.online.checkmode;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CheckModeMarkCommitInput implements Serializable {
    public String videoId;
    public String authorId;
    public String tagIssueTask;
    public String desc;
    public int tagType;
    public String source;
    public int taskId;
}
