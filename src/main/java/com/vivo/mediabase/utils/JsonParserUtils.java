package com.vivo.mediabase.utils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;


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
}
