/*
 * Holds the data for one ad event report: a report URL with its row id, a priority level, a report
 * type, a creation timestamp and a retry count. It also carries many optional ad, touch, video and
 * button fields, which plain setters fill. The constructor sets only the five routing values, and
 * every other field keeps its initializer or Java default until a setter runs. Instances are
 * Serializable, but the show-success listener sits in a transient WeakReference, so a deserialized
 * copy has none and a stored listener can still be garbage collected. compareTo orders reports by
 * level, lowest first.
 */
package com.vivo.adsdk.common.model;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 封装上报信息对象
 */

public class ReporterInfo implements Comparable<ReporterInfo>, Serializable {
    private int actionButtonType; //按钮样式
    private float adLeftTopX; //广告坐标点
    private float adLeftTopY; //广告坐标点
    private String adMuuid;
    private float adRightBottomX; //广告坐标点
    private float adRightBottomY; //广告坐标点
    private String adToken;
    private String adUuid;
    /**
     * beginTs and endTs are independent longs, and nothing here checks that endTs is not before
     * beginTs.
     */
    private long beginTs; //广告开始展示的时间
    private int btnStatus;// 用户点击广告创意按钮时的创意按钮状态
    private int  clickArea;// 点击广告区域
    /**
     * deeplinkResult starts at "0", and dislike, mainToken and mediaParam start empty, so their
     * getters return non-null values unless a setter passes null; the other String fields start
     * null.
     */
    private String deeplinkResult = "0";
    private String dislike = "";
    private int downloadSource;
    private int downloadStatus;// 用户点击下载按钮下载app过程中的状态
    private long endTs; //广告结束展示的时间
    private long endType;// 广告结束原因
    private int isUsingDefaultActionButton; //是否为默认按钮，0：否，1：是
    private int lockscrnst;
    /**
     * Priority read by compareTo, set by the constructor or by setLevel.
     */
    private int mLevel;
    private String mainToken = "";
    private String materialId;
    private String mediaParam = "";
    /**
     * Starts at 0 and changes only through setRetryTime; nothing in this class increments it, so
     * the count grows only when a caller stores a new value.
     */
    private int mRetryTime = 0; //已经重试的次数
    private int mScene = 0;
    private int mType;
    private long playTime;// 视频播放时长
    /**
     * order starts at 1, while the other int fields start at 0 unless set.
     */
    private int order = 1;
    private int scenes;
    private int scrStatus;
    private int trgType; // 触发类型
    private float realX;// 真实坐标点
    private float realY; //真实坐标点
    private int adStyle = 0;    //广告样式
    private String vd;
    private int vx;
    private int ve;
    private String vf;
    private int vg;
    private int viewStatus;// 广告素材被用户手动隐藏或恢复的状态
    /**
     * Meant to hold TOPVIEW_SCREEN or TOPVIEW_INFO_STREAM, declared at the end of the class;
     * setTopViewPart stores any String without checking, and the default is null.
     */
    private String topViewPart; // 上报地区（2：开屏信息流，1：开屏）
    private int playMode; // 视频播放模式
    private int playProgress; // 播放进度（毫秒）
    private int playDuration;   // 视频素材时长（毫秒）

    /**
     * Set by the constructor and replaceable through setReportUrl; a null URL is accepted, and
     * toString then prints null inside the quotes.
     */
    private String mReportUrl;
    private int mReportUrlRowID;
    private float touchX;      //点击坐标点
    private float touchY;
    /**
     * Milliseconds since the epoch when the four-argument constructor is used, because it passes
     * System.currentTimeMillis(); setReportTimeStamp can overwrite it later.
     */
    private long mReportTimeStamp;
    /**
     * Null until setOnPlatformAdShowReportSucListener runs. Being transient, it is skipped by
     * serialization, so after a report is written and read back it is null again and
     * notifyPlatformAdShowSuc does nothing.
     */
    private transient WeakReference<OnPlatformAdShowReportSucListener> mListenerRef;
    private String subPuuid;
    /**
     * ReporterInfo
     *
     * @param mLevel        优先级
     * @param mType         上报类型
     * @param mReportUrl
     * @param mReportUrlRowID
     * @param mReportTime   上报时间戳
     */
    public ReporterInfo(int mLevel, int mType, String mReportUrl, int mReportUrlRowID, long  mReportTime) {
        // Stores the arguments as given without validation, so any value, including a null URL, is
        // accepted.
        this.mLevel = mLevel;
        this.mType = mType;
        this.mReportUrl = mReportUrl;
        this.mReportUrlRowID = mReportUrlRowID;
        this.mReportTimeStamp = mReportTime;
    }

    public ReporterInfo(int level, int type, String reportUrl, int reportUrlRowID) {
        // Delegates to the five-argument constructor with System.currentTimeMillis() as the report
        // time, so the timestamp marks when this object was created.
        this(level, type, reportUrl, reportUrlRowID, System.currentTimeMillis());
    }

    public int getActionButtonType() {
        return actionButtonType;
    }

    public float getAdLeftTopX() {
        return adLeftTopX;
    }

    public float getAdLeftTopY() {
        return adLeftTopY;
    }

    public String getAdMuuid() {
        return adMuuid;
    }

    public float getAdRightBottomX() {
        return adRightBottomX;
    }

    public float getAdRightBottomY() {
        return adRightBottomY;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public String getAdToken() {
        return adToken;
    }

    public String getAdUuid() {
        return adUuid;
    }

    public long getBeginTs() {
        return beginTs;
    }

    public int getBtnStatus() {
        return btnStatus;
    }

    public int getClickArea() {
        return clickArea;
    }

    public String getDeeplinkResult() {
        return deeplinkResult;
    }

    public String getDislike() {
        return dislike;
    }

    public int getDownloadSource() {
        return downloadSource;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public long getEndTs() {
        return endTs;
    }

    public long getEndType() {
        return endType;
    }

    public int getLevel() {
        return mLevel;
    }

    public int getLockscrnst() {
        return lockscrnst;
    }

    public String getMainToken() {
        return mainToken;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMediaParam() {
        return mediaParam;
    }

    public int getOrder() {
        return order;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public long getPlayTime() {
        return playTime;
    }

    public float getRealX() {
        return realX;
    }

    public float getRealY() {
        return realY;
    }

    public long getReportTimeStamp() {
        return mReportTimeStamp;
    }

    public String getReportUrl() {
        return mReportUrl;
    }

    public int getReportUrlRowID() {
        return mReportUrlRowID;
    }

    public int getRetryTime() {
        return mRetryTime;
    }

    public int getScene() {
        return mScene;
    }

    public int getScenes() {
        return scenes;
    }

    public int getScrStatus() {
        return scrStatus;
    }

    public String getSubPuuid() {
        return subPuuid;
    }

    public String getTopViewPart() {
        return topViewPart;
    }

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    public int getTrgType() {
        return trgType;
    }

    public int getType() {
        return mType;
    }

    public String getVd() {
        return vd;
    }

    public int getVe() {
        return ve;
    }

    public String getVf() {
        return vf;
    }

    public int getVg() {
        return vg;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public int getVx() {
        return vx;
    }

    /**
     * Returns the raw int flag, 0 or 1, not a boolean; its setter is named
     * setUsingDefaultActionButton.
     */
    public int isUsingDefaultActionButton() {
        return isUsingDefaultActionButton;
    }


    /**
     * Calls the listener on the current thread if one was set and has not been garbage collected,
     * and otherwise returns silently. Each call notifies again, so repeated calls produce repeated
     * callbacks.
     */
    public void notifyPlatformAdShowSuc() {
        if (mListenerRef != null) {
            OnPlatformAdShowReportSucListener listener = mListenerRef.get();
            if (listener != null) {
                listener.onPlatformAdShowReportSuc();
            }
        }
    }

    public void setActionButtonType(int actionButtonType) {
        this.actionButtonType = actionButtonType;
    }

    public void setAdLeftTopX(float adLeftTopX) {
        this.adLeftTopX = adLeftTopX;
    }

    public void setAdLeftTopY(float adLeftTopY) {
        this.adLeftTopY = adLeftTopY;
    }

    public void setAdMuuid(String adMuuid) {
        this.adMuuid = adMuuid;
    }

    public void setAdRightBottomX(float adRightBottomX) {
        this.adRightBottomX = adRightBottomX;
    }

    public void setAdRightBottomY(float adRightBottomY) {
        this.adRightBottomY = adRightBottomY;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setAdToken(String adToken) {
        this.adToken = adToken;
    }

    public void setAdUuid(String adUuid) {
        this.adUuid = adUuid;
    }

    public void setBeginTs(long beginTs) {
        this.beginTs = beginTs;
    }

    public void setBtnStatus(int btnStatus) {
        this.btnStatus = btnStatus;
    }

    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }

    public void setDeeplinkResult(String deeplinkResult) {
        this.deeplinkResult = deeplinkResult;
    }

    public void setDislike(String dislike) {
        this.dislike = dislike;
    }

    public void setDownloadSource(int downloadSource) {
        this.downloadSource = downloadSource;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setEndTs(long endTs) {
        this.endTs = endTs;
    }

    public void setEndType(long endType) {
        this.endType = endType;
    }

    public void setLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public void setLockscrnst(int lockscrnst) {
        this.lockscrnst = lockscrnst;
    }

    public void setMainToken(String mainToken) {
        this.mainToken = mainToken;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMediaParam(String mediaParam) {
        this.mediaParam = mediaParam;
    }

    /**
     * Replaces any earlier listener. Only a weak reference is kept, so the caller must hold its
     * own strong reference for the callback to arrive; passing null makes later notifications do
     * nothing.
     */
    public void setOnPlatformAdShowReportSucListener(OnPlatformAdShowReportSucListener listener) {
        mListenerRef = new WeakReference<>(listener);
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setRealX(float realX) {
        this.realX = realX;
    }

    public void setRealY(float realY) {
        this.realY = realY;
    }

    /**
     * Overrides the timestamp taken by the constructor; nothing here keeps it consistent with
     * beginTs or endTs.
     */
    public void setReportTimeStamp(long mReportTimeStamp) {
        this.mReportTimeStamp = mReportTimeStamp;
    }

    public void setReportUrl(String mReportUrl) {
        this.mReportUrl = mReportUrl;
    }

    public void setReportUrlRowID(int mReportUrlRowID) {
        this.mReportUrlRowID = mReportUrlRowID;
    }

    /**
     * Stores the count as given; no upper bound is checked here.
     */
    public void setRetryTime(int mRetryTime) {
        this.mRetryTime = mRetryTime;
    }

    public void setScene(int mScene) {
        this.mScene = mScene;
    }

    public void setScenes(int scenes) {
        this.scenes = scenes;
    }

    public void setScrStatus(int scrStatus) {
        this.scrStatus = scrStatus;
    }

    public void setSubPuuid(String subPuuid) {
        this.subPuuid = subPuuid;
    }

    public void setTopViewPart(String topViewPart) {
        this.topViewPart = topViewPart;
    }

    @Override
    public String toString() {
        // Lists only the routing fields, the retry count and the touch point; tokens, ids and the
        // other coordinates are left out.
        return "ReporterInfo{" +
                "mLevel=" + mLevel +
                ", mType=" + mType +
                ", mReportUrl='" + mReportUrl + '\'' +
                ", mReportUrlRowID=" + mReportUrlRowID +
                ", mReportTimeStamp=" + mReportTimeStamp +
                ", mRetryTime=" + mRetryTime +
                ", mTouchX=" + touchX +
                ", mTouchY=" + touchY +
                '}';
    }

    public void setTouchX(float touchX) {
        this.touchX = touchX;
    }

    public void setTouchY(float touchY) {
        this.touchY = touchY;
    }

    public void setTrgType(int trgType) {
        this.trgType = trgType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public void setUsingDefaultActionButton(int usingDefaultActionButton) {
        this.isUsingDefaultActionButton = usingDefaultActionButton;
    }

    public void setVd(String vd) {
        this.vd = vd;
    }

    public void setVe(int ve) {
        this.ve = ve;
    }

    public void setVf(String vf) {
        this.vf = vf;
    }

    public void setVg(int vg) {
        this.vg = vg;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public void setVx(int vx) {
        this.vx = vx;
    }

    @Override
    public int compareTo(ReporterInfo another) {
        // Returns the level difference, so a lower level sorts first: levels 1 and 3 give -2,
        // which puts level 1 ahead. Equal levels compare as 0 whatever the other fields hold.
        return getLevel() - another.getLevel();
    }

    /**
     * Callback with no arguments, fired by notifyPlatformAdShowSuc; each report holds it only
     * weakly.
     */
    public interface OnPlatformAdShowReportSucListener {
        void onPlatformAdShowReportSuc();
    }

    /**
     * Codes meant for topViewPart.
     */
    public static final String TOPVIEW_SCREEN = "1";                    // 开屏
    public static final String TOPVIEW_INFO_STREAM = "2";               // 开屏信息流

}
