/*
 * Preloads an ad landing page in a web view that is not yet shown, can also pre-buffer a video,
 * and records whether the page load started, failed and how long it took. startPreloadWebView
 * installs a web view client that feeds the shared flags: hasPreloadSuccess is set when the page
 * starts, hasReceivedError is set on load errors or deep links, and loadDuration is set on the
 * first finish. Callers poll these through hasLoadFinish, hasPreloadSuccess and getLoadDuration.
 * preloadVideo prepares either a UnitedPlayer or a platform MediaPlayer, and small static listener
 * classes holding weak references route prepared, error and buffering events back into this view.
 * Once the page is shown, removePreloadStatus rebinds the JS bridges to the real Activity, and
 * destroy removes the url from WebViewPreloadHelper's cache.
 */
package com.vivo.adsdk.common.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.api.IAccountBridge;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.view.video.NetUtils;
import com.vivo.adsdk.ads.unified.nativead.view.video.VideoPlayerUtils;
import com.vivo.adsdk.common.PreloadBridge;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ClassUtil;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.web.whitelist.WhiteListManager;
import com.vivo.ic.multiwebview.BridgeUtils;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.HtmlWebViewClient;
import com.vivo.ic.webkit.CookieManager;
import com.vivo.ic.webkit.WebSettings;
import com.vivo.ic.webkit.WebView;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as its own attach-state listener in the constructor and unregisters in destroy,
 * so attach events only arrive while the view is alive.
 */
public class CacheCommonWebView extends CommonWebView implements View.OnAttachStateChangeListener {
    private AccountJsBridge accountJsBridge;
    private Bitmap favicon;
    private UnitedPlayer proxyPlayer;
    private com.vivo.adsdk.common.web.h5.ShareBridge vivoAdJsInterface;
    private com.vivo.adsdk.common.web.h5.AdInfoBridge vivoAdvertiseMent;
    /**
     * Set true as soon as onPageStarted fires, not when the page finishes, so "success" here means
     * the load got under way.
     */
    boolean hasPreloadSuccess = false;
    /**
     * Set by a load error, by a deep link the whitelist allows, or by any exception while
     * resolving an app intent; nothing in this class resets it to false.
     */
    boolean hasReceivedError = false;
    private ADModel mAdModel;
    private MediaPlayer mediaPlayer;
    private MediaListener mediaListener;
    private String url;
    /**
     * Taken right after loadUrl is issued in startPreloadWebView; it stays 0 until then.
     */
    private long startLoadTime = 0;
    /**
     * A value of 0 means no onPageFinished has been seen yet; getLoadDuration then reports elapsed
     * time instead.
     */
    private long loadDuration = 0;
    /**
     * Once true, getMediaPlayer and getVivoMediaPlayer both return null, even if the player later
     * recovers.
     */
    private boolean isMediaPlayerOnError = false;
    private boolean isMediaPlayerOnPrepared = false;
    /**
     * Error code reported when setting up the data source or preparing throws IOException, since
     * no player error code exists in that case.
     */
    private static final int PLAYER_ERROR = 1;
    /**
     * Last buffering percentage reported by whichever player preloadVideo chose.
     */
    private int secondaryProgress = 0;

    /**
     * Holds the view and listener only weakly, so a pending prepare cannot keep them alive; if
     * either has been collected, the event is dropped.
     */
    private static class SystemPreparedListener implements MediaPlayer.OnPreparedListener {
        private final WeakReference<CacheCommonWebView> viewRef;
        private final WeakReference<MediaListener> listenerRef;

        public SystemPreparedListener(CacheCommonWebView view, MediaListener listener) {
            viewRef = new WeakReference<>(view);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            CacheCommonWebView view = viewRef.get();
            MediaListener listener = listenerRef.get();
            if (view != null && listener != null) {
                view.handlePrepared(listener);
            }
        }
    }

    private static class SystemErrorListener implements MediaPlayer.OnErrorListener {
        private final WeakReference<CacheCommonWebView> viewRef;
        private final WeakReference<MediaListener> listenerRef;

        public SystemErrorListener(CacheCommonWebView view, MediaListener listener) {
            viewRef = new WeakReference<>(view);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            CacheCommonWebView view = viewRef.get();
            MediaListener listener = listenerRef.get();
            if (view != null && listener != null) {
                view.handleOnError(what, listener);
            }
            // For the platform MediaPlayer, returning false means the error counts as unhandled,
            // so the player goes on to call its completion listener.
            return false;
        }
    }

    /**
     * Writes the percent straight into the view's field; there is no listener to notify, so only
     * the view is referenced.
     */
    private static class SystemBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
        private final WeakReference<CacheCommonWebView> viewRef;

        public SystemBufferingListener(CacheCommonWebView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
            CacheCommonWebView view = viewRef.get();
            if (view != null) {
                view.secondaryProgress = percent;
            }
        }
    }

    /**
     * Same weak-reference routing as SystemPreparedListener, but for the UnitedPlayer callback
     * interface.
     */
    private static class UnitedPreparedListener implements IMediaPlayer.OnPreparedListener {
        private final WeakReference<CacheCommonWebView> viewRef;
        private final WeakReference<MediaListener> listenerRef;

        public UnitedPreparedListener(CacheCommonWebView view, MediaListener listener) {
            viewRef = new WeakReference<>(view);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onPrepared(IMediaPlayer mediaPlayer) {
            CacheCommonWebView view = viewRef.get();
            MediaListener listener = listenerRef.get();
            if (view != null && listener != null) {
                view.handlePrepared(listener);
            }
        }
    }

    private static class UnitedErrorListener implements IMediaPlayer.OnErrorListener {
        private final WeakReference<CacheCommonWebView> viewRef;
        private final WeakReference<MediaListener> listenerRef;

        public UnitedErrorListener(CacheCommonWebView view, MediaListener listener) {
            viewRef = new WeakReference<>(view);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra, Map<String, Object> map) {
            CacheCommonWebView view = viewRef.get();
            MediaListener listener = listenerRef.get();
            if (view != null && listener != null) {
                view.handleOnError(what, listener);
            }
            return false;
        }
    }

    private static class UnitedBufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
        private final WeakReference<CacheCommonWebView> viewRef;

        public UnitedBufferingListener(CacheCommonWebView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
            CacheCommonWebView view = viewRef.get();
            if (view != null) {
                view.secondaryProgress = percent;
            }
        }
    }

    /**
     * adModel must not be null: startPreloadWebView and the load-result reports dereference it
     * without a check.
     */
    public CacheCommonWebView(Context context, ADModel adModel) {
        super(context);
        mAdModel = adModel;
        addOnAttachStateChangeListener(this);
    }

    /**
     * Records the error first, then reports onVideoNoNetError when NetUtils reports connection
     * type 0, and onVideoError otherwise; the player's what code is passed through with an empty
     * message.
     */
    private void handleOnError(int i, MediaListener mediaListener){
        isMediaPlayerOnError = true;
        if (mediaListener != null) {
            if (NetUtils.getConnectionType(getContext()) == 0) {
                mediaListener.onVideoNoNetError(new AdError(i, ""));
            } else {
                mediaListener.onVideoError(new AdError(i, ""));
            }
        }
    }

    private void handlePrepared(MediaListener mediaListener){
        // The flag is set before the callback, so a listener that queries isMediaPlayerOnPrepared
        // from onVideoCached already sees true.
        isMediaPlayerOnPrepared = true;
        if(mediaListener != null){
            mediaListener.onVideoCached();
        }
    }

    @Override
    public Bitmap getFavicon() {
        return favicon;
    }

    /**
     * 是否预加载完成（加载成功或者失败都表示预加载完成了）
     *
     * @return true:预加载结束（可能成功，也可能失败）；false：预加载未完成
     */
    public boolean hasLoadFinish() {
        // Example: page started and then an error arrived gives true || true = true, so loading
        // counts as finished even though it failed.
        return hasPreloadSuccess || hasReceivedError;
    }

    /**
     * 是否网页已经预加载成功
     *
     * @return true:加载成功；false：加载失败
     */
    public boolean hasPreloadSuccess() {
        // Example: page started and then an error arrived gives true && !true = false, so a later
        // error overrides the earlier start.
        return hasPreloadSuccess && !hasReceivedError;
    }

    /**
     * 播放器是否onPrepared
     *
     * @return true: prepared；false not prepared
     */
    public boolean isMediaPlayerOnPrepared() {
        return isMediaPlayerOnPrepared;
    }

    /**
     * 添加到window后滚动到(0, 1)
     */
    @Override
    public void onViewAttachedToWindow(View view) {
        getWebView().scrollTo(0, 1);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {

    }

    /**
     * Uses UnitedPlayer when VideoPlayerUtils reports its dependency is compiled in, and the
     * platform MediaPlayer otherwise; only one of proxyPlayer or mediaPlayer is assigned per call.
     * On IOException the same flag and callbacks as handleOnError are used, with code
     * PLAYER_ERROR.
     */
    public void preloadVideo(String url, MediaListener mediaListener) {
        try {
            if(VideoPlayerUtils.hasCompileVivoPlayerDependency()){
                proxyPlayer = new UnitedPlayer(VAdContext.getGAppContext());
                // Lets preparation buffer the source without starting playback.
                proxyPlayer.setPlayWhenReady(false);
                proxyPlayer.setDataSource(url);
                proxyPlayer.prepareAsync();
                this.mediaListener = mediaListener;
                // The listeners keep mediaListener only weakly, so the caller must keep its
                // listener reachable or the prepared and error callbacks are silently lost.
                proxyPlayer.setOnPreparedListener(new UnitedPreparedListener(this, this.mediaListener));
                proxyPlayer.setOnErrorListener(new UnitedErrorListener(this, this.mediaListener));
                proxyPlayer.setOnBufferingUpdateListener(new UnitedBufferingListener(this));
            } else {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                this.mediaListener = mediaListener;
                mediaPlayer.setOnPreparedListener(new SystemPreparedListener(this, this.mediaListener));
                mediaPlayer.setOnErrorListener(new SystemErrorListener(this, this.mediaListener));
                mediaPlayer.setOnBufferingUpdateListener(new SystemBufferingListener(this));
            }
        } catch (IOException e) {
            isMediaPlayerOnError = true;
            if (mediaListener != null) {
                if (NetUtils.getConnectionType(getContext()) == 0) {
                    mediaListener.onVideoNoNetError(new AdError(PLAYER_ERROR, ""));
                } else {
                    mediaListener.onVideoError(new AdError(PLAYER_ERROR, ""));
                }
            }
        }
    }

    @Override
    public void destroy() {
        // The parent view is torn down first; the cache entry is then removed by the url stored in
        // startPreloadWebView.
        super.destroy();

        mediaListener = null;
        removeOnAttachStateChangeListener(this);
        WebViewPreloadHelper.getInstance().removeCache(url);
    }

    public long getLoadDuration() {
        // Example: started at 1000 ms and polled at 1500 ms before any finish gives 500; once
        // onPageFinished has stored 800, that value is returned from then on.
        return loadDuration == 0 ? System.currentTimeMillis() - startLoadTime : loadDuration;
    }

    public MediaPlayer getMediaPlayer() {
        // Also null on the UnitedPlayer path, because mediaPlayer is only assigned when that
        // dependency is absent.
        return isMediaPlayerOnError ? null : mediaPlayer;
    }

    public String getRealUrl() {
        return url;
    }

    public int getSecondaryProgress() {
        return secondaryProgress;
    }

    public UnitedPlayer getVivoMediaPlayer(){
            // Also null on the platform-player path, because proxyPlayer is only assigned when the
            // dependency is present.
            return isMediaPlayerOnError ? null : proxyPlayer;
    }

    /**
     * 通知H5页面：已经展现了
     */
    public void realDisplay() {
        // The page must define window.pageDisplay; the result is ignored because no callback is
        // passed.
        evaluateJavascript("javascript:" + "window.pageDisplay()", null);
    }

    /**
     * The bridges were created in preload mode (true) with no Activity; passing false switches
     * them to the displayed page. The share bridge exists only if its SDK class was found, hence
     * the null check.
     */
    public void removePreloadStatus(Activity activity, IActionDismiss iDialogDismiss, String mPositionID, DownloadGate downloadGate) {
        if (accountJsBridge != null) {
            accountJsBridge.bindActivity(activity, false);
        }
        if (vivoAdJsInterface != null) {
            vivoAdJsInterface.setShareConfig(iDialogDismiss, false, mPositionID);
        }
    }

    /**
     * 开始预加载
     */
    public void startPreloadWebView(String url) {
        // Stored for getRealUrl and for the cache removal in destroy.
        this.url = url;
        setWebViewClient(new HtmlWebViewClient(this) {

            @Override
            public String getAaid() {
                return "";
            }

            @Override
            public String getImei() {
                // Each device-identity getter returns an empty string when no global application
                // context is available.
                Context context = VAdContext.getGAppContext();

                return context == null ? "" : DeviceInfo.getImei(context);
            }

            @Override
            public String getUfsid() {
                Context context = VAdContext.getGAppContext();

                return context == null ? "" : DeviceInfo.getUsfid(context);
            }

            @Override
            public String getOaid() {
                return DeviceInfo.getOaid();
            }

            @Override
            public String getVaid() {
                return DeviceInfo.getVaid();
            }

            @Override
            public String getToken() {
                // The account getters return empty or false values when no account bridge has been
                // registered with the SDK.
                IAccountBridge bridge = VivoADSDKImp.getInstance().getAccountBridge();

                return bridge == null ? "" : bridge.getToken();
            }

            @Override
            public String getOpenId() {
                IAccountBridge bridge = VivoADSDKImp.getInstance().getAccountBridge();

                return bridge == null ? "" : bridge.getOpenId();
            }

            @Override
            public String getUserName() {
                IAccountBridge bridge = VivoADSDKImp.getInstance().getAccountBridge();

                return bridge == null ? "" : bridge.getUserName();
            }

            @Override
            public String getValueForCookies(HashMap<String, String> paramHashMap) {
                return "";
            }

            @Override
            public boolean isLogin() {
                IAccountBridge bridge = VivoADSDKImp.getInstance().getAccountBridge();

                return bridge == null ? false : bridge.isLogin();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // JS bridge URLs are URL-decoded and passed to mBridge. If decoding throws
                // IllegalArgumentException, the raw url is used instead; the other failures leave
                // data null, and the url then falls through to the checks below.
                if (null != mBridge && BridgeUtils.isJsBridge(url)) {
                    String data = null;

                    try {
                        data = URLDecoder.decode(url, "utf-8");
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();

                        data = url;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    if (!TextUtils.isEmpty(data)) {
                        mBridge.execute(data);
                        mBridge.fetchJsMsgQueue();
                        return true;
                    }
                }

                // The web callback gets two chances to claim the url before scheme handling;
                // either one returning true stops the web view from loading it.
                if (mWebCallBack != null && mWebCallBack.shouldHandleUrl(url)) {
                    return true;
                }

                if (mWebCallBack != null && mWebCallBack.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }

                // Web schemes matching ACCEPTED_URI_SCHEMA are loaded by the web view itself;
                // anything else is treated as an app intent and never loaded as a page.
                if (ACCEPTED_URI_SCHEMA.matcher(url).matches()) {
                    return false;
                } else {
                    Intent intent = null;

                    try {
                        // An unparseable non-web url returns false and is left to the web view.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (Exception ex) {
                        return false;
                    }

                    try {
                        // When the url names a target package, the intent is pinned to it, and
                        // NEW_TASK is added when it belongs to another app.
                        String packageStr = AdHtmlWebViewClient.queryPackage(url);
                        if (!TextUtils.isEmpty(packageStr)) {
                            if (!packageStr.equals(mContext.getPackageName())) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            intent.setPackage(packageStr);
                        }

                        // Only exported activities can be launched from here; if none match, true
                        // is returned and the url is simply swallowed.
                        List<ResolveInfo> resolves = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.GET_SIGNATURES);

                        List<ResolveInfo> exportedActivities = new ArrayList<>();

                        if (resolves != null && !resolves.isEmpty()) {
                            for (ResolveInfo info : resolves) {
                                if (info.activityInfo != null && info.activityInfo.exported) {
                                    exportedActivities.add(info);
                                }
                            }
                        }

                        if (exportedActivities.isEmpty()) {
                            return true;
                        }

                        // The first exported match is made explicit so that shouldStartApp sees a
                        // component; without a package name and class name the component stays
                        // null.
                        ResolveInfo info = exportedActivities.get(0);
                        if (info != null) {
                            ActivityInfo aInfo = info.activityInfo;
                            if (aInfo != null && !TextUtils.isEmpty(aInfo.packageName) && !TextUtils.isEmpty(aInfo.name)) {
                                intent.setClassName(aInfo.packageName, aInfo.name);
                                if (!aInfo.packageName.equals(mContext.getPackageName())) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                            }
                        }
                        AdHtmlWebViewClient.addIntentFlag(url, intent);
                        intent.putExtra("dpUrl", url);

                        // shouldStartApp only decides and does not launch anything here. A true
                        // result marks the preload as failed and reports it, because the page
                        // would otherwise leave for another app.
                        boolean b = shouldStartApp(intent);
                        if(b){
                            hasReceivedError = true;
                            DataReportUtil.preLoadLandingResult(mAdModel.getReqId(), mAdModel, 0, 1, 0 , 0,3);
                        }
                    } catch (Exception e) {
                        // Any failure while resolving or filtering the intent is counted as a
                        // preload error.
                        hasReceivedError = true;
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int code, String desc, String url1) {
                super.onReceivedError(view, code, desc, url1);
                // hasPreloadSuccess may already be true here; hasPreloadSuccess() still returns
                // false because the error wins.
                hasReceivedError = true;
                //加载不成功的时候打点
                DataReportUtil.preLoadLandingResult(mAdModel.getReqId(), mAdModel, 0, 1, 0 , 0,1);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                hasPreloadSuccess = true;
                CacheCommonWebView.this.favicon = favicon;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Only the first finish is recorded, so later finishes from redirects or subframes
                // do not stretch the duration.
                if (CacheCommonWebView.this.loadDuration == 0) {
                    CacheCommonWebView.this.loadDuration = System.currentTimeMillis() - startLoadTime;
                }
            }

            @Override
            protected boolean shouldStartApp(Intent intent) {
                // Returns false for implicit intents. Otherwise it asks WhiteListManager about the
                // current page url and the target package, and only a policy value of 6 gives
                // true.
                ComponentName comp = intent.getComponent();

                if (comp == null) {
                    return false;
                }

                intent.getStringExtra("dpUrl");
                String pageUrl = mCommonWebView.getUrl();
                String packageName = comp.getPackageName();
                int deeplinkControlPolicy = WhiteListManager.getInstance().pageDeeplinkControl(pageUrl, packageName);
                if (deeplinkControlPolicy == 6) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        WebSettings settings = getSettings();
        // Allows media in the page to play without a user gesture while the page is preloading
        // off-screen.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDatabaseEnabled(true);//设置此属性，可在WebView内部启用或禁用数据库API
        settings.setGeolocationEnabled(true);
        // Geolocation data goes into the app's private "v_geo_db" directory; mode 0 is
        // Context.MODE_PRIVATE.
        settings.setGeolocationDatabasePath(getContext().getApplicationContext().getDir("v_geo_db", 0).getPath());
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);//隐藏缩放按钮，但页面还是可以进行缩放
        //设置Cookies
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);//设置WebView是否能够支持第三方cookies的接受
        setFocusableInTouchMode(true);
        setFocusable(true);
        setDrawingCacheEnabled(false);
        setWillNotCacheDrawing(true);
        // The names passed to addJavascriptInterface are the global objects the page's scripts
        // call, so renaming any of them breaks existing pages.
        PreloadBridge sdkBridge = new PreloadBridge(1);
        addJavascriptInterface(sdkBridge, "AppWebAdClient");

        // 获取广告信息
        vivoAdvertiseMent = new com.vivo.adsdk.common.web.h5.AdInfoBridge(mAdModel);

        addJavascriptInterface(vivoAdvertiseMent, "vivoAdvertiseMent");

        // 账号相关接口
        accountJsBridge = new AccountJsBridge(null, this, mAdModel.getLinkUrl(), true);
        addJavascriptInterface(accountJsBridge, "AccountInfo");

        addJavascriptInterface(accountJsBridge, "H5Interface");
        //微信存在的话，注册分享接口
        boolean wxExist = ClassUtil.isExistClass("com.tencent.mm.opensdk.openapi.IWXAPI");
        // The share bridge is created and exposed only when the named SDK class is on the
        // classpath; otherwise vivoAdJsInterface stays null.
        if (wxExist) {
            vivoAdJsInterface = new com.vivo.adsdk.common.web.h5.ShareBridge(this, mAdModel, mContext.getApplicationContext(), null, mAdModel.getReqId(), true);
            addJavascriptInterface(vivoAdJsInterface, "vivoAdJsInterface");
        }
        // startLoadTime is taken right after loadUrl is issued; getLoadDuration and onPageFinished
        // measure from it.
        loadUrl(url);
        startLoadTime = System.currentTimeMillis();
    }
}
