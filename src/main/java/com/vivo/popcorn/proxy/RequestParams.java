/*
 * Typed accessors over the extras map carried in a request's RequestInfo, each reading one fixed
 * key through MapValues. The HttpRequest overloads pass null for a null request and delegate to
 * the map overloads, so a null request reads like a missing key. "trans_params" holds a nested
 * map, and getNestedSeelUrl reads its own "seel_url".
 */
package com.vivo.popcorn.proxy;

import com.vivo.popcorn.base.MapValues;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    public static String getAppId(HttpRequest httpRequest) {
        Map<String, Object> map = null;
        if (httpRequest != null) {
            map = httpRequest.getInfo().getExtras();
        }
        return getAppId(map);
    }

    /**
     * This is the token that ProxyCacheServer verifies against the unique key.
     */
    public static String getAuth(HttpRequest httpRequest) {
        Map<String, Object> map = null;
        if (httpRequest != null) {
            map = httpRequest.getInfo().getExtras();
        }
        return getAuth(map);
    }

    /**
     * The unique key ties a request to its registered handler, its listener status and its signed
     * auth token.
     */
    public static String getUniqueKey(HttpRequest httpRequest) {
        Map<String, Object> map = null;
        if (httpRequest != null) {
            map = httpRequest.getInfo().getExtras();
        }
        return getUniqueKey(map);
    }

    public static String getCacheKey(HttpRequest httpRequest) {
        Map<String, Object> map = null;
        if (httpRequest != null) {
            map = httpRequest.getInfo().getExtras();
        }
        return getCacheKey(map);
    }

    /**
     * Reads "map_headers" from the given params, not RequestInfo's headers field. A missing value
     * gives a new empty map.
     */
    public static Map<String, String> getHeaders(Map<String, Object> params) {
        Map<String, String> map = (Map<String, String>) MapValues
                .get(Map.class, "map_headers", params);
        return map == null ? new HashMap<String, String>() : map;
    }

    public static String getShareUrl(HttpRequest httpRequest) {
        Map<String, Object> map = null;
        if (httpRequest != null) {
            map = httpRequest.getInfo().getExtras();
        }
        return getShareUrl(map);
    }

    public static String getThirdParty(HttpRequest httpRequest) {
        Map<String, Object> map = null;
        if (httpRequest != null) {
            map = httpRequest.getInfo().getExtras();
        }
        return getThirdParty(map);
    }

    public static Map<String, Object> getTransParams(HttpRequest httpRequest) {
        Map<String, Object> map = null;
        if (httpRequest != null) {
            map = httpRequest.getInfo().getExtras();
        }
        return getTransParams(map);
    }

    public static String getShareUrl(Map<String, Object> params) {
        return getString(params, "share_url");
    }

    public static String getAppId(Map<String, Object> params) {
        return getString(params, "appId");
    }

    public static String getAuth(Map<String, Object> params) {
        return getString(params, "auth");
    }

    public static String getUniqueKey(Map<String, Object> params) {
        return getString(params, "unique_key");
    }

    public static String getCacheKey(Map<String, Object> params) {
        return getString(params, "cache_key");
    }

    /**
     * A flag the extras lack reads as false (MapValues).
     */
    public static boolean isPreload(Map<String, Object> params) {
        return getBoolean(params, "is_preload");
    }

    /**
     * A null params returns null before MapValues is consulted.
     */
    public static String getSeelUrl(Map<String, Object> params) {
        if (params == null) {
            return null;
        }
        return getString(params, "seel_url");
    }

    public static String getNestedSeelUrl(Map<String, Object> params) {
        Map<String, Object> nested = getTransParams(params);
        if (nested == null) {
            return null;
        }
        return getString(nested, "seel_url");
    }

    public static boolean isUseRangeRequest(HttpRequest httpRequest) {
        Map<String, Object> map = null;
        if (httpRequest != null) {
            map = httpRequest.getInfo().getExtras();
        }
        return isUseRangeRequest(map);
    }

    private static boolean getBoolean(Map<String, Object> params, String key) {
        return MapValues.get(Boolean.class, key, params);
    }

    /**
     * Returns a new empty map when the key is absent, so callers can read from the result
     * directly.
     */
    private static Map<String, Object> getMap(Map<String, Object> params, String key) {
        Map<String, Object> map = MapValues.get(Map.class, key, params);
        return map == null ? new HashMap<String, Object>() : map;
    }

    private static String getString(Map<String, Object> params, String key) {
        return MapValues.get(String.class, key,
                params);
    }

    public static String getNestedSeelUrl(HttpRequest request) {
        Map<String, Object> map = null;
        if (request != null) {
            map = request.getInfo().getExtras();
        }
        return getNestedSeelUrl(map);
    }

    /**
     * The value "1" makes ProxyCacheServer route the request to a third-party handler.
     */
    public static String getThirdParty(Map<String, Object> params) {
        return getString(params, "third_party");
    }

    public static Map<String, Object> getTransParams(Map<String, Object> params) {
        return getMap(params, "trans_params");
    }

    public static boolean isUseRangeRequest(Map<String, Object> params) {
        return getBoolean(params, "use_range_request");
    }
}
