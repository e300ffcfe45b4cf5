/*
 * Keeps one process-wide map from string keys to Class objects. Callers register and look up
 * classes through the shared RouteRegistryHolder.instance.
 */
package com.quadedor.vv.baselibrary.router;

import java.util.HashMap;
import java.util.Map;

/**
 * 对象注册
 */

public final class RouteRegistry {
    private final Map routes = new HashMap();

    public static abstract class RouteRegistryHolder {
        /**
         * The JVM creates the shared instance when this holder class is first used.
         */
        public static final RouteRegistry instance = new RouteRegistry();
    }

    public final void registerRouteClass(String key, Class routeClass) {
        // Registering a key again replaces the earlier class, and a null key or class is stored
        // like any other.
        routes.put(key, routeClass);
    }

    /** The class registered under the key, or null. */
    public final Class getRouteClass(String key) {
        return (Class) routes.get(key);
    }

}
