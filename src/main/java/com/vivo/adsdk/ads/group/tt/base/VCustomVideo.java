/*
 * Wraps a feed ad's CustomizeVideo for a player that the app drives itself. Each playback event is
 * forwarded to CustomizeVideo and also reported through ReportSDKImp with the NativeResponseExt
 * and an ad type chosen from its class. hasReplay records that a finish has happened, so that
 * later starts are reported differently.
 */
package com.vivo.adsdk.ads.group.tt.base;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.vivo.adsdk.ads.group.tt.draw.DrawResponseExt;
import com.vivo.adsdk.ads.group.tt.nativead.NativeResponseExt;
import com.vivo.reportsdk.ReportSDKImp;

public class VCustomVideo {
    private final TTFeedAd.CustomizeVideo customizeVideo;
    public static final int               LOAD_RESULT_FAIL    = 0;
    public static final int               LOAD_RESULT_SUCCESS = 1;
    private final NativeResponseExt mNativeResponseExt;
    /**
     * Set by the first finish and never cleared, so every later start counts as a replay.
     */
    private boolean hasReplay=false;
    private final int adType;

    public VCustomVideo(TTFeedAd.CustomizeVideo customizeVideo, NativeResponseExt nativeResponseExt) {
        this.customizeVideo = customizeVideo;
        this.mNativeResponseExt = nativeResponseExt;
        // adtype : 1.信息流 2.draw
        if (nativeResponseExt instanceof DrawResponseExt){
            this.adType= 2;
        }else{
            this.adType=1;
        }

    }

    public String getVideoUrl() {
        return customizeVideo.getVideoUrl();
    }

    /**
     * CustomizeVideo gets only the percent; the report also carries the playback position.
     */
    public void reportVideoBreak(final long percent, final long position) {
        customizeVideo.reportVideoBreak(percent);
        ReportSDKImp.getInstance().reportTTFeedAdVideoBreak(mNativeResponseExt,adType, 2,percent,position);
    }

    /**
     * Reported as a play event with third argument 1, where reportVideoStart passes 0 or 2.
     */
    public void reportVideoContinue(final long percent) {
        customizeVideo.reportVideoContinue(percent);
        ReportSDKImp.getInstance().reportTTFeedAdVideoPlay(mNativeResponseExt,adType,1,2);
    }

    public void reportVideoFinish() {
        customizeVideo.reportVideoFinish();
        ReportSDKImp.getInstance().reportTTFeedAdVideoFinish(mNativeResponseExt,adType,2);
        hasReplay=true;
    }

    /**
     * Only reports; nothing is forwarded to customizeVideo, and the result code and message pass
     * through as given.
     */
    public void reportVideoLoadSuccess(int resultCode, String resultMessage) {
        ReportSDKImp.getInstance().reportTTFeedAdVideoLoad(mNativeResponseExt,adType,
                resultCode,resultMessage, 2);
    }

    public void reportVideoPause(final long percent) {
        customizeVideo.reportVideoPause(percent);
        ReportSDKImp.getInstance().reportTTFeedAdVideoPause(mNativeResponseExt,adType,2);
    }

    /**
     * Always notifies CustomizeVideo, then reports play with 0 before any finish and 2 after one;
     * for example, start, finish, start reports 0 and then 2.
     */
    public void reportVideoStart() {
        customizeVideo.reportVideoStart();
        if(!hasReplay) {
            ReportSDKImp.getInstance().reportTTFeedAdVideoPlay(mNativeResponseExt,adType,0,2);
        }else{
            ReportSDKImp.getInstance().reportTTFeedAdVideoPlay(mNativeResponseExt,adType,2,2);
        }
    }
}
