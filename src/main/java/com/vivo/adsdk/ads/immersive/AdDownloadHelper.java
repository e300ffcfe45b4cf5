/*
 * Tracks the app-store download state of one ad's app and turns button clicks into downloads,
 * deep-link jumps or store-page opens. Store queries and download events come back through nested
 * callback classes that hold weak references to the helper. Each matching result is posted to a
 * main-looper handler, stored in mPkgDownloadStatus, mirrored into AppStatusCacheManager and
 * passed on to the registered listeners. Construction sends the first status query and the
 * silent-download support query, wires the click handler and attaches at once if the button is
 * already in a window. After that, attach and detach follow the button's window until destroy is
 * called.
 */
package com.vivo.adsdk.ads.immersive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.evmerel.appstore.openinterface.PackageData;
import com.vivo.adsdk.ads.api.AppDownloadListener;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.api.IInterceptJumper;
import com.vivo.adsdk.ads.api.bean.DownloadBtnInfo;
import com.vivo.adsdk.ads.api.download.AppDownloadMgr;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.DownloadServerConnection;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.api.download.IForeRegister;
import com.vivo.adsdk.ads.api.download.IQueryDataListener;
import com.vivo.adsdk.ads.api.download.RetryDownloadUtils;
import com.vivo.adsdk.ads.api.download.appstore.AppStoreDownloadMgr;
import com.vivo.adsdk.ads.api.download.status.AppStatusCacheItem;
import com.vivo.adsdk.ads.api.download.status.AppStatusCacheManager;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.unified.nativead.ButtonTextObservable;
import com.vivo.adsdk.ads.view.IBtnTextListener;
import com.vivo.adsdk.common.absInterfaces.IPkgStatusStreamQueryListener;
import com.vivo.adsdk.common.absInterfaces.IProgressQueryListener;
import com.vivo.adsdk.common.absInterfaces.ISilentQueryListener;
import com.vivo.adsdk.common.absInterfaces.IVCardQueryListener;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.model.ClickEventContext;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.AdViewStatusUtils;
import com.vivo.adsdk.common.util.ClickUtils;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnAttachStateChangeListener so the download-listener registration follows the
 * button's window. Implements Observer for ButtonTextObservable, but it only registers as an
 * observer, and update only acts, when the helper was built with isThird true.
 */
public class AdDownloadHelper implements View.OnAttachStateChangeListener, Observer {

    /**
     * Passed to IActionDismiss.doActionDismiss together with the deferred downloadApp call when
     * the ad is dismissed before a download starts.
     */
    private static final int MIN_DELAY_TIME = 200;
    private static final String TAG = "AdDownloadHelper";
    private ADModel mADModel;
    private boolean mIsDeepLink = false;
    /**
     * When true, the button gets no click listener from this class, and the helper instead listens
     * to ButtonTextObservable while attached.
     */
    private boolean mIsThird = false;
    /**
     * Built with an empty string and never replaced; its module id and package name are copied
     * into every ClickEventContext built here.
     */
    private final FeedAdParams mFeedAdParams = new FeedAdParams("");
    private IDownloadListener mDownloadListener;
    /**
     * Bound to the main looper. Every store callback posts its state changes here, so
     * mPkgDownloadStatus and the listener calls are handled on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Last status code reported for the ad's package. It is 0 until the first response arrives,
     * and it is compared against fixed codes to choose listener events, cache writes and download
     * actions.
     */
    private int mPkgDownloadStatus;
    /**
     * Null when one of the shorter constructors is used. In that case no click handling or window
     * tracking is set up, and the owner has to call attach and detach itself.
     */
    private View mAdDownLoadButton;
    /**
     * Time of the last click that passed the fast-click filter. Rejected taps do not update it.
     */
    private long mLastTime;
    private View.OnClickListener mClickListener;
    /**
     * Set only by SilentQueryCallback from the silent-download query and false until that answer
     * arrives. While it is false, adDownload, pause, resume and start return early, and
     * downloadApp opens the store page instead.
     */
    private boolean mIsSupper;
    private ISilentQueryListener mSilentListener;
    /**
     * True when the model's download style is 2. With a button present, download-style clicks then
     * take the jump path instead of starting a download.
     */
    private boolean mIsManualDownloadAd;
    private ImmersiveListenerV2 mImmersiveListener;
    /**
     * Held weakly so the helper does not keep its Context alive. Methods that need it return early
     * once it has been cleared.
     */
    private WeakReference<Context> mContextRef;
    private static ServerConnection sConnection = new ServerConnection();
    /**
     * Written only in onPackageStatusChange, on the main thread, for status 1. It is volatile so
     * checkCacheAndUse, which copies it to a local before its null check, sees the latest value.
     */
    private volatile DownloadData mDownloadData;
    private IVCardQueryListener mIVCardQueryListener;
    private IProgressQueryListener mIProgressQueryListener;
    /**
     * Used as the key for adding and removing the download listener and as a log marker. It is
     * never empty, because init replaces an empty tag with "#".
     */
    private String mPageTag = "";
    /**
     * Every call to mDownloadListener in this class also requires this flag to be true.
     */
    private boolean mNeedDownloadCallback;
    private IPkgStatusStreamQueryListener mIPkgStatusStreamQueryListener;
    private ImmersiveParams mImmersiveParams;

    /**
     * 设置immersive的V2接口
     */
    public void setImmersiveListener(ImmersiveListenerV2 listener) {
        mImmersiveListener = listener;
    }

    public void setSilentQueryListener(ISilentQueryListener mSilentListener) {
        this.mSilentListener = mSilentListener;
    }

    /**
     * Listeners are read when each callback runs, so setting one after construction still affects
     * later responses. The cache replay that init runs synchronously happens before any setter can
     * be called, so that replay reaches no download listener.
     */
    public void setDownloadListener(IDownloadListener downloadListener) {
        mDownloadListener = downloadListener;
    }

    public void setIProgressListener(IProgressQueryListener mIProgressQueryListener) {
        this.mIProgressQueryListener = mIProgressQueryListener;
    }

    public void setIVCardQueryListener(IVCardQueryListener mIVCardQueryListener) {
        this.mIVCardQueryListener = mIVCardQueryListener;
    }

    public void setIPkgStatusStreamQueryListener(IPkgStatusStreamQueryListener mIPkgStatusStreamQueryListener) {
        this.mIPkgStatusStreamQueryListener = mIPkgStatusStreamQueryListener;
    }

    public void setImmersiveParams(ImmersiveParams mImmersiveParams) {
        this.mImmersiveParams = mImmersiveParams;
    }

    /**
     * Full form: the given button gets click handling and window tracking unless isThird is true.
     */
    public AdDownloadHelper(ADModel adModel, View adDownLoadButton, Context context,
                            boolean isThird, String pageTag, boolean needDownloadCallback) {
        init(adModel, adDownLoadButton, context, isThird, pageTag, needDownloadCallback);
    }

    /**
     * Without a button: no click listener and no attach-state tracking, so the caller must call
     * attach and detach.
     */
    public AdDownloadHelper(ADModel adModel, Context context, boolean isThird, String pageTag, boolean needDownloadCallback) {
        init(adModel, null, context, isThird, pageTag, needDownloadCallback);
    }

    /**
     * Same as the button-less form, with isThird fixed to false.
     */
    public AdDownloadHelper(ADModel adModel, Context context, String pageTag, boolean needDownloadCallback) {
        init(adModel, null, context, false, pageTag, needDownloadCallback);
    }

    /**
     * Order matters here: the model and flags are set before the first status query and the cache
     * replay, and the weak Context is stored before the store manager and silent-download query
     * are started.
     */
    private void init(final ADModel adModel, View adDownLoadButton, Context context,
                      boolean isThird, String pageTag, boolean needDownloadCallback) {
        mIsThird = isThird;
        mADModel = adModel;
        mIsDeepLink = ADModelUtil.isDeeplink(adModel);
        mNeedDownloadCallback = needDownloadCallback;
        mAdDownLoadButton = adDownLoadButton;
        // An empty or null page tag becomes "#", so the listener key and log marker always have a
        // value.
        if (TextUtils.isEmpty(pageTag)) {
            mPageTag = "#";
        } else {
            mPageTag = pageTag;
        }
        // Sends the first status query. Its answer arrives later through PackageStatusInitCallback
        // on the main handler.
        requestPackageStatusAndProgress();
        // Only a non-third-party helper with a button handles clicks itself. mClickListener is
        // still null here on construction, so that check does not block the first setup.
        if (mClickListener == null && mAdDownLoadButton != null && !mIsThird) {
            mClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    // A click counted as fast relative to the last accepted click is dropped
                    // without notifying anyone.
                    if (ClickUtils.isFastClick(currentTime, mLastTime)) {
                        return;
                    }
                    mLastTime = currentTime;
                    // The immersive listener hears about the click before the click is dispatched
                    // to the jump or download path.
                    if (mImmersiveListener != null) {
                        mImmersiveListener.onClickAd(v, true, System.currentTimeMillis());
                    }
                    adDownLoadBindClick(v);
                }
            };
            mAdDownLoadButton.setOnClickListener(mClickListener);
        }
        // Any download style other than 2 leaves the flag at its default of false.
        if (mADModel.getDldStyle() == 2) {
            mIsManualDownloadAd = true;
        }
        // Replays any cached status for this model to the listeners that are set at this point.
        checkCacheAndUse();
        mContextRef = new WeakReference<>(context);

        // sConnection is static. Each helper adds one weak reference, and references that have
        // already been cleared are dropped whenever a new helper is added.
        sConnection.addHelper(this);
        // Every construction passes the shared static connection to the store manager.
        AppStoreDownloadMgr.getInstance().init(context, sConnection);
        // Asks whether silent download is supported. The answer sets mIsSupper later, so a
        // download requested before then returns early or opens the store page.
        AppStoreDownloadMgr.getInstance().supportDownload(ThreadUtils.getAppDownloadHandler(), new SilentQueryCallback(this));
        // A button that is already in a window will not fire onViewAttachedToWindow for that past
        // attach, so attach is called directly here.
        if (mAdDownLoadButton != null && mAdDownLoadButton.isAttachedToWindow()) {
            attach();
        }
        if (mAdDownLoadButton != null) {
            // From now on, attach and detach run on each window change until destroy removes this
            // listener.
            mAdDownLoadButton.addOnAttachStateChangeListener(this);
        }
    }

    /**
     * Weakly referenced so a pending store query does not keep the helper alive. Only the first
     * element of the JSON array is read, and mIsSupper is true only when its
     * isSupportSilentDownload value is exactly "1". For example, [{"isSupportSilentDownload":"1"}]
     * sets the flag, updates the SDK-wide setting and calls onResponse(1, "1"). An empty result or
     * unparseable JSON calls onFail and leaves mIsSupper unchanged.
     */
    static class SilentQueryCallback implements IQueryDataListener {

        private final WeakReference<AdDownloadHelper> helperRef;

        public SilentQueryCallback(AdDownloadHelper helper) {
            helperRef = new WeakReference<>(helper);
        }

        @Override
        public void onDataResponse(int requestCode, int resultCode, String result) {
            AdDownloadHelper helper = helperRef.get();
            if (helper == null) {
                return;
            }
            VOpenLog.d(TAG, "QueryDataCallbackStub01 isSupportSilentDownload，pageTag" + helper.mPageTag);
            helper.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            VOpenLog.d(TAG, "QueryDataCallbackStub01 isSupportSilentDownload enter，pageTag" + helper.mPageTag);
                            JSONArray jsonArray = new JSONArray(result);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            helper.mIsSupper = "1".equals(jsonObject.getString("isSupportSilentDownload"));
                            VADLog.d("AppStoreDownloadMgr",
                                    "QueryDataCallbackStub01 setSupper" + helper.mIsSupper + ", return " + result);
                            VivoADSDKImp.getInstance().setSupper(helper.mIsSupper);
                            if (helper.mSilentListener != null) {
                                String responseStr = jsonObject.getString("isSupportSilentDownload");
                                int resultCode = Integer.parseInt(responseStr);
                                VOpenLog.d(TAG, "QueryDataCallbackStub01 helper.mSilentListener.onResponse ，pageTag" + helper.mPageTag);
                                helper.mSilentListener.onResponse(resultCode, responseStr);
                            }
                        } catch (JSONException e) {
                            VOpenLog.e(TAG, "不允许单个应用下载");
                            if (helper.mSilentListener != null) {
                                helper.mSilentListener.onFail();
                            }
                        }
                    } else {
                        VOpenLog.e(TAG, "不允许单个应用下载");
                        if (helper.mSilentListener != null) {
                            helper.mSilentListener.onFail();
                        }
                    }
                }
            });
        }
    }

    /**
     * Click path for download-style ads. It reports the click, marks the model as clicked and
     * queues the type-3 reporter URLs. It then hands off to the deep-link handler if the app is
     * already installed, and otherwise starts downloadApp.
     */
    private void bindClickEvent(View view) {
        if (mADModel == null) {
            return;
        }
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        String news_ext_param = DataReportUtil.getNewsExtParam(mADModel);
        hashMap.put("news_ext_param", news_ext_param);
        DataReportUtil.clickAd(context, "", mADModel, "2", getBtnText(), System.currentTimeMillis(), hashMap);
        ADModelUtil.setClicked(mADModel);
        // Each reporter entry is stamped with the ad's position id and material UUID before it is
        // queued.
        ArrayList<ReporterInfo> reporterInfoList = mADModel.getReporterRequestFromUrlType(3,
                0, System.currentTimeMillis());
        if (reporterInfoList != null) {
            for (int i = 0; i < reporterInfoList.size(); i++) {
                ReporterInfo reporterInfo = reporterInfoList.get(i);
                reporterInfo.setSubPuuid(mADModel.getPositionID());
                reporterInfo.setMaterialId(mADModel.getMaterialUUID());
            }
        }
        ReportUtils.sendReporterInQueue(reporterInfoList);
        String pkg = ADModelUtil.getPkgName(mADModel);
        // An installed app is opened through dealFeedAdClick and no download is attempted. An
        // empty package name always falls through to the download path.
        if (!TextUtils.isEmpty(pkg) && CommonHelper.isAppInstalled(context, pkg)) {
            BackUrlInfo backUrlInfo = null;
            IActionDismiss actionDismiss = null;
            IActionSwitch actionSwitch = null;
            IInterceptJumper interceptJumper = null;
            DownloadBtnInfo downloadBtnInfo = null;
            // Without immersive params, the back URL, dismiss, switch, intercept and button-info
            // values are all passed as null.
            if (mImmersiveParams != null) {
                backUrlInfo = mImmersiveParams.getBackUrlInfo();
                actionDismiss = mImmersiveParams.getActionDismiss();
                actionSwitch = mImmersiveParams.getActionSwitch();
                interceptJumper = mImmersiveParams.getInterceptJumper();
                downloadBtnInfo = mImmersiveParams.getDownloadBtnInfo();
            }
            ClickEventContext clickEventContext = new ClickEventContext(mADModel);
            clickEventContext.setContext(context);
            clickEventContext.setBackUrlInfo(backUrlInfo);
            if (mFeedAdParams != null) {
                clickEventContext.setModuleId(mFeedAdParams.getModuleId());
                clickEventContext.setPackageName(mFeedAdParams.getPackageName());
            }
            clickEventContext.setAdArea(false);
            clickEventContext.setReqId(mADModel.getReqId());
            clickEventContext.setActionDismiss(actionDismiss);
            clickEventContext.setActionSwitch(actionSwitch);
            clickEventContext.setInterceptJumper(interceptJumper);
            clickEventContext.setDownloadBtnInfo(downloadBtnInfo);
            clickEventContext.setClickView(view);
            DeepLinkUtil.dealFeedAdClick(1, clickEventContext);
            return;
        }
        // When a dismiss action is configured, the download runs inside it with MIN_DELAY_TIME.
        // Otherwise it starts immediately.
        if (mImmersiveParams != null && mImmersiveParams.getActionDismiss() != null) {
            mImmersiveParams.getActionDismiss().doActionDismiss(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    downloadApp();
                }
            }), MIN_DELAY_TIME, BuryPort.getADModel(mADModel));
        } else {
            downloadApp();
        }
    }

    /**
     * Jump path, used for ads that are not download-style and for manual-download ads. It always
     * goes through dealFeedAdClick whether or not the app is installed. Unlike bindClickEvent, it
     * dispatches the jump first and reports the click and reporter URLs afterwards.
     */
    private void bindNoDownloadClick(View view) {
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        BackUrlInfo backUrlInfo = null;
        IActionDismiss actionDismiss = null;
        IActionSwitch actionSwitch = null;
        IInterceptJumper interceptJumper = null;
        DownloadBtnInfo downloadBtnInfo = null;
        if (mImmersiveParams != null) {
            backUrlInfo = mImmersiveParams.getBackUrlInfo();
            actionDismiss = mImmersiveParams.getActionDismiss();
            actionSwitch = mImmersiveParams.getActionSwitch();
            interceptJumper = mImmersiveParams.getInterceptJumper();
            downloadBtnInfo = mImmersiveParams.getDownloadBtnInfo();
        }
        ClickEventContext clickEventContext = new ClickEventContext(mADModel);
        clickEventContext.setContext(context);
        clickEventContext.setBackUrlInfo(backUrlInfo);
        if (mFeedAdParams != null) {
            clickEventContext.setModuleId(mFeedAdParams.getModuleId());
            clickEventContext.setPackageName(mFeedAdParams.getPackageName());
        }
        clickEventContext.setAdArea(false);
        clickEventContext.setReqId(mADModel.getReqId());
        clickEventContext.setActionDismiss(actionDismiss);
        clickEventContext.setActionSwitch(actionSwitch);
        clickEventContext.setInterceptJumper(interceptJumper);
        clickEventContext.setDownloadBtnInfo(downloadBtnInfo);
        clickEventContext.setClickView(view);
        DeepLinkUtil.dealFeedAdClick(1, clickEventContext);
        HashMap<String, String> hashMap = new HashMap<>();
        String news_ext_param = DataReportUtil.getNewsExtParam(mADModel);
        hashMap.put("news_ext_param", news_ext_param);
        DataReportUtil.clickAd(context, "", mADModel, "2", getBtnText(), System.currentTimeMillis(), hashMap);
        if (mADModel != null) {
            ADModelUtil.setClicked(mADModel);
            ArrayList<ReporterInfo> reporterInfoList = mADModel.getReporterRequestFromUrlType(3,
                    0, System.currentTimeMillis());
            if (reporterInfoList != null) {
                for (int i = 0; i < reporterInfoList.size(); i++) {
                    ReporterInfo reporterInfo = reporterInfoList.get(i);
                    reporterInfo.setSubPuuid(mADModel.getPositionID());
                    reporterInfo.setMaterialId(mADModel.getMaterialUUID());
                }
            }
            ReportUtils.sendReporterInQueue(reporterInfoList);
        }
    }

    /**
     * Only the button's click listener calls this, so mAdDownLoadButton is non-null here. A
     * download-style ad with manual style 2 goes to bindNoDownloadClick, any other download-style
     * ad goes to bindClickEvent, and a non-download-style ad goes to bindNoDownloadClick.
     */
    private void adDownLoadBindClick(View view) {
        if (mADModel == null) {
            return;
        }
        if (ADModelUtil.isDownloadStyle(mADModel.getAdStyle())) {
            if (mIsManualDownloadAd && mAdDownLoadButton != null) {
                bindNoDownloadClick(view);
            } else {
                bindClickEvent(view);
            }
        } else {
            bindNoDownloadClick(view);
        }
    }

    /**
     * Shared by every helper through sConnection. It keeps weak references to the helpers, and its
     * connect and disconnect callbacks only log.
     */
    static class ServerConnection implements DownloadServerConnection {

        private List<WeakReference<AdDownloadHelper>> helperRefs;

        public ServerConnection() {
            helperRefs = new ArrayList<>();
        }

        public void addHelper(AdDownloadHelper helper) {
            // Walks backwards so that removing an entry does not shift the indices still to be
            // checked.
            for (int i = helperRefs.size() - 1; i >= 0; i--) {
                if (helperRefs.get(i).get() == null) {
                    helperRefs.remove(i);
                }
            }
            helperRefs.add(new WeakReference<>(helper));
        }

        @Override
        public void onConnected() {
            VOpenLog.d(TAG, "onConnected");
        }

        @Override
        public void onDisConnected() {
            VOpenLog.d(TAG, "onDisConnected");
        }
    }

    /**
     * Forwards the raw result string to the V-card listener without parsing it and without posting
     * to mHandler. Any exception the listener throws is caught and logged.
     */
    static class VCardCallback implements IQueryDataListener {

        private WeakReference<AdDownloadHelper> helperRef;

        public VCardCallback(AdDownloadHelper helper) {
            helperRef = new WeakReference<>(helper);
        }

        @Override
        public void onDataResponse(int requestCode, int resultCode, String result) {
            AdDownloadHelper helper = helperRef.get();
            if (helper == null) {
                return;
            }
            try {
                if (helper.mIVCardQueryListener != null) {
                    helper.mIVCardQueryListener.onResponse(result);
                }
            } catch (Exception e) {
                VOpenLog.e(TAG, "VCardQueryDataCallbackStub error" + e.getMessage());
            }
        }
    }

    /**
     * Handles a progress answer. For each array entry whose package_name matches the ad's app, it
     * posts to the main handler. There the progress string is parsed as a float and cached with
     * the helper's current status and download data, and the listener gets it as an int together
     * with the request tag. For example, {"package_name": the app, "down_progress": "42"} caches
     * 42.0 and reports 42. Entries for other packages are ignored.
     */
    static class ProgressCallback implements IQueryDataListener {

        private WeakReference<AdDownloadHelper> helperRef;
        private ADAppInfo appInfo;
        private ADModel adModel;
        private String tag;

        public ProgressCallback(AdDownloadHelper helper,
                                ADAppInfo appInfo,
                                ADModel adModel,
                                String tag) {
            helperRef = new WeakReference<>(helper);
            this.appInfo = appInfo;
            this.adModel = adModel;
            this.tag = tag;
        }

        @Override
        public void onDataResponse(int requestCode, int resultCode, String result) {
            AdDownloadHelper helper = helperRef.get();
            if (helper == null) {
                return;
            }
            try {
                JSONArray array = new JSONArray(result);
                for (int index = 0; index < array.length(); index++) {
                    JSONObject jsonObject = array.getJSONObject(index);
                    String packageName = JsonParserUtil.getString("package_name", jsonObject);
                    String progressNum = JsonParserUtil.getString("down_progress", jsonObject);
                    if (TextUtils.equals(packageName, appInfo.getAppPackage())) {
                        helper.mHandler.post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                float progress = Float.parseFloat(progressNum);
                                AppStatusCacheManager.getInstance().saveAppStatus(adModel,
                                        helper.mPkgDownloadStatus, progress, helper.mDownloadData);
                                if (helper.mIProgressQueryListener != null) {
                                    helper.mIProgressQueryListener.onResponse(packageName,
                                            Integer.parseInt(progressNum), jsonObject, tag);
                                }
                            }
                        }));
                    }
                }
            } catch (Exception e) {
                VOpenLog.e(TAG, "error" + e.getMessage());
            }
        }
    }

    /**
     * Builds the progress query payload, skipping empty names. For example, ["a", ""] gives
     * {"info":{"value":["a"]}}. A null or empty list gives "".
     */
    private String getPackageProgressListStr(List<String> packageList) {
        if (packageList != null && !packageList.isEmpty()) {
            JSONObject result = new JSONObject();
            JSONObject subResult = new JSONObject();
            JSONArray pkgArray = new JSONArray();
            try {
                for (String pkgName : packageList) {
                    if (!TextUtils.isEmpty(pkgName)) {
                        pkgArray.put(pkgName);
                    }
                }
                subResult.put("value", pkgArray);
                result.put("info", subResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result.toString();
        } else {
            return "";
        }
    }

    /**
     * Only download-style models (bidding included) with app info are queried. The package name is
     * read from the model's JSON, so a missing appInfo.appPackage sends an empty value array.
     */
    public void requestPackageProgress(final String tag) {
        if (mADModel == null) {
            return;
        }
        if (ADModelUtil.isDownloadStyleContainsBidding(mADModel)) {
            ADAppInfo appInfo = mADModel.getAppInfo();
            if (appInfo != null) {
                List<String> packageList = new ArrayList<>();
                packageList.add(getPkgName(mADModel.getJsonStr()));
                String packages = getPackageProgressListStr(packageList);
                AppStoreDownloadMgr.getInstance().requestMultipleDownloadProgress(packages,
                        ThreadUtils.getAppDownloadHandler(), new ProgressCallback(this, appInfo, mADModel, tag));
            }
        }
    }

    /**
     * Sends a V-card query for download-style models only. The answer goes to mIVCardQueryListener
     * through VCardCallback.
     */
    public void requestVCard() {
        if (mADModel == null) {
            return;
        }
        if (ADModelUtil.isDownloadStyleContainsBidding(mADModel)) {
            AppStoreDownloadMgr.getInstance().requestVCardFree(ThreadUtils.getAppDownloadHandler(), new VCardCallback(this));
        }
    }

    /**
     * The caller supplies the full status payload. Unlike requestPackageStatus, there is no
     * download-style check, only a check for app info, and the cached status is replayed before
     * the query is sent.
     */
    public void requestPackageStatusFromDefaultDownloadBottom(
            final boolean streamMode, String extraParam, String extraJson, final String packageStatus) {
        if (mADModel == null) {
            return;
        }
        ADAppInfo appInfo = mADModel.getAppInfo();
        if (appInfo != null) {
            checkCacheAndUse();
            AppStoreDownloadMgr.getInstance().requestMultipleDownloadStatus(packageStatus,
                    ThreadUtils.getAppDownloadHandler(),
                    new PackageStatusCallback(this, appInfo, mADModel, streamMode, extraParam, extraJson));
        }
    }

    /**
     * 获取下载包的状态
     *
     * @param streamMode true回调流式查询监听，false同步包状态
     * @param extraParam 透传数据
     * @param extraJson  Json数据
     */
    public void requestPackageStatus(boolean streamMode, String extraParam, String extraJson) {
        // Builds a one-item payload from the model's JSON. The answer is handled by
        // PackageStatusCallback with the given mode and pass-through values.
        if (mADModel == null) {
            return;
        }
        if (ADModelUtil.isDownloadStyleContainsBidding(mADModel)) {
            ADAppInfo appInfo = mADModel.getAppInfo();
            if (appInfo != null) {
                checkCacheAndUse();
                List<String> jsonStrList = new ArrayList<>();
                jsonStrList.add(mADModel.getJsonStr());
                String packageStatus = getPackageStatusListStr(jsonStrList);
                AppStoreDownloadMgr.getInstance().requestMultipleDownloadStatus(packageStatus,
                        ThreadUtils.getAppDownloadHandler(),
                        new PackageStatusCallback(this, appInfo, mADModel, streamMode, extraParam, extraJson));
            }
        }
    }

    /**
     * Handles a status answer for requestPackageStatus and
     * requestPackageStatusFromDefaultDownloadBottom. Each entry matching the ad's package is
     * applied on the main handler, and a parse failure of the whole array is logged.
     */
    static class PackageStatusCallback implements IQueryDataListener {

        private final WeakReference<AdDownloadHelper> helperRef;
        private ADAppInfo appInfo;
        private ADModel adModel;
        private boolean streamMode;
        private String extraParam;
        private String extraJson;

        public PackageStatusCallback(AdDownloadHelper helper,
                                     ADAppInfo appInfo,
                                     ADModel adModel,
                                     boolean streamMode,
                                     String extraParam,
                                     String extraJson) {
            helperRef = new WeakReference<>(helper);
            this.appInfo = appInfo;
            this.adModel = adModel;
            this.streamMode = streamMode;
            this.extraParam = extraParam;
            this.extraJson = extraJson;
        }

        @Override
        public void onDataResponse(int requestCode, int resultCode, String result) {
            AdDownloadHelper helper = helperRef.get();
            if (helper == null) {
                return;
            }
            try {
                JSONArray array = new JSONArray(result);
                for (int index = 0; index < array.length(); index++) {
                    JSONObject jsonObject = array.getJSONObject(index);
                    final String packageName = JsonParserUtil.getString("package_name", jsonObject);
                    final String packageStatus = JsonParserUtil.getString("package_status", jsonObject);
                    if (TextUtils.equals(packageName, appInfo.getAppPackage())) {
                        helper.mHandler.post(new SafeRunnable(() -> applyPackageStatus(helper, packageStatus)));
                    }
                }
            } catch (Exception exception) {
                VOpenLog.e(TAG, "QueryPkgStatusCallbackStub error" + exception.getMessage());
            }
        }

        /**
         * Stores the parsed status, then notifies listeners. Both branches require
         * mDownloadListener to be set and mNeedDownloadCallback to be true, so the stream listener
         * is never called without a download listener. In stream mode, adClickAreaType is read
         * from extraJson, defaults to 0 when missing or unreadable, and counts as an ad-area click
         * only when it is 1. The raw status string is passed on unchanged.
         */
        private void applyPackageStatus(AdDownloadHelper helper, String packageStatus) {
            helper.mPkgDownloadStatus = Integer.parseInt(packageStatus);
            if (helper.mDownloadListener != null && helper.mNeedDownloadCallback) {
                if (!streamMode) {
                    helper.mDownloadListener.syncPackageStatus(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE,
                            ADModelUtil.getPkgName(adModel), helper.mPkgDownloadStatus);
                } else {
                    int adClickAreaType = 0;
                    try {
                        if (!TextUtils.isEmpty(extraJson)) {
                            JSONObject jsonObject = new JSONObject(extraJson);
                            adClickAreaType = jsonObject.getInt("adClickAreaType");
                        }
                    } catch (Exception e) {
                    }
                    boolean adClick = adClickAreaType == 1;
                    if (helper.mIPkgStatusStreamQueryListener != null) {
                        helper.mIPkgStatusStreamQueryListener.onResponse(adModel, extraParam, adClick,
                                packageStatus);
                    }
                }
            }
            // Statuses 1, 7, 8 and 9 are not cached here. For example, "4" is saved to the cache
            // and "1" is not.
            if (1 != helper.mPkgDownloadStatus && 7 != helper.mPkgDownloadStatus
                    && 8 != helper.mPkgDownloadStatus && 9 != helper.mPkgDownloadStatus) {
                AppStatusCacheManager.getInstance().saveAppStatus(adModel, helper.mPkgDownloadStatus,
                        helper.mDownloadData);
            }
        }
    }

    /**
     * Builds the status query payload from the models' JSON. For example, one model gives
     * {"info":{"value":[{"package_name":...,"version_name":...,"version_code":...}]}}. If an entry
     * fails to parse, the fields filled before the failure are kept and the object is still added,
     * so the array length matches the list size. A null or empty list gives "".
     */
    private String getPackageStatusListStr(List<String> list) {
        if (list != null && !list.isEmpty()) {
            JSONObject result = new JSONObject();
            JSONObject subResult = new JSONObject();
            JSONArray pkgArray = new JSONArray();
            for (String jsonStr : list) {
                JSONObject itemInfo = new JSONObject();
                try {
                    JSONObject object = new JSONObject(jsonStr);
                    JSONObject appInfo = object.getJSONObject("appInfo");
                    itemInfo.put("package_name", appInfo.getString("appPackage"));
                    itemInfo.put("version_name", appInfo.getString("versionName"));
                    itemInfo.put("version_code", appInfo.getString("versionCode"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pkgArray.put(itemInfo);
            }
            try {
                subResult.put("value", pkgArray);
                result.put("info", subResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result.toString();
        } else {
            return "";
        }
    }

    /**
     * Refresh query, called from init and again from ForeRegisterCallback. Answers go to
     * PackageStatusInitCallback, which may also trigger a progress query and a retry.
     */
    public void requestPackageStatusAndProgress() {
        VOpenLog.d(TAG, "requestPackageStatusAndProgress" + mPageTag);
        if (mADModel == null) {
            return;
        }
        if (ADModelUtil.isDownloadStyleContainsBidding(mADModel)) {
            ADAppInfo appInfo = mADModel.getAppInfo();
            if (appInfo != null) {
                checkCacheAndUse();
                List<String> jsonStrList = new ArrayList<>();
                jsonStrList.add(mADModel.getJsonStr());
                String packageStatus = getPackageStatusListStr(jsonStrList);
                AppStoreDownloadMgr.getInstance().requestMultipleDownloadStatus(packageStatus,
                        ThreadUtils.getAppDownloadHandler(), new PackageStatusInitCallback(this, appInfo, mADModel));
            }
        }
    }

    /**
     * Handles an initial or refresh status answer on the main handler: stores the status, syncs
     * the download listener, may retry a status-9 download, then caches the status. Statuses 1, 7,
     * 8 and 9 are cached with progress through a follow-up ProgressCallback query with an empty
     * tag, and every other status is cached directly.
     */
    static class PackageStatusInitCallback implements IQueryDataListener {

        private final WeakReference<AdDownloadHelper> helperRef;
        private ADAppInfo appInfo;
        private ADModel adModel;

        public PackageStatusInitCallback(AdDownloadHelper helper,
                                         ADAppInfo appInfo,
                                         ADModel adModel) {
            helperRef = new WeakReference<>(helper);
            this.appInfo = appInfo;
            this.adModel = adModel;
        }

        @Override
        public void onDataResponse(int requestCode, int resultCode, String result) {
            AdDownloadHelper helper = helperRef.get();
            if (helper == null) {
                return;
            }
            try {
                VOpenLog.d(TAG, "QueryDataCallbackStub02: " + result + "tag:" + helper.mPageTag);
                JSONArray array = new JSONArray(result);
                for (int index = 0; index < array.length(); index++) {
                    JSONObject jsonObject = array.getJSONObject(index);
                    final String packageName = JsonParserUtil.getString("package_name", jsonObject);
                    final String packageStatus = JsonParserUtil.getString("package_status", jsonObject);
                    if (TextUtils.equals(packageName, appInfo.getAppPackage())) {
                        helper.mHandler.post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                VOpenLog.d(TAG, "QueryDataCallbackStub02: enter post ," +
                                        "tag:" + helper.mPageTag);
                                helper.mPkgDownloadStatus = Integer.parseInt(packageStatus);
                                if (helper.mDownloadListener != null && helper.mNeedDownloadCallback) {
                                    helper.mDownloadListener.syncPackageStatus(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE,
                                            ADModelUtil.getPkgName(adModel), helper.mPkgDownloadStatus);
                                }
                                // A retry happens only while the app is in the foreground and once
                                // the model's retry interval, in seconds, has passed since the
                                // last retry by any helper. RetryDownloadUtils keeps that time in
                                // a static field. For example, with an interval of 30 and a last
                                // retry 20000 ms ago, 20000 is not greater than 30000, so nothing
                                // is retried.
                                if (9 == helper.mPkgDownloadStatus) {
                                    if (!VivoADSDKImp.getInstance().isAppBackground()) {
                                        VOpenLog.d(TAG, "tag:" + helper.mPageTag + "QueryDataCallbackStub02" +
                                                " : retryDownload1 ,System.currentTimeMillis" + System.currentTimeMillis() +
                                                ", lastRetry:" + RetryDownloadUtils.mLastRetryDownloadTime +
                                                ", retryDownloadTime" + adModel.getRetryDownloadTime() + ", ");
                                        if (Math.abs(System.currentTimeMillis() - RetryDownloadUtils.mLastRetryDownloadTime) >
                                                adModel.getRetryDownloadTime() * 1000L) {
                                            VOpenLog.d(TAG, "tag:" + helper.mPageTag + "QueryDataCallbackStub02 : enter retryDownload2");
                                            AppStoreDownloadMgr.getInstance().retryDownload(packageName);
                                            RetryDownloadUtils.mLastRetryDownloadTime = System.currentTimeMillis();
                                        }
                                    }
                                }
                                if (1 == helper.mPkgDownloadStatus
                                        || 7 == helper.mPkgDownloadStatus
                                        || 8 == helper.mPkgDownloadStatus
                                        || 9 == helper.mPkgDownloadStatus) {
                                    List<String> packageList = new ArrayList<>();
                                    packageList.add(helper.getPkgName(adModel.getJsonStr()));
                                    String packages = helper.getPackageProgressListStr(packageList);
                                    AppStoreDownloadMgr.getInstance().
                                            requestMultipleDownloadProgress(packages,
                                                    ThreadUtils.getAppDownloadHandler(),
                                                    new ProgressCallback(
                                                            helper, appInfo, adModel, ""));
                                } else {
                                    AppStatusCacheManager.getInstance().saveAppStatus(adModel,
                                            helper.mPkgDownloadStatus, helper.mDownloadData);
                                }
                            }
                        }));
                    }
                }
            } catch (Exception e) {
                VOpenLog.e(TAG, "error" + e.getMessage());
            }
        }
    }

    /**
     * Returns the button's text only when the button implements IBtnTextListener. Otherwise, or
     * with no button, it returns "".
     */
    private String getBtnText() {
        String btnText = "";
        if (mAdDownLoadButton instanceof IBtnTextListener) {
            IBtnTextListener btnListener = (IBtnTextListener) mAdDownLoadButton;
            btnText = btnListener.getBtnText();
        }
        return btnText;
    }

    /**
     * Reads appInfo.appPackage from the model JSON. Any parse failure or missing key gives "".
     */
    private String getPkgName(String jsonStr) {
        String pkgName = "";
        try {
            JSONObject object = new JSONObject(jsonStr);
            JSONObject appInfo = object.getJSONObject("appInfo");
            pkgName = appInfo.getString("appPackage");
        } catch (Exception e) {
        }
        return pkgName;
    }

    /** Whether the app this helper's ad downloads is installed. */
    public boolean isInstall(Context context) {
        return DeepLinkUtil.isAppInstalled(context, mADModel);
    }

    /**
     * Does nothing until silent download is confirmed. The start-download notification goes out
     * only for statuses 0, 5, 6 and 9, but the store downloadApp call is made for every status.
     * Its result is only logged.
     */
    public void adDownload() {
        VOpenLog.d(TAG, String.format("adDownload mPkgDownloadStatus = %d, mIsSupper = %b",
                mPkgDownloadStatus, mIsSupper));
        if (mADModel == null || !mIsSupper) {
            return;
        }
        if (0 == mPkgDownloadStatus || 6 == mPkgDownloadStatus || 9 == mPkgDownloadStatus
                || 5 == mPkgDownloadStatus) {
            AppDownloadListener adapter = VivoADSDKImp.getInstance().getAppDownloadListener();
            if (adapter != null) {
                adapter.startDownload(mADModel);
            }
        }
        int downloadResult = AppStoreDownloadMgr.getInstance().
                downloadApp(mADModel.getJsonStr(), ThreadUtils.getAppDownloadHandler(), false);
        VOpenLog.d(TAG, "tag" + mPageTag + "adDownload" + downloadResult);
    }

    /**
     * Sends the same downloadApp call as the other actions, and only when the last known status is
     * 1.
     */
    public void pauseAdDowload() {
        VOpenLog.d(TAG, String.format("pauseAdDowload mPkgDownloadStatus = %d, mIsSupper = %b",
                mPkgDownloadStatus, mIsSupper));
        if (mADModel == null || !mIsSupper) {
            return;
        }
        if (1 == mPkgDownloadStatus) {
            int downloadResult = AppStoreDownloadMgr.getInstance().
                    downloadApp(mADModel.getJsonStr(), ThreadUtils.getAppDownloadHandler(), false);
            VOpenLog.d(TAG, "pauseAdDowload" + downloadResult);
        }
    }

    /**
     * Sends downloadApp only when the last known status is 5, 6, 8 or 9.
     */
    public void resumeAdDownload() {
        VOpenLog.d(TAG, String.format("resumeAdDownload mPkgDownloadStatus = %d, mIsSupper = %b",
                mPkgDownloadStatus, mIsSupper));
        if (mADModel == null || !mIsSupper) {
            return;
        }
        if (5 == mPkgDownloadStatus || 6 == mPkgDownloadStatus
                || 8 == mPkgDownloadStatus || 9 == mPkgDownloadStatus) {
            int downloadResult = AppStoreDownloadMgr.getInstance().
                    downloadApp(mADModel.getJsonStr(), ThreadUtils.getAppDownloadHandler(), false);
            VOpenLog.d(TAG, "resumeAdDownload" + downloadResult);
        }
    }

    /**
     * Unlike the other actions, this does not check mIsSupper or the status. It sends the cancel
     * with no result listener.
     */
    public void cancelAdDowload() {
        VOpenLog.d(TAG, String.format("cancelAdDowload mPkgDownloadStatus = %d, mIsSupper = %b",
                mPkgDownloadStatus, mIsSupper));
        if (mADModel == null) {
            return;
        }
        AppStoreDownloadMgr.getInstance().cancelDownload(mADModel.getJsonStr(),
                ThreadUtils.getAppDownloadHandler(), null);
    }

    /**
     * Sends downloadApp for statuses 0, 3, 5, 6, 8 and 9. Unlike adDownload, it does not notify
     * the AppDownloadListener.
     */
    public void startAdDownload() {
        VOpenLog.d(TAG, String.format("startAdDownload mPkgDownloadStatus = %d, mIsSupper = %b",
                mPkgDownloadStatus, mIsSupper));
        if (mADModel == null || !mIsSupper) {
            return;
        }
        if (0 == mPkgDownloadStatus || 3 == mPkgDownloadStatus
                || 5 == mPkgDownloadStatus || 6 == mPkgDownloadStatus
                || 8 == mPkgDownloadStatus || 9 == mPkgDownloadStatus) {
            int downloadResult = AppStoreDownloadMgr.getInstance().
                    downloadApp(mADModel.getJsonStr(), ThreadUtils.getAppDownloadHandler(), false);
            VOpenLog.d(TAG, "startAdDownload" + downloadResult);
        }
    }

    /**
     * Needs a model, a live Context and non-null package data. With silent download it passes the
     * package data to the store, after the same start notification as adDownload. Without silent
     * download it opens the store page.
     */
    public void downloadAppWithPackData(PackageData packageData) {
        if (mADModel == null || mContextRef.get() == null) {
            return;
        }
        if (packageData == null) {
            return;
        }
        if (mIsSupper) {
            if (0 == mPkgDownloadStatus || 6 == mPkgDownloadStatus || 9 == mPkgDownloadStatus || 5 == mPkgDownloadStatus) {
                AppDownloadListener adapter = VivoADSDKImp.getInstance().getAppDownloadListener();
                if (adapter != null) {
                    adapter.startDownload(mADModel);
                }
            }
            int downloadResult = AppStoreDownloadMgr.getInstance().downloadAppWithPackageData(packageData);
            VOpenLog.d(TAG, "tag" + mPageTag + "whitPackData download" + downloadResult);
        } else {
            CommonHelper.openAppStore(mContextRef.get(), mADModel, true);
        }
    }

    /**
     * Main download entry for clicks. With silent download it calls onClickBtnPre for statuses 0,
     * 1 and 6 and sends the start notification for 0, 5, 6 and 9, then always calls downloadApp.
     * Without silent download it opens the store page, with notifyPreJump before and notifyJump
     * after.
     */
    public void downloadApp() {
        if (mADModel == null) {
            return;
        }
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        if (mIsSupper) {
            if (0 == mPkgDownloadStatus || 6 == mPkgDownloadStatus) {
                if (null != mImmersiveListener) {
                    mImmersiveListener.onClickBtnPre(mPkgDownloadStatus);
                }
            } else if (1 == mPkgDownloadStatus) {
                if (null != mImmersiveListener) {
                    mImmersiveListener.onClickBtnPre(mPkgDownloadStatus);
                }
            }
            if (0 == mPkgDownloadStatus || 6 == mPkgDownloadStatus || 9 == mPkgDownloadStatus || 5 == mPkgDownloadStatus) {
                AppDownloadListener adapter = VivoADSDKImp.getInstance().getAppDownloadListener();
                if (adapter != null) {
                    adapter.startDownload(mADModel);
                }
            }
            int downloadResult = AppStoreDownloadMgr.getInstance().
                    downloadApp(mADModel.getJsonStr(), ThreadUtils.getAppDownloadHandler(), false);
            VOpenLog.d(TAG, "tag" + mPageTag + ",download result" + downloadResult);
        } else {
            AdViewStatusUtils.getInstance().notifyPreJump("AdDownloadHelper1", mADModel);
            CommonHelper.openAppStore(context, mADModel, true);
            AdViewStatusUtils.getInstance().notifyJump("AdDownloadHelper1", mADModel);
        }
    }


    /**
     * Acts only when the package matches the ad's package; with no model it is compared against
     * "#". On the main handler it stores the status, syncs the listener, applies the same
     * throttled status-9 retry as PackageStatusInitCallback, and caches every status except 1, 7,
     * 8 and 9. Unlike that callback, it does not request progress for those four.
     */
    private void syncPackageStatus(int type, final String packageName, final int packageStatus) {
        if (TextUtils.equals(packageName, mADModel != null ? mADModel.getAppPackage() : "#")) {
            VOpenLog.i(TAG, "tag" + mPageTag + "attach() syncPackageStatus packageName:"
                    + packageName + ",packageStatus:" + packageStatus);
            mHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    mPkgDownloadStatus = packageStatus;
                    if (mDownloadListener != null && mNeedDownloadCallback) {
                        mDownloadListener.syncPackageStatus(type,
                                ADModelUtil.getPkgName(mADModel), mPkgDownloadStatus);
                    }
                    if (9 == mPkgDownloadStatus) {
                        if (!VivoADSDKImp.getInstance().isAppBackground()) {
                            VOpenLog.d(TAG, "tag:" + mPageTag + "syncPackageStatus : retryDownload ,System.currentTimeMillis"
                                    + System.currentTimeMillis() + ", lastRetry:" + RetryDownloadUtils.mLastRetryDownloadTime +
                                    ", retryDownloadTime" + mADModel.getRetryDownloadTime());
                            if (Math.abs(System.currentTimeMillis() - RetryDownloadUtils.mLastRetryDownloadTime) >
                                    mADModel.getRetryDownloadTime() * 1000L) {
                                VOpenLog.d(TAG, "tag:" + mPageTag + "syncPackageStatus: retryDownload enter retry");
                                AppStoreDownloadMgr.getInstance().retryDownload(packageName);
                                RetryDownloadUtils.mLastRetryDownloadTime = System.currentTimeMillis();
                            }

                        }
                    }

                    if (1 != mPkgDownloadStatus && 7 != mPkgDownloadStatus
                            && 8 != mPkgDownloadStatus && 9 != mPkgDownloadStatus) {
                        AppStatusCacheManager.getInstance().saveAppStatus(mADModel, mPkgDownloadStatus, mDownloadData);
                    }
                }
            }));
        }
    }

    /**
     * Ignored for models that are not download-style. A null downloadData is matched as an empty
     * package name. For a matching package the full event is forwarded, and only for status 1 with
     * data are mDownloadData and the cached progress updated.
     */
    private void onPackageStatusChange(int type, final int packageStatus, final DownloadData downloadData) {
        if (!ADModelUtil.isDownloadStyleContainsBidding(mADModel)) {
            return;
        }
        String packageName = mADModel != null ? mADModel.getAppPackage() : "#";
        if (TextUtils.equals(packageName, downloadData != null ? downloadData.getPackageName() : "")) {
            VOpenLog.i(TAG, "tag:" + mPageTag + "attach() onPackageStatusChange packageName:"
                    + downloadData.getPackageName() + ",packageStatus:" + packageStatus
                    + ",progress:" + downloadData.getProgress());
            mHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    mPkgDownloadStatus = packageStatus;
                    if (mDownloadListener != null && mNeedDownloadCallback) {
                        mDownloadListener.onPackageStatusChange(type, packageStatus, downloadData);
                    }
                    if (1 == mPkgDownloadStatus && downloadData != null) {
                        mDownloadData = downloadData;
                        int progress = downloadData.getProgress();
                        AppStatusCacheManager.getInstance().saveAppStatus(mADModel, mPkgDownloadStatus, progress, downloadData);
                    }
                }
            }));
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Registration follows the button: it is added when the button enters a window.
        attach();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // It is removed when the button leaves the window, so no store events are handled while
        // the button is off screen.
        detach();
    }

    /**
     * On a fore-register event from the store manager, it sends the status and progress query
     * again.
     */
    static class ForeRegisterCallback implements IForeRegister {

        private WeakReference<AdDownloadHelper> helperRef;

        public ForeRegisterCallback(AdDownloadHelper helper) {
            helperRef = new WeakReference<>(helper);
        }

        @Override
        public void onForeRegister() {
            AdDownloadHelper helper = helperRef.get();
            if (helper == null) {
                return;
            }
            helper.requestPackageStatusAndProgress();
        }
    }

    /**
     * Relays store download events to the helper if it is still reachable. A sync with status 4
     * first adds the package to both installed-app lists, but only when the SDK's installed set
     * exists.
     */
    public class DownloadListenerStub implements IDownloadListener {

        private WeakReference<AdDownloadHelper> helperRef;

        public DownloadListenerStub(AdDownloadHelper helper) {
            helperRef = new WeakReference<>(helper);
        }

        @Override
        public void onPackageStatusChange(int type, int packageStatus, DownloadData downloadData) {
            VOpenLog.i(TAG, " onPackageStatusChange packageName:"
                    + "" + ",packageStatus:" + packageStatus);
            AdDownloadHelper helper = helperRef.get();
            if (helper != null) {
                helper.onPackageStatusChange(type, packageStatus, downloadData);
            }
        }

        @Override
        public void syncPackageStatus(int type, String packageName, int packageStatus) {
            VOpenLog.i(TAG, " CustomDownloadListenersyncPackageStatus packageName:"
                    + packageName + ",packageStatus:" + packageStatus);
            AdDownloadHelper helper = helperRef.get();
            if (helper != null) {
                if (packageStatus == 4) {
                    VOpenLog.i(TAG, "syncPackageStatus getLocalNeedInstalledAppNameList");
                    CopyOnWriteArraySet<String> appNameList = VivoADSDKImp.getInstance().getInstalledAppNameList();
                    if (appNameList != null) {
                        VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(packageName);
                        appNameList.add(packageName);
                    }
                }
                helper.syncPackageStatus(type, packageName, packageStatus);
            }
        }
    }

    /**
     * Replays the cached status first, then registers a new listener stub under the page tag. It
     * can be called again after detach.
     */
    public void attach() {
        if (mIsThird) {
            ButtonTextObservable.getInstance().addObserver(this);
        }
        checkCacheAndUse();
        AppStoreDownloadMgr.getInstance().addDownloadListener("" + mPageTag, ThreadUtils.getAppDownloadHandler(),
                new DownloadListenerStub(this), new ForeRegisterCallback(this));
    }

    /**
     * Removes the listener under the same page-tag key used by attach and stops observing button
     * text for third-party helpers.
     */
    public void detach() {
        if (mIsThird) {
            ButtonTextObservable.getInstance().deleteObserver(this);
        }
        AppStoreDownloadMgr.getInstance().removeDownloadListener("" + mPageTag, ThreadUtils.getAppDownloadHandler());
    }

    /**
     * After this, window changes no longer re-register the listener. The helper does not register
     * itself again on its own.
     */
    public void destroy() {
        if (mAdDownLoadButton != null) {
            mAdDownLoadButton.removeOnAttachStateChangeListener(this);
        }
        detach();
    }

    /**
     * Replays the cached status to mDownloadListener. For statuses 1, 7, 8 and 9 it sends a
     * status-change event, but only once mDownloadData has been set. For any other status it sends
     * a sync. It returns the cache item, which may be null.
     */
    private AppStatusCacheItem checkCacheAndUse() {
        AppStatusCacheItem appStatusCacheItem = AppStatusCacheManager.getInstance().getAppStatus(mADModel);
        if (appStatusCacheItem != null) {
            int currentPackageState = appStatusCacheItem.getPackageStatus();
            if (1 == currentPackageState || 7 == currentPackageState
                    || 8 == currentPackageState || 9 == currentPackageState) {
                DownloadData downloadData = mDownloadData;
                if (mDownloadListener != null && downloadData != null && mNeedDownloadCallback) {
                    mDownloadListener.onPackageStatusChange(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE,
                            currentPackageState, downloadData);
                }
            } else {
                if (mDownloadListener != null && mNeedDownloadCallback) {
                    mDownloadListener.syncPackageStatus(AppDownloadMgr.APP_STORE_DOWNLOAD_TYPE,
                            ADModelUtil.getPkgName(mADModel), currentPackageState);
                }
            }
        }
        return appStatusCacheItem;
    }

    /**
     * Third-party helpers only. A String argument equal to the ad's package is reported as status
     * 4. A Pair of that package with false is reported as status 0. A Pair with true, or any other
     * argument, is ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (!mIsThird) {
            return;
        }
        String packageName = ADModelUtil.getPkgName(mADModel);
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (o instanceof ButtonTextObservable) {
            if (arg instanceof String) {
                String stringArg = (String) arg;
                if (packageName.equals(stringArg)) {
                    if (mDownloadListener != null && mNeedDownloadCallback) {
                        mDownloadListener.syncPackageStatus(VivoADSDKImp.getInstance().getDownloaderType(), stringArg, 4);
                    }
                }
            } else if (arg instanceof Pair) {
                Pair<String, Boolean> oPair = (Pair<String, Boolean>) arg;
                VADLog.i(TAG, "oPair: " + oPair.first + " ---> " + oPair.second);
                String arg1 = oPair.first;
                Boolean arg2 = oPair.second;
                if (packageName.equals(arg1)) {
                    if (!arg2) {
                        if (mDownloadListener != null && mNeedDownloadCallback) {
                            mDownloadListener.syncPackageStatus(VivoADSDKImp.getInstance().getDownloaderType(), arg1, 0);
                        }
                    }
                }
            }
        }
    }
}
