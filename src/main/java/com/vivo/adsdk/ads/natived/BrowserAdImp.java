/*
 * Loads one browser ad for a position and hands it to a BrowserADListener, keeping a copy per
 * position in a static cache. load runs loadAd on a worker thread. loadAd checks that the ad may
 * show, starts a main-thread timeout, waits for the ad list, picks a model with selectAd, waits
 * for its materials and calls fetchMaterialAndNotify, falling back to tryFitMaterials over the
 * whole list. Success and failure are both posted to a main-looper handler, and the materialLoaded
 * and mHasReportFail flags let only the first outcome through, so the listener gets onADLoaded or
 * onNoAD, once. The nested response class carries the picture and reports exposure and clicks
 * through its owner.
 */
package com.vivo.adsdk.ads.natived;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.BaseAD;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.AdInfo;
import com.vivo.adsdk.common.model.Guide;
import com.vivo.adsdk.common.net.RequestTaskUtils;
import com.vivo.adsdk.common.net.request.AdInfoRequest;
import com.vivo.adsdk.common.parser.AdParser;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.vivohttp.RequestCallback;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class BrowserAdImp extends AdImplBase {
    /**
     * Shared by all instances and keyed by positionId. A shadow response is stored on each
     * successful load while shadowSwitch is 1. The entry for the position is removed on any
     * reported failure, or when getCachedResponse finds the switch at 0.
     */
    private static Map<String, BrowserADResponse> responseCache = new HashMap<String, BrowserADResponse>();
    // 图片
    public static int TYPE_IMAGE = 0x01;
    // webp
    public static int TYPE_WEBP = 0x02;
    // gif
    public static int TYPE_GIF = 0x03;
    // gif.webp
    public static int TYPE_GIF_WEBP = 4;
    // json
    public static int TYPE_JSON = 5;
    // zip
    public static int TYPE_ZIP = 6;
    /**
     * Chooses how selectAd picks an ad: 0 sorts and filters the list, and 1 takes the first ad as
     * it is. It is set from the position config in applySettings and stays 0 when there is none.
     * Any other value makes selectAd return null.
     */
    private int showType;

    /**
     * Extension groups that getTypeByExtension tests in this order.
     */
    private static final String[] EXTS_IMAGE = new String[]{"jpg", "jpeg", "png", "bmp"};
    private static final String[] EXTS_WEBP = new String[]{"webp"};
    private static final String[] EXTS_GIF = new String[]{"gif"};
    private static final String[] EXTS_GIF_WEBP = new String[]{"gif.webp"};
    private static final String[] EXTS_JSON = new String[]{"json"};
    private static final String[] EXTS_ZIP = new String[]{"zip"};

    /**
     * Overall loading budget in ms, used both as the timeout delay and as the base of the material
     * wait. pickSecondTime is subtracted from what remains, and adQueryTimeout bounds the wait for
     * the ad list. applySettings may override all three.
     */
    private int maxLoadTime = 1000;
    private int pickSecondTime = 10;
    private int adQueryTimeout = 1000;

    private BrowserADListener listener;
    /**
     * Posted with a maxLoadTime delay when loading starts, and removed only when material fetching
     * succeeds. If it fires after an ad was delivered, reportFailure ignores it because
     * materialLoaded is set.
     */
    private Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            VOpenLog.e("BrowserADImp", "ad time out：" + maxLoadTime);
            reportFailure(new AdError(15, "get Ad Timeout"));
        }
    };
    /**
     * Bound to the main looper, so the timeout, failure reports and the load callback run one at a
     * time on the UI thread, which keeps the flag checks inside them consistent.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /** 原始图片数据 */
    private byte[] pictureBytes = null;

    /**
     * 1 by default, and only replaced from the position config when the media status is 1. While
     * it is 0, no response is cached and getCachedResponse clears the entry.
     */
    private int shadowSwitch = 1;
    /**
     * Key into responseCache. It is taken from the settings only when the media status is 1, and a
     * null id keeps the initial value.
     */
    private String positionId = "";

    protected BrowserAdSettings settings;

    /**
     * Set once, inside the posted load callback. After that, reportFailure and any later load
     * callback do nothing.
     */
    private volatile boolean materialLoaded = false;

    /**
     * Either handed to the listener (owner and listener set, shadow false) or stored in
     * responseCache (owner and listener null, shadow true). Shadow copies skip every report except
     * reportReceiveMedia.
     */
    private static class BrowserADResponseImpl implements BrowserADResponse {
        private BrowserAdImp owner;
        private ADModel model;
        private String pictureUri;
        private ByteBuffer pictureBuffer;
        /**
         * Set by reportExposure. onClicked reports a click only once this is true.
         */
        boolean shown;
        private int pictureType;
        private BrowserADListener listener;
        /**
         * Timestamps in ms of the last accepted report for the two throttles. Starting at 0 lets
         * the first call through.
         */
        private long lastExposureTime = 0;
        private long lastClickTime = 0;
        private boolean shadow;

        /**
         * Builds a shadow response for the cache. With no owner, its report calls have nowhere to
         * go.
         */
        public BrowserADResponseImpl(byte[] pictureBytes, String pictureUri, int pictureType, ADModel adModel) {
            this(null, pictureBytes, pictureUri, pictureType, adModel, null, true);
        }

        public BrowserADResponseImpl(BrowserAdImp owner, byte[] pictureBytes, String pictureUri, int pictureType, ADModel adModel, BrowserADListener listener, boolean shadow) {
            this.owner = owner;
            // ByteBuffer.wrap shares the array rather than copying it, and it needs non-null
            // bytes. Callers only pass bytes that were already checked for null.
            this.pictureBuffer = ByteBuffer.wrap(pictureBytes);
            this.pictureUri = pictureUri;
            this.model = adModel;
            this.listener = listener;
            this.shadow = shadow;
            this.pictureType = pictureType;
        }

        @Override
        public boolean isShadow() {
            return shadow;
        }

        @Override
        public ADModel getADModel() {
            return model;
        }

        @Override
        public String getStatusBarColor() {
            try {
                // Colours come from the first material only. With no model or materials, or on an
                // exception, the empty string is returned.
                if (model != null && model.getMaterials() != null && model.getMaterials().size() > 0) {
                    return model.getMaterials().get(0).getStatusBarColor();
                }
            } catch (Exception e) {
                VADLog.e("BrowserADImp", "getBackgroundColor error : " + e.getMessage());
            }
            return "";
        }

        @Override
        public String getSearchColor() {
            // Same lookup on the first material as getStatusBarColor, with the same empty-string
            // fallback.
            try {
                if (model != null && model.getMaterials() != null && model.getMaterials().size() > 0) {
                    return model.getMaterials().get(0).getSearchColor();
                }
            } catch (Exception e) {
                VADLog.e("BrowserADImp", "getBackgroundColor error : " + e.getMessage());
            }
            return "";
        }

        /**
         * Accepts a report only if more than 2000 ms have passed since the last accepted one, and
         * only then moves the stamp. With the stamp at 10000, a call at 11500 returns false and
         * keeps 10000, and a call at 12001 returns true and stores 12001.
         */
        private boolean throttleExposure() {
            boolean ret = true;
            final long current = System.currentTimeMillis();
            if (current - lastExposureTime > 2000L) {
                lastExposureTime = current;
            } else {
                ret = false;
                VADLog.d("BrowserADImp", "report interval time must be > 2s");
            }
            return ret;
        }

        /**
         * Same 2000 ms rule as throttleExposure, with its own stamp.
         */
        private boolean throttleClick() {
            boolean ret = true;
            final long current = System.currentTimeMillis();
            if (current - lastClickTime > 2000L) {
                lastClickTime = current;
            } else {
                ret = false;
                VADLog.d("BrowserADImp", "report interval time must be > 2s");
            }
            return ret;
        }

        private void reportExposure(HashMap<String, String> backUrlInfo) {
            if (!throttleClick()) {
                return;
            }
            // Marks the response as shown before reporting, which is what lets onClicked report
            // clicks.
            shown = true;
            if (owner != null) {
                owner.reportADShow(backUrlInfo);
                owner.reportAdThirdPartyEvent(2);
            }
        }

        @Override
        public String getBackgroundColor() {
            try {
                // Unlike the other colour getters, this falls back to null rather than the empty
                // string.
                if (model != null && model.getMaterials() != null && model.getMaterials().size() > 0) {
                    return model.getMaterials().get(0).getBackgroundColor();
                }
            } catch (Exception e) {
                VADLog.e("BrowserADImp", "getBackgroundColor error : " + e.getMessage());
            }
            return null;
        }

        @Override
        public Guide getGuide() {
            return model != null ? model.getGuide() : null;
        }

        @Override
        public ByteBuffer getPictureBytes() {
            return pictureBuffer;
        }

        @Override
        public int getPictureType() {
            return pictureType;
        }

        @Override
        public String getPictureUri() {
            return pictureUri;
        }

        @Override
        public void onExposured(View v, HashMap<String, String> backUrlInfo) {
            // Counted for every response, shadow or not, before any check. The exposure itself is
            // reported only for a non-shadow response whose view is non-null and currently shown.
            DataReportUtil.reportReceiveMedia(model, 1);
            if (shadow) {
                return;
            }
            if (v == null) {
                VADLog.e("BrowserADImp", "onExposured view == null");
                return;
            }
            if (!v.isShown()) {
                VADLog.e("BrowserADImp", "onExposured view no shown");
                return ;
            }
            try {
                reportExposure(backUrlInfo);
            } catch (Exception e) {
                VADLog.e("BrowserADImp", "reportExposure error : " + e.getMessage());
            }
        }

        @Override
        public void onClicked(View v, HashMap<String, String> backUrlInfo) {
            // As in onExposured, this count runs before the shadow and visibility checks.
            DataReportUtil.reportReceiveMedia(model, 2);
            if (shadow) {
                return;
            }
            //View未显示则不上报
            if (!(v != null && v.isShown())) {
                VADLog.e("BrowserADImp", "native ad not show,don't use onClicked");
                return;
            }
            try {
                // A click is reported only after an exposure was reported on this response and the
                // throttle allows it. The jump below still happens when the report is skipped.
                if (shown && throttleExposure()) {
                    if (owner != null) {
                        owner.reportADClick(backUrlInfo);
                        owner.reportAdThirdPartyEvent(3);
                    }
                }
                if (listener != null && model != null) {
                    // deepLink stays null unless the model has a deep link with a non-empty URL.
                    String deepLink = null;
                    if (model.getDeepLink() != null
                            && !TextUtils.isEmpty(model.getDeepLink().getUrl())) {
                        deepLink = model.getDeepLink().getUrl();
                    }
                    AdInfo adInfo = new AdInfo();
                    adInfo.setAdStyle(model.getAdStyle());
                    adInfo.setPositionId(model.getPositionID());
                    adInfo.setToken(model.getToken());
                    adInfo.setUuid(model.getAdUUID());
                    adInfo.setGuide(model.getGuide());
                    // Only the first material's id is passed on.
                    if (model.getMaterials() != null && model.getMaterials().size() > 0) {
                        adInfo.setMaterialids(model.getMaterials().get(0).getMaterialUUID());
                    }
                    try{
                        // Exceptions from the listener are logged here so they do not reach the
                        // outer catch.
                        listener.onClickJump(adInfo,
                            model.getLinkUrl(), deepLink, model.getAppInfo());
                    }catch(Exception e){
                        VOpenLog.w("BrowserADImp", "warn: " + e.getMessage());
                    }
                }
            } catch (Exception e) {
                VADLog.e("BrowserADImp", "onClicked error : " + e.getMessage());
            }
        }

        @Override
        public void reoprtDeepLinkFailure(String errMsg) {
            // Shadow responses never report deep-link failures.
            if (shadow) {
                return;
            }
            try {
                if (owner != null) {
                    owner.reoprtDeepLink(1, errMsg);
                }
            } catch (Exception e) {
                VADLog.e("BrowserADImp", "reoprtDeepLinkFailure error : " + e.getMessage());
            }
        }

        @Override
        public int getFileFlag() {
            // -1 marks a missing model.
            return  (model == null) ? -1 : model.getFileTag();
        }

    }

    /**
     * After this, notifyNoAd skips the listener, and fetchMaterialAndNotify returns false instead
     * of posting a result.
     */
    public void release() {
        listener = null;
    }

    /**
     * Passes a null listener to the base class and keeps its own. It asks the SDK to refresh the
     * media config and then reads the status. Only a status of 1 sets positionId and shadowSwitch
     * from the position config, while applySettings runs regardless.
     */
    BrowserAdImp(Context context, BrowserAdSettings adSettings, BrowserADListener listener) {
        super(context, adSettings, null);

        this.listener = listener;
        this.settings = adSettings;

        VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
        //开关状态
        int status = VivoADSdkConfig.getInstance().getMediaConfig().getStatus();
        VADLog.e("BrowserADImp", "mediaStatus::" + status);
        if (status == 1) {
            positionId = adSettings.getPositionID();
            if (positionId == null) {
                positionId = "";
            }
            PositionConfig pc = VivoADSdkConfig.getInstance().getPositionConfigFromID(positionId);
            if (pc != null) {
                this.shadowSwitch = pc.getShadowSwitch();
            }
        }

        applySettings(adSettings);
    }

    /**
     * Returns the last shadow response cached for this position, or null if there is none. It also
     * returns null when shadowSwitch is 0, and in that case removes the entry.
     */
    protected BrowserADResponse getCachedResponse() {
        if (shadowSwitch == 0) {
            responseCache.remove(positionId);
            return null;
        }

        BrowserADResponse response = responseCache.get(positionId);
        if (response == null) {
            VADLog.e("BrowserADImp", "ADMaterial cache is null");
            return null;
        }
        return response;
    }

    public void load() {
        loadAd();
    }

    @Override
    protected void reportAdThirdPartyEvent(int type) {
        super.reportAdThirdPartyEvent(type);
    }

    /**
     * Example: with no position config and settings.getMaxLoadTime() of 1500, maxLoadTime becomes
     * 1500. A config value of 800 would win over it, and if neither is above 0 the default of 1000
     * stays. pickSecondTime comes only from the config, and adQueryTimeout comes only from the
     * settings.
     */
    private void applySettings(BrowserAdSettings settings) {
        if (settings != null) {

            PositionConfig config = VivoADSdkConfig.getInstance().getPositionConfigFromID(settings.getPositionID());
            if (config != null) {
                showType = config.getShowType();
            }
            // 如果广告位配置的超时时间大于0，则以配置文件指定的超时时间为准
            if (config != null && config.getMaxLoadTime() > 0) {
                maxLoadTime = config.getMaxLoadTime();
            } else if (settings.getMaxLoadTime() > 0) {
                // 否则，将开发者配置的值作为超时时间，
                maxLoadTime = settings.getMaxLoadTime();
            }

            if (config != null && config.getPickSecondTime() > 0) {
                pickSecondTime = config.getPickSecondTime();
            }

            if (settings.getAdQueryTimeout() > 0) {
                adQueryTimeout = settings.getAdQueryTimeout();
            }

            if (settings.getAdDownloadMtTimeout() > 0) {
                settings.getAdDownloadMtTimeout();
            }
        }
    }

    /**
     * @description 加载广告
     */
    private void loadAd() {
        // Runs on the ad-info executor because it blocks on both futures below.
        ThreadUtils.adInfoExecute(new Runnable() {

            @Override
            public void run() {
                Context context = VAdContext.getGAppContext();

                // Checked before the timeout is posted, so this early failure leaves no pending
                // timeout.
                if (context == null || mShowAdInterface.shouldDisableAd(context)) {
                    VOpenLog.d("BrowserADImp", "Not satisfied");
                    reportFailure(new AdError(11, "Not satisfied"));
                    return;
                }
                VADLog.d("BrowserADImp", "begin load " + showType + " ad");
                // 启动超时计时
                final long getAdStart = System.currentTimeMillis();
                // From here the timeout runnable races the request, and whichever of load or
                // failure runs first on the main handler wins.
                handler.postDelayed(timeoutRunnable, maxLoadTime);
                setStartLoadTime(System.currentTimeMillis());

                // 请求广告列表
                Future<List<ADModel>> adRequest = requestAdList();

                // 列表等待
                try {
                    // Waits at most adQueryTimeout ms. A timeout or a failed get lands in the
                    // outer catch as error 13.
                    final List<ADModel> adModels = adRequest.get(adQueryTimeout, TimeUnit.MILLISECONDS);

                    if (null == adModels || adModels.size() == 0) {
                        reportFailure(new AdError(2, "no AD"));
                        VOpenLog.d("BrowserADImp", "return ad list is empty");
                        return;
                    }
                    VADLog.e("BrowserADImp", "get ad list:" + adModels.toString());
                    VADLog.i("BrowserADImp", "get ReadTimeAd the ads size is " + adModels.size());

                    // 选择适合的模型
                    final ADModel adModel = selectAd(adModels);
                    // Null when no ad passes selectAd's checks, or when showType is neither 0 nor
                    // 1.
                    if (null == adModel) {
                        reportFailure(new AdError(2, "no fit AD"));
                        VOpenLog.d("BrowserADImp", "not fit AdModel");
                        return;
                    }

                    VADLog.d("BrowserADImp", "The fit AdModel:" + adModel);
                    if (settings != null) {
                        adModel.setTrackingExtParams(settings.getTrackingExtParams());
                    }
                    // 计算allotedTime
                    long spentTime = System.currentTimeMillis() - getAdStart;
                    // The material wait gets what is left of maxLoadTime minus pickSecondTime.
                    // With the defaults and 300 ms spent on the list, that is 1000 - 300 - 10 =
                    // 690 ms.
                    long allotedTime = maxLoadTime - spentTime - pickSecondTime;

                    // 异步拉取物料
                    Future<Integer> adRequestResult =
                            ThreadUtils.submitOnExecutor(new RequestTaskUtils.ADMaterialsRequest(true, adModel, new RequestTaskUtils.ADMaterialsRequestListener() {
                                @Override
                                public void onSuccess(ADModel model) {
                                    VOpenLog.i("BrowserADImp", "prepare ad material success");
                                    handler.removeCallbacks(timeoutRunnable);
                                }

                                @Override
                                public void onFail(int exceptionCode, long mSendRequestTime) {
                                    VOpenLog.e("BrowserADImp", "get material from server fail!! error code = " + exceptionCode);
                                    // Falls back to trying each ad of the list in turn.
                                    tryFitMaterials(adModels);
                                }
                            }));

                    // 执行到这里说明已经拿到模型数据，在去拉取该广告物料
                    try {
                        /**
                         * 等待物料拉取完毕
                         */
                        int statusCode = adRequestResult.get(allotedTime, TimeUnit.MILLISECONDS);
                        // A non-zero status leaves this false, so no failure is reported on this
                        // path.
                        boolean isContinueTry = false;

                        //如果成功返回，拉取物料
                        if (statusCode == 0) {
                            // Error 16 follows only when status 0 came back but the chosen ad
                            // could not be delivered: its materials are empty or still need
                            // downloading, its bytes are missing, or no listener is set.
                            isContinueTry = !fetchMaterialAndNotify(adModel);
                        }

                        //物料获取失败，上报错误
                        if (isContinueTry) {
                            reportFailure(new AdError(16, "get material from server fail"));
                        }

                    } catch (Exception e) {
                        VOpenLog.e("BrowserADImp", "ad download materials time out");
                        // Reached when the material wait times out or fails. The whole list is
                        // then tried instead.
                        tryFitMaterials(adModels);
                    }
                } catch (Exception e) {
                    VADLog.d("BrowserADImp", "get AdQueryTimeout", e);
                    reportFailure(new AdError(13, "get AdQueryTimeout"));
                }
            }
        });
    }

    /**
     * Builds a GET for ad type 3 with this position and user scene, and returns the future that
     * loadAd waits on. The callback only logs success, while a failure is reported at once as
     * error 14. If the wait in loadAd also fails, only whichever failure runs first on the main
     * thread reaches the listener.
     */
    private Future<List<ADModel>> requestAdList() {
        Future<List<ADModel>> future = AdInfoRequest.from()
                .setBaseParser(new AdParser(3))
                .setAdType(3)
                .setPositionId(settings.getPositionID())
                .setUserSence(settings.getUserSence())
                .requestGet()
                .setUrl(RequestTaskUtils.getRequestUrl(3))
                .setRequestCallback(new RequestCallback<List<ADModel>>() {
                    @Override
                    public void onSuccess(List<ADModel> models) {
                        VOpenLog.d("BrowserADImp", "request ad success");
                    }

                    @Override
                    public void onFailed(int status, long mSendRequestTime, String errorMsg) {
                        VOpenLog.e("BrowserADImp", "get ReadTimeAd from server fail!! error code = " + status);
                        reportFailure(new AdError(14, "request error"));
                    }
                })
                .submit();

        return future;
    }

    /**
     * @description 获取物料并且通知前端
     * @param adModel
     * @return boolean
     */
    private boolean fetchMaterialAndNotify(final ADModel adModel) {
        // Returns true only when the materials are non-empty, need no download, the first
        // picture's bytes are available and a listener is set. The result itself is posted to the
        // main thread, so true means queued, not delivered.
        ArrayList<ADMaterial> materials = adModel.getMaterials();

        if (materials != null && !materials.isEmpty()) {

            if (!MaterialDownload.isMaterialNeedDownload(materials, false)) {
                // 保存数据库
                VivoADSDKImp.getInstance().saveADToDB(adModel);
                final ADMaterial am = materials.get(0);

                final String uri = am.getPicUrl();
                // Also kept in a local, so the posted callback reads the bytes of this ad even if
                // a later call replaces the field.
                final byte[] bytes = MaterialDownload.getBytes(uri);
                // The field is overwritten even when bytes is null.
                pictureBytes = bytes;
                if (bytes != null) {
                    VADLog.d("BrowserADImp", "fit AD : success ");
                    mADModel = adModel;
                    if (listener != null) {
                        final String path;
                        // With the switch on, the path is resolved now on the loader thread and
                        // shared by both responses. Otherwise each response resolves it inside the
                        // posted callback.
                        final boolean optCodeSwitch = VivoADSDKImp.getInstance().isOptCodeSwitch();
                        if (optCodeSwitch) {
                            path = MaterialDownload.getPath(uri, false);
                        } else {
                            path = "";
                        }
                        // 回调给上层广告信息
                        handler.post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Drops this result if a failure was already reported or an ad was
                                // already delivered, which can happen when tryFitMaterials runs
                                // after the main path.
                                if (!mHasReportFail && !materialLoaded) {
                                    materialLoaded = true;
                                    // Cached copies are shadow responses without an owner or
                                    // listener, so reports through them only reach the media
                                    // count.
                                    if (BrowserAdImp.this.shadowSwitch == 1) {
                                        if (optCodeSwitch) {
                                            responseCache.put(positionId,
                                                    new BrowserADResponseImpl(bytes, path, getTypeByExtension(am.getFormat()), adModel));
                                        } else {
                                            responseCache.put(positionId, new BrowserADResponseImpl(bytes,
                                                    MaterialDownload.getPath(uri, false),
                                                    getTypeByExtension(am.getFormat()), adModel));
                                        }
                                    }

                                    try {
                                        if (optCodeSwitch) {
                                            listener.onADLoaded(new BrowserADResponseImpl(BrowserAdImp.this, bytes,
                                                    path, getTypeByExtension(am.getFormat()),
                                                    adModel, listener, false));
                                        } else {
                                            listener.onADLoaded(new BrowserADResponseImpl(BrowserAdImp.this, bytes,
                                                    MaterialDownload.getPath(uri, false),
                                                    getTypeByExtension(am.getFormat()), adModel, listener, false));
                                        }
                                    } catch (Exception e) {
                                        VOpenLog.w("BrowserADImp", "warn: " + e.getMessage());                                    }
                                }
                            }
                        }));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void tryFitMaterials(List<ADModel> adModels) {
        // Only showType 0 walks the list, and any other showType reports failure straight away.
        // The first ad within its validity period that fetchMaterialAndNotify accepts ends the
        // loop.
        boolean fit = false;
        if (showType == 0) {
            for (ADModel tempAD : adModels) {
                if (!tempAD.isWithinValidityPeriod()) {
                    VOpenLog.d("BrowserADImp", "The ad is valid period");
                    continue;
                }
                fit = fetchMaterialAndNotify(tempAD);
                if (fit) {
                    break;
                }
            }
        }
        if (!fit) {
            reportFailure(new AdError(16, "get material from server fail"));
        }
    }
    private ADModel selectAd(List<ADModel> adModels) {
        ADModel adModel = null;
        if (showType == 0) {
            // 先进行广告列表排序
            Collections.sort(adModels);
            VADLog.d("BrowserADImp", "The Ad Infos:" + adModels);
            // 在依次判断广告列表中的各广告是否在去可预拉取的有效期、是否满足展示条件
            mADModel = null;
            for (ADModel tempAD : adModels) {
                if (!tempAD.isWithinValidityPeriod()) {
                    VOpenLog.d("BrowserADImp", "The ad is valid period");
                    continue;
                }
                // Only distribution type 0 is accepted, and the first valid ad of that type is
                // taken.
                if (tempAD.getDistributionType() == 0) {
                    adModel = tempAD;
                    break;
                } else {
                    VOpenLog.d("BrowserADImp", "The ad distribution type is wrong");
                }
            }
            // Runs even when no ad was chosen, passing null as the model.
            BaseAD.prepareADMaterials(true, adModels, adModel, null, positionId, mRequestID);
        } else if (showType == 1) {
            // showType 1 takes the first ad without validity or distribution checks. The list is
            // not empty here, because loadAd returns early on an empty one.
            adModel = adModels.get(0);
        }
        return adModel;
    }

    /**
     * Posts the failure to the main thread, where it is ignored once an ad has been delivered.
     * Otherwise the position's cached response is dropped, and only the first failure is reported
     * and passed to onNoAD.
     */
    private void reportFailure(final AdError error) {
        handler.post(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                if (materialLoaded) {
                    return;
                }

                responseCache.remove(positionId);
                if (!mHasReportFail) {
                    mHasReportFail = true;
                    // 上报错误信息
                    reportRequestResult(error);
                    notifyNoAd(error);
                }
            }
        }));
    }

    private void notifyNoAd(AdError error) {

        // Listener exceptions are logged and swallowed.
        if (listener != null) {
        	try{
			    listener.onNoAD(error);
		    }catch(Exception e){
			    VOpenLog.w("BrowserADImp", "warn: " + e.getMessage());
		    }
        }
    }

    /**
     * Returns the TYPE_ constant for the first group that contains ext, ignoring case, and 0 for
     * null or unknown extensions. For example, "PNG" gives TYPE_IMAGE (1), "gif" gives TYPE_GIF
     * (3) and "gif.webp" gives TYPE_GIF_WEBP (4).
     */
    private static int getTypeByExtension(String ext) {
        for (String ex : EXTS_IMAGE) {
            if (ex.equalsIgnoreCase(ext)) {
                return TYPE_IMAGE;
            }
        }

        for (String ex : EXTS_WEBP) {
            if (ex.equalsIgnoreCase(ext)) {
                return TYPE_WEBP;
            }
        }

        for (String ex : EXTS_GIF) {
            if (ex.equalsIgnoreCase(ext)) {
                return TYPE_GIF;
            }
        }

        for (String ex : EXTS_GIF_WEBP) {
            if (ex.equalsIgnoreCase(ext)) {
                return TYPE_GIF_WEBP;
            }
        }

        for (String ex : EXTS_JSON) {
            if (ex.equalsIgnoreCase(ext)) {
                return TYPE_JSON;
            }
        }

        for (String ex : EXTS_ZIP) {
            if (ex.equalsIgnoreCase(ext)) {
                return TYPE_ZIP;
            }
        }
        return 0;
    }
}
