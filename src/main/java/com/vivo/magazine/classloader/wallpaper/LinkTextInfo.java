/*
 * Process-wide singleton holding the lock-screen link text and its type, plus a show flag. While
 * the flag is false, the getters overwrite the stored values with the empty text and the default
 * type before returning them.
 */
package com.vivo.magazine.classloader.wallpaper;

import com.vivo.base_library.utils.ThemeConstants;

public class LinkTextInfo {
    private static volatile LinkTextInfo sInstance;

    private String TAG = "LinkTextInfo";
    private String mLockLinkText;
    private Boolean mCanShowText;
    private int mLockLinkTextType;

    private LinkTextInfo() {
        mLockLinkText = "";
        mCanShowText = true;
        mLockLinkTextType = ThemeConstants.LINK_TEXT_TYPE_DEFAULT;
    }

    private Boolean getCanShowText() {
        return mCanShowText;
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists.
     */
    public static LinkTextInfo getInstance() {
        if (sInstance == null) {
            synchronized (LinkTextInfo.class) {
                if (sInstance == null) {
                    sInstance = new LinkTextInfo();
                }
            }
        }

        return sInstance;
    }


    public String getLockLinkText() {
        // The reset is stored, so turning the flag back on does not bring the old text back until
        // setLockLinkText is called again.
        if (!getCanShowText()) {
            mLockLinkText = "";
        }
        return mLockLinkText;
    }

    public int getLockLinkTextType() {
        if (!getCanShowText()) {
            mLockLinkTextType = ThemeConstants.LINK_TEXT_TYPE_DEFAULT;
        }
        return mLockLinkTextType;
    }


    public void setCanShowText(Boolean showText) {
        mCanShowText = showText;
    }


    public void setLockLinkText(String linkText) {
        mLockLinkText = linkText;
    }

    public void setLockLinkTextType(int textType) {
        mLockLinkTextType = textType;
    }
}
