/*
 * Wraps the system theme-icon manager in a lazily created singleton that reads the fillet level
 * and the color-wheel colors. The constructor looks up the manager once. Each getter casts and
 * calls it inside a try, so a missing framework class or a failed lookup degrades to -1, null or
 * false. The radius and color helpers then map those raw values to caller-supplied defaults. Two
 * copy-on-write callback lists hold subscribers that the anonymous system listeners fan change
 * events out to.
 */
package com.vivo.adsdk.common.util.themeicon;

import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.framework.themeicon.ThemeIconManager;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import vivo.app.themeicon.SystemColorWheelListener;
import vivo.app.themeicon.SystemFilletListener;

public class ThemeIconProxy {

    /**
     * Stays null when the constructor's lookup throws; each getter's cast and call then fail
     * inside its try and return the fallback.
     */
    private Object manager;
    /**
     * Copy-on-write lists give the fan-out loops a snapshot iterator, so subscribers can be added
     * or removed while an event is delivered.
     */
    private CopyOnWriteArrayList<FilletCallback> filletListeners = new CopyOnWriteArrayList<FilletCallback>();
    private CopyOnWriteArrayList<ColorWheelCallback> colorWheelListeners = new CopyOnWriteArrayList<ColorWheelCallback>();

    public static ThemeIconProxy getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder is initialized on the first getInstance call, and JVM class initialization
     * guarantees the proxy is built once even under concurrent access.
     */
    static class InstanceHolder {
        public static ThemeIconProxy instance = new ThemeIconProxy();
    }

    private ThemeIconProxy() {
        // Catching Throwable also covers errors such as NoClassDefFoundError on devices without
        // the framework, so the singleton is still created, with a null manager.
        try {
            manager = ThemeIconManager.getInstance();

            // The listeners are created but never registered with the manager.
            new SystemFilletListener() {
                @Override
                public void onSystemFilletChanged(int i, int i1) {
                    // One try wraps the whole loop, so a callback that throws stops delivery to
                    // the remaining callbacks for that event.
                    try {
                        CopyOnWriteArrayList<FilletCallback> listeners = filletListeners;
                        Iterator<FilletCallback> iterator = listeners.iterator();
                        if (iterator != null) {
                            while (iterator.hasNext()) {
                                FilletCallback callback = iterator.next();
                                callback.onFilletChanged(i, i1);
                            }
                        }
                    } catch (Throwable e) {
                        VOpenLog.w("ThemeIconManagerProxy", "onSystemFilletChanged " + e.getMessage());
                    }
                }
            };

            new SystemColorWheelListener() {
                @Override
                public void onSystemColorWheelChanged(int i, int[] ints) {
                    try {
                        CopyOnWriteArrayList<ColorWheelCallback> listeners = colorWheelListeners;
                        Iterator<ColorWheelCallback> iterator = listeners.iterator();
                        if (iterator != null) {
                            while (iterator.hasNext()) {
                                ColorWheelCallback callback = iterator.next();
                                callback.onColorWheelChanged(i, ints);
                            }
                        }
                    } catch (Throwable e) {
                        VOpenLog.w("ThemeIconManagerProxy", "onSystemColorWheelChanged " + e.getMessage());
                    }

                }
            };
        } catch (Throwable e) {
            VOpenLog.w("ThemeIconManagerProxy", "ThemeIconManagerProxy " + e.getMessage());
        }

    }

    /**
     * Returns -1 when the manager is null or the call throws; getFilletRadius treats -1 as
     * unknown.
     */
    public int getFilletLevel() {
        try {
            return ((ThemeIconManager) manager).getSystemFilletLevel();
        } catch (Throwable e) {
            VOpenLog.w("ThemeIconManagerProxy", "getSystemFilletLevel " + e.getMessage());
            return -1;
        }
    }

    public int[] getColorWheelColors() {
        try {
            return ((ThemeIconManager) manager).getSystemColorWheelIntArray();
        } catch (Throwable e) {
            VOpenLog.w("ThemeIconManagerProxy", "getSystemColorWheelIntArray " + e.getMessage());
            return null;
        }
    }

    public boolean isColorModeEnabled() {
        try {
            return ((ThemeIconManager) manager).isEnableSystemColorMode();
        } catch (Throwable e) {
            VOpenLog.w("ThemeIconManagerProxy", "isEnableSystemColorMode " + e.getMessage());
            return false;
        }
    }

    /**
     * Maps fillet levels 0 to 3 onto fixed radii, and any other value goes to the default; for
     * example, level 2 gives 42, and a failed lookup (-1) returns defaultValue.
     */
    public int getFilletRadius(int defaultValue) {
        int v = getFilletLevel();
        if (v == 0) {
            return 10;
        }
        if (v == 1) {
            return 30;
        }
        if (v == 2) {
            return 42;
        }
        if (v == 3) {
            return 59;
        }
        return defaultValue;
    }

    public int getPrimaryColor(int defaultValue) {
        int[] colors = getColorWheelColors();
        // Accepts only a 15-entry array and takes index 1; a null array or a 10-entry array
        // returns defaultValue.
        return (colors != null && colors.length == 15) ? colors[1] : defaultValue;
    }

    public int getSecondaryColor(int defaultValue) {
        int[] colors = getColorWheelColors();
        // Uses the same 15-entry check as getPrimaryColor but reads index 6.
        return (colors != null && colors.length == 15) ? colors[6] : defaultValue;
    }

}
