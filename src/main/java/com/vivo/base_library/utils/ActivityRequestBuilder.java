package com.vivo.base_library.utils;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import okhttp3.FormBody;

/**
 * Builds the addresses and bodies of the app's server requests. The server's address is the
 * "magazine.server" setting (a system property), so a run points every request at the server it
 * names.
 */
public class ActivityRequestBuilder {
    private static final String SERVER_SETTING = "magazine.server";
    private static final String DEFAULT_SERVER = "http://localhost:8090";

    private final Context context;

    public ActivityRequestBuilder(Context context) {
        this.context = context;
    }

    /** A request: its address and its body, as form fields or as one JSON text. */
    public static class UrlRequest {
        public String url;
        public FormBody formBody;
        public String encryptedBody;
    }

    public static String getServerUrl() {
        return System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
    }

    /**
     * The test switches of a debugging run, each the system property "magazine.test." + its name
     * ("host", "own", "sampleVideo", "webAd", "wallpaper"); all are off unless a run sets them.
     */
    private static boolean isTestSwitchOn(String name) {
        return Boolean.parseBoolean(System.getProperty("magazine.test." + name));
    }

    public static boolean isTestHostEnabled() {
        return isTestSwitchOn("host");
    }

    public static boolean isOwnTestEnabled() {
        return isTestSwitchOn("own");
    }

    public static boolean isSampleVideoEnabled() {
        return isTestSwitchOn("sampleVideo");
    }

    public static boolean isWebAdEnabled() {
        return isTestSwitchOn("webAd");
    }

    /** With it on, wallpapers update every 5 hours instead of every 12. */
    public static boolean isWallpaperTestEnabled() {
        return isTestSwitchOn("wallpaper");
    }

    /** The full address of a path of the server. */
    public static String buildUnlockUrl(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return getServerUrl() + "/" + path;
    }

    public static String getFeedbackUrl() {
        return buildUnlockUrl("balance/magazine/feedback.do");
    }

    /** The configuration the service syncs once a day (MagazineConfigResponse). */
    public String getOfflineNoticeUrl() {
        return buildUnlockUrl("balance/magazine/config.do");
    }

    /** The play urls of video wallpapers (VideoRealUrlInfoReturnByServer), posted with their image ids. */
    public String getVideoUrl() {
        return buildUnlockUrl("balance/magazine/video/url.do");
    }

    /** One topic's head (SynoLorHeadData), posted with its topicId. */
    public String getRecTopicUrl() {
        return buildUnlockUrl("balance/magazine/topic/head.do");
    }

    /** The special columns the main page lists (ColumnListResponse), one page of them. */
    public UrlRequest buildColumnListRequest(int page) {
        return buildColumnListRequest(page, 0);
    }

    /** The same page, telling the server whether the previous page's last column was a special one (1). */
    public UrlRequest buildColumnListRequest(int page, int preLastColumnFlag) {
        UrlRequest request = new UrlRequest();
        request.url = buildUnlockUrl("balance/magazine/column/list.do");
        request.formBody = new FormBody.Builder().add("page", String.valueOf(page))
                .add("preLastColumnFlag", String.valueOf(preLastColumnFlag))
                .add("imgScale", getImgScale()).build();
        return request;
    }

    /** The tabs of the launcher's image feed (ColumnInfoResponseBean: each tab's id and name), a GET. */
    public static String getColumnInfoUrl() {
        return buildUnlockUrl("balance/magazine/flow/types.do");
    }

    /** One page of the launcher's image feed of all types (FlowDataResponse). */
    public UrlRequest buildDefaultRequest(int page) {
        return buildTypeRequest(0, page, 0);
    }

    /**
     * One page of one tab's image feed (FlowDataResponse), by the tab's type id (0: all types),
     * telling the server the previous page's last image flag.
     */
    public UrlRequest buildTypeRequest(int typeId, int page, int preLastImgFlag) {
        UrlRequest request = new UrlRequest();
        request.url = buildUnlockUrl("balance/magazine/flow/imgs.do");
        request.formBody = new FormBody.Builder().add("typeId", String.valueOf(typeId))
                .add("page", String.valueOf(page)).add("preLastImgFlag", String.valueOf(preLastImgFlag))
                .add("imgScale", getImgScale()).build();
        return request;
    }

    /** One special column's images (SynoLorData), by the column's topic id. */
    public UrlRequest buildColumnImgsRequest(int topicId) {
        UrlRequest request = new UrlRequest();
        request.url = buildUnlockUrl("balance/magazine/topic/imgs.do");
        request.formBody = new FormBody.Builder().add("topicId", String.valueOf(topicId))
                .add("imgScale", getImgScale()).build();
        return request;
    }

    /** The subscription categories (their types) the subscribe screens list. */
    public String getQueryCategoryUrl() {
        return buildUnlockUrl("balance/magazine/subscribe/category.do");
    }

    /** One subscription category's collections, page by page (CollectionHttp.CollectionResponse). */
    public String getQueryCategoryByCollectionUrl() {
        return buildUnlockUrl("balance/magazine/subscribe/category/collection.do");
    }

    /**
     * One page of what the user subscribed to since requestTime: the wallpapers when wallpaper is
     * true, else the collections.
     */
    public UrlRequest buildSubscribedQueryRequest(String requestTime, int page, boolean wallpaper) {
        UrlRequest request = new UrlRequest();
        request.url = buildUnlockUrl(wallpaper ? "balance/magazine/subscribe/wallpaper.do" : "balance/magazine/subscribe/collection.do");
        try {
            request.encryptedBody = new JSONObject().put("requestTime", requestTime).put("page", page)
                    .put("imgScale", getImgScale()).toString();
        } catch (JSONException e) {
            request.encryptedBody = "{}";
        }
        return request;
    }

    /** Subscribes the user to one collection (SubscribeResponse), by its id. */
    public UrlRequest buildSubscribeRequest(String collectionId) {
        return buildJsonRequest("balance/magazine/subscribe/collection/add.do", "collectionId", collectionId);
    }

    /** Subscribes the user to one wallpaper or wallpaper group (SubscribeResponse), by its id. */
    public UrlRequest buildGeneralSubscribeRequest(String id) {
        return buildJsonRequest("balance/magazine/subscribe/general/add.do", "id", id);
    }

    /**
     * Cancels one subscription (SubscribeResponse): of a wallpaper or group when general is true,
     * else of the collection with this id.
     */
    public UrlRequest buildUnsubscribeRequest(String id, boolean general) {
        return general ? buildJsonRequest("balance/magazine/subscribe/general/cancel.do", "id", id)
                : buildJsonRequest("balance/magazine/subscribe/collection/cancel.do", "collectionId", id);
    }

    /** Cancels the subscriptions of these collections at once (SubscribeResponse). */
    public UrlRequest buildBatchUnsubscribeRequest(List<Integer> collectionIds) {
        return buildJsonRequest("balance/magazine/subscribe/collection/batchCancel.do", "collectionIds",
                new JSONArray(collectionIds));
    }

    /** Cancels the subscriptions of these wallpapers and groups at once (SubscribeResponse). */
    public UrlRequest buildGeneralBatchUnsubscribeRequest(List<String> ids) {
        return buildJsonRequest("balance/magazine/subscribe/general/batchCancel.do", "ids", new JSONArray(ids));
    }

    private UrlRequest buildJsonRequest(String path, String key, Object value) {
        UrlRequest request = new UrlRequest();
        request.url = buildUnlockUrl(path);
        try {
            request.encryptedBody = new JSONObject().put(key, value == null ? "" : value)
                    .put("imgScale", getImgScale()).toString();
        } catch (JSONException e) {
            request.encryptedBody = "{}";
        }
        return request;
    }

    /** One film's details (MovieResponse), by its id. */
    public UrlRequest buildMovieDetailRequest(String movieId) {
        UrlRequest request = new UrlRequest();
        request.url = buildUnlockUrl("balance/magazine/movie/detail.do");
        request.formBody = new FormBody.Builder().add("movieId", movieId == null ? "" : movieId).build();
        return request;
    }

    /** The recall guide the server holds for this user (RecallRequestResponse). */
    public UrlRequest buildClusterInfoRequest() {
        UrlRequest request = new UrlRequest();
        request.url = buildUnlockUrl("balance/magazine/recall/cluster.do");
        request.formBody = new FormBody.Builder().add("imgScale", getImgScale()).build();
        return request;
    }

    /** The wallpapers of one operation activity or wallpaper group (GeneralOperationResponse), by its id. */
    public UrlRequest buildActivityImgsRequest(String activityId) {
        UrlRequest request = new UrlRequest();
        request.url = buildUnlockUrl("balance/magazine/activity/imgs.do");
        request.formBody = new FormBody.Builder().add("id", activityId == null ? "" : activityId)
                .add("imgScale", getImgScale()).build();
        return request;
    }

    /** The products on which ads are filtered, and the ad positions exempt from it (a GET). */
    public String getHighEndListUrl() {
        return buildUnlockUrl("balance/magazine/ad/highend.do");
    }

    /** The user's first active time (UserActiveTimeInfo), by whichever device ids are known. */
    public UrlRequest buildActiveInfoRequest(String imei, String oaid, String vaid) {
        UrlRequest request = new UrlRequest();
        request.url = buildUnlockUrl("balance/magazine/user/active.do");
        try {
            request.encryptedBody = new JSONObject().put("imei", imei == null ? "" : imei)
                    .put("oaid", oaid == null ? "" : oaid).put("vaid", vaid == null ? "" : vaid).toString();
        } catch (JSONException e) {
            request.encryptedBody = "{}";
        }
        return request;
    }

    /** The screen's size in pixels, "width*height", so the server can pick image sizes. */
    public String getImgScale() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) + "*" + Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /** The wallpapers of one group (WallpaperInfosReturnByServerV2). */
    public UrlRequest buildImgGroupRequest(String groupId) {
        UrlRequest request = new UrlRequest();
        request.url = buildUnlockUrl("balance/magazine/group/imgs.do");
        request.formBody = new FormBody.Builder().add("groupId", groupId == null ? "" : groupId)
                .add("imgScale", getImgScale()).build();
        return request;
    }

    /**
     * The wallpaper list of the chosen types (WallpaperInfosReturnByServer): the type ids joined
     * by commas, whether the request is scheduled (1) or not (0), the session, whether the user
     * allows personalised lists, the show type, the recall flag, the current wallpaper id (or none)
     * and whether auto-play is on.
     */
    public UrlRequest buildImgListV4Request(String typeIds, int scheduled, String sessionId, boolean personalized,
            String showType, String exCheck, String currentImgId, boolean autoPlay, String referrer) {
        UrlRequest request = new UrlRequest();
        request.url = buildUnlockUrl("balance/magazine/imgs/v4.do");
        try {
            request.encryptedBody = new JSONObject().put("typeIds", typeIds).put("scheduled", scheduled)
                    .put("sessionId", sessionId == null ? "" : sessionId).put("personalized", personalized ? 1 : 0)
                    .put("showType", showType).put("exCheck", exCheck)
                    .put("curImgId", currentImgId == null ? "" : currentImgId).put("autoPlay", autoPlay ? 1 : 0)
                    .put("referrer", referrer == null ? "" : referrer).put("imgScale", getImgScale()).toString();
        } catch (JSONException e) {
            request.encryptedBody = "{}";
        }
        return request;
    }

    /** One page of the selected collections (SelectCollectionResponse). */
    public UrlRequest buildSelectCollectionRequest(int pageNo) {
        UrlRequest request = new UrlRequest();
        request.url = buildUnlockUrl("balance/magazine/collection/select.do");
        try {
            request.encryptedBody = new JSONObject().put("page", pageNo).put("imgScale", getImgScale()).toString();
        } catch (JSONException e) {
            request.encryptedBody = "{}";
        }
        return request;
    }

    /** The address of a game's appointment (GameAppointmentResponse). */
    public String getGameAppointmentUrl() {
        return buildUnlockUrl("balance/magazine/game/appointment.do");
    }

    /** The body of a game's appointment: the game's name and package. */
    public String getGameAppointedParams(String gameName, String packageName) {
        try {
            return new JSONObject().put("gameName", gameName == null ? "" : gameName)
                    .put("packageName", packageName == null ? "" : packageName).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /** Adds the device's user id ("uid") to a partner's page address, so the page knows the user. */
    public static String appendUidVerify(String url, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            return url;
        }
        String uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(uid)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("uid", uid).build().toString();
    }
}
