/*
 * Mutable settings passed along with ad data into the immersive flow. It holds the raw ad data,
 * extra tracking parameters, a scene code, back-link info, download button info, dismiss, switch
 * and jump-intercept hooks, an H5 back URL and an SDK interaction flag. Every member is a plain
 * getter or setter with no validation.
 */
package com.vivo.adsdk.ads.immersive;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.api.IInterceptJumper;
import com.vivo.adsdk.ads.api.bean.DownloadBtnInfo;
import com.vivo.adsdk.common.model.BackUrlInfo;

import java.util.HashMap;

public class ImmersiveParams {

    /**
     * 沉浸式场景：全量，不做命中，和强广告无关
     */
    public final static int SCENCES_00000 = 00000;

    /**
     * 沉浸式场景：强制 点击唤醒沉浸式
     */
    public final static int SCENCES_10000 = 10000;

    /**
     * 沉浸式场景：强制滑动唤醒沉浸式
     */
    public final static int SCENCES_20000 = 20000;

    /**
     * Raw ad data string; it stays null when the no-argument constructor is used and setAdData is
     * never called.
     */
    private String mAdData;

    private HashMap<String, String> mTrackingExtParams;

    /**
     * Stays at SCENCES_00000 unless setImmersiveScences is called.
     */
    private int mImmersiveScences = SCENCES_00000;

    private BackUrlInfo mBackUrlInfo;

    private DownloadBtnInfo mDownloadBtnInfo;

    private IActionDismiss actionDismiss;

    private IActionSwitch actionSwitch;

    // 是否支持点击跳转拦截扩展
    private IInterceptJumper mInterceptJumper;

    // h5 落地页点击返回时使用的返回地址
    private String ksBackUrl;

    /**
     * False unless setSdkInteraction is called.
     */
    private boolean sdkInteraction;

    public ImmersiveParams(String adData) {
        this.mAdData = adData;
    }

    public ImmersiveParams() {
    }

    public IActionDismiss getActionDismiss() {
        return actionDismiss;
    }

    public IActionSwitch getActionSwitch() {
        return actionSwitch;
    }

    public String getAdData() {
        return mAdData;
    }

    public BackUrlInfo getBackUrlInfo() {
        return mBackUrlInfo;
    }

    public DownloadBtnInfo getDownloadBtnInfo() {
        return mDownloadBtnInfo;
    }

    public int getImmersiveScences() {
        return mImmersiveScences;
    }

    public IInterceptJumper getInterceptJumper() {
        return mInterceptJumper;
    }

    public String getKsBackUrl() {
        return ksBackUrl;
    }

    /**
     * Returns the stored map itself, so changes made by the caller show up in these params.
     */
    public HashMap<String, String> getTrackingExtParams() {
        return mTrackingExtParams;
    }

    public boolean isSdkInteraction() {
        return sdkInteraction;
    }

    public void setActionDismiss(IActionDismiss actionDismiss) {
        this.actionDismiss = actionDismiss;
    }

    public void setActionSwitch(IActionSwitch actionSwitch) {
        this.actionSwitch = actionSwitch;
    }

    public void setAdData(String adData) {
        this.mAdData = adData;
    }

    public void setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.mBackUrlInfo = backUrlInfo;
    }

    public void setDownloadBtnInfo(DownloadBtnInfo downloadBtnInfo) {
        this.mDownloadBtnInfo = downloadBtnInfo;
    }

    /**
     * 沉浸式场景
     *
     * @param immersiveScences SCENCES_00000、SCENCES_10000 或 SCENCES_20000
     */
    public void setImmersiveScences(int immersiveScences) {
        // Stores any int; nothing here limits it to the three constants.
        this.mImmersiveScences = immersiveScences;
    }

    public void setInterceptJumper(IInterceptJumper interceptJumper) {
        this.mInterceptJumper = interceptJumper;
    }

    public void setKsBackUrl(String ksBackUrl) {
        this.ksBackUrl = ksBackUrl;
    }

    public void setSdkInteraction(boolean sdkInteraction) {
        this.sdkInteraction = sdkInteraction;
    }

    public void setTrackingExtParams(HashMap<String, String> trackingExtParams) {
        this.mTrackingExtParams = trackingExtParams;
    }
}
