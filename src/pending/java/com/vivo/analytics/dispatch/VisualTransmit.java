/*
 * Relays analytics results for selected app ids to another app's content provider, provided that
 * app is installed or a device check passes. init registers this instance as a GBC for one app id,
 * starts a HandlerThread and queues a query for the list of target app ids. After that, onCallback
 * and onJsEvent feed it events. Native events (code 1002) and JS events are queued at once.
 * Identifier payloads (code 1003) are held in pendingData and sent at most once per inFlight
 * cycle, which onAppPause reopens. All provider reads and writes run on the handler thread, which
 * encrypts each payload and inserts it under a key that names its source.
 */
package com.vivo.analytics.dispatch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.utils.CommonUtils;
import com.vivo.analytics.core.utils.CryptoUtil;
import com.vivo.analytics.core.utils.DeviceInfo2;
import com.vivo.analytics.core.utils.PackageUtils;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.trace.TraceEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VisualTransmit implements GBC {
    private static final String TAG = "VisualTransmit";
    /**
     * App id under which init registers this object as a callback.
     */
    private static final String TARGET_APP_ID = "20000";
    private static final String VISUAL_APP_PACKAGE = "com.vivo.nebula.visual";

    private static final int MSG_QUERY_APP_ID = 100;
    private static final int MSG_INSERT_ANDROID = 101;
    private static final int MSG_INSERT_H5 = 102;
    private static final int MSG_INSERT_COMMON = 103;

    /**
     * Written on the handler thread by queryAppId and read from callers' threads. It stays empty
     * until the first query returns, so isTargetAppId rejects every app id until then.
     */
    private static List<String> targetAppIds = new ArrayList<>();

    /**
     * Last change id seen per app id, so onIdsChange reports only real changes.
     */
    private final Map<String, Integer> identifierMap = new ConcurrentHashMap<>();

    private TransmitHandler handler;

    /**
     * Latest identifier payload waiting to be sent; replaced by each update and cleared once
     * queued.
     */
    private String pendingData = "";
    /**
     * Set true when a common payload is queued and reset only by onAppPause. Later payloads wait
     * in pendingData until a pause.
     */
    private volatile boolean inFlight = false;

    /**
     * Set in init. While false, onCallback returns early and handler is never created.
     */
    private boolean enabled = false;

    private boolean checkEnabled(Context context) {
        // Either condition alone enables relaying.
        return PackageUtils.isPackageInstalled(context, VISUAL_APP_PACKAGE) || DeviceInfo2.isBbkDevice();
    }

    private VisualTransmit() {

    }

    private static class SingletonHolder {
        /**
         * The holder class creates the instance on the first getInstance call, and the JVM's
         * class-initialisation locking makes that creation thread-safe.
         */
        private static final VisualTransmit INSTANCE = new VisualTransmit();
    }

    public static VisualTransmit getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each call starts another HandlerThread and registers the callback again.
     */
    public void init(Context context) {
        enabled = checkEnabled(context);
        if (!enabled) {
            if (Logger.debugEnabled) {
                Logger.warn(TAG, "not init, check bbk enable or VisualApp is installed");
            }
            return;
        }
        HandlerThread handlerThread = new HandlerThread("Transmit");
        handlerThread.start();
        handler = new TransmitHandler(handlerThread.getLooper(), context);
        VivoSDKTracker.registerCallback(TARGET_APP_ID, this);
        // Queues the first app id query so targetAppIds can fill before events arrive.
        onAppResume();
        Logger.debug(TAG, "init success");
    }

    @Override
    public void onRespond(int responseType, String appId, List<Event> events, String message) {
    }

    @Override
    public void onCallback(RP result) {
        if (!enabled) {
            return;
        }
        // 1002: event inserted, 1003: identifiers updated
        if (!(result.getCode() == 1002 || result.getCode() == 1003)) {
            return;
        }
        // An empty target list queues a fresh query, but this result is still dropped.
        if (!isTargetAppId(result.getAppId())) {
            return;
        }
        if (result.getCode() == 1002) {
            // Flushing first puts any waiting identifier payload ahead of this event on the same
            // FIFO queue, so the provider receives the common data before the event.
            flushPendingData();
            String eventMessage = parseToEventJson(result);
            android.os.Message msg = handler.obtainMessage();
            msg.what = MSG_INSERT_ANDROID;
            msg.obj = eventMessage;
            msg.sendToTarget();
        } else if (result.getCode() == 1003) {
            // Overwrites any older pending payload. Example: two 1003 updates while inFlight is
            // true leave only the second, which goes out at the first flush after a pause.
            pendingData = result.getMsg();
            flushPendingData();
        }

    }

    /**
     * Expects at least one event, and for event type 101 expects the first event to be a
     * TraceEvent. It adds event_time, isJump and isIntercept for type 101, and eventType and
     * originType for every type. If msg is not valid JSON, msg is returned unchanged.
     */
    private String parseToEventJson(RP r) {
        String msg = r.getMsg();
        List<Event> events = r.getEvents();
        Event event = events.get(0);
        try {
            JSONObject json = new JSONObject(msg);
            if (r.getEventType() == 101) {
                TraceEvent traceEvent = (TraceEvent) event;
                json.put("event_time", String.valueOf(event.getCreateTime()));
                json.put("isJump", traceEvent.isJump());
                json.put("isIntercept", traceEvent.isInterceptPierce());
            }
            json.put("eventType", event.getEventType());
            json.put("originType", event.getOriginType());
            msg = json.toString();
        } catch (JSONException e) {
            Logger.error(TAG, "parseToEventJson Exception:", e);
        }
        return msg;
    }

    @Override
    public boolean onIdsChange(String appId, int changeId) {
        // Example: "A" with 5 finds nothing, stores 5 and returns true. "A" with 5 again returns
        // false. "A" with 6 stores 6 and returns true. lastIds is unboxed for the int comparison.
        Integer lastIds = identifierMap.containsKey(appId) ? identifierMap.get(appId) : null;
        boolean changed = lastIds == null || !(lastIds == changeId);
        if (changed) {
            identifierMap.put(appId, changeId);
        }
        return changed;
    }

    /**
     * Re-queries on every resume so changes to the list in the other app are picked up.
     */
    public void onAppResume() {
        Logger.debug(TAG, "onAppResume: ");
        requestAppIdQuery();
    }

    public void onAppPause() {
        Logger.debug(TAG, "onAppPause: ");
        // Only reopens flushing; pendingData is not sent here but at the next onCallback or
        // onJsEvent.
        inFlight = false;
    }

    /**
     * handler is null when init was not run or relaying is disabled, and then no query is made.
     */
    private void requestAppIdQuery() {
        if (handler != null) {
            android.os.Message msg = handler.obtainMessage();
            msg.what = MSG_QUERY_APP_ID;
            msg.sendToTarget();
        }
    }

    /**
     * pendingData is cleared after queuing, so the same payload is never queued twice.
     */
    private void flushPendingData() {
        if (!inFlight && !TextUtils.isEmpty(pendingData)) {
            inFlight = true;
            android.os.Message msg = handler.obtainMessage();
            msg.what = MSG_INSERT_COMMON;
            msg.obj = pendingData;
            msg.sendToTarget();
            pendingData = "";
        }
    }

    /**
     * message must be JSON with common.appId. Malformed or non-target messages are logged or
     * dropped, and valid ones are forwarded as the original string.
     */
    public void onJsEvent(String message) {
        if (handler != null) {
            // Sends any waiting identifier payload ahead of this JS event, as in onCallback.
            flushPendingData();
            try {
                JSONObject json = new JSONObject(message);
                String appId = json.getJSONObject("common").getString("appId");
                if (!isTargetAppId(appId)) {
                    return;
                }
                if (Logger.isVerbose()) {
                    Logger.debug(TAG, "onJSEvent: " + message);
                }
                android.os.Message msg = handler.obtainMessage();
                msg.what = MSG_INSERT_H5;
                msg.obj = message;
                msg.sendToTarget();
            } catch (Exception e) {
                Logger.error(TAG, "onJSEvent parse failed1:", e);
            }
        } else {
            Logger.error(TAG, "error: js event before android SDK init!");
        }
    }

    private boolean isTargetAppId(String appId) {
        // The query runs asynchronously, so this call still checks the current, empty list and
        // returns false.
        if (targetAppIds == null || targetAppIds.isEmpty()) {
            requestAppIdQuery();
        }
        boolean contain = targetAppIds != null && targetAppIds.contains(appId);
        if (Logger.isVerbose() && !contain) {
            Logger.debug(TAG, "isTargetAppId, targetAppIds:" + targetAppIds + ",appId:" + appId);
        }
        return contain;
    }

    /**
     * Runs on the Transmit thread and is static, so it holds no reference to the outer object. It
     * shares targetAppIds through the outer static field.
     */
    private static class TransmitHandler extends Handler {
        private static final String KEY_ANDROID_DATA = "data_android";
        private static final String KEY_H5_DATA = "data_h5";
        private static final String KEY_COMMON_DATA = "data_common";

        /**
         * Encrypted provider URIs, which the constructor decrypts with CryptoUtil.
         */
        private static final String ENCODED_QUERY_URI = "ADQAAAAATOesfwABJGpuaXNnbWFpbkBjb20udml2by5hbmFseXRpY3MuZXhhbXBsZQACBY5sWsBQT1iTbbJSECKPkonYZS3xn2KbdtOSHmPdJy1yZfF0Fh3xymk0C44yRxZoAmf9zszUC8i_BF5lSChK0Hs";
        private static final String ENCODED_INSERT_URI = "ADQAAAAATOesfwABJGpuaXNnbWFpbkBjb20udml2by5hbmFseXRpY3MuZXhhbXBsZQACBY5sWsBQT1iTbbJSECKPkonYZS3xn2KbdtOSHmPdJy1yah9kGfLb6na0Dj5FIC1Gd1eLm7s8LpWoWnys0aMLQLQ";

        private Uri queryUri = null;
        private Uri insertUri = null;
        private final Context context;

        public TransmitHandler(@NonNull Looper looper, Context context) {
            super(looper);
            this.context = context;
            try {
                // If decryption fails, the URIs stay null and the failure is only logged.
                queryUri = Uri.parse(CryptoUtil.decrypt(context, ENCODED_QUERY_URI));
                insertUri = Uri.parse(CryptoUtil.decrypt(context, ENCODED_INSERT_URI));
            } catch (Exception e) {
                Logger.error(TAG, "init error:" + e.toString());
            }
        }


        @Override
        public void handleMessage(@NonNull android.os.Message msg) {
            // Message codes pick the action, and unknown codes are ignored.
            switch (msg.what) {
                case MSG_QUERY_APP_ID:
                    queryAppId();
                    break;
                case MSG_INSERT_ANDROID:
                    insertData(KEY_ANDROID_DATA, (String) msg.obj);
                    break;
                case MSG_INSERT_H5:
                    insertData(KEY_H5_DATA, (String) msg.obj);
                    break;
                case MSG_INSERT_COMMON:
                    insertData(KEY_COMMON_DATA, (String) msg.obj);
                    break;
                default:
            }
        }



        private void queryAppId() {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(queryUri, null, null, null, null);
                // Only the first column of the first row is read, and an empty cursor passes null
                // to splitToList. If the query throws, the previous list is kept.
                targetAppIds = CommonUtils.splitToList(cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null);
            } catch (Exception e) {
                Logger.error(TAG, "queryAppId failed: " + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        private void insertData(String key, String data) {
            if (Logger.isVerbose()) {
                Logger.debug(TAG, "insertData: " + data);
            }
            try {
                // UTF-8 bytes are encrypted and then Base64-encoded with NO_WRAP, so the stored
                // value has no line breaks. The key tells the receiver whether data came from
                // native, H5 or common sources.
                String encrypted = Base64.encodeToString(CryptoUtil.encrypt(context, data.getBytes("UTF-8")), Base64.NO_WRAP);
                ContentValues values = new ContentValues();
                values.put(key, encrypted);
                context.getContentResolver().insert(insertUri, values);
            } catch (Exception e) {
                Logger.error(TAG, "insert error:", e);
            }
        }
    }
}
