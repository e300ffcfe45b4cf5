/*
 * Gives the host the magazine views in two ways. One inflates layouts looked up by name through
 * the caller's class loader. The other builds views against a plugin APK's resources, by loading
 * the APK into a new AssetManager and wrapping the caller's context in PluginContext. Every public
 * method catches its failures, logs them and returns null instead of throwing.
 */
package com.vivo.magazine.classloader;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.magazine.classloader.entrance.PreviewEntranceContainer;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.classloader.util.MSLog;

import java.lang.reflect.Method;

public class Hook {

    private static final String TAG = "MagazineHook";

    /**
     * Looks up the host layout id by name; a missing layout yields -1, and inflating that throws,
     * which is caught, so the method returns null.
     */
    public ViewGroup getHostView(Context context) {
        MSLog.i(TAG, "getHostView >> context = " + context);
        ViewGroup hostView = null;
        try {
            int resId = getResId(context, "classloader_magazine_host_view");
            MSLog.i(TAG, "getHostView >> resId = " + resId);
            hostView = (ViewGroup) LayoutInflater.from(context).inflate(resId, null);
        } catch (Throwable e) {
            MSLog.e(TAG, "getHostView() occurs an error. ", e);
        }
		// 会返回null
        return hostView;
    }

    public View getPreviewEntranceButton(Context context) {
        return getPreviewEntranceButtonImpl(context, false);
    }

    public View getPreviewEntranceButton(Context context, String pluginApkPath) {
        MSLog.i(TAG, "getPreviewEntranceButton plugin >> context = " + context);
        View previewEntranceContainer = null;
        // Called before the plugin resources are created, so it runs even when loading then fails.
        CommonUtil.markPluginApkUsing();
        try {
            Resources pluginResources = createPluginResources(context, pluginApkPath);
            if (pluginResources == null) {
                return null;
            }

            // The container is built with a PluginContext, so its resource lookups go to the
            // plugin APK.
            previewEntranceContainer = new PreviewEntranceContainer(
                    new PluginContext(context, pluginResources));

            ((PreviewEntranceContainer) previewEntranceContainer).setCustomLayoutParams(true);
        } catch (Exception e) {
            MSLog.w(TAG, "getPreviewEntranceButton plugin err  " + e);
        }

        return previewEntranceContainer;
    }

    public ViewGroup getHostView(Context context, String pluginApkPath) {
        MSLog.i(TAG, "getHostView plugin >> context = " + context);

        ViewGroup hostView = null;
        CommonUtil.markPluginApkUsing();
        try {
            Resources pluginResources = createPluginResources(context, pluginApkPath);
            if (pluginResources == null) {
                return null;
            }

            // Returns null when the plugin resources cannot be created, and also when constructing
            // the view throws.
            hostView = new MagazineHostView(new PluginContext(context, pluginResources));
        } catch (Exception e) {
            MSLog.w(TAG, "getHostView plugin err  " + e);
        }

        return hostView;
    }

    //加载插件里面的Resource
    private Resources createPluginResources(Context context, String apkPath) {
        try {
            AssetManager assetManager = (AssetManager) AssetManager.class.newInstance();
            Method method1 = assetManager.getClass().getMethod("addAssetPath", String.class);
            method1.invoke(assetManager, apkPath);
            Resources resources = context.getResources();
            return new Resources(assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
        } catch (Exception e) {
            MSLog.w(TAG, "createPluginResources err " + e);
        }
        return null;
    }

    /**
     * Loads the layout R class through the context's class loader and reads the named static int
     * field; returns -1 when the class or the field cannot be found.
     */
    private int getResId(Context context, String name) {
        Resources resources = context.getResources();
        ClassLoader classLoader = context.getClassLoader();
        Class rClazz = null;
        try {
            rClazz = classLoader.loadClass("com.vivo.magazine.R$layout");
        } catch (ClassNotFoundException e) {
            MSLog.e(TAG, "getResId " + e);
        }
        int resId = -1;
        if (rClazz != null) {
            try {
                if (rClazz.getField(name) != null) {
                    resId = (int) rClazz.getField(name).get(null);
                }
            } catch (IllegalAccessException e) {
                MSLog.e(TAG, "getResId " + e);
            } catch (NoSuchFieldException e) {
                MSLog.e(TAG, "getResId " + e);
            }
        }
        return resId;
    }

    /**
     * newStyle chooses between the two button layout names; the log labels this flag isAlignEnd.
     */
    public View getPreviewEntranceButtonImpl(Context context, boolean newStyle) {
        MSLog.i(TAG, "getPreviewEntranceButton >> context = " + context + ", "
                + "isAlignEnd=" + newStyle);

        View previewEntryButton = null;
        String name = newStyle ? "classloader_magazine_preview_entrance_button_new"
                : "classloader_magazine_preview_entrance_button";
        try {
            int resId = getResId(context, name);
            MSLog.i(TAG, "getPreviewEntranceButton >> resId = " + resId);
            previewEntryButton = LayoutInflater.from(context).inflate(resId, null);
        } catch (Throwable e) {
            MSLog.e(TAG, "getPreviewEntranceButton() occurs an error. ", e);
        }
        return previewEntryButton;
    }

    public View getPreviewEntranceButtonNew(Context context) {
        return getPreviewEntranceButtonImpl(context, true);
    }

	/**
	 * 重写了父类的 getResources，返回插件的资源
	 */
    public static class PluginContext extends ContextWrapper {

        /**
         * Only getResources is redirected to this object; every other Context call still goes to
         * the wrapped base context.
         */
        private final Resources mResources;

        public PluginContext(Context base, Resources resources) {
            super(base);
            this.mResources = resources;
        }

        @Override
        public Resources getResources() {
            return mResources;
        }
    }

}
