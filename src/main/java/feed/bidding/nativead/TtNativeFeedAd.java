/*
 * Wraps a TTNativeAd so the bidding layer can use it through the AbstractNativeAd interface. The
 * constructor registers an SDK interaction listener and, when the slot enables downloads, builds
 * an AdDownloadHelper whose status callbacks are relayed to every listener held in
 * downloadListeners. Binding views registers them with the SDK together with
 * adInteractionListener, whose click and show callbacks send reports and notify the bidding
 * adapter. Click conversions raised by the SDK as event type 100 are handled here through
 * deep-link dispatch or the download helper, handed to a CustomizedDownloadListener, or returned
 * to the SDK by writing convert_result false. Product, coupon and live-room getters read the SDK's
 * media extra info only when its pro_type is 2, and otherwise return empty defaults.
 */
package feed.bidding.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.api.IInterceptJumper;
import com.vivo.adsdk.ads.api.bean.DownloadBtnInfo;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.immersive.AdDownloadHelper;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.ads.interaction.AdInteractionEvent;
import com.vivo.adsdk.ads.interaction.CustomizedDownloadListener;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.model.ClickEventContext;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.AdViewStatusUtils;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.VOpenLog;

import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;

import app.welrilia.BiddingReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import config.AdConfig;
import app.ads3.MaterialModeResolver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿山甲feed广告源包装类
 *
 */
public class TtNativeFeedAd extends AbstractNativeAd {
    private static final String TAG = "c";
    /*广告模型*/
    private final TTNativeAd nativeAd;
    /*拓展信息*/
    private String extraInfo = "";
    /*用于下载status监听管理*/
    private ConcurrentHashMap<Integer, IDownloadListener> downloadListeners = new ConcurrentHashMap<>();
    /*ad 对象标识，通过对象生成，用于区别于其他下载句柄*/
    private String thirdTag = "adsdk-third-" + hashCode();
    /**
     * Receives type 100 conversion events when the slot is not set for SDK interaction; if it is
     * null in that case, the conversion is handed back to the SDK with convert_result false.
     */
    private CustomizedDownloadListener customizedDownloadListener;
    /**
     * Holds the creative views passed to bindImgViews, and handleClick checks membership in it to
     * set the isInteraction flag. It starts as an empty list so the check works before any
     * binding, and bindClickViews leaves it unchanged.
     */
    private List interactionViews = new ArrayList<>();
    /**
     * The last view the SDK reported as clicked; handleAdClick copies it into the
     * ClickEventContext, and it is cleared after SDK-interaction handling and in destroy.
     */
    private View clickedView;
    /*穿山甲视频播放监听*/
    private final TTFeedAd.VideoAdListener videoAdListener = new TTFeedAd.VideoAdListener() {
        @Override
        public void onVideoLoad(TTFeedAd ttFeedAd) {
        }

        @Override
        public void onVideoError(int i, int i1) {
        }

        @Override
        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
        }

        @Override
        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
        }

        @Override
        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
        }

        @Override
        public void onProgressUpdate(long l, long l1) {
        }

        @Override
        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
        }
    };
    /*穿山甲下载监听*/
    private final TTAppDownloadListener appDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long l, long l1, String s, String s1) {
        }

        @Override
        public void onDownloadPaused(long l, long l1, String s, String s1) {
        }

        @Override
        public void onDownloadFailed(long l, long l1, String s, String s1) {
        }

        @Override
        public void onDownloadFinished(long l, String s, String s1) {
        }

        @Override
        public void onInstalled(String s, String s1) {
        }
    };
    /*穿山甲广告点击、展示监听*/
    private final TTNativeAd.AdInteractionListener adInteractionListener = new TTNativeAd.AdInteractionListener() {

        // The normal and creative click callbacks both go through handleClick, so reporting is the
        // same whichever area was tapped.
        @Override
        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
            handleClick(view, ttNativeAd);
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
            handleClick(view, ttNativeAd);
        }

        @Override
        public void onAdShow(TTNativeAd ttNativeAd) {
            // Exposure is reported on each show callback from the SDK.
            BiddingReporter.reportExposure(adSlot, adModel);
            if (null != biddingAdapter) {
                biddingAdapter.onAdClick(TtNativeFeedAd.this);
            }
        }

        // Records the clicked view, sends the detailed click report and reportClick only when the
        // slot asks for reporting, always reports through BiddingReporter, then notifies the
        // bidding adapter with whether the view is one of the creative views.
        private void handleClick(View view, TTNativeAd ttNativeAd) {
            AdViewStatusUtils.getInstance().notifyJump("TTNativeResponse", adModel);
            // Stored first so that a later conversion event handled by handleAdClick can attach
            // this view to its ClickEventContext.
            clickedView = view;
            // A null view gives a null context for the report instead of throwing.
            Context clickedContext = null != view ? view.getContext() : null;
            if (adSlot != null && adSlot.needReport()) {
                HashMap<String, String> reportParams = new HashMap<>();
                reportParams.put("news_ext_param", DataReportUtil.getNewsExtParam(adModel));
                DataReportUtil.clickAd(
                        clickedContext,
                        adSlot.getPositionId(),
                        adModel,
                        "",
                        ttNativeAd.getButtonText(),
                        System.currentTimeMillis(),
                        reportParams
                );
            }
            // Unlike the two reports guarded by needReport, this one runs on every click, even
            // without a slot.
            BiddingReporter.reportClick(adSlot);
            if (adSlot != null && adSlot.needReport()) {
                reportClick(System.currentTimeMillis());
            }
            if (biddingAdapter != null) {
                boolean isInteraction = false;
                // A view registered only as a click view gives false unless it also appears in the
                // creative list stored by bindImgViews; a null list also gives false.
                if (interactionViews != null && interactionViews.contains(view)) {
                    isInteraction = true;
                }
                biddingAdapter.onAdExposure(
                        TtNativeFeedAd.this,
                        view,
                        isInteraction,
                        System.currentTimeMillis()
                );
            }
        }
    };

    /**
     * positionId falls back to an empty string without a slot. The SDK listener is registered
     * before any views are bound. The download helper is built only when the slot enables
     * downloads and an ad model exists, so downloadHelper can stay null and later code checks for
     * that.
     */
    public TtNativeFeedAd(TTNativeAd nativeAd, Context context, ThirdFeedAdListener biddingAdapter, AdConfig adSlot, ADModel adModel) {
        this.nativeAd = nativeAd;
        this.biddingAdapter = biddingAdapter;
        this.adSlot = adSlot;
        this.positionId = adSlot != null ? adSlot.getPositionId() : "";
        this.adModel = adModel;
        this.context = context;
        registerAdInteractionListener();
        if (adSlot != null && adSlot.isDownloadEnabled() && adModel != null) {
            initDownloadHelper();
        }
    }

    /**
     * 获取穿山甲视频包装类
     * 非视频类逻辑此处为空
     *
     * @return 穿山甲视频包装类
     */
    private TTFeedAd.CustomizeVideo getCustomizeVideo() {
        // Only the TTFeedAd subtype carries a custom video; any other ad gives null, and
        // getVideoUrl then uses its material fallback.
        if (nativeAd instanceof TTFeedAd) {
            return ((TTFeedAd) nativeAd).getCustomVideo();
        }
        return null;
    }

    /**
     * Decides how to convert an SDK-raised click. A tap outside the download button goes straight
     * to handleAdClick(true). A button tap starts a download only when isSupper is true, a helper
     * exists, the app is not installed and the model's download style is not 2. Every other button
     * case falls back to handleAdClick(false).
     */
    private void handleSdkInteraction(Map map) {
        Object isButton = map.get("is_button");
        boolean isButtonClick = false;
        // A missing or non-Boolean is_button value is treated as a tap outside the button.
        if (isButton instanceof Boolean) {
            isButtonClick = (boolean) isButton;
        }
        VOpenLog.d(TAG, "handleSdkInteraction isButton = " + isButtonClick);
        if (isButtonClick) {
            if (!VivoADSDKImp.getInstance().isSupper(context)) {
                VOpenLog.v(TAG, "vivo button click no supper or installed");
                handleAdClick(false);
            } else {
                if (downloadHelper != null && !downloadHelper.isInstall(context)) {
                    if (adModel != null && adModel.getDldStyle() != 2) {
                        downloadHelper.adDownload();
                    } else {
                        VOpenLog.v(TAG, "vivo button click no supper or installed");
                        handleAdClick(false);
                    }
                } else {
                    VOpenLog.v(TAG, "vivo button click no supper or installed");
                    handleAdClick(false);
                }
            }
        } else {
            handleAdClick(true);
        }
        // Written on every path through this method, telling the SDK the conversion was taken over
        // here.
        map.put("convert_result", true);

    }

    /**
     * True only when the media extra info holds an Integer 2 under pro_type. A null ad, an empty
     * map, a missing key, or a value of another type such as Long all give false. Every commodity,
     * coupon and live getter is gated on this check.
     */
    private boolean isProType() {
        if (null == nativeAd) {
            return false;
        }
        Map<String, Object> map = nativeAd.getMediaExtraInfo();
        if (map != null && map.size() > 0) {
            Object proType = map.get("pro_type");
            // The instanceof test comes before unboxing, so a null or differently typed value
            // cannot throw.
            if (proType instanceof Integer && ((int) (Integer) proType) == 2) {
                return true;
            }
        }
        return false;
    }

    private void registerAdInteractionListener() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.setAdInteractionListener(new TTAdInteractionListener() {
            @Override
            public void onAdEvent(int type, Map map) {
                VOpenLog.d(TAG, "setAdInteractionListener onAdEvent");
                // Only event type 100 is acted on, and all other types are ignored. The branches
                // below either write convert_result false to return the conversion to the SDK,
                // keep it here through handleSdkInteraction, or pass the map to the custom
                // listener.
                if (type == 100) {
                    try {
                        // A null or empty map is only logged, and no convert_result is written.
                        if (map != null && !map.isEmpty()) {
                            // Without customized download enabled, the SDK keeps its own handling
                            // of the conversion.
                            if (!isCustomizedDownload()) {
                                // sdk回调，不满足自定义下载
                                map.put("convert_result", false);
                                return;
                            }
                            if (adSlot.isSdkInteraction()) {
                                // Even under SDK interaction, an ad model that fails the
                                // customized-download check is handed back to the SDK.
                                if (ADModelUtil.isCustomizedDownloadAdIllegal(adModel)) {
                                    // 自定义下载不满足，sdk回调
                                    map.put("convert_result", false);
                                    return;
                                }
                                handleSdkInteraction(map);
                                // Cleared so the next conversion does not carry this view unless a
                                // new click sets it again.
                                clickedView = null;
                            } else {
                                // 交给第三方的自定义下载监听处理
                                if (customizedDownloadListener != null) {
                                    // The raw event type and map are wrapped, with a fixed SDK
                                    // type of 1, for the custom listener.
                                    AdInteractionEvent event = new AdInteractionEvent();
                                    event.setSdkType(1);
                                    event.setType(type);
                                    event.setMap(map);
                                    customizedDownloadListener.onAdEvent(event);
                                } else {
                                    // 不满足自定义下载
                                    map.put("convert_result", false);
                                }
                            }
                        } else {
                            VOpenLog.i(TAG, "onAdEvent map is error!");
                        }
                    } catch (Exception e) {
                        // Any exception during handling is logged and swallowed so it never leaves
                        // the SDK callback; in that case the map may hold no convert_result.
                        VOpenLog.w(TAG, "setAdInteractionListener onAdEvent error: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * click
     */
    private void handleAdClick(boolean isAd) {
        // Builds a ClickEventContext and passes it to DeepLinkUtil.dealFeedAdClick. isAd is true
        // for a tap on the ad area and false for the download-button fallbacks in
        // handleSdkInteraction.
        ClickEventContext clickEventContext = new ClickEventContext(adModel);
        clickEventContext.setContext(context);
        clickEventContext.setModuleId(VivoADSDKImp.getInstance().getModuleId());
        if (adModel != null) {
            clickEventContext.setPackageName(adModel.getPackageName());
        }
        clickEventContext.setAdArea(isAd);
        clickEventContext.setReqId(positionId);
        IInterceptJumper interceptJumper = null;
        IActionDismiss actionDismiss = null;
        IActionSwitch actionSwitch = null;
        DownloadBtnInfo downloadBtnInfo = null;
        BackUrlInfo backUrlInfo = null;
        // Slot callbacks are the defaults. When bindImgViews stored immersive params, they replace
        // both the dismiss and switch actions, even if those getters return null. They also supply
        // the intercept jumper, download button info and back URL, which otherwise stay null.
        if (adSlot != null) {
            actionDismiss = adSlot.getActionDismiss();
            actionSwitch = adSlot.getActionSwitch();
        }
        if (immersiveParams != null) {
            backUrlInfo = immersiveParams.getBackUrlInfo();
            actionDismiss = immersiveParams.getActionDismiss();
            actionSwitch = immersiveParams.getActionSwitch();
            interceptJumper = immersiveParams.getInterceptJumper();
            downloadBtnInfo = immersiveParams.getDownloadBtnInfo();
        }
        clickEventContext.setActionDismiss(actionDismiss);
        clickEventContext.setActionSwitch(actionSwitch);
        clickEventContext.setInterceptJumper(interceptJumper);
        clickEventContext.setDownloadBtnInfo(downloadBtnInfo);
        clickEventContext.setBackUrlInfo(backUrlInfo);
        // This may be null, for example after SDK-interaction handling has cleared it or when the
        // conversion arrived without a click callback.
        clickEventContext.setClickView(clickedView);
        DeepLinkUtil.dealFeedAdClick(0, clickEventContext);
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setBiddingFeedListener(ThirdFeedAdListener biddingFeedListener) {
        this.biddingAdapter = biddingFeedListener;
    }

    /**
     * Stores immersiveParams before any check, so handleAdClick uses them even if binding is then
     * skipped. With a container present, the creative views become interactionViews and both lists
     * are registered with adInteractionListener. A null container is logged and leaves the SDK
     * unregistered.
     */
    @Override
    public void bindImgViews(final ViewGroup view, List clickViews, final List creativeViews, ImmersiveParams immersiveParams, FrameLayout.LayoutParams layoutParams) {
        this.immersiveParams = immersiveParams;
        if (nativeAd == null) {
            VOpenLog.e(TtNativeFeedAd.class.getSimpleName(), "ViewGroup TTNativeAd cannot be null!");
            return;
        }
        if (view != null) {
            this.interactionViews = creativeViews;
            nativeAd.registerViewForInteraction(view, null,
                    clickViews, creativeViews, null, adInteractionListener);
        } else {
            VOpenLog.e(TtNativeFeedAd.class.getSimpleName(), "ViewGroup registed view cannot be null!");
        }
    }

    /**
     * Registers the container itself plus every given click view as clickable, so a tap anywhere
     * in the container reaches adInteractionListener. No creative views are registered, and
     * interactionViews keeps its previous value.
     */
    @Override
    public void bindClickViews(ViewGroup view, final List clickViews) {
        if (nativeAd == null) {
            VOpenLog.e(TtNativeFeedAd.class.getSimpleName(), "ViewGroup TTNativeAd cannot be null!");
            return;
        }
        if (view != null) {
            // A new list is built so the caller's clickViews list is never modified.
            List list = new ArrayList();
            list.add(view);
            if (clickViews != null) {
                list.addAll(clickViews);
            }
            nativeAd.registerViewForInteraction(view, list, null, adInteractionListener);
        } else {
            VOpenLog.e(TtNativeFeedAd.class.getSimpleName(), "ViewGroup registed view cannot be null!");
        }
    }

    /**
     * Releases the SDK ad, clears the helper's relay listener before destroying the helper, and
     * drops the clicked-view reference. The null checks let it run when no ad or helper exists.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (null != downloadHelper) {
            downloadHelper.setDownloadListener(null);
            downloadHelper.destroy();
        }
        clickedView = null;
    }

    /**
     * Maps the SDK interaction type: 2 gives 1, and any other value gives 2. For example,
     * interaction type 4, which isAppAd treats as an app ad, returns 2. With no ad it returns -1.
     */
    @Override
    public int getAdType() {
        if (nativeAd == null) {
            return -1;
        }
        return nativeAd.getInteractionType() != 2
                ? 2
                : 1;
    }

    /**
     * The name comes from the SDK compliance info, and is empty when there is no ad or no
     * compliance info.
     */
    @Override
    public String getAppName() {
        if (nativeAd != null && nativeAd.getComplianceInfo() != null) {
            return nativeAd.getComplianceInfo().getAppName();
        }
        return "";
    }

    /**
     * Returns the product's category object as JSON text. A non-pro ad, a missing key or a
     * non-object value each give an empty string.
     */
    @Override
    public String getCommodityCategory() {
        if (!isProType()) {
            return "";
        }
        JSONObject product = getProduct();
        try {
            JSONObject category = product.getJSONObject("category");
            if (category != null) {
                return category.toString();
            }
        } catch (JSONException e) {
            // ignore
        }
        return "";
    }

    /**
     * A missing or unparseable effective_price gives 0, the same value a non-pro ad returns.
     */
    @Override
    public int getCommodityEffectiveMinPrice() {
        if (!isProType()) {
            return 0;
        }
        JSONObject product = getProduct();
        try {
            return product.getInt("effective_price");
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Collects each img_list entry as a string, in order. If a JSONException stops the loop
     * partway, the URLs gathered so far are still returned. For example, a three-entry list whose
     * third entry fails gives the first two.
     */
    @Override
    public List getCommodityImgList() {
        if (!isProType()) {
            return new ArrayList();
        }
        JSONObject product = getProduct();
        List urls = new ArrayList();
        try {
            JSONArray imgList = product.getJSONArray("img_list");
            for (int i = 0; i < imgList.length(); i++) {
                urls.add(imgList.getString(i));
            }
        } catch (JSONException e) {
            // ignore
        }

        return urls;
    }

    @Override
    public String getCommodityName() {
        if (!isProType()) {
            return "";
        }
        JSONObject product = getProduct();
        try {
            return product.getString("name");
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public int getCommodityRegularPrice() {
        if (!isProType()) {
            return 0;
        }
        JSONObject product = getProduct();
        try {
            return product.getInt("regular_price");
        } catch (JSONException e) {
            return 0;
        }
    }

    @Override
    public int getCommoditySellNum() {
        if (!isProType()) {
            return 0;
        }
        JSONObject product = getProduct();
        try {
            return product.getInt("sell_num");
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * The coupon is used only when the media extra info already holds it as a JSONObject. Anything
     * else, including JSON text, gives a fresh empty object, so the coupon getters never receive
     * null.
     */
    @Override
    public JSONObject getCoupon() {
        if (!isProType()) {
            return new JSONObject();
        }
        JSONObject res = null;
        Map<String, Object> map = nativeAd.getMediaExtraInfo();
        if (map != null && !map.isEmpty()) {
            Object info = map.get("coupon");
            if (info instanceof JSONObject) {
                res = (JSONObject) info;
            }
        }
        return res == null ? new JSONObject() : res;
    }

    /**
     * -1 marks a non-pro ad or an absent amount, which keeps it apart from a real amount of 0.
     */
    @Override
    public int getCouponAmount() {
        if (!isProType()) {
            return -1;
        }
        JSONObject coupon = getCoupon();
        try {
            return coupon.getInt("amount");
        } catch (JSONException e) {
            return -1;
        }
    }

    @Override
    public String getCouponExpireTime() {
        if (!isProType()) {
            return "";
        }
        JSONObject coupon = getCoupon();
        try {
            return coupon.getString("expire_time");
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public String getCouponStartTime() {
        if (!isProType()) {
            return "";
        }
        JSONObject coupon = getCoupon();
        try {
            return coupon.getString("start_time");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * threshold is read only when hasCoupon is true and getCouponType returns 26. In any other
     * case, or when the key is missing, the result is an empty string.
     */
    @Override
    public String getCouponThreshold() {
        if (!isProType()) {
            return "";
        }
        JSONObject coupon = getCoupon();
        String threshold = "";
        try {
            if (hasCoupon() && getCouponType() == 26) {
                threshold = coupon.getString("threshold");
            }
        } catch (JSONException e) {
            // ignore
        }
        return threshold;
    }

    /**
     * -1 marks a non-pro ad or an absent type, so the type-26 check in getCouponThreshold fails
     * for those.
     */
    @Override
    public int getCouponType() {
        if (!isProType()) {
            return -1;
        }
        JSONObject coupon = getCoupon();
        try {
            return coupon.getInt("type");
        } catch (JSONException e) {
            return -1;
        }
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getDescription();
    }

    /**
     * The URL comes from the SDK icon, and is empty when there is no ad or no icon.
     */
    @Override
    public String getIconUrl() {
        if (nativeAd != null && nativeAd.getIcon() != null) {
            return nativeAd.getIcon().getImageUrl();
        }
        return "";
    }

    /**
     * Builds one URL per TTImage in the SDK image list, in order; the list is empty when there is
     * no ad or no images.
     */
    @Override
    public List getImgUrl() {
        List imgUrlList = new ArrayList();
        if (nativeAd != null
                && nativeAd.getImageList() != null
                && nativeAd.getImageList().size() > 0) {
            for (TTImage image : nativeAd.getImageList()) {
                imgUrlList.add(image.getImageUrl());
            }
        }
        return imgUrlList;
    }

    /**
     * Reads a top-level live_author_follower_count key of the media extra info, not a field inside
     * live_room. A non-Integer value gives 0.
     */
    @Override
    public int getLiveAuthorFollowerCount() {
        if (nativeAd != null && isProType()) {
            Map<String, Object> map = nativeAd.getMediaExtraInfo();
            if (map != null && map.size() > 0) {
                Object followerCount = map.get("live_author_follower_count");
                if (followerCount instanceof Integer) {
                    return (int) (Integer) followerCount;
                }
            }
        }
        return 0;
    }

    /**
     * Reads author_nickname from getLiveRoom, which is empty for non-pro ads, so a missing key
     * falls to the empty string.
     */
    @Override
    public String getLiveAuthorNickName() {
        if (!isProType()) {
            return "";
        }
        JSONObject liveRoom = getLiveRoom();
        try {
            return liveRoom.getString("author_nickname");
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public String getLiveAvatarUrl() {
        if (!isProType()) {
            return "";
        }
        JSONObject liveRoom = getLiveRoom();
        try {
            return liveRoom.getString("avatar_url");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Follows the same pattern as getCoupon and getProduct: only a JSONObject under live_room is
     * used, and otherwise a new empty object is returned.
     */
    @Override
    public JSONObject getLiveRoom() {
        if (!isProType()) {
            return new JSONObject();
        }
        JSONObject res = null;
        Map<String, Object> map = nativeAd.getMediaExtraInfo();
        if (map != null && !map.isEmpty()) {
            Object info = map.get("live_room");
            if (info instanceof JSONObject) {
                res = (JSONObject) info;
            }
        }
        return res == null ? new JSONObject() : res;
    }

    @Override
    public int getLiveRoomWatchCount() {
        if (!isProType()) {
            return 0;
        }
        JSONObject liveRoom = getLiveRoom();
        try {
            return liveRoom.getInt("watch_count");
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Reads a top-level live_watch_count key. It is separate from the watch_count inside live_room
     * that getLiveRoomWatchCount reads, so the two can differ.
     */
    @Override
    public int getLiveWatchCount() {
        if (nativeAd != null && isProType()) {
            Map<String, Object> map = nativeAd.getMediaExtraInfo();
            if (map != null && map.size() > 0) {
                Object watchCountObj = map.get("live_watch_count");
                if (watchCountObj instanceof Integer) {
                    return (int) (Integer) watchCountObj;
                }
            }
        }
        return 0;
    }

    /**
     * Material mode is derived from the wrapped ad by MaterialModeResolver, and is not gated on
     * pro_type.
     */
    @Override
    public int getMaterialMode() {
        return MaterialModeResolver.mapImageMode(nativeAd);
    }

    /**
     * Backs every commodity getter. Only a JSONObject under product is returned; otherwise a new
     * empty object is returned, so a missing key later surfaces as a caught JSONException.
     */
    @Override
    public JSONObject getProduct() {
        if (!isProType()) {
            return new JSONObject();
        }
        JSONObject product = null;
        Map<String, Object> map = nativeAd.getMediaExtraInfo();
        if (map != null && !map.isEmpty()) {
            Object info = map.get("product");
            if (info instanceof JSONObject) {
                product = (JSONObject) info;
            }
        }
        return product == null ? new JSONObject() : product;
    }

    @Override
    public String getSource() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getSource();
    }

    /**
     * A non-empty inherited tag takes precedence over the SDK title, even when no ad is wrapped.
     */
    @Override
    public String getTitle() {
        if (!TextUtils.isEmpty(tag)) {
            return tag;
        }
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getTitle();
    }

    /**
     * Video size and duration are not read from the SDK; these always return {0, 0} and 0.
     */
    @Override
    public int[] getVideoDimensions() {
        return new int[]{0, 0};
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    /**
     * Prefers the SDK custom video URL. When that is empty, it returns the picUrl of the first
     * ad-model material that is not a preview image and has a non-empty picUrl. For example,
     * materials [preview, item with picUrl v] give v. With no wrapped ad the result is empty.
     */
    @Override
    public String getVideoUrl() {
        String videoUrl = "";
        if (nativeAd != null) {
            TTFeedAd.CustomizeVideo customizeVideo = getCustomizeVideo();
            if (customizeVideo != null) {
                videoUrl = customizeVideo.getVideoUrl();
            }
            if (TextUtils.isEmpty(videoUrl)) {
                List<ADMaterial> materials = adModel != null
                        ? adModel.getMaterials()
                        : null;
                if (materials != null && !materials.isEmpty()) {
                    for (int i = 0; i < materials.size(); i++) {
                        ADMaterial material = materials.get(i);
                        if (material != null && !material.getPreviewImageFlag()
                                && !TextUtils.isEmpty(material.getPicUrl())) {
                            return material.getPicUrl();
                        }
                    }
                }
            }
        }
        return videoUrl;
    }

    /**
     * A missing or non-boolean has_coupon gives false, as does a non-pro ad.
     */
    @Override
    public boolean hasCoupon() {
        if (!isProType()) {
            return false;
        }
        JSONObject coupon = getCoupon();
        try {
            return coupon.getBoolean("has_coupon");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Only interaction type 4 counts as an app ad.
     */
    @Override
    public boolean isAppAd() {
        return nativeAd != null
                && nativeAd.getInteractionType() == 4;
    }

    @Override
    public void setCustomizedDownloadListener(CustomizedDownloadListener listener) {
        this.customizedDownloadListener = listener;
    }


    /**
     * Builds the helper only once, so repeated calls keep the first helper. Unlike the constructor
     * path, it checks neither the slot nor the model. attach runs last, after the relay listener
     * has been set.
     */
    public void initDownloadHelper() {
        if (downloadHelper == null) {
            downloadHelper = new AdDownloadHelper(adModel, context, true,
                    thirdTag,true);
            downloadHelper.setDownloadListener(new IDownloadListener() {
                @Override
                public void onPackageStatusChange(int packageStatus, int changeType, DownloadData downloadData) {
                    // Each status change is relayed to every listener in the map. Iterating a
                    // ConcurrentHashMap does not throw if listeners are added or removed during
                    // the loop.
                    for (Map.Entry<Integer, IDownloadListener> next : downloadListeners.entrySet()) {
                        next.getValue().onPackageStatusChange(packageStatus, changeType, downloadData);
                    }

                }

                @Override
                public void syncPackageStatus(int packageStatus, String packageName, int versionCode) {
                    for (Map.Entry<Integer, IDownloadListener> next : downloadListeners.entrySet()) {
                        ((IDownloadListener) (next.getValue())).syncPackageStatus(packageStatus, packageName, versionCode);
                    }

                }
            });
            downloadHelper.attach();
        }
    }
}
