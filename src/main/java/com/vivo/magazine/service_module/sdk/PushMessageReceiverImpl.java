/*
 * Receives push SDK callbacks and turns transmission messages into wallpaper operations and
 * analytics reports. onTransmissionMessage gates each message on readiness and a persisted receive
 * counter. handleTransmissionMessage then reads the payload as a JSON array of image ids, or
 * failing that as a JSON object whose integer type picks a handler. Handlers pass work to the
 * PushDataManager singleton, and rejected or broken messages are reported with codes 1 not ready,
 * 2 limit reached, 3 bad JSON and 4 empty id. Clicked notifications open their skip URL and are
 * reported.
 */
package com.vivo.magazine.service_module.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.ActiveNotification;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.magazine.service_module.MagazineController;
import com.vivo.magazine.service_module.push.PushDataManager;
import com.vivo.push.PushManager;
import com.vivo.push.model.NotifyArriveCallbackByUser;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.BasePushMessageReceiver;

import app.report2.DataReporter;
import app.sdk.init.ThirdSdkInitializer;
import limiter.TimesLimiter;
import magazine.image.ViewUrlLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiverImpl extends BasePushMessageReceiver {
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Receive counter kept under "push_receive_count" in the storage context. One use is recorded
     * per object-form message, and isLimitReached gates onTransmissionMessage.
     */
    private TimesLimiter pushCounter = new TimesLimiter(StorageContextUtils.getStorageContext(AppContextHolder.getApplication()), "push_receive_count", 40);

    public PushMessageReceiverImpl() {
    }

    /**
     * Returns an id only for type 4 messages, for use in exception reports. It returns "" for
     * empty input, for other types and on any parse error, so callers then skip reporting.
     */
    private String parseActivityImgId(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }

        try {
            JSONObject jsonObject = new JSONObject(msg);
            int type = jsonObject.getInt("type");
            if (type == 4) {
                return jsonObject.getString("activityImgId");
            }
        } catch (Exception e) {
            LogUtils2.warnWithThrowable("PushMessageReceiverImpl", "isActivityPush: ", e);
        }
        return "";
    }

    /**
     * Records one use on the counter; it is called only after a payload that was not a JSON array.
     */
    private void resetPushCounter() {
        TimesLimiter counter = this.pushCounter;
        if (counter != null) {
            counter.recordUse();
        }
    }

    /**
     * initSdks runs before the check, so a first message can start SDK setup. Both the controller
     * flag and push initialization must be true.
     */
    private boolean isServiceReady(final Context context) {
        ThirdSdkInitializer.initSdks(context);

        return MagazineController.initialized && ThirdSdkInitializer.isPushInitialized();
    }

    private void dispatchDropWallpaper(int type, final String operationType, final String imgId, JSONObject msg) {
        PushDataManager.getInstance().sendOperationData(operationType, imgId, type, msg);
    }

    /**
     * An entry that cannot be read as a string is skipped on its own. If no ids remain, nothing is
     * sent to PushDataManager.
     */
    private void addPendingDropWallpapers(Context context, JSONArray imageIds) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < imageIds.length(); i++) {
            try {
                final String id = imageIds.getString(i);
                ids.add(id);
                LogUtils2.debug("PushMessageReceiverImpl", "Add wallpapers to drop now, image-id = " + id);
            } catch (JSONException e) {
                LogUtils2.debug("PushMessageReceiverImpl", "Parse json error! when add pending drop wallpaper");
            }
        }

        if (ids.size() <= 0) {
            return;
        }

        PushDataManager.getInstance().dropSimpleWallpapers(ids);
    }

    private void handleActivityOperation(Context context, String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            int type = jsonObject.getInt("type");
            String activityImgId = "";
            // Type 4 carries its id directly, while type 11 carries it inside a nested JSON string
            // under data. A failure reading the nested id is swallowed, so the message is still
            // reported with an empty id and dispatched.
            if (type == 4) {
                activityImgId = jsonObject.getString("activityImgId");
            } else if (type == 11) {
                try {
                    String data = jsonObject.getString("data");
                    if (!TextUtils.isEmpty(data)) {
                        activityImgId = new JSONObject(data).getString("activityImgGroupId");
                    }
                } catch (Exception e) {
                }
            }

            // Type 8 objects are reported as 10, which leaves 8 to the id-array messages that
            // handleTransmissionMessage reports.
            reportPushType(type == 8 ? 10 : type, activityImgId);
            // Types 4 to 9 and 11 have cases, and type 6 is only logged. Any other type is
            // reported but otherwise ignored.
            switch (type) {
                case 4:
                    handleActivityImgPush(jsonObject, type);
                    break;
                case 5:
                    handleDropAll();
                    break;
                case 6:
                    LogUtils2.debug("PushMessageReceiverImpl", "Movie is dropped off.");
                    break;
                case 7:
                    showPushNotification(jsonObject);
                    break;
                case 8:
                    handleFestivalRefresh(jsonObject);
                    break;
                case 9:
                    handleCpShelfOff(jsonObject);
                    break;
                case 11:
                    handleEmergencyInsertion(jsonObject, type);
                    break;
            }

            LogUtils2.info("PushMessageReceiverImpl", "onActivityOperationReceive: type=" + type + ", msg=" + msg);
        } catch (JSONException e) {
            String failedImgId = parseActivityImgId(msg);
            if (!TextUtils.isEmpty(failedImgId)) {
                reportPushException(failedImgId, "3");
            }
            LogUtils2.info("PushMessageReceiverImpl", "onActivityOperationReceive: " + e.getMessage());
        }
    }

    private void handleFestivalRefresh(JSONObject msg) {
        String type = msg.optString("operationType");
        if ("festival_refresh".equals(type)) {
            PushDataManager.getInstance().refreshFestivalConfig();
        }
    }

    /**
     * The payload is first tried as a JSON array; for example, ["a","b"] drops images a and b.
     * Anything that is not an array goes to the object handlers and records a use on the receive
     * counter, even if that parse fails too.
     */
    private void handleTransmissionMessage(Context context, UnvarnishedMessage msg) {
        JSONArray imageIds;
        try {
            imageIds = new JSONArray(msg.getMessage());
            addPendingDropWallpapers(context, imageIds);
            reportPushType(8, "");
        } catch (JSONException e) {
            LogUtils2.info("PushMessageReceiverImpl", "parse json err." + e.getMessage());
            handleActivityOperation(context, msg.getMessage());
            resetPushCounter();
        }
    }

    /**
     * Only operationType cpImgShelfOff acts. A missing cpId makes optInt return 0, which is passed
     * on unchanged.
     */
    private void handleCpShelfOff(JSONObject msg) {
        String operationType = msg.optString("operationType");
        if ("cpImgShelfOff".equals(operationType)) {
            final int cpIdInt = msg.optInt("cpId");
            LogUtils2.debug("PushMessageReceiverImpl", "onReceiveDropWallpaperByCp cpId=" + cpIdInt);
            PushDataManager.getInstance().dropWallpaper(cpIdInt);
        }
    }

    /**
     * The data field arrives as a JSON string; it is parsed and put back as a nested object, so
     * the dispatched message carries structured data. An empty group id is reported with code 4
     * instead of being dispatched.
     */
    private void handleEmergencyInsertion(JSONObject msg, int type) throws JSONException {
        LogUtils2.debug("PushMessageReceiverImpl", "Receive push of emergency insertion wallpager.");
        final String operationType = msg.getString("operationType");
        final String activityImgGroupData = msg.getString("data");
        JSONObject dataObject = new JSONObject(activityImgGroupData);
        final String activityImgGroupId = dataObject.getString("activityImgGroupId");
        msg.remove("data");
        msg.put("data", dataObject);
        if (!TextUtils.isEmpty(activityImgGroupId)) {
            dispatchDropWallpaper(type, operationType, activityImgGroupId, msg);
            return;
        }
        reportPushException("empty_id", "4");
    }

    /**
     * Only the first comma-separated id is used, together with the whole message; for example,
     * "12,34" dispatches 12.
     */
    private void handleActivityImgPush(JSONObject msg, int type) throws JSONException {
        final String imgIdData = msg.getString("activityImgId");
        final String operationType = msg.getString("operationType");
        String[] imgIds = imgIdData.split(",");
        if (imgIds != null && imgIds.length > 0) {
            dispatchDropWallpaper(type, operationType, imgIds[0], msg);
        } else {
            LogUtils2.info("PushMessageReceiverImpl", "imgIds not valid.");
            reportPushException("empty_id", "4");
        }
    }

    private void reportPushException(String activityId, String exceptionType) {
        Bundle data = new Bundle();
        data.putString("activity_id", activityId);
        data.putString("exception_type", exceptionType);
        DataReporter.getInstance().reportPushException(data);
    }

    private void reportPushType(int type, String activityId) {
        Bundle bundle = new Bundle();
        bundle.putInt("push_type", type);
        bundle.putString("activity_id", activityId);
        DataReporter.getInstance().reportReceivePushMessageType(bundle);
    }

    private void handleDropAll() {
        PushDataManager.getInstance().updateAdConfig();
    }

    /**
     * title, content, descrip and url are all required. A missing one throws JSONException, which
     * reaches the catch in handleActivityOperation.
     */
    public void showPushNotification(JSONObject msg) throws JSONException {
        ActiveNotification notification = new ActiveNotification();
        notification.setNotificationTitle(msg.getString("title"));
        notification.setNotificationContent(msg.getString("content"));
        notification.setDescription(msg.getString("descrip"));
        String imageUrls = msg.getString("url");
        if (imageUrls == null) {
            imageUrls = "";
        }
        // Strips backslashes, double quotes and square brackets, then splits on commas; for
        // example, ["u1","u2"] becomes u1,u2 and yields two display URLs.
        Matcher matcher = Pattern.compile("\\\\|\"|\\[|\\]").matcher(imageUrls);
        String realUrlString = matcher.replaceAll("");
        notification.setDisplayImageList(Arrays.asList(realUrlString.split(",")));
        notification.setOffline(false);
        PushDataManager.getInstance().dispatchNotification(notification);
    }

    @Override // com.vivo.push.sdk.BasePushMessageReceiver
    public void onBind(Context context, int i, String str) {
        super.onBind(context, i, str);
        StringBuilder sb = new StringBuilder();
        sb.append("onBind statusCode=");
        sb.append(i);
        sb.append(" appId=");
        sb.append(str);
        // The client id is appended only when push is initialized and network permission is
        // granted; otherwise a warning is logged.
        if (ThirdSdkInitializer.isPushInitialized() && NetworkPermissionChecker.hasPermission()) {
            sb.append(" clientId is ");
            sb.append(PushManager.getInstance(context).getClientId());
        } else {
            LogUtils2.warn("PushMessageReceiverImpl", "current is fbe mode, can not log client id");
        }
        LogUtils2.info("PushMessageReceiverImpl", sb.toString());
    }

    @Override // com.vivo.push.sdk.BasePushMessageReceiver
    public void onDelAlias(Context context, int i, List<String> list, List<String> otherList, String str) {
    }

    @Override // com.vivo.push.sdk.BasePushMessageReceiver
    public void onDelTags(Context context, int i, List<String> list, List<String> otherList, String str) {
    }

    @Override // com.vivo.push.sdk.BasePushMessageReceiver
    public void onListTags(Context context, int i, List<String> list, String str) {
    }

    @Override // com.vivo.push.sdk.BasePushMessageReceiver
    public void onLog(Context context, String str, int i, boolean z) {
        super.onLog(context, str, i, z);
    }

    @Override // com.vivo.push.sdk.BasePushMessageReceiver
    public NotifyArriveCallbackByUser onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        if (message == null) {
            return null;
        }

        LogUtils2.info("PushMessageReceiverImpl", "onNotificationMessageArrived: " + message);
        // Arrival is reported with the message title only for non-null messages. Both paths return
        // null.
        DataReporter.getInstance().reportNotificationSent("009|001|02|008", 3, message.getTitle());
        return null;
    }

    @Override // com.vivo.push.sdk.BasePushMessageReceiver
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        if (context == null || message == null) {
            LogUtils2.error("PushMessageReceiverImpl", "onNotificationMessageClicked, context=" + context + ", msg=" + message);
            return;
        }

        LogUtils2.info("PushMessageReceiverImpl", "onNotificationMessageClicked: " + message);
        // Opens the message's skip content through ViewUrlLauncher, then reports the click with
        // type 3.
        ViewUrlLauncher.getInstance(context).openUrl(message.getSkipContent());
        Bundle bundle = new Bundle();
        bundle.putInt("type", 3);
        DataReporter.getInstance().reportClickNotification(bundle);
    }

    @Override // com.vivo.push.sdk.BasePushMessageReceiver
    public void onPublish(Context context, int i, String str) {
    }

    @Override // com.vivo.push.sdk.BasePushMessageReceiver
    public void onReceiveRegId(Context context, String str) {
    }

    @Override // com.vivo.push.sdk.BasePushMessageReceiver
    public void onSetAlias(Context context, int i, List<String> list, List<String> otherList, String str) {
    }

    @Override // com.vivo.push.sdk.BasePushMessageReceiver
    public void onSetTags(Context context, int i, List<String> list, List<String> otherList, String str) {
    }

    @Override // com.vivo.push.sdk.BasePushMessageReceiver
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        if (message == null) {
            return;
        }
        // A message that arrives before the service is ready is dropped. Code 1 is reported only
        // if a type 4 id can be read from it.
        if (!isServiceReady(context)) {
            LogUtils2.warn("PushMessageReceiverImpl", "service not ready" + MagazineController.initialized);
            String activityImgId = parseActivityImgId(message.getMessage());
            if (TextUtils.isEmpty(activityImgId)) {
                return;
            } else {
                reportPushException(activityImgId, "1");
                return;
            }
        }
        TimesLimiter counter = this.pushCounter;
        // A null counter imposes no limit. Once the limit is reached, messages are dropped, and
        // code 2 is reported only when a type 4 id can be read.
        if (counter == null || !counter.isLimitReached()) {
            LogUtils2.info("PushMessageReceiverImpl", "TransmissionMessage messageId = " + message.getMsgId() + " ;message=\"" + message.getMessage() + " ; params = " + message.getParams());
            handleTransmissionMessage(context, message);
            return;
        }
        LogUtils2.info("PushMessageReceiverImpl", "push count reach max.");
        String activityImgId = parseActivityImgId(message.getMessage());
        if (TextUtils.isEmpty(activityImgId)) {
            return;
        } else {
            reportPushException(activityImgId, "2");
        }
    }

    @Override // com.vivo.push.sdk.BasePushMessageReceiver
    public void onUnBind(Context context, int i, String str) {
        super.onUnBind(context, i, str);
        LogUtils2.info("PushMessageReceiverImpl", "onUnBind statusCode=" + i + " appId=" + str);
    }
}
