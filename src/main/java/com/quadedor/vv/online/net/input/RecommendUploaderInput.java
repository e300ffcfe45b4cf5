/*
 * Holds a request body for uploader recommendations, with the click source fixed when the object
 * is built.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RecommendUploaderInput {

    /**
     * These constants are the values passed to the constructor as the click source.
     */
    public static final int TYPE_HOME_TAB = 0;
    public static final int TYPE_MESSAGE_TAB = 1;
    public static final int TYPE_MESSAGE_push = 2;

    public static final int TYPE_USER_RCMD_STRATEGY = 3;

    /**
     * Only this field is serialized under a key that differs from its name. The public fields
     * below keep their own names as keys.
     */
    @SerializedName("clickSource")
    private int mClickSource;

    public String reqId;
    public String sessionId;
    public String mobilUserModel;
    public String browserRequestString;

    public RecommendUploaderInput(int clickSource) {
        mClickSource = clickSource;
    }
}
