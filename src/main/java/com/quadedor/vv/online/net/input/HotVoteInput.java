/*
 * Holds a vote request body for Gson, which sends the content id under the JSON key videoId and an
 * optional question id.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class HotVoteInput {
    @SerializedName("videoId")
    private String mContentId;

    @SerializedName("questionId")
    private String mQuestionId;


    /**
     * Leaves mQuestionId null when only the content id is known.
     */
    public HotVoteInput(String mContentId) {
        this.mContentId = mContentId;
    }

    public HotVoteInput(String mContentId, String mQuestionId) {
        this.mContentId = mContentId;
        this.mQuestionId = mQuestionId;
    }
}
