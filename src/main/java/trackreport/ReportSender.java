/*
 * Merges the caller's parameters with fixed keys taken from the player's data into one flat string
 * map. It then sends that map as a single trace event to the vcode Tracker.
 */
package trackreport;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.TraceEvent;

import java.util.HashMap;
import java.util.Map;

import player.data.PlayerData;
import trackdata.PlayerConfig;

/**
 * Sends one play report to the analytics SDK under the player's app id: the event id, the player's
 * data and the caller's own parameters.
 */
public final class ReportSender {

    public void send(String eventId, String mode, PlayerData data, Map<?, ?> params, PlayerConfig config) {
        Map<String, String> values = new HashMap<>();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                // Both key and value go through String.valueOf, so a null becomes the text "null".
                values.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        // The fixed keys are put after the caller's parameters, so they overwrite any caller entry
        // with the same name.
        values.put("mode", mode == null ? "" : mode);
        if (data != null) {
            values.put("content_id", data.getUniqueId() == null ? "" : data.getUniqueId());
            values.put("req_id", data.getRequestId() == null ? "" : data.getRequestId());
            // The play-time key name comes from PlayerConfig's registered names at index 7 and
            // falls back to "duration" when none is set.
            values.put(PlayerConfig.getKeyName(PlayerConfig.KEY_PLAY_TIME, "duration"), String.valueOf(data.getDuration()));
            values.put("progress", String.valueOf(data.getPosition()));
            values.put("percent", data.getMediaId() == null ? "" : data.getMediaId());
            values.put("status", data.getExtraInfo() == null ? "" : data.getExtraInfo());
            values.put("orientation", data.getUrl() == null ? "" : data.getUrl());
        }
        // config is dereferenced here, so a null config throws.
        Tracker.onTraceEvent(new TraceEvent(config.appId, eventId, values));
    }
}
