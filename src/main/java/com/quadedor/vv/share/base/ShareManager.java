/*
 * Process-wide holder of share configuration: platform app ids, mini-program user name and path,
 * style id, share title, description and image, plus the host ShareCallback. Every setter just
 * stores its value in a field. The only logic is the lazy singleton and the app id fallback.
 */
package com.quadedor.vv.share.base;

import android.text.TextUtils;

public class ShareManager implements ShareListener {
    /**
     * Public and assignable, so code can replace or clear the shared instance directly;
     * getInstance rebuilds it while it is null.
     */
    public static ShareManager instance;
    protected String appId;
    protected ShareCallback callback;
    protected String shareDesc;
    protected String shareImage;
    protected String shareTitle;
    protected String qqAppId;
    protected String weiboAppId;
    protected String wxMiniUserName;
    protected String wxMiniPath;
    protected int styleId;

    /**
     * The first check avoids locking once the instance exists. The second check, inside the class
     * lock, stops two racing threads from each creating one.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public void setCallback(ShareCallback shareCallback) {
        this.callback = shareCallback;
    }

    public final void setAppId(String str) {
        this.appId = str;
    }

    // The host's WeChat app id is the one getAppId hands out
    public final void setWeChatAppId(String str) {
        setAppId(str);
    }

    public final void setQqAppId(String str) {
        this.qqAppId = str;
    }

    public final void setWeiboAppId(String str) {
        this.weiboAppId = str;
    }

    public final void setWxMiniUserName(String str) {
        this.wxMiniUserName = str;
    }

    public final void setWxMiniPath(String str) {
        this.wxMiniPath = str;
    }

    public final void setStyleId(int id) {
        this.styleId = id;
    }

    /**
     * Same effect as setCallback; both store into callback.
     */
    public final void setShareCallback(ShareCallback shareCallback) {
        setCallback(shareCallback);
    }

    // Falls back to the built-in app id when none has been set
    public final String getAppId() {
        return TextUtils.isEmpty(this.appId) ? "WECHAT_APP_ID_PLACEHOLDER" : this.appId;
    }

    public final void setShareTitle(String str) {
        this.shareTitle = str;
    }

    public final void setShareDesc(String str) {
        this.shareDesc = str;
    }

    public final void setShareImage(String str) {
        this.shareImage = str;
    }
}
