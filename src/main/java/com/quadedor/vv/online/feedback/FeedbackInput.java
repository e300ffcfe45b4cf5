/*
 * Serializable request body describing the reported content and the chosen reason. It is also put
 * in the Bundle sent to CommonEditActivity.
 */
package com.quadedor.vv.online.feedback;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.account.AccountState;

import java.io.Serializable;

@Keep
public class FeedbackInput implements Serializable {
    public  static final int CONTENT_TYPE_VIDEO = 1;
    public static final int CONTENT_TYPE_WALL_PAPER = 10;
    public static final int CONTENT_TYPE_IMG_TXT = 11;
    public  int bizCode = 10;
    public String traceId;
    public String shareUrl;
    public String reqUrl;
    public int caseType;
    public  int caseFrom = 1;
    public String contentId;
    public String contentTitle;
    public int contentType;
    public String contentSource;
    public String reqId;
    /**
     * Read from AccountState when the object is created, not when it is sent.
     */
    public String nickName = AccountState.userNameValue;
    public String description;
    public String attachmentRequestsString;
    public String ext;
    public String reqTime;

    public String coverUrl;
    public String resourceId;
    public String clickUrl;
}
