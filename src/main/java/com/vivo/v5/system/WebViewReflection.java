/*
 * Reaches WebView methods by name through reflection on behalf of WebViewHost, and turns a null
 * host or a null result into a plain default. The WebView class is resolved once in the static
 * initializer. Each method gets its own SafeReflector, built lazily on first use with a non-null
 * host and cached in a static field for later calls. Getters map null to 0, an empty string or
 * false; findZoomControls returns its result as it is, and the two invoke methods discard theirs.
 */
package com.vivo.v5.system;

import android.os.Bundle;
import android.view.View;

import com.vivo.v5.common.LogUtils2;
import com.vivo.v5.common.reflect.Reflector2;

import java.io.File;

final class WebViewReflection {

    /**
     * One cached reflector per reflected method, each null until its first use.
     */
    private static Reflector2.SafeReflector contentWidthMethod;

    private static Reflector2.SafeReflector debugDumpMethod;

    private static Reflector2.SafeReflector emulateShiftHeldMethod;

    private static Reflector2.SafeReflector isPausedMethod;

    private static Reflector2.SafeReflector restorePictureMethod;

    private static Reflector2.SafeReflector savePictureMethod;

    private static Reflector2.SafeReflector touchIconUrlMethod;

    private static Reflector2.SafeReflector visibleTitleHeightMethod;

    private static Reflector2.SafeReflector zoomControlsMethod;

    private static Class webViewClass;

    static {
        try {
            // Resolved once at class load; if the lookup fails, the warning is logged and
            // webViewClass stays null for the wrapClass calls below.
            webViewClass = Class.forName("android.webkit.WebView");
        } catch (ClassNotFoundException e) {
            LogUtils2.logWarn("SystemChromiumDelegate", "find class android.webkit.WebView fail !");
        }
    }

    public static int getContentWidthValue(WebViewHost host) {
        Integer result;
        if (host != null) {
            // The reflector is built only on the first call with a non-null host and is reused
            // afterwards.
            if (contentWidthMethod == null) {
                contentWidthMethod = Reflector2.SafeReflector.wrapClass(webViewClass).selectMethodSafe("getContentWidth", new Class[0]);
            }
            // The call targets the host as a WebView instance; a null result, like a null host,
            // reads as 0.
            result = (Integer) contentWidthMethod.invokeMethod(host, new Object[0]);
            if (result == null) {
                return 0;
            }
            return result.intValue();
        }
        return 0;
    }

    public static String getTouchIconUrlValue(WebViewHost host) {
        if (host != null) {
            if (touchIconUrlMethod == null) {
                touchIconUrlMethod = Reflector2.SafeReflector.wrapClass(webViewClass).selectMethodSafe("getTouchIconUrl", new Class[0]);
            }
            // A null result becomes an empty string, so callers never get null from here.
            String result = (String) touchIconUrlMethod.invokeMethod(host, new Object[0]);
            if (result == null) {
                return "";
            }
            return result;
        }
        return "";
    }

    public static int getVisibleTitleHeightValue(WebViewHost host) {
        Integer result;
        if (host != null) {
            if (visibleTitleHeightMethod == null) {
                visibleTitleHeightMethod = Reflector2.SafeReflector.wrapClass(webViewClass).selectMethodSafe("getVisibleTitleHeight", new Class[0]);
            }
            result = (Integer) visibleTitleHeightMethod.invokeMethod(host, new Object[0]);
            if (result == null) {
                return 0;
            }
            return result.intValue();
        }
        return 0;
    }

    public static boolean isPausedState(WebViewHost host) {
        Boolean result;
        if (host != null) {
            if (isPausedMethod == null) {
                isPausedMethod = Reflector2.SafeReflector.wrapClass(webViewClass).selectMethodSafe("isPaused", new Class[0]);
            }
            // A null result counts as not paused.
            result = (Boolean) isPausedMethod.invokeMethod(host, new Object[0]);
            if (result == null) {
                return false;
            }
            return result.booleanValue();
        }
        return false;
    }

    public static void invokeDebugDump(WebViewHost host) {
        if (host != null) {
            if (debugDumpMethod == null) {
                debugDumpMethod = Reflector2.SafeReflector.wrapClass(webViewClass).selectMethodSafe("debugDump", new Class[0]);
            }
            // Any returned value is discarded, since the method is called only for its effect.
            debugDumpMethod.invokeMethod(host, new Object[0]);
        }
    }

    public static void invokeEmulateShiftHeld(WebViewHost host) {
        if (host != null) {
            if (emulateShiftHeldMethod == null) {
                emulateShiftHeldMethod = Reflector2.SafeReflector.wrapClass(webViewClass).selectMethodSafe("emulateShiftHeld", new Class[0]);
            }
            emulateShiftHeldMethod.invokeMethod(host, new Object[0]);
        }
    }

    public static View findZoomControls(WebViewHost host) {
        if (host != null) {
            if (zoomControlsMethod == null) {
                zoomControlsMethod = Reflector2.SafeReflector.wrapClass(webViewClass).selectMethodSafe("getZoomControls", new Class[0]);
            }
            // Unlike the other getters, nothing replaces a null result here, so callers must
            // handle a null view.
            View view = (View) zoomControlsMethod.invokeMethod(host, new Object[0]);
            return view;
        }
        return null;
    }

    public static boolean restorePictureFile(WebViewHost host, Bundle state, File file) {
        Boolean result;
        if (host != null) {
            if (restorePictureMethod == null) {
                // The lookup matches restorePicture by its (Bundle, File) parameter types, in the
                // same order as the arguments passed below.
                restorePictureMethod = Reflector2.SafeReflector.wrapClass(webViewClass).selectMethodSafe("restorePicture", new Class[]{Bundle.class, File.class});
            }
            // A null result reads as false, the same answer a null host gets.
            result = (Boolean) restorePictureMethod.invokeMethod(host, new Object[]{state, file});
            if (result == null) {
                return false;
            }
            return result.booleanValue();
        }
        return false;
    }

    public static boolean savePictureFile(WebViewHost host, Bundle b, File dest) {
        Boolean result;
        if (host != null) {
            if (savePictureMethod == null) {
                // savePicture is selected by the same (Bundle, File) signature, and its Boolean
                // result defaults to false when null.
                savePictureMethod = Reflector2.SafeReflector.wrapClass(webViewClass).selectMethodSafe("savePicture", new Class[]{Bundle.class, File.class});
            }
            result = (Boolean) savePictureMethod.invokeMethod(host, new Object[]{b, dest});
            if (result == null) {
                return false;
            }
            return result.booleanValue();
        }
        return false;
    }
}
