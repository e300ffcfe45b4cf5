/*
 * Carries splash-specific options on top of the media and position ids held by AdRequestParams.
 * The fields are plain mutable values with getters and setters, read when the ad is built. The
 * constructor sets show time and countdown to -1, height to 0, orientation to 1 and the pre-notify
 * time to 0; fields it does not set keep Java's null, zero or false. setAdShowTime is the only
 * setter that changes another field: it fills the countdown while the countdown is still negative.
 */
package com.vivo.adsdk.ads.splash;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.vivo.adsdk.ads.AdRequestParams;

public class SplashSettings extends AdRequestParams {
    public static final int ORIENTATION_LANDSCAPE = 2;
    /**
     * The constructor's default orientation of 1 equals ORIENTATION_PORTRAIT.
     */
    public static final int ORIENTATION_PORTRAIT = 1;
    private int mADViewHeight;
    /**
     * -1 here and in mCountDownTime marks a value the media has not set.
     */
    private int mAdShowTime;
    private Class<?> mTargetClass;
    private int mCountDownTime;
    private boolean mCloseCurrentActiviyAfterSkip;
    /**
     * A bottom view can be given as a View or as a layout resource id. Both are kept independently
     * and both getters expose them.
     */
    private View customView;
    private int customViewRes;
    private Drawable logoImgDrawable;
    private Bitmap logoImgBitmap;
    private boolean isSupportCustomView;
    private int splashOrientation;
    private boolean supportTopView;
    private int topViewUserSence;
    private long preNotifyTime;
    /** The media's longest wait for a real-time splash ad, in ms; 0 leaves it to the position config. */
    private int maxLoadTime;

    public SplashSettings(String mediaId, String positionId) {
        super(mediaId, positionId);
        this.mAdShowTime = -1;
        this.mCountDownTime = -1;
        this.mCloseCurrentActiviyAfterSkip = false;
        this.mADViewHeight = 0;
        this.splashOrientation = 1;
        this.topViewUserSence = 0;
        this.preNotifyTime = 0L;
    }

    /**
     * A null view is ignored, so an earlier view stays in place.
     */
    public void addCustomSplashBottomView(View view) {
        if (view != null) {
            this.customView = view;
        }
    }

    /**
     * Not checked, so passing 0 clears an earlier resource id.
     */
    public void addCustomSplashBottomView(int customViewRes) {
        this.customViewRes = customViewRes;
    }

    public int getMaxLoadTime() {
        return maxLoadTime;
    }

    public void setMaxLoadTime(int maxLoadTime) {
        this.maxLoadTime = maxLoadTime;
    }

    public int getADViewHeight() {
        return this.mADViewHeight;
    }

    public int getAdShowTime() {
        return this.mAdShowTime;
    }

    public int getCountDownTime() {
        return this.mCountDownTime;
    }

    public View getCustomView() {
        return this.customView;
    }

    public int getCustomViewRes() {
        return this.customViewRes;
    }

    public Bitmap getLogoImgBitmap() {
        return this.logoImgBitmap;
    }

    public Drawable getLogoImgDrawable() {
        return this.logoImgDrawable;
    }

    public long getPreNotifyTime() {
        return this.preNotifyTime;
    }

    public int getSplashOrientation() {
        return this.splashOrientation;
    }

    public Class<?> getTargetClass() {
        return this.mTargetClass;
    }

    public int getTopViewUserSence() {
        return this.topViewUserSence;
    }

    public boolean isCloseCurrentActiviyAfterSkip() {
        return this.mCloseCurrentActiviyAfterSkip;
    }

    public boolean isSupportCustomView() {
        return this.isSupportCustomView;
    }

    public boolean isSupportTopView() {
        return this.supportTopView;
    }

    public void setADViewHeight(int adViewHeight) {
        this.mADViewHeight = adViewHeight;
    }

    /**
     * Order matters here. On fresh settings, setAdShowTime(5) also makes the countdown 5, and a
     * later setAdShowTime(3) leaves it at 5. If setCountDownTime(4) comes first, the countdown
     * stays 4.
     */
    public void setAdShowTime(int adShowTime) {
        this.mAdShowTime = adShowTime;
        if (this.mCountDownTime < 0) {
            this.mCountDownTime = adShowTime;
        }
    }

    public void setCloseCurrentActiviyAfterSkip(boolean closeCurrentActiviyAfterSkip) {
        this.mCloseCurrentActiviyAfterSkip = closeCurrentActiviyAfterSkip;
    }

    public void setCountDownTime(int countDownTime) {
        // Overwrites unconditionally. A negative value lets the next setAdShowTime fill the
        // countdown again.
        this.mCountDownTime = countDownTime;
    }

    public void setLogoImgBitmap(Bitmap logoImgBitmap) {
        this.logoImgBitmap = logoImgBitmap;
    }

    public void setLogoImgDrawable(Drawable logoImgDrawable) {
        this.logoImgDrawable = logoImgDrawable;
    }

    public void setPreNotifyTime(long preNotifyTime) {
        this.preNotifyTime = preNotifyTime;
    }

    public void setSplashOrientation(int splashOrientation) {
        // Not range-checked; the class defines only 1 and 2 as constants.
        this.splashOrientation = splashOrientation;
    }

    public void setSupportCustomView(boolean supportCustomView) {
        this.isSupportCustomView = supportCustomView;
    }

    public void setSupportTopView(boolean supportTopView) {
        this.supportTopView = supportTopView;
    }

    public void setTargetClass(Class<?> mTargetClass) {
        this.mTargetClass = mTargetClass;
    }

    public void setTopViewUserSence(int topViewUserSence) {
        this.topViewUserSence = topViewUserSence;
    }
}
