package com.quadedor.vv.baselibrary.color;

import java.util.Map;

/**
 * Process-wide holder; colorMap starts null and is filled by callers.
 */
public class ColorCache {

    public Map colorMap;

    /** Each fragment that manages its own resources, outside a base Activity, with its holder. */
    public Map holders;

    private static volatile ColorCache instance;

    public static ColorCache getInstance() {
        if (instance == null) {
            synchronized (ColorCache.class) {
                if (instance == null) {
                    instance = new ColorCache();
                }
            }
        }
        return instance;
    }

}
