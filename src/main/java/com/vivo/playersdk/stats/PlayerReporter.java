/*
 * Fans player events out to two trackers, one for the first frame and one for loading. Open,
 * prepare, start, pause, reset and extra report params go only to the first-frame tracker;
 * buffering, seek, replay and codec-exception events go only to the loading tracker; onInfo and
 * onError reach both. Both trackers are created in the constructor, so every method can be called
 * straight after construction.
 */
package com.vivo.playersdk.stats;

import android.text.TextUtils;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.report.MediaFirstFrameInfo;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.util.Map;

public class PlayerReporter {
    private MediaFirstFrameInfo firstFrameInfo;
    private MediaLoadingInfo loadingInfo;
    /**
     * Used whenever the constructor gets a null or empty name.
     */
    private String packageName = "com.vivo.popcorn";

    public void addParams(Map<String, String> params) {
        this.firstFrameInfo.addReportParams(params);
    }

    public void openPlay(PlayerParams params, Constants.PlayerType type, boolean isLocalDownloaded) {
        this.firstFrameInfo.onOpenPlay(params, type, isLocalDownloaded);
    }

    /**
     * Both trackers receive the same three values, the first-frame tracker first.
     */
    public void onInfo(int what, int type, long cut) {
        this.firstFrameInfo.onInfo(what, type, cut);
        this.loadingInfo.onInfo(what, type, cut);
    }

    public Map<String, String> getFirstFrameInfo() {
        return this.firstFrameInfo.getFirstFrameInfo();
    }

    /**
     * A null or empty name keeps the field's default, and the first-frame tracker is built from
     * the resulting name.
     */
    public PlayerReporter(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            this.packageName = packageName;
        }
        this.firstFrameInfo = new MediaFirstFrameInfo(this.packageName);
        this.loadingInfo = new MediaLoadingInfo();
    }

    /**
     * Returns the tracker held in the field itself, so callers act on the same object this class
     * updates.
     */
    public MediaLoadingInfo getLoadingInfo() {
        return this.loadingInfo;
    }

    public void onBufferingEnd() {
        this.loadingInfo.onBufferingEnd();
    }

    public void onBufferingStart() {
        this.loadingInfo.onBufferingStart();
    }

    public void onCodecException() {
        this.loadingInfo.onCodecException();
    }

    /**
     * An error is recorded by both trackers, first-frame first.
     */
    public void onError() {
        this.firstFrameInfo.onError();
        this.loadingInfo.onError();
    }

    public void onPause() {
        this.firstFrameInfo.onPause();
    }

    public void onPrepare() {
        this.firstFrameInfo.onPrepare();
    }

    public void onReplay(){
        this.loadingInfo.onReplay();
    }

    /**
     * Only the first-frame tracker is reset here; loading state is cleared separately through
     * resetLoadingInfo.
     */
    public void onReset() {
        this.firstFrameInfo.onReset();
    }

    public void onSeekComplete() {
        this.loadingInfo.onSeekComplete();
    }

    public void onSeekTo() {
        this.loadingInfo.onSeekTo();
    }

    public void onStart() {
        this.firstFrameInfo.onStart();
    }

    /**
     * Clears loading state without touching first-frame data.
     */
    public void resetLoadingInfo() {
        this.loadingInfo.resetMediaLoadingInfo();
    }
}
