package com.quadedor.vv.comment.edit.model;

import androidx.annotation.Keep;

/**
 * The server's "task complete" remind that rides on an answer (a comment posted, a video shared, a
 * watch time reported): whether to remind, the reward's message, count and image.
 */
@Keep
public class ActivityTaskCompleteRemind {
    public boolean completeRemind;
    public String rewardMsg;
    public int rewardCount;
    public String imgurl;
}
