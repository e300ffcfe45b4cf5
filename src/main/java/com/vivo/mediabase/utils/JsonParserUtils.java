package com.vivo.mediabase.utils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads fields of a server's JSON answer without throwing; a missing field or a null object gives
 * the default (0 or null).
 */
public class JsonParserUtils {

    public static int getInt(String key, JSONObject object) {
        return JsonParserUtil.getInt(key, object);
    }

    /** The field's value as its plain text, whatever its JSON type. */
    public static String getRawString(String key, JSONObject object) {
        if (object == null || key == null || object.isNull(key)) {
            return null;
        }
        return String.valueOf(object.opt(key));
    }

    /** Each field of the object under its key, its value as text; an empty map for null. */
    public static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, getRawString(key, object));
        }
        return map;
    }
}
