/*
 * Looks up app resources, assets and display metrics through the global context, and converts
 * between dp, sp and pixels. Screen width, height, density, densityDpi and a diagonal dpi value
 * are read together by initScreenMetrics. They are cached in static fields the first time any of
 * their getters finds them unset. The "scaled" helpers go through getDefaultDensity, which
 * reflects into the window manager for the device's initial display density, so their sizes follow
 * that density rather than the current one. Several resource getters report failures and return 0,
 * an empty string or null instead of throwing.
 */
package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.vivo.adsdk.ads.immersive.utlis.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 资源访问相关工具类，资源获取、drawable、number 等相关方法
 */
public abstract class ResourceUtils {
    /**
     * Cached display values: 0 or an empty string means not yet read. Once set they are not
     * refreshed, so a later rotation or display change is not reflected.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static float density;
    private static float densityDpi;
    private static String diagonalDpi;

    /**
     * 获取长度缩放过的值，长度需要用dimen的方式定义
     * @param resId 长度资源id
     * @return 该长度值按默认密度缩放后的值
     */
    public static int getScaledDimenPx(int resId) {
        Context context = GlobalContext.get();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dimenPx = context.getResources().getDimensionPixelOffset(resId);
        // Converts the pixel value back to dp at the current density, then to pixels at the
        // initial density. Example: 30dp at current density 3.0 is 90 px; with default density
        // 2.75 that gives 90 / 3 * 2.75 = 82.5, plus 0.5, truncated to 83.
        return (int) ((float)dimenPx / metrics.density * getDefaultDensity() + 0.5f);
    }

    /**
    * 校验color数是否有效
    * @param color 输入color数
    * @return true：有效，false:无效
    */
    public static boolean isValidColor(int color) {
      try {
        // Valid here means only that Color.valueOf accepted the value without throwing an
        // Exception.
        Color.valueOf(color);
        return true;
      } catch (Exception exception) {
        return false;
      }
    }

    /**
     * 获取系统屏幕宽度
     * @return 屏幕宽度
     */
    public static int getScreenWidth() {
        if (screenWidth <= 0) {
            initScreenMetrics();
        }
        return screenWidth;
    }

    /**
     * 将dp转换为px
     * @param dp dp数
     * @return 像素d
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * GlobalContext.get().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 获取窗口的宽度
     * @param acitivity 指定的宽度所属的页面
     * @return 窗口宽度
     */
    public static int getActivityWidth(Activity acitivity) {
        if (acitivity == null) {
            // Without an activity the cached screen width is used. With one, the activity's
            // current metrics are read on each call, and 1080 is the fallback if that throws.
            return getScreenWidth();
        }
        int windowWidth = 1080;
        try {
            windowWidth = acitivity.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            // 获取失败时使用默认宽度
        }
        return windowWidth;
    }

    /**
     * 获取当前屏幕下指定sp长度对应的像素值
     * @param sp sp数
     * @param context 上下文
     * @return sp数对应的像素值
     */
    public static int spToPx(Context context, float sp){
        if (context == null) {
            return 0;
        }
        // scaledDensity includes the user's font scale, so 14sp at density 3.0 with font scale
        // 1.15 gives 14 * 3.45 + 0.5 = 48.8, truncated to 48.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * drawable转换为bitmap
     * @param drawable 需要转换的drawable
     * @return 转换后的drawable
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap;
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size, which report -1 or 0, cannot be sized and yield
        // null.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        try {
            bitmap = Bitmap.createBitmap(w, h, config);
        } catch (OutOfMemoryError e) {
            VideoLog.errorFormat("ResourceUtils", "drawableToBitmap OOM error : %s", e.getMessage());
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the caller's drawable, so its bounds stay at 0, 0, w, h after this
        // returns.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 根据specifyId获取对应的drawable
     * @param resourceId 需要获取的资源id
     * @return specifyId对应的drawable
     */
    public static Drawable getDrawable(int resourceId) {
        try {
            return ContextCompat.getDrawable(GlobalContext.get(), resourceId);
        } catch (Exception e) {
            DebugUtils2.reportError(e.getMessage());
        }
        return null;
    }

    /**
     * The drawable of an image file in the app's assets (e.g. "native/recommend.webp"), or null
     * when there is none.
     */
    public static Drawable getDrawable(String assetPath) {
        try (java.io.InputStream in = GlobalContext.get().getAssets().open(assetPath)) {
            // The stream is closed by try-with-resources. Only IOException is caught, and
            // createFromStream can itself return null for data it cannot decode.
            return Drawable.createFromStream(in, assetPath);
        } catch (IOException e) {
            VideoLog.error("ResourceUtils", "no asset " + assetPath);
        }
        return null;
    }

    /**
     * 根据formatResId进行字符格式化
     * @param formatResId 格式资源id
     * @param formatArgs 格式化的输入参数
     * @return 格式化后的字符
     */
    public static String getFormattedString(int formatResId, Object... formatArgs) {
        Context context = GlobalContext.get();
        String string = "";
        try {
            string = context.getResources().getString(formatResId, formatArgs);
        } catch (Throwable throwable) {
            DebugUtils2.reportError(throwable.getMessage());
        }
        return string;
    }

    /**
     * 读取assets中指定文件的内容
     * @param assetFilePath assets中的文件路径
     * @return 文件内容（按行拼接），读取失败时返回已读取的部分
     */
    public static String getStringFromAssets(String assetFilePath) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            AssetManager assetManager = GlobalContext.get().getAssets();
            reader = new BufferedReader(new InputStreamReader(assetManager.open(assetFilePath)));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so lines are joined without separators: "a\nb"
                // becomes "ab". If reading fails partway, the text read so far is returned.
                builder.append(line);
            }
        } catch (IOException e) {
            VideoLog.warn("ResourceUtils",
                    "getStringFromAssets() has IOException, please check assetFilePath:" + assetFilePath);
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return builder.toString();
    }

    /**
     * 修改子view的宽度
     * @param view 需要修改的子view
     * @param resourceId 需要修改到的宽度
     */
    public static void setViewWidth(View view, int resourceId) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The width passes through getScaledDimenPx, as do the sizes in setViewSize and
        // setViewHeight, so it is sized for the initial display density, not the current one.
        layoutParams.width = getScaledDimenPx(resourceId);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 同时修改子view的宽度和高度
     * @param view 需要修改的子view
     * @param wResId 需要修改的宽度
     * @param hResId 需要修改的高度
     */
    public static void setViewSize(View view, int wResId, int hResId) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getScaledDimenPx(wResId);
        layoutParams.height = getScaledDimenPx(hResId);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 获取系统屏幕高度
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        if (screenHeight <= 0) {
            initScreenMetrics();
        }
        return screenHeight;
    }

    /**
     * 将dp转换为px，使用系统默认的系统
     * @param dp dp数
     * @return 像素d
     */
    public static int dpToPxByDefaultDensity(float dp) {
      // Each call repeats the reflective lookup in getDefaultDensity.
      return (int) (dp * getDefaultDensity() + 0.5f);
    }

    /**
     * 获取资源，安全版
     * @param resourceId 需要获取的资源id
     * @return 长度（单位：像素）
     */
    public static int getDimensionPxOffsetSafe(int resourceId) {
        Context context = GlobalContext.get();
        int result = 0;
        try {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        } catch (Throwable t) {
            DebugUtils2.reportError(t.getMessage());
        }
        return result;
    }

    /**
     * 获取sp对应的像素值，缩放系数不超过字体缩放上限
     * @param context Context
     * @param sp      sp数
     * @return 以像素为单位，sp * scale
     */
    public static int spToPxCapped(Context context, float sp) {
    if (context == null) {
      return 0;
    }
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    float scale = metrics.scaledDensity;
    // The cap multiplies FontScaleUtils.baseScale by its limit scale, and the smaller of that and
    // scaledDensity is used. Example: scaledDensity 3.6 against a cap of 3.3 turns 10sp into 33 +
    // 0.5, truncated to 33.
    float maxScale = FontScaleUtils.baseScale * FontScaleUtils.getLimitScale();
    return (int) (sp * Math.min(scale, maxScale) + 0.5f);
  }

    /**
     * 转换颜色为颜色值
     * @param colorString 16进制的色值
     * @return 16进制的色值对应的整型
     */
    public static int parseColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            // 0 is returned for empty or unparseable input, which is also the value of fully
            // transparent black, so callers cannot tell a failure from that color.
            return 0;
        }
        int colorInt = 0;
        try {
            colorInt = Color.parseColor(colorString);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return colorInt;
    }

    /**
     * 向控件应用高度
     * @param view 需要赛高度的view
     * @param resId 需要赋予的高度
     */
    public static void setViewHeight(View view, int resId) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getScaledDimenPx(resId);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 获取密度
     * @return 屏幕密度，具体值见{@link DisplayMetrics#density}
     */
    public static float getDensity() {
        if (density <= 0) {
            initScreenMetrics();
        }
        return density;
    }

    /**
     * 将给定的resId对应的资源以浮点型维度值返回，如8.35sp,83px,等
     * @param resId 需要获取的资源id
     * @return resId对应的浮点型维度值
     */
    public static float getDimension(int resId) {
        //以浮点型维度值返回
        Context context = GlobalContext.get();
        float result = 0f;
        try {
            // Unlike the pixel-offset getters, the result is a float with no rounding after unit
            // conversion.
            result = context.getResources().getDimension(resId);
        } catch (Throwable t) {
            DebugUtils2.reportError(t.getMessage());
        }
        return result;
    }

    /**
     * 获取设备屏幕像素密度ppi，具体值见{@link DisplayMetrics#densityDpi}
     * @return 设备屏幕像素密度ppi
     */
    public static float getDensityDpi() {
        if (densityDpi <= 0) {
            initScreenMetrics();
        }
        return densityDpi;
    }

    /**
     * 获取指定res对用的字符
     * @param resourceId 需要获取的资源id
     * @return resourceId对应的字符串
     */
    public static String getString(int resourceId) {
        Context context = GlobalContext.get();
        String result = "";
        try {
            result = context.getResources().getString(resourceId);
        } catch (Throwable t) {
            DebugUtils2.reportError(t.getMessage());
        }
        return result;
    }

    /**
     * 获取屏幕对角线像素
     * @return 屏幕对角线像素
     */
    public static String getDiagonalDpi() {
        if (StringUtils2.isEmpty(diagonalDpi)) {
            initScreenMetrics();
        }
        return diagonalDpi;
    }

    /**
     * 获取指定resId保存的strinArray类型的数组
     * @param resId 需要获取的资源id
     * @return resId对应的字符串数组
     */
    public static String[] getStringArray(int resId) {
        // There is no error handling here, so a missing id throws Resources.NotFoundException to
        // the caller; the same holds for the color, color state list and pixel offset and size
        // lookups.
        return GlobalContext.get().getResources().getStringArray(resId);
    }

    /**
     * 通过反射获取设备初始的显示密度（initial display density / 160）；
     * 获取失败时返回 {@link DisplayMetrics#density}
     * @return 当前设备的默认密度
     */
    public static float getDefaultDensity() {
        try {
            Class<?> clz = Class.forName("android.view.WindowManagerGlobal");
            Method method = clz.getMethod("getWindowManagerService");
            method.setAccessible(true);
            // getWindowManagerService is static, so the receiver passed to invoke is ignored.
            Object iWindowManager = method.invoke(clz);

            Method getInitialDisplayDensity =
                    iWindowManager.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            // Display 0 is the default display, and the value read is its initial density rather
            // than any overridden one.
            Object baseDensity = getInitialDisplayDensity.invoke(iWindowManager, 0);

            // Dividing by 160, the baseline dpi, turns dpi into a density factor, e.g. 440 / 160 =
            // 2.75. Any reflective failure, including a null result, falls through to the current
            // density.
            return (float) (((int) baseDensity) / 160.0);

        } catch (Exception e) {
            Log.e("getDefaultDensity", "getDefaultDisplayDensity," + e);
        }

        return GlobalContext.get().getResources().getDisplayMetrics().density;
    }

    /**
     * 获取指定资源colorId对应的{@link ColorStateList}。
     * @param colorId 需要获取的资源id
     * @return colorId对应的{@link ColorStateList}
     */
    public static ColorStateList getColorStateList(int colorId) {
        return GlobalContext.get().getResources().getColorStateList(colorId);
    }

    /**
     * 根据无单位数值获取对应的实际大小
     * @param dimensionId 需要获取的资源id
     * @return resId对应的实际大小
     */
    public static int getDimensionPixelOffset(int dimensionId) {
        return GlobalContext.get().getResources().getDimensionPixelOffset(dimensionId);
    }

    private static void initScreenMetrics() {
        Resources resources = GlobalContext.get().getResources();
        try {
            // All five values are read in one pass, so the getters report figures from the same
            // moment.
            screenWidth = resources.getDisplayMetrics().widthPixels;
            screenHeight = resources.getDisplayMetrics().heightPixels;
            density = resources.getDisplayMetrics().density;
            densityDpi = resources.getDisplayMetrics().densityDpi;
            // 获取屏幕对角线像素
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            float widthDpi = displayMetrics.xdpi;
            float heightDpi = displayMetrics.ydpi;
            // Combines horizontal and vertical physical dpi as a hypotenuse rounded to a whole
            // number. Example: xdpi = ydpi = 400 gives sqrt(320000) = 565.7, stored as "566".
            diagonalDpi = String.valueOf(Math.round(Math.sqrt(widthDpi * widthDpi + heightDpi * heightDpi)));
        } catch (Exception exception) {
            // Fixed values are used when reading fails. densityDpi is not set here, so it stays 0
            // and a later getDensityDpi call retries.
            screenWidth = 1080;
            screenHeight = 1920;
            density = 3.0f;
            diagonalDpi = "334";
        }
    }

    // The forms the module's callers use, each onto the member above that does that work.

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int scaleDpToPx(float dp) {
        return dpToPxByDefaultDensity(dp);
    }

    public static int getDimensionPixelSize(int resourceId) {
        // getDimensionPixelSize rounds and keeps any non-zero size at least 1 px, whereas
        // getDimensionPixelOffset truncates, so getDimen and getDimensionPixelOffset can differ by
        // a pixel.
        return GlobalContext.get().getResources().getDimensionPixelSize(resourceId);
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(GlobalContext.get(), colorId);
    }

    public static String readAssetFile(String assetFilePath) {
        return getStringFromAssets(assetFilePath);
    }

    public static int getDimen(int resourceId) {
        return getDimensionPixelSize(resourceId);
    }
}
