/*
 * Builds brand-colored colors and drawables from the host color that CommonConfig supplies under
 * the key "host_color", passed through ThemeShapeUtils.getSystemColor. Each builder calls
 * getHostColor at the moment it runs. A drawable therefore keeps the color in effect when it was
 * created, and a later config change needs a new drawable. Failures in reading the color are
 * logged and replaced by primaryColor. The translucent and animated-icon helpers also catch their
 * own exceptions and fall back to a plainer result instead of throwing. Resource colors are
 * resolved through GlobalContext, which must already hold a context.
 */
package com.quadedor.vv.baselibrary.config.hostcolor;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.VectorDrawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.export.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 宿主品牌色 (Host Color) 工具类
 * <p>
 * 宿主品牌色通过 {@link CommonConfig#getThemeColor(String)} 读取，
 * 并用于生成相应的颜色与 Drawable。
 * </p>
 * <p>
 * 默认值为 #0F77FF，获取失败时使用。
 * </p>
 */
public abstract class HostColorUtils {

    /** 默认主品牌色 (#0F77FF)，作为回退使用。 */
    public static final int primaryColor = Color.parseColor("#0F77FF");

    /**
     * 获取宿主品牌色。
     * 获取失败时回退到 {@link #primaryColor}。
     */
    public static int getHostColor() {
        try {
            // Nothing is cached: the config is read on every call, so each builder below pays for
            // its own lookup.
            return ThemeShapeUtils.getSystemColor(CommonConfig.getThemeColor("host_color"), false);
        } catch (Exception e) {
            // Any exception, including a missing or unparsable config value, ends in the fixed
            // default and never reaches the caller.
            VideoLog.printStackTrace(e);
            return primaryColor;
        }
    }

    /**
     * 创建一个 GradientDrawable，用于主按钮的背景。
     * 在可用状态为宿主品牌色，其它状态为禁用色。
     *
     * @param radius 角半径 (dp/px 由调用方决定)
     */
    public static Drawable createButtonBackground(int radius) {
        GradientDrawable bgDrawable = new GradientDrawable();
        // Order matters: ColorStateList picks the first state set the view matches, and the empty
        // set matches anything, so it must stay last or it would hide the enabled entry.
        int[][] state = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{}
        };
        // Colors line up by index with the state sets above: index 0 for enabled, index 1 for
        // every other state.
        int[] colors = new int[]{
                getHostColor(),
                ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_color_btn_disable)
        };
        ColorStateList colorStateList = new ColorStateList(state, colors);
        // GradientDrawable takes the radius in pixels, so a caller holding dp must convert first.
        bgDrawable.setCornerRadius(radius);
        bgDrawable.setColor(colorStateList);
        return bgDrawable;
    }

    /**
     * 创建一个以给定颜色资源实心填充的 GradientDrawable。
     *
     * @param radius      角半径
     * @param colorResId  颜色资源 ID
     */
    public static Drawable createSolidDrawable(int radius, int colorResId) {
        GradientDrawable bgDrawable = new GradientDrawable();
        int color = ContextCompat.getColor(GlobalContext.get(), colorResId);
        bgDrawable.setColor(color);
        bgDrawable.setCornerRadius(radius);
        return bgDrawable;
    }

    /**
     * 创建一个透明填充、带边框的 GradientDrawable。
     *
     * @param radius      角半径
     * @param strokeWidth 描边宽度
     * @param strokeColor 描边颜色值
     */
    public static Drawable createStrokedDrawable(int radius, int strokeWidth, int strokeColor) {
        GradientDrawable gd = new GradientDrawable();
        // The transparent fill leaves the interior see-through, so only the stroke shows.
        gd.setColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_transparent));
        // strokeColor is a color value, not a resource id, unlike colorResId in
        // createSolidDrawable.
        gd.setStroke(strokeWidth, strokeColor);
        gd.setCornerRadius(radius);
        return gd;
    }

    /**
     * 为给定的 Drawable 应用宿主品牌色着色。
     */
    public static Drawable tintDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Callers must use the returned object, because the tint is set on the wrapper and on
        // older platforms the wrapper can differ from the input.
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, getHostColor());
        return wrapped;
    }

    /**
     * 将约 12% 不透明度的黑色与宿主品牌色组合后返回。
     * 失败时返回宿主品牌色。
     */
    public static int getTranslucentHostColor() {
        try {
            // 255 × 0.12 = 30.6, truncated to 30, which is hex 1e, so the string below becomes
            // #1e000000: black at alpha 30 of 255.
            int alpha = Float.valueOf(255 * 0.12f).intValue();
            int target = Color.parseColor("#" + Integer.toHexString(alpha) + "000000");
            // The black overlay and the host color go to combineColorAlpha; if anything here
            // throws, the plain host color is returned instead.
            return ThemeShapeUtils.combineColorAlpha(target, getHostColor());
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return getHostColor();
        }
    }

    /**
     * 对 AnimatedVectorDrawable 图标着色。使用反射访问内部 VectorDrawable
     * 以设置目标 "ThemeColor" 的 fillColor。如着色失败则返回原 Drawable。
     *
     * @param iconRes AnimatedVectorDrawable 的资源 ID
     */
    public static Drawable tintAnimatedIcon(int iconRes) {
        Drawable drawable = ResourceUtils.getDrawable(iconRes);
        AnimatedVectorDrawable animatedTintIcon = null;
        if (drawable instanceof AnimatedVectorDrawable) {
            // mutate gives this drawable its own state, so changing its fill color does not
            // recolor other drawables loaded from the same resource.
            animatedTintIcon = (AnimatedVectorDrawable) drawable.mutate();
        }
        if (animatedTintIcon == null) {
            return drawable;
        }
        try {
            // Reflection walks from the animated drawable's private state to its inner
            // VectorDrawable, then to the element named "ThemeColor" inside it; these internal
            // names must match the platform's fields and methods.
            Field vectorDrawableState = AnimatedVectorDrawable.class.getDeclaredField("mAnimatedVectorState");
            vectorDrawableState.setAccessible(true);
            Object mAnimatedVectorState = vectorDrawableState.get(animatedTintIcon);
            Field vectorField = mAnimatedVectorState.getClass().getDeclaredField("mVectorDrawable");
            vectorField.setAccessible(true);
            VectorDrawable vectorDrawable = (VectorDrawable) vectorField.get(mAnimatedVectorState);
            Method getTargetByName =
                    VectorDrawable.class.getDeclaredMethod("getTargetByName", String.class);
            getTargetByName.setAccessible(true);
            // If the vector has no element named ThemeColor, an exception arises here or on the
            // next call on target, and the catch returns the untinted drawable.
            Object target = getTargetByName.invoke(vectorDrawable, "ThemeColor");
            Method setFillColor = target.getClass().getDeclaredMethod("setFillColor", int.class);
            setFillColor.setAccessible(true);
            // The fill gets the host color as it is now; the icon does not follow later changes.
            setFillColor.invoke(target, getHostColor());
            return animatedTintIcon;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return drawable;
        }
    }

    /**
     * 创建边框为宿主品牌色、填充为 {@link #getTranslucentHostColor()} 的 GradientDrawable。
     */
    public static Drawable createHostStrokedDrawable(int radius, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        // The fill uses the alpha-30 black combination from getTranslucentHostColor, while the
        // stroke uses the plain host color.
        drawable.setColor(getTranslucentHostColor());
        drawable.setStroke(strokeWidth, getHostColor());
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
