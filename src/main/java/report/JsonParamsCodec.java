package report;

import android.text.TextUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The params of an event as the text of one JSON object, the form in which the database columns
 * and the upload bodies hold them, and back.
 */
public abstract class JsonParamsCodec {
    private static final String TAG = RuleUtil.genTag("JsonParamsCodec");

    /**
     * Same as toJson; a null map gives null.
     */
    public static String encode(Map<String, ?> params) {
        return toJson(params);
    }

    /**
     * Each value read back as its text. Empty text gives an empty map, and so does text that is no
     * JSON object.
     */
    public static Map<String, String> decode(String json) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : fromJson(json).entrySet()) {
            Object value = entry.getValue();
            params.put(entry.getKey(), value == null ? null : String.valueOf(value));
        }
        return params;
    }

    /**
     * A null map gives null; nested maps and collections become JSON objects and arrays.
     */
    public static String toJson(Map<String, ?> params) {
        if (params == null) {
            return null;
        }
        return new JSONObject(params).toString();
    }

    /**
     * Numbers, booleans and strings keep their JSON types; a JSON null reads as null. Empty text
     * gives an empty map, and so does text that is no JSON object.
     */
    public static Map<String, Object> fromJson(String json) {
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return params;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                params.put(key, value == JSONObject.NULL ? null : value);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "params json parse error");
        }
        return params;
    }

    public static String mapToJson(Map<String, ?> params) {
        return toJson(params);
    }

    public static Map<String, Object> jsonToMap(String json) {
        return fromJson(json);
    }

    /**
     * The value under key, or defaultValue when the map, the key or the value is null.
     */
    public static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
        if (map == null || key == null) {
            return defaultValue;
        }
        V value = map.get(key);
        return value != null ? value : defaultValue;
    }
}
