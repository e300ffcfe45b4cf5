/*
 * Static helpers for drawing and styling the scrollbar: a rounded thumb with ROM-dependent width
 * and insets, bitmap mirroring, dp-to-pixel conversion, popup styling, a color test and class
 * matching by name. createScrollbarThumb is built from dpToPx and createRoundedDrawable, and uses
 * isOnFlipSecondaryScreen to pick one inset.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;

public abstract class ScrollBarUtils {
    public static GradientDrawable createRoundedDrawable(int width, int height, int color, float radius) {
        GradientDrawable gradient = new GradientDrawable();
        gradient.setSize(width, height);
        gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setCornerRadius(radius);
        gradient.setColor(color);
        return gradient;
    }

    /**
     * 将dp单位转换为像素值
     *
     * @param dpValue dp单位的数值
     * @return 对应的像素值
     */
    public static int dpToPx(Context context, int dpValue) {
        // Adding 0.5f before the int cast rounds to the nearest pixel. For example, 2 dp at
        // density 2.75 is 5.5 + 0.5 = 6 px.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 单位转换计算公式：dp * 屏幕密度 + 0.5（四舍五入）
        return (int) (dpValue * metrics.density + 0.5f);
    }


    /**
     * Returns a mirrored copy drawn into a new ARGB_8888 bitmap of the same size. Null gives null,
     * and any drawable that is not a BitmapDrawable fails the cast. Scaling by -1 and then
     * shifting by the width maps each x to width - x, so at width 8 a point at x = 2 lands at 6.
     */
    public static BitmapDrawable flipHorizontally(Context context, Drawable drawable) {
        if(drawable == null) return null;
        // 获取原Drawable的Bitmap
        Bitmap originalBitmap = ((BitmapDrawable) drawable).getBitmap();

        // 创建画布
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(context.getResources().getDisplayMetrics(), originalBitmap.getWidth(), originalBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        // 创建变换矩阵
        Matrix matrix = new Matrix();

        // 水平翻转变换：横向缩放比例设为-1，纵向保持1不变
        matrix.postScale(-1, 1);

        // 调整位置，确保翻转后的图形在画布可视区域内
        matrix.postTranslate(originalBitmap.getWidth(), 0);

        // 绘制翻转后的图像到画布
        canvas.drawBitmap(originalBitmap, matrix, null);

        // 转换为Drawable并返回
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * The bar is 2 dp wide, or 4 dp on older non-domestic styles, with a 10 dp corner radius. Its
     * height of -1 gives it no intrinsic height, so it fills its bounds.
     */
    public static LayerDrawable createScrollbarThumb(Context context,int thumbGravity, int color) {
        boolean isAboveOS5_0 = VRomVersionUtils.isGreaterThanVos5_0(context);
        int backgroundWidth = dpToPx(context,2);
        if(!isAboveOS5_0 && !VRomVersionUtils.isDomesticStyle(context)) {
            backgroundWidth = dpToPx(context,4);
        }
        Drawable background = ScrollBarUtils.createRoundedDrawable(backgroundWidth, -1, color, dpToPx(context,10));
        LayerDrawable scrollbarThumb = new LayerDrawable(new Drawable[] { background});
        // Insets go on the start side when thumbGravity is 1, and on the end side for any other
        // value.
        if (isAboveOS5_0) {
            if(thumbGravity == 1){
                scrollbarThumb.setLayerInsetStart(0,dpToPx(context,4));
            }
            else{
                scrollbarThumb.setLayerInsetEnd(0,dpToPx(context,4));
            }
                            
        }
        // This block runs after the one above and sets the same side, so its 4, 3 or 2 dp replaces
        // the earlier 4 dp.
        if (VRomVersionUtils.isDomesticStyle(context)) {
            int layerInset = 0;
            if (VRomVersionUtils.isDomesticStyle16(context)) {
                layerInset = dpToPx(context,4);
            } else {
                // 判断是否在折叠屏副屏
                if (isOnFlipSecondaryScreen(context)) {
                    layerInset = dpToPx(context,3);
                } else {
                    layerInset = dpToPx(context,2);
                }
            }
            if(thumbGravity == 1){
                scrollbarThumb.setLayerInsetStart(0, layerInset);
            }
            else{
                scrollbarThumb.setLayerInsetEnd(0, layerInset);
            }
        }

        return scrollbarThumb;
    }

    /**
     * True only when red, green and blue are all at or below the threshold; alpha is ignored. With
     * threshold 48, 0xFF203120 gives false, since green is 49.
     */
    public static boolean isColorBelowThreshold(int color, int threshold) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        int bitmask = ((g > threshold) ? 1 : 0) | ((b > threshold) ? 1 : 0);
        return bitmask == 0 && r <= threshold;
    }

    /**
     * Below API 30 the display stays null and the result is false. A context with no display makes
     * getDisplay throw, which is caught and also gives false.
     */
    private static boolean isOnFlipSecondaryScreen(Context context) {
        Display display = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                display = context.getDisplay();
            } else {
                display = null;
            }

        } catch (Exception e) {
            VLogUtils.d("mContext.getDisplay() == null, pkgName = " + context.getPackageName());
            return false;
        }
        return display != null && VDeviceUtils.isFlip() && (display.getDisplayId() == 1);
    }

    /**
     * The view's layout params must be FrameLayout.LayoutParams, because they are cast to that
     * type and changed in place.
     */
    public static Consumer popupViewStyler = new Consumer<TextView>() {
        @Override
        public void accept(TextView view) {
            applyPopupStyle(view);
        }

        public void applyPopupStyle(TextView view) {
            Resources resources = view.getResources();
            int minWidth = resources.getDimensionPixelSize(R.dimen.vfastscroll_popupview_minwidth_size);
            int minHeight = resources.getDimensionPixelOffset(R.dimen.vfastscroll_popupview_minheight_size_rom13_5);
            view.setMinimumWidth(minWidth);
            view.setMinimumHeight(minHeight);
            ViewGroup.MarginLayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.setMarginEnd(resources.getDimensionPixelOffset(R.dimen.vfastscroll_popupview_margin_end));
            view.setLayoutParams(params);
            view.setGravity(Gravity.CENTER);
        }
    };

    public static void logDebug(String tagName, String msg) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(tagName, msg);
        }
    }

    /**
     * Loading by name avoids a compile-time dependency on the checked class. A name that can't be
     * loaded, or a null instance, gives false.
     */
    public static boolean isInstanceOfClassName(View instance, String className) {
        try {
            Class<?> clazz = Class.forName(className);
            return clazz.isInstance(instance);
        } catch (ClassNotFoundException e) {
            // 类不存在时返回false
            return false;
        }
    }

}
