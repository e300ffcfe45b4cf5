/*
 * Routes each ResultEvent first to a single GBC listener, then to a CallbackList and a
 * ResultDispatcher, and recycles the event last. addCallback and removeCallback sort callbacks by
 * type: a GBC goes into one static slot shared by every dispatcher instance, and any other
 * callback goes into this instance's list. dispatchIdsChange asks the GBC whether the identifiers
 * changed. If they did, it builds JSON from the common params plus the identifiers and delivers it
 * as a code 1003 result.
 */
package com.vivo.analytics.dispatch;

import com.vivo.analytics.Callback;
import com.vivo.analytics.internal.RuntimeEnvironment;
import com.vivo.analytics.internal.callback.dispatch.CallbackList;
import com.vivo.analytics.internal.callback.dispatch.ResultDispatcher;
import com.vivo.analytics.internal.callback.dispatch.ResultEvent;
import com.vivo.analytics.url.EventConfig;
import com.vivo.analytics.internal.log.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackDispatcher {
    private static final String TAG = "Callbacks";
    /**
     * Static, so only one GBC is active across all instances, and a later addCallback of a GBC
     * replaces the earlier one.
     */
    private static GBC gbcCallback = null;
    private CallbackList callbackList = new CallbackList();
    private ResultDispatcher resultDispatcher = new ResultDispatcher();

    public void dispatchResult(ResultEvent event) {
        //notify gbc
        notifyGbc(event);

        //dispatch callback
        callbackList.dispatch(event);

        resultDispatcher.dispatch(event);

        // Recycling comes only after all three consumers have used the event. A null event is
        // still passed to each of them.
        if (event != null) {
            event.recycle();
        }
    }

    public void notifyGbc(ResultEvent event) {
        if (gbcCallback != null) {
            gbcCallback.onCallback(new RP(event));
        }
    }

    public void removeCallback(Callback callback) {
        // Any GBC clears the slot, even one other than the GBC that was registered.
        if (callback instanceof GBC) {
            gbcCallback = null;
        } else {
            this.callbackList.remove(callback);
        }
    }

    public void dispatchIdsChange(String appId, RuntimeEnvironment environment, int changeId, EventConfig config) {
        if (gbcCallback != null) {
            // When onIdsChange reports no change, nothing is built or sent.
            if (gbcCallback.onIdsChange(appId, changeId)) {
                JSONObject objJson = new JSONObject();
                // Common params go in first, so an identifier with the same key overwrites the
                // common value, because JSONObject.put replaces existing keys. environment must be
                // non-null here.
                putMapToJson(objJson, environment.getNetwork().getCommonParams());
                // A null config turns pierced identifiers off.
                boolean obtainPiercedEnabled = config != null && config.isPierceEnabled();
                putMapToJson(objJson, environment.getNetwork().getIdentifiers(changeId, obtainPiercedEnabled, true));
                // Code 1003 marks an identifier update, which VisualTransmit stores as pending
                // data.
                ResultEvent result = ResultEvent.obtain().set(appId, 1003, objJson.toString());

                if (Logger.debugEnabled) {
                    Logger.debug(TAG, "onGBCCommon appId:" + appId + ", identifiers:" + changeId + ", data:" + objJson.toString());
                }

                gbcCallback.onCallback(new RP(result));
            }
        }
    }

    public void addCallback(Callback callback) {
        if (callback instanceof GBC) {
            gbcCallback = (GBC) callback;
        } else {
            callbackList.add(callback);
        }
    }

    /**
     * Keys are turned into strings and null values become "none". If put throws, the loop stops,
     * and the entries already copied stay in json.
     */
    void putMapToJson(JSONObject json, Map<String, String> map) {
        if (null == map || json == null) {
            return;
        }

        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                json.put(String.valueOf(entry.getKey()), entry.getValue() == null ? "none" : String.valueOf(entry.getValue()));
            }
        } catch (JSONException e) {
            if (Logger.debugEnabled) {
                Logger.error(TAG, "mapToJson Exception:", e);
            } else {
                Logger.error(TAG, "mapToJson Exception: " + e.getMessage());
            }
        }
    }
}
