/*
 * Prepares a GLSurfaceView for wide colour output. applyEglConfig installs two shared callbacks
 * that keep no state of their own: a config chooser that first asks EGL for a 16-bit-per-channel
 * config and falls back to a plain one, and a window surface factory that logs the new surface's
 * colour space. GLSurfaceView calls both on its render thread when it builds its EGL context and
 * surface; extension support is logged before choosing but does not steer the choice.
 */
package util;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public abstract class GLSurfaceUtils {

    /**
     * Asks for one config with 16 bits per colour channel and alpha; if none exists, falls back to
     * any config with the same renderable and surface types.
     */
    private static GLSurfaceView.EGLConfigChooser chooser = new GLSurfaceView.EGLConfigChooser() {
        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            logEglExtensions(egl, display);
            // 13113 / 13115: float colour component type
            int[] attribList = {EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_SURFACE_TYPE, 5, EGL10.EGL_RED_SIZE, 16, EGL10.EGL_GREEN_SIZE, 16, EGL10.EGL_BLUE_SIZE, 16, EGL10.EGL_ALPHA_SIZE, 16, 13113, 13115, EGL10.EGL_NONE};
            EGLConfig[] configList = new EGLConfig[1];
            int[] numConfig = new int[1];
            // Asks for at most one matching config; numConfig[0] then reports how many were found,
            // 0 or 1.
            boolean result = egl.eglChooseConfig(display, attribList, configList, 1, numConfig);
            if (!result || numConfig[0] <= 0) {
                // Keeps only the renderable and surface types from the first list, dropping the
                // colour sizes and the extra pair, so any config of those types qualifies.
                int[] fallbackAttribList = {EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_SURFACE_TYPE, 5, EGL10.EGL_NONE};
                result = egl.eglChooseConfig(display, fallbackAttribList, configList, 1, numConfig);
                if (!result || numConfig[0] <= 0) {
                    // No config from either query: the exception propagates out of chooseConfig
                    // into GLSurfaceView.
                    throw new IllegalArgumentException("No config chosen");
                }
            }
            Logger.error("GLSurfaceUtils", result + " " + configList[0]);
            // Reads back the red size actually granted, so the log shows whether the 16-bit
            // request or the fallback was taken.
            int[] val = new int[1];
            egl.eglGetConfigAttrib(display, configList[0], EGL10.EGL_RED_SIZE, val);
            Logger.error("GLSurfaceUtils", result + " " + val[0]);
            return configList[0];
        }
    };

    private static GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory = new GLSurfaceView.EGLWindowSurfaceFactory() {
        @Override
        public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
            EGLSurface surface = null;
            try {
                int[] extras = {EGL10.EGL_NONE};
                // An empty attribute list leaves the surface's colour space at EGL's default.
                surface = egl.eglCreateWindowSurface(display, config, nativeWindow, extras);
                int[] re = new int[1];
                // 12445: GL colour space of the surface
                boolean success = egl.eglQuerySurface(display, surface, 12445, re);
                Logger.debug("GLSurfaceUtils", "eglCreateWindowSurface " + surface + " success " + success + " re " + re[0] + " 13136");
            } catch (IllegalArgumentException e) {
                Logger.errorWithThrowable("GLSurfaceUtils", "eglCreateWindowSurface", e);
            }
            return surface;
        }

        @Override
        public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
            egl.eglDestroySurface(display, surface);
        }
    };

    /**
     * Only logs whether the display's extension string names three colour-related extensions; a
     * null string counts as none supported.
     */
    private static void logEglExtensions(EGL10 egl, EGLDisplay display) {
        final String extensions = egl.eglQueryString(display, EGL10.EGL_EXTENSIONS);
        if (extensions != null && extensions.contains("EGL_KHR_gl_colorspace")) {
            Logger.debug("GLSurfaceUtils", "Device supports EGL_KHR_gl_colorspace");
        } else {
            Logger.error("GLSurfaceUtils", "Device does not support EGL_KHR_gl_colorspace");
        }
        if (extensions != null && extensions.contains("EGL_EXT_gl_colorspace_scrgb")) {
            Logger.debug("GLSurfaceUtils", "Device supports EGL_EXT_gl_colorspace_scrgb");
        } else {
            Logger.error("GLSurfaceUtils", "Device does not support EGL_EXT_gl_colorspace_scrgb");
        }
        if (extensions != null && extensions.contains("EGL_EXT_pixel_format_float")) {
            Logger.debug("GLSurfaceUtils", "Device supports EGL_EXT_pixel_format_float");
        } else {
            Logger.error("GLSurfaceUtils", "Device does not support EGL_EXT_pixel_format_float");
        }
    }

    /**
     * GLSurfaceView accepts both setters only before setRenderer, so this must be called first.
     */
    public static void applyEglConfig(GLSurfaceView surfaceView) {
        surfaceView.setEGLConfigChooser(chooser);
        surfaceView.setEGLWindowSurfaceFactory(surfaceFactory);
    }
}
