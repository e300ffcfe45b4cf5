/*
 * Keeps up to two preloaded landing-page WebViews, matched by their real URL, so a later click can
 * reuse a page that has already loaded. canPreloadWebView runs the eligibility checks and reports
 * each rejection through DataReportUtil with its own reason code. startPreloadWebView repeats
 * those checks in a task posted with ThreadUtils.uiExecute, then puts a new CacheCommonWebView
 * into a free slot or evicts one. The JSON overloads parse the first ad of a response and reuse
 * these paths. Callers later look a page up with getPreloadWebView or isWebViewPreloadSuccess and
 * drop it with removeCache.
 */
package com.vivo.adsdk.common.web;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.parser.CommonNativeInfoAdParser;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.ApplicationConfigUtil;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.FBUtil;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.ic.NetUtils;

import java.util.List;

import org.json.JSONObject;

public class WebViewPreloadHelper {
    private static final String TAG = WebViewPreloadHelper.class.getSimpleName();

    /**
     * A new view fills first when first is empty, otherwise second; when both are full, first is
     * destroyed and second moves up into it.
     */
    private CacheCommonWebView firstCacheCommonWebView;
    private CacheCommonWebView secondCacheCommonWebView;

    /**
     * Holder idiom: the single instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    static class PreloadHelperHolder {
        public static final WebViewPreloadHelper instance = new WebViewPreloadHelper();
    }

    /**
     * 判断是否可以预加载
     */
    public boolean canPreloadWebView(Context ctx, ADModel adModel) {
        // A null model returns false with no report. The remaining checks run in the order shown
        // and the first that fails reports and stops, so an empty link on a mobile network reports
        // only the empty-link code.
        if (adModel == null) {
            return false;
        }

        // 跳转链接为空不允许预加载
        if (TextUtils.isEmpty(adModel.getLinkUrl())) {
            // Everything after the model is zero except the sixth argument, which is the reason
            // code that differs for each rejection below.
            DataReportUtil.preLoadLandingResult(adModel.getReqId(), adModel, 0L, 0, 0, 5, 0);
            return false;
        }

        // 0-不预加载
        if (adModel.getLinkUrlPreload() == 0) {
            DataReportUtil.preLoadLandingResult(adModel.getReqId(), adModel, 0L, 0, 0, 4, 0);
            return false;
        }

        // 移动网络或无网条件下不允许预加载
        if (NetUtils.isConnectMobile(ctx) || NetUtils.isConnectNull(ctx)) {
            DataReportUtil.preLoadLandingResult(adModel.getReqId(), adModel, 0L, 0, 0, 3, 0);
            return false;
        }

        // 预加载的时候判断是否已安装，如安装了就不预加载落地页
        if (ADModelUtil.isDownloadStyleContainsBidding(adModel) && DeepLinkUtil.isAppInstalled(ctx, adModel)) {
            DataReportUtil.preLoadLandingResult(adModel.getReqId(), adModel, 0L, 0, 0, 6, 0);
            return false;
        }

        // 以下广告样式不预加载落地页
        if (adModel.getAdStyle() == 3) {
            DataReportUtil.preLoadLandingResult(adModel.getReqId(), adModel, 0L, 0, 0, 7, 0);
            return false;
        }

        if (adModel.getAdStyle() == 7) {
            DataReportUtil.preLoadLandingResult(adModel.getReqId(), adModel, 0L, 0, 0, 8, 0);
            return false;
        }

        if (adModel.getAdStyle() == 8) {
            DataReportUtil.preLoadLandingResult(adModel.getReqId(), adModel, 0L, 0, 0, 9, 0);
            return false;
        }

        if (adModel.getAdStyle() == 11) {
            DataReportUtil.preLoadLandingResult(adModel.getReqId(), adModel, 0L, 0, 0, 10, 0);
            return false;
        }
        return true;
    }


    /**
     * 开始预加载 h5
     *
     * @param ctx
     * @param adModel
     */
    public void startPreloadWebView(Context ctx, ADModel adModel) {
        // A null model returns silently, with no report.
        if (adModel == null) {
            return;
        }

        // 提前判断竞价广告没有链接不需要预加载
        if (adModel.isBiddingAd() && TextUtils.isEmpty(adModel.getLinkUrl())) {
            return;
        }

        // All checks and slot changes run inside this posted task, so network and install state
        // are read when the task runs, not when this method is called.
        ThreadUtils.uiExecute(new Runnable() {
            @Override
            public void run() {
                String reqId = adModel.getReqId();
                String url = adModel.getLinkUrl();

                // These checks mirror canPreloadWebView in the same order with the same codes; a
                // change to one list should be made to the other too.
                if (TextUtils.isEmpty(url)) {
                    DataReportUtil.preLoadLandingResult(reqId, adModel, 0L, 0, 0, 5, 0);
                    return;
                }

                // 0-不预加载
                if (adModel.getLinkUrlPreload() == 0) {
                    DataReportUtil.preLoadLandingResult(reqId, adModel, 0L, 0, 0, 4, 0);
                    return;
                }

                // 移动网络或无网条件下不允许预加载
                if (NetUtils.isConnectMobile(ctx) || NetUtils.isConnectNull(ctx)) {
                    DataReportUtil.preLoadLandingResult(reqId, adModel, 0L, 0, 0, 3, 0);
                    return;
                }

                //预加载的时候判断是否已安装，如安装了就不用预加载落地页
                if (ADModelUtil.isDownloadStyleContainsBidding(adModel) && DeepLinkUtil.isAppInstalled(ctx, adModel)) {
                    DataReportUtil.preLoadLandingResult(reqId, adModel, 0L, 0, 0, 6, 0);
                    return;
                }

                // 以下广告样式不预加载落地页
                if (adModel.getAdStyle() == 3) {
                    DataReportUtil.preLoadLandingResult(reqId, adModel, 0L, 0, 0, 7, 0);
                    return;
                }

                if (adModel.getAdStyle() == 7) {
                    DataReportUtil.preLoadLandingResult(reqId, adModel, 0L, 0, 0, 8, 0);
                    return;
                }

                if (adModel.getAdStyle() == 8) {
                    DataReportUtil.preLoadLandingResult(reqId, adModel, 0L, 0, 0, 9, 0);
                    return;
                }

                if (adModel.getAdStyle() == 11) {
                    DataReportUtil.preLoadLandingResult(reqId, adModel, 0L, 0, 0, 10, 0);
                    return;
                }

                // 两个缓存都在预加载中，就不进行新的预加载
                if (    firstCacheCommonWebView != null
                        && !firstCacheCommonWebView.hasLoadFinish()
                        && secondCacheCommonWebView != null
                        && !secondCacheCommonWebView.hasLoadFinish()
                ) {
                    return;
                }

                // 判断缓存是否已经存在了
                if (firstCacheCommonWebView != null && TextUtils.equals(firstCacheCommonWebView.getRealUrl(),url)) {
                    return;
                }

                if (secondCacheCommonWebView != null && TextUtils.equals(secondCacheCommonWebView.getRealUrl(),url)) {
                    return;
                }

                CacheCommonWebView cacheCommonWebView = null;
                // When the SDK asks for this check and the app is configured to default to
                // device-protected storage, the view is built on a credential-protected storage
                // context from FBUtil instead of ctx. If that context cannot be created, nothing
                // is cached.
                if (VivoADSDKImp.getInstance().isCheckDefaultToDeviceProtectedStorage()
                        && ApplicationConfigUtil.isDefaultToDeviceProtectedStorageConfigured(ctx)
                ) {
                    Context newContext = FBUtil.createCredentialProtectedStorageContext(ctx);
                    if (newContext == null) {
                        VOpenLog.w(TAG, "FBUtil.createCredentialProtectedStorageContext() == null");
                        return;
                    }
                    cacheCommonWebView = new CacheCommonWebView(newContext, adModel);
                } else {
                    cacheCommonWebView = new CacheCommonWebView(ctx, adModel);
                }

                // 两个缓存都已存在时，替换掉较早的一个
                if (firstCacheCommonWebView == null) {
                    firstCacheCommonWebView = cacheCommonWebView;
                } else if (secondCacheCommonWebView == null) {
                    secondCacheCommonWebView = cacheCommonWebView;
                } else {
                    firstCacheCommonWebView.destroy();
                    firstCacheCommonWebView = secondCacheCommonWebView;
                    secondCacheCommonWebView = cacheCommonWebView;
                }

                // Loading starts only after the view is in its slot, so the URL checks above
                // already find it while it is still loading.
                cacheCommonWebView.startPreloadWebView(url);
            }
        });
    }

    /**
     * 开始预加载 h5
     *
     * @param ctx
     * @param jsonStr
     */
    public void startPreloadWebView(Context ctx, String jsonStr) {
        // A parse failure is logged and leaves adModel null, which the overload then ignores
        // silently. Only the first parsed ad is used.
        ADModel adModel = null;
        try {
            JSONObject respJson = new JSONObject(jsonStr);
            CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
            List<ADModel> adModelList = (List<ADModel>) parser.doParseData(respJson);
            if (adModelList != null && adModelList.size() > 0) {
                adModel = adModelList.get(0);
            }
        } catch (Exception e) {
            VOpenLog.d(TAG, "startPreloadWebView error" + e.getMessage());
        }
        startPreloadWebView(ctx, adModel);
    }

    /**
     * 是否支持预加载 h5
     *
     * @param ctx
     * @param jsonStr
     */
    public boolean canPreloadWebView(Context ctx, String jsonStr) {
        // Same parsing as the overload above; a bad or empty response gives false without any
        // report.
        ADModel adModel = null;
        try {
            JSONObject respJson = new JSONObject(jsonStr);
            CommonNativeInfoAdParser parser = new CommonNativeInfoAdParser(1, true);
            List<ADModel> adModelList = (List<ADModel>) parser.doParseData(respJson);
            if (adModelList != null && adModelList.size() > 0) {
                adModel = adModelList.get(0);
            }
        } catch (Exception e) {
            VOpenLog.d(TAG, "canPreloadWebView error" + e.getMessage());
        }
        return canPreloadWebView(ctx, adModel);
    }

    private WebViewPreloadHelper() {
    }

    public static WebViewPreloadHelper getInstance() {
        return PreloadHelperHolder.instance;
    }

    /**
     * 使用完之后取出缓存webview
     * @param url
     * @return
     */
    public CacheCommonWebView getPreloadWebView(String url) {
        // The first slot is checked before the second, using equals on the real URL. The view is
        // returned but stays in its slot until removeCache is called.
        if (firstCacheCommonWebView != null) {
            if (firstCacheCommonWebView.getRealUrl().equals(url)) {
                return firstCacheCommonWebView;
            }
        }
        if (secondCacheCommonWebView != null) {
            if (secondCacheCommonWebView.getRealUrl().equals(url)) {
                return secondCacheCommonWebView;
            }
        }
        return null;
    }

    /**
     * 检查该链接是否预加载成功
     *
     * @param url
     * @return
     */
    public boolean isWebViewPreloadSuccess(String url) {
        // Returns false both for a URL held in neither slot and for one whose preload did not
        // succeed.
        if (firstCacheCommonWebView != null) {
            if (firstCacheCommonWebView.getRealUrl().equals(url)) {
                return firstCacheCommonWebView.hasPreloadSuccess();
            }
        }
        if (secondCacheCommonWebView != null) {
            if (secondCacheCommonWebView.getRealUrl().equals(url)) {
                return secondCacheCommonWebView.hasPreloadSuccess();
            }
        }
        return false;
    }

    /**
     * 移除当前已经取用的缓存
     * @param url
     */
    public void removeCache(String url) {
        CacheCommonWebView cacheTmp = null;
        // At most one slot is cleared, and the view is destroyed only after its field is nulled. A
        // URL held in neither slot changes nothing.
        if (firstCacheCommonWebView != null && firstCacheCommonWebView.getRealUrl().equals(url)) {
            cacheTmp = firstCacheCommonWebView;
            firstCacheCommonWebView = null;
        } else if (secondCacheCommonWebView != null) {
            if (secondCacheCommonWebView.getRealUrl().equals(url)) {
                cacheTmp = secondCacheCommonWebView;
                secondCacheCommonWebView = null;
            }
        }

        if (cacheTmp != null) {
            cacheTmp.destroy();
        }
    }

    /**
     * 开始预加载落地页视频
     * @param adModel
     */
    public void startPreloadWebViewVideo(final ADModel adModel, final MediaListener listener) {
        // Bidding ads, a missing material list and an empty first-material URL all return before
        // anything is posted.
        if (adModel == null) {
            return;
        }
        // 竞价广告不预加载视频
        if (adModel.isBiddingAd()) {
            return;
        }

        List<ADMaterial> materialList = adModel.getMaterials();
        if (materialList == null || materialList.isEmpty()) {
            return;
        }

        // Only the first material's picUrl is used as the video to preload.
        final ADMaterial material = materialList.get(0);
        final String url = material.getPicUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ThreadUtils.uiExecute(new Runnable() {
            @Override
            public void run() {
                // 查看是否有缓存的webview可用
                CacheCommonWebView cacheCommonWebView = WebViewPreloadHelper.this.getPreloadWebView(adModel.getLinkUrl());
                if (cacheCommonWebView != null) {
                    cacheCommonWebView.preloadVideo(url, listener);
                }
            }
        });
    }
}
