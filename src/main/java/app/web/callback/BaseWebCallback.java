/*
 * Gives every web callback hook a do-nothing default, so a concrete callback only overrides what
 * it needs. Getters return null, 0 or an empty list, so callers of an unmodified subclass must
 * handle those values. Subclasses supply report, reportAdEvent, reportPreviewAction and
 * runClickAction, which this class does not define.
 */
package app.web.callback;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.vivo.magazine.IRunnable;
import com.vivo.magazine.IWebCallback;

import app.magazine.WebLauncher2;

import java.util.Collections;
import java.util.List;

public abstract class BaseWebCallback extends IWebCallback.WebCallbackStub implements
    WebLauncher2.LauncherCallback {

    @Override
    public void onWebviewFinish() {

    }

    @Override
    public void onClickRefresh(String transAdInfo, String shownTime, String index, String why,
        String cacheStr) {

    }

    @Override
    public Bitmap getCurrShownBitmap() {
        // Null means no bitmap is available; subclasses that keep this default never provide one.
        return null;
    }

    @Override
    public void onStartOpenWeb(int activityId) {

    }

    @Override
    public void onFinish(long startTimestamp, String webUrl, String adStr, String resultStr,
        boolean adJump, boolean adOpen) {

    }

    @Override
    public String getCurrImageId() {
        return null;
    }

    @Override
    public void onJumpFailed() {

    }

    @Override
    public int getFakeWebviewProgress() {
        // A progress of 0 is returned unless a subclass tracks real progress.
        return 0;
    }

    @Override
    public void onReportData(Bundle bundle) {

    }

    @Override
    public void onAdOpened(WebLauncher2.ClickParams clickParams) {

    }

    @Override
    public void clearAdReporterCache() {

    }

    @Override
    public void removeWebview() {
    }

    @Override
    public List getLockScreenWallpaperList() {
        // Collections.emptyList is immutable, so a caller that adds to this list gets
        // UnsupportedOperationException; DefaultWebCallback returns a new ArrayList instead.
        return Collections.emptyList();
    }

    @Override
    public void onLockInfoChange(int hasOldWallpaper, String lockInfo) {
    }

    @Override
    public void setFinishRunnable(IRunnable runnable) {
    }

    @Override
    public void setResumeWebPageAction(com.vivo.magazine.IRunnable runnable) {
    }

    @Override
    public void hideFingerPrint() {

    }

    @Override
    public void onAdClicked(WebLauncher2.ClickParams clickParams) {

    }
}
