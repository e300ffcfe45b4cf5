package com.vivo.adsdk.ads.interactive.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the interactive renderer's untyped parameter map into the SDK's own string-keyed map
 * (a copy; empty for none), so the media never holds the renderer's map.
 */
public class InteractiveParamConverter {
    public static Map<String, Object> convert(Map map) {
        Map<String, Object> params = new HashMap<>();
        if (map != null) {
            for (Object entry : map.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                params.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        return params;
    }
}
