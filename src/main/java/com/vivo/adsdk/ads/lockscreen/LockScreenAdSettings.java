/*
 * Request parameters for lock-screen ads that add a last-image flag, the lock status and a
 * mobile-network download switch to AdRequestParams. The switch starts true, the flag false and
 * the status 0 until set.
 */
package com.vivo.adsdk.ads.lockscreen;

import com.vivo.adsdk.ads.AdRequestParams;

public class LockScreenAdSettings extends AdRequestParams {

    /**
     * 该图片是否是上报素材列表中的最后一张图片
     */
    private boolean isLastGroupImg;
    /**
     * 当前锁屏状态
     */
    private int lockStatus;

    /**
     * 允许移动网络下载数据
     */
    private boolean allowMobileNetDownload = true;

    /**
     * 创建LockScreenAdSettings实例，并传递初始化必要值
     */
    public LockScreenAdSettings(String appId, String posetid) {
        // The app and position IDs are handled by AdRequestParams.
        super(appId, posetid);
    }

    public boolean getLastGroupImg() {
        return isLastGroupImg;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public boolean isAllowMobileNetDownload() {
        return allowMobileNetDownload;
    }

    public void setAllowMobileNetDownload(boolean isAllow) {
        this.allowMobileNetDownload = isAllow;
    }

    public void setLastGroupImg(boolean isLastGroupImg) {
        this.isLastGroupImg = isLastGroupImg;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

}
