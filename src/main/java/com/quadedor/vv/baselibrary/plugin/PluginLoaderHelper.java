/*
 * Loads an external plugin APK into the running app: it splices a DelegateClassLoader into the
 * parent chain of the loader that defined this class, and adds the APK to a Resources'
 * AssetManager. With no path given, both entry points fall back to getUgcSdkApkPath, which accepts
 * an installed SDK package only with a fixed versionCode and a signature matching the host app.
 * Hidden framework members are reached through helpers that walk superclasses, with the handles
 * cached in ReflectCache.
 */
package com.quadedor.vv.baselibrary.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@Keep
public class PluginLoaderHelper {
    private static final String TAG = "PluginLoaderHelper";
    /**
     * The exact versionCode the SDK package must have for its APK to be used.
     */
    private static final int MAIN_LINE_VERSION_CODE = 777777;

    /**
     * Keyed by the base Context's hashCode; true when resDir was already among that AssetManager's
     * paths at load time.
     */
    private static HashMap<Integer, Boolean> sLoadedResDirsInAssetMap = new HashMap<>();

    /**
     * Null until the first getUgcSdkApkPath call; after it, mApkPath is returned as cached, even
     * when it stayed null.
     */
    private static Boolean sHasGetPath = null;
    private static String mApkPath;

    /**
     * Starts at the given Class and walks up its superclasses, since getDeclaredMethod sees
     * private members but not inherited ones; null comes back once Object has been passed. An
     * argument whose static type is Class picks this overload.
     */
    static Method findMethod(Class<?> sourceBaseDexClassLoaderClass, String methodUrlDexPathList, Class<?>... parameterTypes) {
        Class<?> clazz = sourceBaseDexClassLoaderClass;
        while (clazz != null) {
            try {
                Method method = clazz.getDeclaredMethod(methodUrlDexPathList, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (Throwable t) {
                Log.e(TAG, "findMethod clazz error : " + t);
                clazz = clazz.getSuperclass();
            }
        }

        return null;
    }

    /**
     * 在实例的类及其父类中查找方法
     *
     * @param instance   实例
     * @param methodName 方法名称
     * @param parameters 形参
     * @return 找到的方法，找不到时返回null
     */
    public static Method findMethod(Object instance, String methodName, Class<?>... parameters) {
        // Searches the runtime class of the instance, so a PathClassLoader argument finds
        // findClass declared on BaseDexClassLoader.
        Class<?> clazz = instance.getClass();
        while (clazz != null) {
            try {
                Method method = clazz.getDeclaredMethod(methodName, parameters);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (Throwable t) {
                Log.e(TAG, "findMethod instance error : " + t);
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Same superclass walk for fields; only NoSuchFieldException is caught, so other reflection
     * errors reach the caller.
     */
    static Field findField(Class<?> paramClass, String paramString) {
        while (paramClass != null) {
            try {
                Field localField = paramClass.getDeclaredField(paramString);
                if (!localField.isAccessible()) {
                    localField.setAccessible(true);
                }
                return localField;
            } catch (NoSuchFieldException localNoSuchFieldException) {
                Log.e(TAG, "findField error : " + localNoSuchFieldException);
                paramClass = paramClass.getSuperclass();
            }
        }
        return null;
    }


    /**
     * Lists the APK paths the AssetManager already holds: from Android P on via its ApkAssets
     * objects, before that by naming each asset cookie. A failure outside the per-cookie loop ends
     * the search and returns what was collected, possibly an empty list.
     */
    private static List<String> getLoadedResourcesDirs(AssetManager assetManager) {
        List<String> assets = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (ReflectCache.getApkAssetsMethod == null) {
                    ReflectCache.getApkAssetsMethod = findMethod(AssetManager.class, "getApkAssets");
                }
                // If getApkAssets was not found, invoking the null handle throws and the outer
                // catch returns an empty list.
                Object[] apkAssets = (Object[]) ReflectCache.getApkAssetsMethod.invoke(assetManager);
                if (apkAssets != null) {
                    for (Object o : apkAssets) {
                       String path = (String) ReflectCache.getAssetPathMethod().invoke(o);
                       assets.add(path);
                       Log.i(TAG, "getLoadedResourcesDirs path: " + path);
                    }
                }
            } else {
                if (ReflectCache.stringBlocksField == null) {
                    ReflectCache.stringBlocksField = findField(AssetManager.class, "mStringBlocks");
                }
                Object[] stringBlocks = (Object[]) ReflectCache.stringBlocksField.get(assetManager);
                if (stringBlocks != null && stringBlocks.length > 0) {
                    int totalResourcesCount = stringBlocks.length;
                    Log.i(TAG, "Total resources count: " + totalResourcesCount);
                    // Cookies count from 1, one per string block: three blocks mean names for
                    // cookies 1, 2 and 3.
                    for (int i = 1; i <= totalResourcesCount; i++) {
                        String path = null;
                        try {
                            if (ReflectCache.getCookieNameMethod == null) {
                                ReflectCache.getCookieNameMethod = findMethod(AssetManager.class, "getCookieName", int.class);
                            }
                            path = (String) ReflectCache.getCookieNameMethod.invoke(assetManager, i);
                        } catch (Throwable t) {
                            Log.w(TAG, "Unable to get cookie name for resources index " + i, t);
                            // A cookie whose name cannot be read is skipped and the rest are still
                            // read.
                            continue;
                        }
                        assets.add(path);
                    }
                }
            }
        } catch (Throwable tr) {
            Log.e(TAG, "getLoadedResourcesDirs error : " + tr);
        }
        return assets;
    }

    /**
     * Lazily filled reflection handles; a lookup that returned null stays null and is tried again
     * on the next use.
     */
    static abstract class ReflectCache {
        private static Method assetPathMethod;

        static Method getAssetPathMethod() {
            if (assetPathMethod == null) {
                try {
                    Class<?> apkAssetsClz = Class.forName("android.content.res.ApkAssets");
                    assetPathMethod = findMethod(apkAssetsClz, "getAssetPath");
                } catch (Throwable t) {
                    Log.e(TAG, "getGetAssetPathMethod error : " + t);
                }
            }
            return assetPathMethod;
        }

        static Field stringBlocksField;
        static Method getCookieNameMethod;
        static Method addAssetPathMethod;
        static Method getApkAssetsMethod;
    }

    /**
     * Resolves the SDK APK at most once: sHasGetPath is set before the lookup, so a missing
     * package, another versionCode or a signature mismatch leaves mApkPath null for all later
     * calls.
     */
    public static String getUgcSdkApkPath(Context context) {
        if (sHasGetPath != null) {
            return mApkPath;
        }
        sHasGetPath = true;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo("com.kaixinkan.ugc.video.sdk", 0);
            // Both the fixed versionCode and SIGNATURE_MATCH against the host package are required
            // before sourceDir is taken.
            if (packageInfo.versionCode == MAIN_LINE_VERSION_CODE
                    && packageManager.checkSignatures(context.getPackageName(), packageInfo.packageName)
                    == PackageManager.SIGNATURE_MATCH) {
                mApkPath = packageInfo.applicationInfo.sourceDir;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mApkPath;
    }

    /**
     * Hook classloader
     *
     * @param resDir 插件apk路径
     */
    public static void loadPlugin(Context context, String resDir, String dexDir) {
        // A null resDir falls back to the verified SDK APK; if that is also null nothing is
        // changed.
        if (resDir == null) {
            resDir = getUgcSdkApkPath(context);
        }
        if (resDir == null) return;
        // The delegate is built before the swap so it captures the current parent, and its plugin
        // PathClassLoader uses this loader as parent. After the field write the chain is this
        // loader, the delegate, then the old parent, so parent-first lookups reach the delegate
        // before this loader's own dex.
        ClassLoader sourceClassLoader = PluginLoaderHelper.class.getClassLoader();
        try {
            DelegateClassLoader delegateClassLoader = new DelegateClassLoader(sourceClassLoader.getParent(),
                    new PathClassLoader(resDir, sourceClassLoader)
            );

            // ClassLoader.parent is private and set by reflection; if this fails the chain stays
            // as it was and only a debug log is written.
            Field field = ClassLoader.class.getDeclaredField("parent");
            field.setAccessible(true);
            field.set(sourceClassLoader, delegateClassLoader);
        } catch (Exception e) {
            Log.d(TAG, "hook pathClassLoader fail");
        }
    }

    /**
     * 将资源包路径加入AssetManager，已加载过的路径不再重复加入
     */
    public static void loadResources(@NonNull Context base, @NonNull Resources res, String resDir) {
        // Errors outside the add loop are swallowed by the outer catch without any log.
        try {
            if (resDir == null) {
                resDir = getUgcSdkApkPath(base);
            }
            if (resDir == null) return;
            // Checks the current AssetManager paths so a directory already present is not added
            // twice; an empty lookup result counts as absent.
            boolean loadedResourcesDirs = getLoadedResourcesDirs(res.getAssets()).contains(resDir);
            sLoadedResDirsInAssetMap.put(base.hashCode(), loadedResourcesDirs);
            if (!loadedResourcesDirs) {
                List<String> splitResDirs = Collections.singletonList(resDir);

                if (ReflectCache.addAssetPathMethod == null) {
                    ReflectCache.addAssetPathMethod = findMethod(AssetManager.class, "addAssetPath", String.class);
                }
                Method addAssetPathMethod = ReflectCache.addAssetPathMethod;

                try {

                    for (String splitResDir : splitResDirs) {
                        String apkPath = (String) splitResDir;
                        Log.d(TAG, "Install splitResPath : " + apkPath);
                        // Invoked on res.getAssets() itself, so the directory is added to that
                        // Resources' AssetManager.
                        addAssetPathMethod.invoke(res.getAssets(), apkPath);
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "installSplitResDirs error : " + t);
                }
            }
        } catch (Throwable tr) {
        }
    }
}
