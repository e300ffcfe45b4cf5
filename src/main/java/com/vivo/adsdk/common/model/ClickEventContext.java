/*
 * Gathers what one ad click needs into a single mutable object: the ad model given to the
 * constructor, plus the Android context, the clicked view, listeners, callbacks for jumping,
 * switching and dismissing, download button info and extra report values. Only the model is
 * supplied up front, and every other field is filled by setters, so callers must set whatever a
 * later consumer reads before passing the context on. Getters return the stored references as they
 * are, with no copying or validation.
 */
package com.vivo.adsdk.common.model;

import android.content.Context;
import android.view.View;

import com.vivo.adsdk.ads.ClickableBaseADListener;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.api.IInterceptJumper;
import com.vivo.adsdk.ads.api.bean.DownloadBtnInfo;

import java.util.HashMap;

public class ClickEventContext {
    private ADModel mADModel;
    private Context mContext;
    private ClickableBaseADListener mClickableBaseADListener;
    private IInterceptJumper mInterceptJumper;
    private View mClickView;
    private DownloadBtnInfo mDownloadBtnInfo;
    /**
     * Starts as null, unlike the other string fields, which start as empty strings, so readers of
     * these getters may see either null or "" depending on the field.
     */
    private String mReqId;
    /**
     * Defaults to true, so a click counts as inside the ad area unless setAdArea(false) is called.
     */
    private boolean mAdArea = true;//是否广告区域
    /**
     * Top-video display and the locked-scene extra both start false and are turned on only through
     * their setters.
     */
    private boolean mAllowShowTopVideo = false;
    private String mModuleId = "";
    private String mPackageName = "";
    private String mMaterialId = "";
    private boolean mPutLockedSceneExtra = false;
    /**
     * Stays null until setAppendDatas is called. The map is stored and returned by reference, so a
     * change made by either side is seen by the other.
     */
    private HashMap<String, String> mAppendDatas;
    private IActionSwitch mActionSwitch;
    private String mBtnWord = "";
    private IActionDismiss mActionDismiss;
    private BackUrlInfo mBackUrlInfo;

    /**
     * The model is stored without a null check.
     */
    public ClickEventContext(ADModel model) {
        mADModel = model;
    }

    public ADModel getADModel() {
        return mADModel;
    }

    public IActionDismiss getActionDismiss() {
        return mActionDismiss;
    }

    public IActionSwitch getActionSwitch() {
        return mActionSwitch;
    }

    public HashMap<String, String> getAppendDatas() {
        return mAppendDatas;
    }

    public BackUrlInfo getBackUrlInfo() {
        return mBackUrlInfo;
    }

    public String getBtnWord() {
        return mBtnWord;
    }

    public View getClickView() {
        return mClickView;
    }

    public ClickableBaseADListener getClickableBaseADListener() {
        return mClickableBaseADListener;
    }

    public Context getContext() {
        return mContext;
    }

    public DownloadBtnInfo getDownloadBtnInfo() {
        return mDownloadBtnInfo;
    }

    public IInterceptJumper getInterceptJumper() {
        return mInterceptJumper;
    }

    public String getMaterialId() {
        return mMaterialId;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getReqId() {
        return mReqId;
    }

    public boolean isAdArea() {
        return mAdArea;
    }

    public boolean isAllowShowTopVideo() {
        return mAllowShowTopVideo;
    }

    public boolean isPutLockedSceneExtra() {
        return mPutLockedSceneExtra;
    }

    public void setActionDismiss(IActionDismiss actionDismiss) {
        mActionDismiss = actionDismiss;
    }

    public void setActionSwitch(IActionSwitch actionSwitch) {
        mActionSwitch = actionSwitch;
    }

    public void setAdArea(boolean adArea) {
        mAdArea = adArea;
    }

    public void setAllowShowTopVideo(boolean allowShowTopVideo) {
        mAllowShowTopVideo = allowShowTopVideo;
    }

    public void setAppendDatas(HashMap<String, String> appendDatas) {
        mAppendDatas = appendDatas;
    }

    public void setBackUrlInfo(BackUrlInfo backUrlInfo) {
        mBackUrlInfo = backUrlInfo;
    }

    public void setBtnWord(String btnWord) {
        mBtnWord = btnWord;
    }

    public void setClickView(View clickView) {
        mClickView = clickView;
    }

    public void setClickableBaseADListener(ClickableBaseADListener clickableBaseADListener) {
        this.mClickableBaseADListener = clickableBaseADListener;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setDownloadBtnInfo(DownloadBtnInfo downloadBtnInfo) {
        mDownloadBtnInfo = downloadBtnInfo;
    }

    public void setInterceptJumper(IInterceptJumper interceptJumper) {
        mInterceptJumper = interceptJumper;
    }

    public void setMaterialId(String materialId) {
        mMaterialId = materialId;
    }

    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setPutLockedSceneExtra(boolean putLockedSceneExtra) {
        mPutLockedSceneExtra = putLockedSceneExtra;
    }

    /**
     * The string setters accept null, which replaces the empty-string default where the field had
     * one.
     */
    public void setReqId(String reqId) {
        mReqId = reqId;
    }
}
