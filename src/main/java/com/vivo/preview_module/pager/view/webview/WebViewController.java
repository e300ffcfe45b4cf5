/*
 * Hosts an ad or content web page in a CommonWebView and wires it to the hosting screen through
 * WebViewHost. The constructor loads the saved font level and creates an H5Manager. initAdWebView
 * then builds the JS helper objects, and createViewAd attaches the view and registers those
 * helpers as JS interfaces together with the web and chrome clients, so initAdWebView must run
 * first. The clients track navigation history, block non-web schemes, retry failed images and
 * report page events to the host. WebViewJsBridge and the small Runnable tasks act on JS calls
 * through the package-private fields host, adController, mainHandler and urlHistory. destroy tears
 * the view down and nulls those references.
 */
package com.vivo.preview_module.pager.view.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArraySet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.gson.Gson;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.HybridPlatformInfo;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.JsSafeUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.StringUtils2;
import com.vivo.base_library.utils.SystemPropertyUtil2;
import com.vivo.base_library.utils.TextStyleUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.webkit.WebChromeClient;
import com.vivo.ic.webkit.WebResourceError;
import com.vivo.ic.webkit.WebResourceRequest;
import com.vivo.ic.webkit.WebResourceResponse;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.webview.view.util.WallPaperDetailWebHelper;
import com.vivo.preview_module.util.AdDislikeWebUtils;
import com.vivo.preview_module.util.ReporterHelper;
import com.vivo.preview_module.view.consecutivescrollerlayout.DetailContinueScrollLayout;
import com.vivo.reportsdk.AdmodelParser;

import app.buried.BuriedDataHelper;
import app.callback.ResultCallback;
import app.dispatch2.JsDownloader;
import app.dispatch2.JsonParams2;
import app.eventbus.EventBus;
import app.keyguard.KeyguardListener;
import app.keyguard.KeyguardUnlockReporter;
import app.magazine.MagazineBasicInfo;
import app.magazine.activity.ProcessActivityStarter;
import app.webjs.JsColumnFeedHelper;
import app.webjs.NoBasicInfoColumnFeedHelper;
import app.webjs.WebJsDispatcher;
import ad.info.dialog.AdInfo2;
import ad.info.dialog.H5Manager;
import deeplink.DeepLinkOpenDelayUtil;
import sharedstate.SharedStringHolder;
import trace.LoadTrace;
import app.webcache.WebViewCacheCtrl;
import app.webview.DefaultWebViewClient;
import webcore.WebCoreConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewController implements KeyguardListener, EventBus.EventSubscriber {

	/**
	 * Request URLs containing any of these hosts get a cookie set through WallPaperDetailWebHelper
	 * in shouldInterceptRequest before the request is delegated.
	 */
	private static final String[] sspStaticHosts = {
			"ssp-static.vivo.com.cn", "sspstatic.vivo.com.cn"
	};
	/**
	 * Static, so each controller's configureWebSettings overwrites it with its own web view's user
	 * agent string, which is also copied into SharedStringHolder.
	 */
	public static String userAgent;
	private RecommendationManager recommendHelper;
	/**
	 * Given to the column-feed JS helpers created in initAdWebView. It reads the page and CP ids
	 * from host, which destroy sets to null.
	 */
	JsColumnFeedHelper.ColumnFeedCallback columnFeedCallback = new JsColumnFeedHelper.ColumnFeedCallback() {

		@Override
		public void openOriginalUrl(String url) {

		}

		@Override
		public String getWpId() {
			return host.getPageId();
		}

		@Override
		public int getPageType() {
			// Fixed page type reported to the column-feed helper; isShowing below likewise returns
			// false every time.
			return 2;
		}

		@Override
		public boolean isShowing() {
			return false;
		}

		@Override
		public int getCpId() {
			return host.getCpId();
		}

		@Override
		public void scrollToTop() {

		}

		@Override
		public void onMoreClick() {

		}

		@Override
		public void onDeeplinkOpened() {

		}

		@Override
		public void onBackUp() {

		}

		@Override
		public String getBasicInfo() {
			boolean supportHiboardVideo = CommonUtil2.getMetaDataBooleanOrFalse(context, "com.vivo.hiboard", "vivo.hiboard.support.videofeed.deeplink");
			boolean supportHiboardNews = CommonUtil2.getMetaDataBooleanOrFalse(context, "com.vivo.hiboard", "vivo.hiboard.support.newsdeeplink");
			HybridPlatformInfo hybridInfo = CommonUtil2.getHybridPlatformInfo(context, "com.vivo.hybrid");
			// Builds the basic-info JSON the column feed requests: device, network, version and
			// screen details, plus the lock-screen state read from PreviewActivity.keyguardShowing
			// at call time.
			MagazineBasicInfo mbBasicInfo = new MagazineBasicInfo.Builder()
					.withPid(host.getPageId())
					.withUid(CommonUtil2.getDeviceIdCompat(context))
					.withNetType(CommonUtil2.getNetworkType(context))
					.withClientVer(CommonUtil2.getVersionNameWithContext(context))
					.withAppName(String.valueOf(VersionUtils.getRomVersion()))
					.withAppVersion(String.valueOf(CommonUtil2.getSdkVersion()))
					.withUfsId(CommonUtil2.getEmmcId())
					.withAndroidId(CommonUtil2.getAndroidId(context))
					.withScreenSize(CommonUtil2.getScreenSizeString(context))
					.withAppstoreVersion(CommonUtil2.getAppStoreVersion(AppContextHolder.getApplication()))
					.withConnectType(NetworkUtils2.getNetworkType(context))
					.withClientPackage("com.vivo.magazine")
					.withClientVersion(String.valueOf(CommonUtil2.getVersionCodeWithFlag(context, false)))
					.withModel(SystemPropertyUtil2.getPropertyOrDefault("ro.vivo.product.model", null))
					.withSupportHiBoardNews(supportHiboardNews)
					.withSupportHiBoardVideo(supportHiboardVideo)
					.withLockScreen(PreviewActivity.keyguardShowing)
					.withQuickAppPVersion(hybridInfo.getPlatformVersionCode())
					.withQuickAppPkgVersionCode(hybridInfo.getPkgVersionCode())
					.build();
			String result = mbBasicInfo.toJson();

			LogUtils2.debug(TAG, "getBasicInfo in JSColumnFeedHelper.Callback");
			return result;
		}
	};
	/**
	 * Either passed in, or replaced in initWebView by the provider's reusable view or a new one.
	 * destroy nulls it, which is why most methods check it first.
	 */
	CommonWebView webView;
	Gson gson;
	ViewGroup parentContainer;
	WebViewHost host;
	Handler mainHandler;
	Context context;
	int from;
	boolean fromLockScreen;
	private SharedPreferences prefs;
	/**
	 * Filled by WebViewJsBridge.cacheReportData, keyed by event id, and returned by
	 * getReportCache.
	 */
	Map reportCache;
	final String TAG = "WebViewCtrl";
	/**
	 * Created in the constructor and nulled in destroy. The bridge and the tasks check it for null
	 * because JS calls can arrive after teardown.
	 */
	H5Manager adController;
	/**
	 * A toggle used to determine whether adClickable is turned on or off
	 **/
	private boolean adClickable = true;
	private ActivityWebBridge webViewProvider;
	/**
	 * H5Manager reports back through these methods. postRunnable defers work until the keyguard is
	 * dismissed, onFinish opens the installed app after an unlock, and onUrlChanged runs the JS it
	 * is given.
	 */
	private H5Manager.H5Callback adActionCallback = new H5Manager.H5Callback() {
		@Override
		public void postRunnable(Runnable runnable) {
			// Goes through host.dismissKeyguardAndRun; if host is already null, the runnable is
			// dropped.
			dismissKeyguard(runnable);
		}

		@Override
		public void onFinish() {
			if (adController == null) {
				return;
			}
			// For an installed app, the ad's ids and the installed package are saved with
			// DeepLinkOpenDelayUtil before the unlock starts.
			if (adController.isInstalled()) {
				ADModel ad = adController.getAdModel();
				LogUtils2.debug(TAG, "doActionDismiss startH5App and saveDpLinkInfo: adModel = " + ad);
				DeepLinkOpenDelayUtil.INSTANCE.saveWithExtra(null, ad.getAdUUID(), ad.getPositionID(), ad.getMaterialUUID(), adController.getInstalledPackage(), ad.getToken(), 1, ad.getAdStyle(), 16, 0, 0);
			}
			// The app is started only inside the unlock event's run. run checks adController again
			// because destroy can null it before the unlock completes. onAdClosed then hands the
			// ad JSON to the host.
			KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(16) {

				@Override
				public void run() {
					if (adController != null) {
						adController.startH5App();
					}

					onAdClosed();
				}
			}.appendExtra("appPackage", adController.getInstalledPackage()).appendExtra("adStyle", 3));
		}

		@Override
		public void onUrlChanged(String jsCode) {
			if (webView != null) {
				try {
					// Any exception from evaluation is swallowed, so it never propagates back into
					// H5Manager's callback.
					webView.evaluateJavascript(jsCode, null);
				} catch (Exception ignored) {

				}
			}
		}
	};
	/**
	 * Holds the distinct URLs finished after the first page (see onPageFinished). Interception
	 * ends when it reaches 4 entries, and ReloadAdTask clears it.
	 */
	ArraySet urlHistory;
	float foldRate;
	private final int maxRetryCount = 3;
	/**
	 * Random for each instance. onMessage handles only messages whose obj equals it, and
	 * reportDislikeParams registers it as the dislike source.
	 */
	String pageId;
	private boolean isAdView;
	/**
	 * Starts true. onPageFinished turns it off once four extra URLs are recorded, and after that
	 * no further history is recorded.
	 */
	private boolean interceptEnabled;
	/**
	 * Set by loadVisibleUrl and returned by getCurrentUrl; onPageFinished never adds it to
	 * urlHistory.
	 */
	private String currentUrl;
	/**
	 * The constructor replaces this initial 2 with getSavedFontLevel's result.
	 */
	private int fontLevel = 2;
	final WebJsDispatcher jsHelper;
	private ViewGroup container;
	private boolean initialized = false;
	private String initialUrl;
	private boolean addWebViewToContainer = false;
	private boolean addedToContainer = false;
	/**
	 * Allows exactly one automatic reload on a not-found title for each controller; it is never
	 * reset.
	 */
	private boolean notFoundReloaded = false;
	String btnName;
	String backUrl;
	/**
	 * Passed on to activities opened from the page: the custom ad activity and the wallpaper
	 * screens.
	 */
	IBinder dismissBinder;
	/**
	 * Built by WebViewJsBridge.reportNewsExpose as "1-info" items joined with "|".
	 */
	String reportChain = "";
	private boolean needDoubleColumn;
	private JsHelper adView;
	private JsFeedbackHelper feedBack;
	private JsDownloader adScriptHelper;
	private JsByteDanceBridge byteDanceHelper;
	private VivoAdFeedbackJsHelper nativeHelper;
	private JsColumnFeedHelper columnFeedInvoker;
	/**
	 * Reload counts for failed image URLs, keyed by URL. Cleared on every loadVisibleUrl and
	 * nulled in destroy.
	 */
	private HashMap reloadCounts = new HashMap();
	/**
	 * Set each time a page finishes; reportNewsExpose reports the time elapsed since then.
	 */
	private long lastPageFinishTime;
	private final View.OnTouchListener touchListener = (v, event) -> {
		LogUtils2.debug(TAG, "setWebViewEnabled.onTouch: ,v:" + v);
		return true;
	};

	/**
	 * Order matters here. prefs must be open before migrateOldTextSize, and the migration runs
	 * before getSavedFontLevel reads user_font_level, so a migrated value takes precedence over
	 * the system default.
	 */
	public WebViewController(
			ActivityWebBridge webViewProvider,
			Context context,
			ViewGroup container,
			ViewGroup parentContainer,
			WebViewHost host,
			String url,
			boolean isAdView,
			CommonWebView webView) {
		urlHistory = new ArraySet(4);
		interceptEnabled = true;
		this.webView = webView;
		gson = new Gson();
		this.isAdView = isAdView;
		this.webViewProvider = webViewProvider;
		this.container = container;
		this.parentContainer = parentContainer;
		this.host = host;
		mainHandler = new Handler(Looper.getMainLooper());
		this.context = context;
		String savedTextLevel = "magazine_state";
		int prefsMode = 0;
		prefs = StorageContextUtils.getStorageContext(context).getSharedPreferences(savedTextLevel,
				prefsMode);
		migrateOldTextSize();
		fontLevel = getSavedFontLevel();
		adController = new H5Manager(context, host);
		adController.setCallback(adActionCallback);
		initialUrl = url;
		reportCache = new HashMap();
		jsHelper = new WebJsDispatcher(this.context, TAG);
		pageId = UUID.randomUUID().toString();
		// Undone by unregisterDislikeListener at the end of destroy.
		AdDislikeWebUtils.INSTANCE.registerDislikeListener(this, this);
	}

	/**
	 * Writes the current fontLevel to the global settings; setWebViewTextSize calls it on a worker
	 * thread.
	 */
	private void saveFontLevel() {
		if (context != null) {
			SettingGlobalHolder
					.getSystemSettingsManager()
					.putInt(context, "user_font_level", fontLevel);
		}
	}

	/**
	 * Maps the old "wb_text" level to the new scale: 0 or 1 become 0, 2 stays 2, 3 becomes 5, and
	 * any other value is not migrated. For example, a stored 3 becomes user_font_level 5 in prefs
	 * and, via a worker thread, in the global settings. The old key is removed in every case, so
	 * the mapping is applied at most once.
	 */
	private void migrateOldTextSize() {
		if (prefs.contains("wb_text")) {
			int savedLevel = prefs.getInt("wb_text", 2);
			int level;
			switch (savedLevel) {
				case 0:
				case 1:
					level = 0;
					break;
				case 2:
					level = 2;
					break;
				case 3:
					level = 5;
					break;
				default:
					level = -1;
			}
			if (level >= 0) {
				LogUtils2.info(TAG, "mappingTextSize: from old=" + savedLevel + ", to new=" + level);
				prefs.edit().putInt("user_font_level", level).apply();
				ThreadDispatcher.getInstance().postWork(() -> saveFontLevelValue(level));
			}


			prefs.edit().remove("wb_text").apply();
		}

	}

	/**
	 * Passes the ad's JSON to host.onLeaveAd; does nothing if adController, host or the JSON is
	 * missing.
	 */
	private void onAdClosed() {
		if (adController == null) {
			return;
		}
		String adInfo = adController.getAdJson();
		if (host != null) {
			if (adInfo != null) {
				host.onLeaveAd(adInfo);
			}

		}
	}

	private void reportAdShow() {
		if (adController == null) {
			return;
		}
		String adInfo = adController.getAdJson();
		if (host != null && adInfo != null) {
			host.reportJsEvent("008|001|02|008", adInfo);
		}

	}

	/**
	 * Called for every finished page. An ad show is reported only when H5Manager recognises the
	 * URL as its H5 page, and it is reported again on each such load.
	 */
	private void reportAdIfMatched(String url) {
		if (adController != null) {
			if (adController.isH5Url(url)) {
				reportAdShow();
			}

		}
	}

	/**
	 * Reports an intercepted URL with the ad's ids, which are parsed from H5Manager's page title
	 * by JsonParams2.parseAdInfo. Type "1" comes from a blocked URL scheme, type "2" from the
	 * history limit in onPageFinished.
	 */
	private void reportIntercept(String url, String type) {
		if (adController == null) {
			return;
		}
		String title = adController.getPageTitle();
		AdInfo2 info = JsonParams2.parseAdInfo(title);
		BuriedDataHelper
				.getInstance()
				.newStickyReportParam("00013|008")
				.putString("id", info.adId)
				.putString("materialids", info.materialUuid)
				.putString("positionid", info.positionId)
				.putString("token", info.token)
				.putString("url", adController.getPageUrl())
				.putString("intercept_url", url)
				.putString("intercept_type", type)
				.report();
	}

	/**
	 * Called from onPause. Asks the page's getFeedExposedInfo for its exposed feed items and, when
	 * feedCount is non-zero, reports the count, the feed list and the time since the last page
	 * finished.
	 */
	private void reportNewsExpose() {
		LogUtils2.debug(TAG, "reportNewsExpose: ,mWebView:" + webView);
		if (webView == null) {
			return;
		}
		String jsCode = "javascript:" + "getFeedExposedInfo" + "('" + "')";
		try {
			webView.evaluateJavascript(jsCode, new ValueCallback() {

				@Override
				public void onReceiveValue(Object value) {
					handleFeedValue((String) value);
				}

				public void handleFeedValue(String value) {
					LogUtils2.info(TAG, "onReceive feed value: " + value);

					try {
						// The returned string is cleaned before parsing: every backslash is
						// removed, then the first character is dropped.
						if (!TextUtils.isEmpty(value)) {
							value = value.replaceAll("\\\\", "");
						}

						if (!TextUtils.isEmpty(value) && value.length() > 1) {
							value = value.substring(1, value.length());
						}

						LogUtils2.info(TAG, "after handle the feed value: " + value);
						int count = (Integer) StringUtils2.getJsonValue(value, "feedCount", 0);
						String feedList = (String) StringUtils2.getJsonValue(value, "feedlist", null);
						// A missing feedCount reads as 0, so nothing is reported.
						if (count == 0) {
							LogUtils2.debug(TAG, "reportNewsExpose feedCount is 0");
							return;
						}

						BuriedDataHelper
								.getInstance()
								.newDebugReportParam("007|007|02|008")
								.putString("request_id", host.getRequestId())
								.putString("source", ReporterHelper.getSource())
								.putInt("page", 2)
								.putString("wpid", host != null ? host.getPageId() : null)
								.putInt("cpid", host == null ? -2 : host.getCpId())
								.putInt("feed_t", count)
								.putString("feed_list", feedList)
								.putLong("duration", SystemClock.elapsedRealtime() - lastPageFinishTime).report();
					} catch (Exception e) {
						LogUtils2.error(TAG, "reportNewsExpose :e " + e);
					}

				}
			});
		} catch (Exception e) {
			LogUtils2.info(TAG, "reportNewsExpose error " + e.toString());
		}

	}

	private void onOpenLinkFailed(String url) {
	}

	final void postToMain(Runnable runnable) {
		mainHandler.post(runnable);
	}

	private CommonWebView getReusableWebView() {
		return webViewProvider != null ? webViewProvider.getCommonWebView() : null;
	}

	/**
	 * Only ad views are attached, and only once; addedToContainer stops the same view from being
	 * added twice.
	 */
	private void attachWebView() {
		if (webView == null || addedToContainer || !isAdView) {
			LogUtils2.info(TAG, "can't add webview: " + webView + ", " + addedToContainer + "," + isAdView);
			return;
		}
		addedToContainer = true;
		// The height is the screen height minus 90 dp. For example, a 2400 px screen at density 3
		// gives 2400 − 270 = 2130 px. Inside a DetailContinueScrollLayout the view instead fills
		// the parent's height and the container is left alone; otherwise the container is resized
		// to the same height.
		int newHeight = CommonUtil2.getScreenSize(context)[1] - DimenUtil2.dpToPx(context, 90.0F);
		int screeWidth = CommonUtil2.getScreenSize(context)[0];
		Object params;
		if (container instanceof DetailContinueScrollLayout) {
			params = new DetailContinueScrollLayout.LayoutParams(screeWidth, -1);
		} else {
			params = new ViewGroup.MarginLayoutParams(screeWidth, newHeight);
			ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
			layoutParams.height = newHeight;
			container.setLayoutParams(layoutParams);
		}

		// Both the wrapper and its inner view are made transparent, and below both are set to
		// OVER_SCROLL_NEVER (2).
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getWebView().setBackgroundColor(Color.TRANSPARENT);
		container.addView(webView, (ViewGroup.LayoutParams) params);
		forceDarkIfSupported();
		webView.setOverScrollMode(2);
		webView.getWebView().setOverScrollMode(2);
	}

	/**
	 * For ad views it first obtains and attaches a web view. Then, for any non-null view, it pins
	 * the wrapper and inner widths to the screen width and tells the host the view is attached.
	 */
	private void initWebViewContainer() {
		LoadTrace.begin("LoadWeb", TAG, "addWebViewToContainer");
		int width;
		if (isAdView) {
			initWebView();
		}

		if (webView != null) {
			width = CommonUtil2.getScreenSize(context)[0];
			ViewUtil.setWidth(webView, width);
			webView.setMinimumWidth(width);
			ViewUtil.setWidth(webView.getWebView(), width);
			webView.getWebView().setMinimumWidth(width);
			if (host != null) {
				LoadTrace.end("LoadWeb", TAG, "addWebViewToContainer");
				host.onWebViewAttached();
			}
		}
	}

	/**
	 * Prefers the provider's reusable view. Only when none is available is a new CommonWebView
	 * created, with WebCoreConfig enabled first. A creation failure is only logged and leaves
	 * webView null, which attachWebView then refuses.
	 */
	private void initWebView() {
		webView = getReusableWebView();
		if (webView == null) {
			try {
				LoadTrace.mark();
				boolean enable = true;
				WebCoreConfig.setEnabled(enable);
				webView = new CommonWebView(context);
				LoadTrace.mark();
			} catch (Exception e) {
				LogUtils2.warn(TAG, "initView err " + e);
			}
		}

		attachWebView();
	}

	/**
	 * Acts only in double-column mode and when the parent is not a DetailContinueScrollLayout. In
	 * that case the parent is cast to FrameLayout, both it and the view get the new pixel height,
	 * and then the host is notified.
	 */
	private void changeWebViewHeight(int height) {
		if (!needDoubleColumn || webView.getParent() instanceof DetailContinueScrollLayout) {
			LogUtils2.info(TAG, ": ,changeWebViewHeight not double coulumn, no need change.");
			return;
		}

		ViewGroup.LayoutParams params = webView.getLayoutParams();
		params.height = height;
		webView.setLayoutParams(params);
		FrameLayout layout = (FrameLayout) webView.getParent();
		params = layout.getLayoutParams();
		params.height = height;
		layout.setLayoutParams(params);
		if (host != null) {
			host.onHeightChange(height);
		}

	}

	/**
	 * Applies only when the inner view is a platform WebView that supports FORCE_DARK. It turns
	 * force-dark off (0), and on wallpaper pages it also resets night mode on both views.
	 */
	private void forceDarkIfSupported() {
		View view = webView.getWebView();
		if (view instanceof WebView
				&& WebViewFeature.isFeatureSupported("FORCE_DARK")) {
			android.webkit.WebSettings settingsCompat = ((WebView) view)
					.getSettings();
			WebSettingsCompat.setForceDark(settingsCompat, 0);
			if (host != null && host.isWallpaperPage()) {
				NightModeUtil.resetNightMode(webView);
				NightModeUtil.resetNightMode(view);
			}
		}

	}

	/**
	 * Needs initAdWebView to have run, because adView, feedBack, adScriptHelper and the other
	 * helpers registered here are created there. adScriptHelper is registered under two names.
	 */
	private void configureWebSettings() {
		if (webView == null) {
			return;
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		// Wallpaper pages skip the cache (mode 2, LOAD_NO_CACHE) when WallPaperDetailWebHelper
		// requests it.
		if (host != null && host.isWallpaperPage() && WallPaperDetailWebHelper.shouldNotUseCache()) {
			LogUtils2.info(TAG, "settings force not use cache.");
			webView.getSettings().setCacheMode(2);
		}

		userAgent = webView.getSettings().getUserAgentString();
		SharedStringHolder.CC.setValue(userAgent);
		webView.addJavascriptInterface(adView, "vivoAdvertiseMent");
		webView.addJavascriptInterface(feedBack, "vivoFeedBack");
		webView.addJavascriptInterface(adScriptHelper, "downloadAdScript");
		webView.addJavascriptInterface(byteDanceHelper, "vivoByteDanceHelper");
		webView.addJavascriptInterface(nativeHelper, "native");
		webView.addJavascriptInterface(adScriptHelper, "AppWebClient");
		if (columnFeedInvoker != null) {
			webView.addJavascriptInterface(columnFeedInvoker, "columnFeedJsInvoker");
		}

		webView.addJavascriptInterface(new VivoJsHelper(new VivoJsHelper.VivoJsListener() {
			// The page sends heights in dp, converted here to px; for example, 200 dp at density 3
			// becomes 600 px. onViewHeightChanged posts this to the main thread before any view is
			// touched.
			private void updateWebViewHeight(int height) {
				if (webView != null) {

					int heightPx = DimenUtil2.dpToPx(context, height);
					changeWebViewHeight(heightPx);
				}

			}

			@Override
			public void onArticleBottom() {
				if (host != null) {
					host.onJsRequestClose();
				}

			}

			@Override
			public void onAllArticlesState(int state) {
				if (host != null) {
					host.onJsSetHeight(state);
				}

			}

			@Override
			public void onViewHeightChanged(int height) {
				ThreadDispatcher.getInstance().postMain(() -> updateWebViewHeight(height));
			}
		}), "vivoJsInvoker");
		webView.addJavascriptInterface(recommendHelper, "recommendation");

		DefaultWebViewClient webViewClient = new DefaultWebViewClient(webView) {

			@Override
			public boolean shouldOverrideUrlLoading(com.vivo.ic.webkit.WebView view, String url) {
				LogUtils2.info(TAG, "shouldOverrideUrlLoading in " + TAG);
				if (TextUtils.isEmpty(url)) {
					return true;
				}
				if (url.startsWith("http")) {
					return super.shouldOverrideUrlLoading(view, url);
				} else if (url.startsWith("tel:")
						|| url.startsWith("TEL:")
						|| url.startsWith("hap:")) {
					openExternalLink(url);
					return true;
				} else {
					reportIntercept(url, "1");
					return true;
				}
			}

			@Override
			public void onPageFinished(com.vivo.ic.webkit.WebView view, String url) {
				super.onPageFinished(view, url);
				// A URL is recorded only while interception is on and it is neither the visible,
				// feedback or initial URL nor already recorded. On the fourth recorded URL, when a
				// host exists, the keyguard is dismissed, interception stops and type "2" is
				// reported. For example, with initial page A followed by B, C, D and E, the limit
				// is reached at E.
				if (interceptEnabled
						&& url != null
						&& !url.equals(currentUrl)
						&& !url.equals(ActivityRequestBuilder.getFeedbackUrl())
						&& !urlHistory.contains(url)
						&& !url.equals(initialUrl)) {
					urlHistory.add(url);
					if (urlHistory.size() >= 4 && host != null) {
						dismissKeyguard(null);
						interceptEnabled = false;
						reportIntercept(url, "2");
					}
				}

				reportAdIfMatched(url);
				lastPageFinishTime = SystemClock.elapsedRealtime();
				if (LogUtils2.DEBUG_ENABLED) {
					LogUtils2.debug(TAG, "page end, history=" + urlHistory.size() + ", intercept=" + interceptEnabled);
				}

				if (host != null) {
					host.onPageFinished(url);
				}

			}

			@Override
			public void onPageStarted(com.vivo.ic.webkit.WebView view, String url, Bitmap bitmap) {
				LoadTrace.begin("LoadWeb", TAG, "mWebView.onPageStarted");
				if (LogUtils2.DEBUG_ENABLED) {
					LogUtils2.debug(TAG, "page startH5AppRaw, Mh5=" + adController.getPageUrl());
				}

				super.onPageStarted(view, url, bitmap);
				if (host != null) {
					host.onAdPageStarted(url);
				}

				// Text zoom is reapplied on every page start as the font ratio for fontLevel times
				// 100, rounded; a ratio of 1.15 gives 115.
				webView.getSettings().setTextZoom(Math.round(TextStyleUtils.getFontRatio(fontLevel) * 100));
				LoadTrace.end("LoadWeb", TAG, "mWebView.onPageStarted");
			}

			@Override
			public void onReceivedError(com.vivo.ic.webkit.WebView webView, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(webView, request, error);
				// Main-frame errors report code 3 to the host. Separately, an error on an image
				// URL (judged by extension) reloads the whole page up to three times: the count
				// goes 1, 2, 3, and the fourth failure no longer reloads.
				if (request != null && request.getUrl() != null) {
					String url = request.getUrl().toString();
					if (request.isForMainFrame()) {
						LogUtils2.debug(TAG, "onReceivedError isForMainFrame");
						if (host != null) {
							host.onLoadError(3);
						}
					}

					if (isImageUrl(url) && reloadCounts != null) {
						if (reloadCounts.containsKey(url)) {
							Integer count = (Integer) reloadCounts.get(url);
							if (count.intValue() < 3) {
								webView.reload();
								reloadCounts.put(url, count.intValue() + 1);
							}
						} else {
							webView.reload();
							reloadCounts.put(url, 1);
						}
					}
				}

			}

			@Override
			public WebResourceResponse shouldInterceptRequest(com.vivo.ic.webkit.WebView webView, String url) {
				// The cookie is set before delegating, and the loop stops at the first matching
				// host.
				if (!TextUtils.isEmpty(url)) {

					for (String host : sspStaticHosts) {
						if (url.contains(host)) {
							LogUtils2.debug(TAG, "need setCookieForJssdk = " + url);
							WallPaperDetailWebHelper.setJssdkCookie(url, context);
							break;
						}
					}
				}

				return super.shouldInterceptRequest(webView, url);
			}
		};
		webView.setWebViewClient(webViewClient);
		WebChromeClient chromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(com.vivo.ic.webkit.WebView webView, int progress) {
				super.onProgressChanged(webView, progress);
				// Fires on every progress update above 95, so host.onLoadingFinished can be called
				// more than once per load, for example at 96 and again at 100.
				if (progress > 95 && host != null) {
					LogUtils2.debug(TAG, "progress :" + progress);
					LoadTrace.begin("LoadWeb", TAG, "mWebView.onProgressChanged");
					host.onLoadingFinished("onProgressChanged");
					LoadTrace.end("LoadWeb", TAG, "mWebView.onProgressChanged");
				}

			}

			@Override
			public void onReceivedTitle(com.vivo.ic.webkit.WebView webView, String title) {
				super.onReceivedTitle(webView, title);
				String url = webView.getUrl();
				LogUtils2.debug(TAG, "onReceivedTitle, title=" + title);
				// A title is forwarded only when it is not part of the URL and is not "..."; the
				// not-found check runs for every title regardless.
				if (url != null && !url.contains(title)
						&& host != null
						&& !TextUtils.equals(title, "...")) {
					host.onReceivedTitle(title);
				}

				checkNotFoundTitle(title);
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
				LogUtils2.info(TAG, "onShowCustomView");
				if (host != null) {
					host.onShowCustomView(view, callback);
				}

			}

			@Override
			public void onHideCustomView() {
				super.onHideCustomView();
				LogUtils2.info(TAG, "onHideCustomView");
				if (host != null) {
					host.onCustomViewHidden();
				}

			}
		};
		webView.setWebChromeClient(chromeClient);
		// Long clicks are consumed on both the wrapper and the inner view. When
		// VersionUtils.isRomAtLeast15 holds, haptic feedback on the inner view is turned off as
		// well.
		webView.setOnLongClickListener(v -> {
			return true;
		});
		View innerWebView = webView.getWebView();
		if (innerWebView != null) {
			innerWebView.setOnLongClickListener(v -> true);
			if (VersionUtils.isRomAtLeast15()) {
				innerWebView.setHapticFeedbackEnabled(false);
			}

		}

	}


	/**
	 * The URL becomes currentUrl, so onPageFinished never counts it in the history. H5Manager gets
	 * it as the launch URL, and image retry counts start fresh. Without a web view nothing
	 * happens.
	 */
	public void loadVisibleUrl(String url) {
		LoadTrace.begin("LoadWeb", TAG, "mWebView.loadUrl");
		if (webView != null) {
			currentUrl = url;
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(url);
			LogUtils2.info(TAG, "visibleUrl : url " + url);
			adController.setLaunchUrl(url);
			if (reloadCounts != null) {
				reloadCounts.clear();
			} else {
				reloadCounts = new HashMap();
			}
		}

		LoadTrace.end("LoadWeb", TAG, "mWebView.loadUrl");
	}

	/**
	 * Sets the zoom, then notifies the page through window.userFontsizeChanged and the dispatcher;
	 * a JS failure is only logged.
	 */
	private void applyFontSize(int level) {
		if (webView != null) {
			webView.getSettings().setTextZoom(Math.round(TextStyleUtils.getFontRatio(level) * 100));

			try {
				webView.evaluateJavascript("javascript:window.userFontsizeChanged()", null);
			} catch (Exception e) {
				LogUtils2.warn(TAG, "window.userFontsizeChanged failed ");
			}

			if (jsHelper != null) {
				jsHelper.dispatchSystemFontScaleChange(webView, level);
			}

		}
	}

	/**
	 * The first title containing either not-found string triggers one reload; any later one tells
	 * the host the page was not found.
	 */
	private void checkNotFoundTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			if (title.contains(context.getString(R.string.vivo_magazine_webview_page_not_found))
					|| title.contains(context.getString(R.string.vivo_magazine_webview_page_not_found_en))) {
				if (!notFoundReloaded) {
					LogUtils2.debug(TAG, "reload for 404");
					reloadWebView();
					notFoundReloaded = true;
				} else {
					if (host != null) {
						host.onNotFound();
					}

				}
			}
		}
	}

	/**
	 * Opening runs only after the keyguard is dismissed. intent URLs are parsed with
	 * URI_INTENT_SCHEME; other URLs become a VIEW intent for the parsed URI.
	 */
	private void openExternalLink(final String url) {
		dismissKeyguard(new Runnable() {
			@Override
			public void run() {
				Intent intent = null;

				try {
					if (url.startsWith("intent")) {
						intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.setAction("android.intent.action.VIEW");
					} else {
						Uri uri = Uri.parse(url);
						intent = new Intent("android.intent.action.VIEW", uri);
					}

					// Starting an activity from a non-Activity context requires
					// FLAG_ACTIVITY_NEW_TASK.
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}

					// Adding BROWSABLE and clearing the component and selector restrict resolution
					// to activities that accept browsable links, so the URL cannot name an
					// explicit component.
					intent.addCategory("android.intent.category.BROWSABLE");
					intent.setComponent(null);
					intent.setSelector(null);
					ActivityStarter2.startActivitySafelyAsUser(context, intent);
				} catch (ActivityNotFoundException e) {
					if (intent != null) {
						String packagename = intent.getPackage();
						if (TextUtils.isEmpty(packagename)) {
							ToastUtil2.showToastDuration(context,
									context.getResources().getString(R.string.vivo_webview_no_support_open_app),
									3500);
						} else {
							AppStoreLauncher
									.openAppStore(context,
											packagename,
											"1",
											null,
											null,
											false);
						}

						LogUtils2.warn(TAG, "No activity found, " + packagename
								+ e.getMessage());
					} else {
						ToastUtil2.showToastDuration(context,
								context.getResources().getString(R.string.vivo_webview_no_support_open_app),
								3500);
					}

					onOpenLinkFailed(url);
				} catch (Exception e) {
					ToastUtil2.showToastDuration(context,
							context.getResources().getString(R.string.vivo_webview_no_support_open_link),
							3500);
					LogUtils2.warn(TAG, "Deal link exception: " + e.getMessage());
					onOpenLinkFailed(url);
				}

			}
		});
	}

	/**
	 * With an ad model (H5Manager's title) the ad opens in a separate activity. Its extras carry
	 * the parsed ADModel, H5Manager's binder, the video link, the H5 page URL and, if set,
	 * dismissBinder. Without a model the URL is simply loaded in this web view. Errors are only
	 * logged.
	 */
	final void goAdCustomActivity(String url, String deepLink) {
		if (adController != null && adController.getTitle() != null) {
			try {
				Bundle extra = new Bundle();
				extra.putSerializable("ad_model", AdmodelParser.parse(adController.getTitle()));
				extra.putBinder("ad_callback", adController.getBinder());
				extra.putString("ad_video_link", deepLink);
				WebViewCacheCtrl.CacheWebViewInfo vivoCacheInfo = WebViewCacheCtrl.INSTANCE.getCacheInfo();
				String cacheUrl = vivoCacheInfo.getUrl();
				LogUtils2.info(TAG, "cacheInfo.getUrl()..." + cacheUrl);
				CommonWebView webView = vivoCacheInfo.getCommonWebView();
				if (webView != null && !cacheUrl.equals("") && url.startsWith(cacheUrl)) {
					LogUtils2.debug(TAG, "use cache webView.");
					extra.putBoolean("ad_use_cache_webview", true);
				}

				extra.putString("ad_h5_url", adController.getPageUrl());
				LogUtils2.info(TAG, "goAdCustomActivity mDismissHelper != null:" + (dismissBinder != null));
				if (dismissBinder != null) {
					extra.putBinder("dismiss_controller", dismissBinder);
				}

				new ProcessActivityStarter(context).openAdWeb(context, extra);
			} catch (Exception e) {
				LogUtils2.warn(TAG, "goAdCustomActivity err, " + e);
			}

		} else {
			LogUtils2.info(TAG, "goAdCustomActivity no ad model. ");
			loadUrl(url);
		}
	}

	public void loadUrl(String url) {
		if (webView != null) {
			LogUtils2.info(TAG, "loadUrl : url " + url);
			webView.loadUrl(url);
		}

	}

	/**
	 * Closes any dislike dialog opened on this web view. VivoAdFeedbackJsHelper receives this as
	 * its close action.
	 */
	private void detachWebView() {
		AdDislikeWebUtils.INSTANCE.closeWebDialog(webView);
	}

	private void saveFontLevelValue(int level) {
		if (context != null) {
			SettingGlobalHolder
					.getSystemSettingsManager()
					.putInt(context, "user_font_level", level);
		}

	}

	/**
	 * Marks the controller initialized, then shows the view when the network is available and sets
	 * it to GONE otherwise.
	 */
	public void updateVisibilityByNetwork() {
		initialized = true;
		boolean isAvailable = NetworkUtils2.isNetworkAvailable(AppContextHolder.getApplication());
		if (isAvailable) {
			setWebViewVisibility(View.VISIBLE);
		} else {
			setWebViewVisibility(View.GONE);
		}

	}

	public void notifyRecommendationState(boolean state) {
		LogUtils2.info(TAG, "notifyJsGetRecommendationState...");
		if (webView == null) {
			return;
		}
		// The boolean reaches the page as a quoted string, for example slideupNotice('true').
		String jsCode = "javascript:" + "slideupNotice" + "('" + state + "')";

		try {
			webView.evaluateJavascript(jsCode, null);
		} catch (Exception e) {
			LogUtils2.info(TAG, "notifyJsGetRecommendationState error " + e.toString());
		}

	}

	public void onAdPlayStatusChange(boolean isStop) {
		if (jsHelper != null) {
			LogUtils2.info(TAG, "onAdPlayStatusChange " + isStop);
			jsHelper.dispatchPlaybackStatusChange(webView, isStop);
		}

	}

	/**
	 * Dislike messages are shared between controllers; only those whose obj equals this instance's
	 * pageId are handled.
	 */
	@Override
	public void onMessage(Message msg) {
		LogUtils2.info(TAG, "onReceive " + msg.what + "   mPageId =" + pageId + "  msg.obj  " + msg.obj + "  " + currentUrl);
		if (!TextUtils.isEmpty(pageId) && pageId.equals(msg.obj)) {
			AdDislikeWebUtils.INSTANCE.handleDislikeMessage(msg, jsHelper, webView);
		}

	}

	/**
	 * Blanks the page, removes the JS interfaces and both clients, detaches and destroys the view,
	 * then drops references. Afterwards host, adController, context and container are null; the
	 * null checks across this class and the bridge cover calls that arrive after this point.
	 */
	public void destroy() {
		LogUtils2.debug(TAG, "onDestroy: ,mWebView:" + webView);
		if (webView != null) {
			// Loading an empty document first replaces the page before its interfaces are removed
			// and the view is destroyed.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.removeJavascriptInterface("vivoAdvertiseMent");
			webView.removeJavascriptInterface("downloadAdScript");
			webView.removeJavascriptInterface("vivoJsInvoker");
			webView.removeJavascriptInterface("vivoByteDanceHelper");
			webView.removeJavascriptInterface("AppWebClient");
			webView.removeJavascriptInterface("native");
			if (columnFeedCallback != null) {
				webView.removeJavascriptInterface("columnFeedJsInvoker");
			}

			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.clearHistory();
			container.removeView(webView);
			webView.destroy();
			webView = null;
		}

		if (reloadCounts != null) {
			reloadCounts = null;
		}

		host = null;
		adController.release();
		adController = null;
		urlHistory.clear();
		feedBack.listener = null;
		recommendHelper = null;
		adView.release();
		context = null;
		container = null;
		AdDislikeWebUtils.INSTANCE.unregisterDislikeListener(this);
	}

	public void setNotifyHostVisibility(boolean visible) {
		if (jsHelper != null) {
			jsHelper.dispatchNetworkChanged(webView, visible);
		}
	}

	public void onPause() {
		if (webView != null) {
			webView.onPause();
		}

		// The page's exposed feed data is read and reported each time the screen pauses.
		reportNewsExpose();
	}

	public void onResume() {
		if (webView != null) {
			webView.onResume();
			// The && guard calls VAD_ON_APPBACK only if the page defines it; the result is
			// ignored.
			String jsCode = "javascript:VAD_ON_APPBACK && VAD_ON_APPBACK()";
			webView.evaluateJavascript(jsCode, new ValueCallback() {
				@Override
				public void onReceiveValue(Object o) {
					handleValue((String) o);
				}

				public void handleValue(String s) {
				}
			});
		}

	}

	public void updateLoadParams(String jsonMsg) {
		if (jsHelper != null) {
			jsHelper.dispatchScrollInfoChange(webView, jsonMsg);
		}

	}

	/**
	 * After reloading, the height is restored to the screen height minus 90 dp, which
	 * changeWebViewHeight applies only in double-column mode.
	 */
	public void reloadWebView() {
		if (webView != null) {
			webView.reload();
			int newHeight = CommonUtil2.getScreenSize(context)[1] - DimenUtil2.dpToPx(context, 90.0F);
			changeWebViewHeight(newHeight);
		}

	}

	/**
	 * initAdWebView copies this into adView, so it has to be set before that call; setBackUrl and
	 * setDoubleColumn follow the same rule.
	 */
	public void setBtnName(String btnName) {
		this.btnName = btnName;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}

	public void setDismissBinder(IBinder dismissBinder) {
		this.dismissBinder = dismissBinder;
	}

	public boolean canGoBack() {
		return webView != null ? webView.canGoBack() : false;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	/**
	 * initAdWebView reads this to choose the scroll-aware helpers, and changeWebViewHeight reads
	 * it to decide whether to resize.
	 */
	public void setDoubleColumn(boolean doubleColumn) {
		needDoubleColumn = doubleColumn;
	}

	public void setRecall(boolean recall) {
		if (adView != null) {
			adView.setRecall(recall);
		}

	}

	/** The most apps the page's ad may download at once (the service's "maxDlCount"). */
	public void setMaxDownloadCount(int count) {
		if (adController != null) {
			adController.setMaxDownloadCount(count);
		}
	}

	public void notifyAdResumed() {
		if (adController == null) {
			return;
		}
		// WebViewJsBridge.onJsSdkLoaded calls this, and onAdStop sets full screen back to false.
		adController.setFullScreen(true);
	}

	/**
	 * The web view matches the parent's width and wraps its height. The container height is the
	 * screen height minus 60 dp minus the status bar, and with gesture navigation on it also loses
	 * the navigation bar unless both landscape flags are true. For example, 2400 − 180 − 100 =
	 * 2120, minus a 50 px navigation bar gives 2070.
	 */
	public void updateLayoutParams(boolean landscapeDisplay, boolean landscapeKeyguard) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		webView.setLayoutParams(params);
		int height = CommonUtil2.getScreenSize(context)[1] - DimenUtil2.dpToPx(context, 60.0F) - CommonUtil2.getStatusBarHeight(context);
		if (CommonUtil2.isGestureNavigationOn(context) && (!landscapeDisplay || !landscapeKeyguard)) {
			height -= CommonUtil2.getNavigationBarHeight(context);
		}

		android.widget.LinearLayout.LayoutParams paramsCont = new android.widget.LinearLayout.LayoutParams(-1, height);
		container.setLayoutParams(paramsCont);
	}

	/**
	 * Creates the JS helpers that configureWebSettings later registers. URLs failing
	 * JsSafeUtils.isSafeUrl get the Cp variants, with a reduced basic-info provider, and the
	 * fallback interceptor; safe URLs get the full helpers and the normal interceptor.
	 * Double-column mode selects the scroll variants. A column-feed helper is created only when
	 * needColumnFeed is true, and on safe URLs only in single-column mode.
	 */
	public void initAdWebView(
			String url,
			String lockWpId,
			int feedbackType,
			JsFeedbackHelper.FeedbackListener feedbackCallback,
			RecommendationManager.RecommendationCallback recommendationListener,
			int cpId,
			long readTime,
			boolean clickPos,
			Boolean needColumnFeed,
			long duration,
			boolean unlocked) {
		WebViewJsBridge callback = new WebViewJsBridge(this, lockWpId, cpId, duration, clickPos, unlocked, readTime);
		// This provider exposes only pid, network type, client version and the news-support flag,
		// fewer fields than WebViewJsBridge.getBasicInfo.
		CpJsHelper.BasicInfoProvider javaScriptHelperProvider = new CpJsHelper.BasicInfoProvider() {

			@Override
			public String provideBasicInfo() {
				JSONObject jsonObject = new JSONObject();
				String netType = CommonUtil2.getNetworkType(context);
				String clientVer = CommonUtil2.getVersionNameWithContext(context);
				boolean supportHiboardNews = CommonUtil2.getMetaDataBooleanOrFalse(context, "com.vivo.hiboard", "vivo.hiboard.support.newsdeeplink");

				try {
					jsonObject.put("pid", lockWpId);
					jsonObject.put("netType", netType);
					jsonObject.put("clientVer", clientVer);
					jsonObject.put("isSupport", supportHiboardNews);
				} catch (JSONException jsonException) {
					LogUtils2.error(TAG, "getBasicInfo " + jsonException);
				}
				LogUtils2.debug(TAG, "getBasicInfo" + jsonObject.toString());
				return jsonObject.toString();
			}
		};
		if (!JsSafeUtils.isSafeUrl(url)) {
			LogUtils2.debug(TAG, "is not safe url needDoubleColumn " + needDoubleColumn);
			if (this.needDoubleColumn) {
				this.adView = new CpScrollJsHelper(javaScriptHelperProvider, callback, url, context);
			} else {
				this.adView = new CpJsHelper(javaScriptHelperProvider, callback, url, context);
			}

			this.adScriptHelper = this.adController.getFallbackInterceptor();
			if (needColumnFeed != null && needColumnFeed) {
				this.columnFeedInvoker = new NoBasicInfoColumnFeedHelper(columnFeedCallback, context);
			}
		} else {
			LogUtils2.debug(TAG, "is safe url needDoubleColumn " + needDoubleColumn);
			if (needDoubleColumn) {
				adView = new ScrollJsHelper(callback, url, context);
			} else {
				adView = new JsHelper(callback, url, context);
				if (needColumnFeed != null && needColumnFeed) {
					columnFeedInvoker = new JsColumnFeedHelper(columnFeedCallback, context);
				}
			}

			this.adScriptHelper = this.adController.getInterceptor();
		}

		// Both branches set adScriptHelper from H5Manager. btnName, backUrl and adClickable are
		// copied into the helpers here, so values set earlier take effect now.
		adScriptHelper.setKeyGuardDismiss(this);
		feedBack = new JsFeedbackHelper(feedbackCallback, AppContextHolder.getApplication(), lockWpId, feedbackType);
		adView.setBtnName(btnName);
		adView.setBackUrl(backUrl);
		byteDanceHelper = new JsByteDanceBridge(AppContextHolder.getApplication());
		nativeHelper = new VivoAdFeedbackJsHelper(() -> detachWebView(), AppContextHolder.getApplication());
		recommendHelper = new RecommendationManager(AppContextHolder.getApplication(), recommendationListener);
		adView.setAdClickable(adClickable);
		adScriptHelper.setAdClickable(adClickable);
	}

	/**
	 * The order is required: the view is attached and sized before settings and JS interfaces are
	 * applied to it. bool is only logged and parcelable is not read.
	 */
	public void createViewAd(boolean bool, Parcelable parcelable) {
		LogUtils2.info(TAG, "create view ad ? " + bool);
		initWebViewContainer();
		configureWebSettings();
	}

	/**
	 * Persists the change: the level is applied, stored in prefs, and written to the global
	 * settings on a worker thread. updateFontLevel applies a level without storing it. An
	 * unchanged level does nothing.
	 */
	public void setWebViewTextSize(int level) {
		LogUtils2.info(TAG, "setWebViewTextSize: " + level);
		if (fontLevel != level) {
			fontLevel = level;
			applyFontSize(level);
			prefs.edit().putInt("user_font_level", fontLevel).apply();
			ThreadDispatcher.getInstance().postWork(() -> saveFontLevel());
		}

	}

	public void setWebViewVisibility(int visibility) {
		if (webView != null) {
			webView.setVisibility(visibility);
		}

	}

	/**
	 * Remembered for initAdWebView, and pushed to the helpers right away only once adView exists.
	 */
	public void setAdClickable(boolean adClickable) {
		this.adClickable = adClickable;
		if (adView != null) {
			adView.setAdClickable(adClickable);
			adScriptHelper.setAdClickable(this.adClickable);
		}

	}

	public void openAdApp() {
		if (adController != null) {
			adController.openApp();
		}

		// Runs even when adController is null, in which case onAdClosed returns at once.
		onAdClosed();
	}

	public void setAdPosition(int position) {
		if (adController == null) {
			return;
		}
		adController.setOrientation(position);
	}

	/**
	 * Restores the H5 params from a saved bundle. app_id is read as a long, so a missing key
	 * becomes "0". from_lock_screen also decides the source that getBasicReqParams sends.
	 */
	public void restoreAdInfo(Bundle bundle) {
		if (bundle != null) {
			if (adController == null) {
				return;
			}
			adController.setSessionToken(bundle.getString("ad_info_str"));
			H5Manager.H5Params params = new H5Manager.H5Params();
			params.appId = String.valueOf(bundle.getLong("app_id"));
			params.packageName = bundle.getString("app_packageName");
			params.thirdParam = bundle.getString("app_thirdParam");
			params.thirdStParam = bundle.getString("app_thirdStParam");
			adController.setParams(params);
			fromLockScreen = bundle.getBoolean("from_lock_screen");
		}

	}

	public boolean isAdPlaying() {
		return adView != null && adView.isAdPlaying();
	}

	/**
	 * Without a host the runnable never runs. Used by openExternalLink, onPageFinished (with null)
	 * and H5Manager's postRunnable.
	 */
	public void dismissKeyguard(Runnable runnable) {
		LogUtils2.info(TAG, "dismissKeyguard");
		if (host != null) {
			host.dismissKeyguardAndRun(runnable);
		}

	}

	public void updateFontLevel(int level) {
		if (fontLevel != level) {
			fontLevel = level;
			applyFontSize(level);
		}

	}

	/**
	 * Matches the extension only at the very end and is case-sensitive, so "a.png?x=1" and "A.PNG"
	 * are not image URLs.
	 */
	public boolean isImageUrl(String imageUrl) {
		return imageUrl.endsWith(".jpg")
				|| imageUrl.endsWith(".jpeg")
				|| imageUrl.endsWith(".webp")
				|| imageUrl.endsWith(".png")
				|| imageUrl.endsWith(".gif");
	}

	/**
	 * Delivers the page's leave data through resultCallback exactly once. The result is "" when
	 * there is no view, the view is destroyed or evaluation throws. Otherwise it is the JS result,
	 * or "" after 200 ms.
	 */
	public void getLeavePageData(ResultCallback resultCallback) {
		if (webView == null) {
			resultCallback.onResult("");
		} else {
			String jsCode = "javascript:" + "getLeavePageData" + "('" + "')";
			// The flag settles the race between the JS result and the timeout. It is needed even
			// with removeWorkCallbacks, because the result can arrive before the timeout is posted
			// below, leaving the timeout to run later.
			AtomicBoolean callbackCalled = new AtomicBoolean(false);
			Runnable timeoutRunnable = () -> {
				LogUtils2.error(TAG, "getStaticClickReportData timeOutRunnable run.");
				if (callbackCalled.compareAndSet(false, true)) {
					resultCallback.onResult("");
				}

			};
			try {
				if (webView.isDestroyed()) {
					resultCallback.onResult("");
					return;
				}

				webView.evaluateJavascript(jsCode, value -> {
					LogUtils2.info(TAG, "getStaticClickReportData:onReceiveValue ,value:" + value);
					ThreadDispatcher.getInstance().removeWorkCallbacks(timeoutRunnable);
					if (callbackCalled.compareAndSet(false, true)) {
						resultCallback.onResult(value);
					}
				});
			} catch (Exception e) {
				LogUtils2.info(TAG, "getStaticClickReportData error " + e);
				resultCallback.onResult("");
				return;
			}
			ThreadDispatcher.getInstance().postWorkDelayed(timeoutRunnable, 200L);

		}
	}

	public String getVisitId() {
		if (adView != null) {
			String visitId = adView.getVisitId();
			return visitId;
		} else {
			return "";
		}
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	/**
	 * Prefers the stored user_font_level, defaulting to the system font size level; returns 2
	 * without a context.
	 */
	public int getSavedFontLevel() {
		if (context == null) {
			return 2;
		} else {
			int systemTextLevel = TextStyleUtils.getFontSizeLevel(context);
			int savedLevel = prefs.getInt("user_font_level", systemTextLevel);
			return savedLevel;
		}
	}

	public Map getReportCache() {
		return reportCache;
	}

	public CommonWebView getWebView() {
		return webView;
	}

	public void goBack() {
		if (webView != null) {
			if (adController != null) {
				// H5Manager's page URL is cleared before going back.
				adController.setPageUrl(null);
			}

			webView.goBack();
		}
	}

	/**
	 * Callbacks and data that the controller and WebViewJsBridge need from the hosting screen.
	 * Every use goes through the host field, which destroy sets to null.
	 */
	public interface WebViewHost {
		String getPageId();

		int getPageLoadCount();

		int getCpId();

		String getAdId();

		float getFoldRate();

		String getAdSource();

		String getAdParam();

		String getPositionId();

		boolean isWallpaperPage();

		long getAdReadTime();

		void onAdPageStarted(String url);

		void reportAdEvent(int what, String eventId, String extraParams);

		void dismissKeyguardAndRun(Runnable runnable);

		void onCustomViewHidden();

		void onShowCustomView(View view, com.vivo.ic.webkit.WebChromeClient.CustomViewCallback callback);

		void reportJsEvent(String eventId, String extraParams);

		void onAdParamsLoaded(Bundle bundle);

		void onPlayStateChange(boolean isStop);

		void onBackFromAd();

		void onJsRequestClose();

		void onJsSetHeight(int height);

		void onHeightChange(int height);

		void reportContentClick(String style, String contentId);

		void onLeaveAd(String params);

		void onReceivedTitle(String pageTitle);

		void onJsAction(String action);

		void onRefresh();

		String getRequestId();

		void setAdStarted(boolean started);

		void onLoadingFinished(String what);

		void onWebViewAttached();

		void onNotFound();

		void onLoadError(int what);

		void onPageFinished(String url);
	}
}
