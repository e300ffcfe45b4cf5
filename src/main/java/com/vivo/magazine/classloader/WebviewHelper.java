/*
 * Runs a placeholder "fake webview" on the lock screen while a web page is being brought up
 * elsewhere, and serves the IWebCallback stub that the page side calls back through.
 * startPopFakeWebview fills the preview placeholder and then, on the main thread, blocks keyguard
 * vertical slide, shows the fake view, hides widgets and fingerprint, animates the placeholder and
 * arms a 3000 ms recovery timeout. The page is resumed through the IRunnable registered with
 * setResumeWebPageAction. mIsPopAnimRunning and mWebPageLoadEnded decide whether that happens at
 * once or at the end of the animation. hideFakeWebview, onFinish and the timeout undo the visible
 * state, and callbacks that touch views post to mMainHandler.
 */
package com.vivo.magazine.classloader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.preview2.PreviewTabManager;

import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.views.wallpaper.locksreenpage.NewWallpaperLoader;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IRunnable;
import com.vivo.magazine.IWebCallback;
import com.vivo.magazine.classloader.communication.KeyguardServiceDelegate;
import com.vivo.magazine.classloader.description.DescriptionContainer;
import com.vivo.magazine.classloader.placeholder.LockScreenPagePlaceholderView;
import com.vivo.magazine.classloader.placeholder.PreviewPlaceholderView;
import com.vivo.magazine.classloader.placeholder.SubscribeManagerPlaceholderView;
import com.vivo.magazine.classloader.proxy.KeyguardMagazineProxy;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper;

import java.util.List;

public class WebviewHelper {
    /**
     * Equals the literal 22 that reportAdEvent puts under "cmd".
     */
    public static final int CMD_REPORT_AD_EVENT_TO_SERVER = 22;
    public static final int POP_ANIM_DELAY = 100;
    private static final String TAG = "WebviewHelper";
    private Context mContext;
    private DescriptionContainer mDescription;
    private View mFakeWebView;
    private IRunnable mFinishWebViewRunnable;
    private MagazineHostView mHostView;
    /**
     * True from startPopFakeWebview until the placeholder animation ends, the timeout restore
     * runs, or hideFakeWebview is called. While it is true, a second pop returns early and resume
     * requests wait for the animation end.
     */
    private volatile boolean mIsPopAnimRunning = false;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private PreviewPlaceholderView mPreviewPlaceholderView;
    private IRunnable mResumeWebPageRunnable;
    /**
     * Index 1 of CommonUtil.getDisplaySize, refreshed at construction and on configuration
     * changes.
     */
    private int mScreenHeight;
    /**
     * Set when the page side calls getFakeWebviewProgress, so the end of the animation knows it
     * may resume the page. Cleared by onFinish and hideFakeWebview.
     */
    private boolean mWebPageLoadEnded = false;
    // Restores the lock screen when the web page has not taken over in time.
    private Runnable recoveryLockScreenWhenTimeOut = new Runnable() {
        @Override
        public void run() {
            // Acts only if the fake view is still VISIBLE. If the page already took over or the
            // view was hidden, the timeout does nothing.
            if (WebviewHelper.this.mFakeWebView != null && WebviewHelper.this.mFakeWebView.getVisibility() == View.VISIBLE) {
                SystemUiWidgetsController.get(WebviewHelper.this.mContext).showWidgets();
                WebviewHelper.this.mIsPopAnimRunning = false;
                WebviewHelper.this.mFakeWebView.setVisibility(View.GONE);
                WebviewHelper.this.resumeKeyguardVerticalSlide();
                WebviewHelper.this.mHostView.setWallpaperTransY(0.0f);
                WebviewHelper.this.mHostView.showFingerPrint();
            }
        }
    };
    /**
     * Handed out by getCallback. Members that touch views or the pop state post to mMainHandler,
     * while the reporting members call MagazineWallpaperWrapper on the calling thread.
     */
    private IWebCallback.WebCallbackStub mWebCallback = new IWebCallback.WebCallbackStub() {
        @Override
        public void onLockInfoChange(int lockInfo, String content) throws RemoteException {
        }

        @Override
        public void onReportData(Bundle reportData) throws RemoteException {
            MagazineWallpaperWrapper.getsInstance(WebviewHelper.this.mContext).reportPreviewAction(reportData);
        }

        @Override
        public void setResumeWebPageAction(final IRunnable r) throws RemoteException {
            WebviewHelper.this.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WebviewHelper.this.setActionAndResumeWebPage(r);
                }
            });
        }

        @Override
        public void setFinishRunnable(IRunnable r) throws RemoteException {
            // Stored without posting. finishWebView runs it later, and onFinish clears it.
            WebviewHelper.this.mFinishWebViewRunnable = r;
        }

        @Override
        public void report(String adInfo, String eventType, String ext, String seg) throws RemoteException {
            MagazineWallpaperWrapper.getsInstance(WebviewHelper.this.mContext).reportAd(adInfo, eventType, ext, seg);
        }

        @Override
        public void clearAdReporterCache() throws RemoteException {
            MagazineWallpaperWrapper.getsInstance(WebviewHelper.this.mContext).clearAdReporterCache();
        }

        @Override
        public void removeWebview() throws RemoteException {
            WebviewHelper.this.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WebviewHelper.this.hideFakeWebview();
                }
            });
        }

        @Override
        public Bitmap getCurrShownBitmap() throws RemoteException {
            return MagazineWallpaperWrapper.getsInstance(WebviewHelper.this.mContext).getCurrentWallpaperBitmap();
        }

        @Override
        public String getCurrImageId() throws RemoteException {
            return MagazineWallpaperWrapper.getsInstance(WebviewHelper.this.mContext).getCurrentWallpaperImageId();
        }

        @Override
        public List<BaseWallpaperInfo> getLockScreenWallpaperList() throws RemoteException {
            return MagazineWallpaperWrapper.getsInstance(WebviewHelper.this.mContext).getLockScreenPageWallpaperList();
        }

        @Override
        public void onClickRefresh(String itemId, String title, String type, String extend, String segData) {
        }

        @Override
        public void reportAdEvent(int eventType, String adInfo, String segData) {
            Bundle data = new Bundle();
            data.putInt("cmd", 22);
            data.putInt("action", eventType);
            data.putString("adInfo", adInfo);
            data.putString("data", segData);
            // The lock status is sent as its String.valueOf text, not as an int.
            data.putString("lockStatus", String.valueOf(MagazineWallpaperWrapper.getsInstance(WebviewHelper.this.mContext).getLockStatus()));
            MagazineWallpaperWrapper.getsInstance(WebviewHelper.this.mContext).reportPreviewAction(data);
        }

        @Override
        public int getFakeWebviewProgress() {
            WebviewHelper.this.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WebviewHelper.this.mWebPageLoadEnded = true;
                    if (!WebviewHelper.this.mIsPopAnimRunning) {
                        WebviewHelper.this.resumeWebviewActivity();
                    }
                }
            });
            return 0;
        }

        @Override
        public void hideFingerPrint() {
            WebviewHelper.this.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WebviewHelper.this.mHostView.hideFingerPrint();
                }
            });
        }

        @Override
        public void onWebviewFinish() throws RemoteException {
            KeyguardServiceDelegate.get(WebviewHelper.this.mContext).doKeyguard();
        }

        @Override
        public void onFinish(long browseTime, String refer, String link, String wpId, boolean og, boolean auth) {
            // Both runnables and the load flag are cleared on the calling thread before hiding is
            // posted. After that, resumeWebview and finishWebView do nothing until new actions are
            // registered.
            WebviewHelper.this.mFinishWebViewRunnable = null;
            WebviewHelper.this.mResumeWebPageRunnable = null;
            WebviewHelper.this.mWebPageLoadEnded = false;
            WebviewHelper.this.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WebviewHelper.this.hideFakeWebview();
                }
            });
        }
    };

    public WebviewHelper(Context context, MagazineHostView view) {
        this.mContext = context;
        this.mHostView = view;
        getScreenHeight();
    }

    private int getScreenHeight() {
        if (this.mContext != null) {
            this.mScreenHeight = CommonUtil.getDisplaySize(this.mContext)[1];
        }
        return this.mScreenHeight;
    }

    private void recoveryLockScreenWhenTimeOut() {
        // Removing before posting keeps a single pending restore, so a new call restarts the full
        // 3000 ms window.
        this.mMainHandler.removeCallbacks(this.recoveryLockScreenWhenTimeOut);
        this.mMainHandler.postDelayed(this.recoveryLockScreenWhenTimeOut, 3000);
    }

    private void forbidKeyguardVerticalSlide() {
        KeyguardMagazineProxy proxy = SystemUiWidgetsController.get(this.mContext).getKeyguardMagazineProxy();
        if (proxy == null) {
            MSLog.i(TAG, "proxy is null");
        } else {
            // Keeps the keyguard from handling vertical slide while the placeholder animation
            // runs.
            proxy.setIsAnimating(true);
        }
    }

    private void resumeKeyguardVerticalSlide() {
        final KeyguardMagazineProxy proxy = SystemUiWidgetsController.get(this.mContext).getKeyguardMagazineProxy();
        if (proxy == null) {
            MSLog.i(TAG, "proxy is null");
        } else {
            // Release of NewWallpaperLoader and re-enabling the slide happen 600 ms later. With no
            // proxy, neither step happens.
            this.mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewWallpaperLoader.INSTANCE.release();
                    proxy.setIsAnimating(false);
                }
            }, 600);
        }
    }

    /**
     * If the animation is still running, only the animation end can run this action, and only once
     * mWebPageLoadEnded is true. Otherwise it waits for getFakeWebviewProgress.
     */
    private void setActionAndResumeWebPage(IRunnable r) {
        this.mResumeWebPageRunnable = r;
        if (!this.mIsPopAnimRunning) {
            resumeWebviewActivity();
        }
    }

    /**
     * The slide is re-enabled even when no action is registered. The timeout is cancelled only
     * after the action ran without a RemoteException, so a failed call still leaves the restore
     * armed.
     */
    private void resumeWebviewActivity() {
        resumeKeyguardVerticalSlide();
        if (this.mResumeWebPageRunnable != null) {
            try {
                this.mResumeWebPageRunnable.run();
                this.mMainHandler.removeCallbacks(this.recoveryLockScreenWhenTimeOut);
            } catch (RemoteException e) {
                MSLog.w(TAG, "resumeWebviewActivity err, " + e.getMessage());
            }
        }
    }

    public IWebCallback.WebCallbackStub getCallback() {
        return this.mWebCallback;
    }

    /**
     * Must precede startPopFakeWebview, because the fake view, description and placeholder it
     * stores are null until then. replaceView is not kept.
     */
    public void initViews(View fakeWebView, View replaceView, DescriptionContainer description, PreviewPlaceholderView previewPlaceholderView) {
        this.mFakeWebView = fakeWebView;
        this.mDescription = description;
        this.mPreviewPlaceholderView = previewPlaceholderView;
    }

    public void startPopFakeWebview(@NonNull final BaseWallpaperInfo wallpaperInfo, final ImageDetailInfo info) {
        if (this.mIsPopAnimRunning) {
            MSLog.i(TAG, "already running, return");
            return;
        }
        if (this.mDescription != null) {
            this.mDescription.setVisibility(View.GONE);
        }
        // Set before posting, so a second call made before the posted work runs is rejected by the
        // guard above.
        this.mIsPopAnimRunning = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (WebviewHelper.this.mPreviewPlaceholderView != null) {
                        WebviewHelper.this.mPreviewPlaceholderView.removeAllViews();
                        PreviewTabManager previewTabManager = PreviewTabManager.INSTANCE;
                        previewTabManager.selectTab(WebviewHelper.this.mContext, 4);
                        // The "from" value picks the subscribe manager placeholder; any other
                        // value gets the lock screen page placeholder.
                        if ("from_recall_lock_guide_click".equals(wallpaperInfo.getFrom())) {
                            WebviewHelper.this.mPreviewPlaceholderView.addView(new SubscribeManagerPlaceholderView(WebviewHelper.this.mContext), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        } else {
                            WebviewHelper.this.mPreviewPlaceholderView.addView(new LockScreenPagePlaceholderView(WebviewHelper.this.mContext), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                        WebviewHelper.this.mPreviewPlaceholderView.onStart(wallpaperInfo, info);
                    }
                } catch (Exception e1) {
                    MSLog.e(WebviewHelper.TAG, "startWebviewPopAnimImpl :e " + e1);
                }
                WebviewHelper.this.startWebviewPopAnimImpl(wallpaperInfo);
            }
        });
    }

    private void startWebviewPopAnimImpl(BaseWallpaperInfo wallpaperInfo) {
        // Slide is blocked before the view appears, and the timeout is armed last. If the
        // animation fails to start, the restore still runs after 3000 ms.
        forbidKeyguardVerticalSlide();
        showFakeView();
        SystemUiWidgetsController.get(this.mContext).hideWidgets();
        this.mHostView.hideFingerPrint();
        try {
            startPlaceholderAnim();
        } catch (Exception e1) {
            MSLog.e(TAG, "startPlaceholderAnim :e " + e1);
        }
        recoveryLockScreenWhenTimeOut();
    }

    private void startPlaceholderAnim() {
        this.mPreviewPlaceholderView.startAnimation(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
            }
        }, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is cleared first so that later resume requests run at once. The page is
                // resumed here only if the load end was already signalled.
                WebviewHelper.this.mIsPopAnimRunning = false;
                super.onAnimationEnd(animation);
                if (WebviewHelper.this.mWebPageLoadEnded) {
                    WebviewHelper.this.resumeWebviewActivity();
                }
            }
        });
    }

    public boolean isFakeViewVisible() {
        return this.mFakeWebView != null && this.mFakeWebView.getVisibility() == View.VISIBLE;
    }

    public void showFakeView() {
        if (this.mFakeWebView != null) {
            this.mFakeWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Everything is skipped when initViews never supplied a fake view. The pending timeout is not
     * removed, but it finds the view GONE and does nothing.
     */
    public void hideFakeWebview() {
        if (this.mFakeWebView != null) {
            this.mIsPopAnimRunning = false;
            if (this.mPreviewPlaceholderView != null) {
                this.mPreviewPlaceholderView.onStop();
            }
            this.mFakeWebView.setVisibility(View.GONE);
            this.mHostView.setWallpaperTransY(0.0f);
            this.mWebPageLoadEnded = false;
            // The description comes back only if its container reports it should be shown.
            if (this.mDescription != null && this.mDescription.shouldShowContainer()) {
                this.mDescription.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike resumeWebviewActivity, this neither re-enables keyguard slide nor cancels the
     * timeout, and it catches any Exception.
     */
    public void resumeWebview() {
        if (this.mResumeWebPageRunnable != null) {
            try {
                this.mResumeWebPageRunnable.run();
            } catch (Exception e) {
                MSLog.e(TAG, "resumeWebview", e);
            }
        }
    }

    public void finishWebView() {
        if (this.mFinishWebViewRunnable != null) {
            try {
                this.mFinishWebViewRunnable.run();
            } catch (Exception e) {
                MSLog.e(TAG, "finishWebView", e);
            }
        }
    }

    /**
     * Refreshes mScreenHeight for the new display size.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        getScreenHeight();
    }
}
