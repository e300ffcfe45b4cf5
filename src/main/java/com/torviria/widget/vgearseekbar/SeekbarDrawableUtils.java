/*
 * Builds the drawables a seek bar draws and answers the ROM-version checks that pick among them.
 * Thumbs pass through createThumbDrawable and createThumbDrawableInternal into createTintedVector,
 * which loads a vector and recolors named paths by reflection. Tracks go through
 * createSeekbarLayer or createSeekbarLayerWithWidth into createSeekbarLayerDrawable, which stacks
 * three layers under Android's background, secondary-progress, and progress ids. Reflection
 * handles are cached in static fields on first use and shared by later calls. The overSeas flag,
 * read once when the class loads, splits the version checks into overseas and domestic branches.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.util.ArrayMap;
import android.view.ContextThemeWrapper;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.drawable.VectorDrawableCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class SeekbarDrawableUtils {
    /**
     * These sizes are computed once when the class loads, so a later density change does not
     * update the constants.
     */
    public static final int margin6Dp = VResUtils.dp2Px(6);
    public static final int margin4Dp = VResUtils.dp2Px(4);
    public static final int margin3Dp = VResUtils.dp2Px(3);
    public static final int margin0Dp = VResUtils.dp2Px(0);
    public static final int padding4Dp = VResUtils.dp2Px(4);
    public static final int padding8Dp = VResUtils.dp2Px(8);
    public static final int touchSize48Dp = VResUtils.dp2Px(48);
    /**
     * Read once at class load but not final, so an assignment elsewhere changes every version
     * check below.
     */
    public static boolean overSeas = VReflectionUtils.isOverSeas();
    /**
     * These four handles stay null until the first createTintedVector call that reaches them, then
     * are reused by every later call.
     */
    private static Method setFillColorMethod;
    private static Field targetsMapField;
    private static Field vectorStateField;
    private static Method setStrokeColorMethod;

    /**
     * True for an overseas ROM above 6 or a domestic ROM above 15. Both comparisons are strict, so
     * an overseas ROM at exactly 6 or a domestic ROM at exactly 15 gives false.
     */
    public static boolean isNewStyleSupported(Context context) {
        return isRomAbove6(context) || isDomesticRomAbove15(context);
    }

    /**
     * Always false on domestic builds because overSeas is tested first. The comparison is strict,
     * so a version equal to the threshold fails.
     */
    private static boolean isRomAbove(Context context, float version) {
        return overSeas && VRomVersionUtils.getMergedRomVersion(context) > version;
    }

    /**
     * Gives the same result as isRomAbove5, since both call isRomAbove with 5.
     */
    public static boolean isOverSeasRomAbove5(Context context) {
        return isRomAbove(context, 5);
    }

    public static boolean isRomAbove5(Context context) {
        return isRomAbove(context, 5);
    }

    public static boolean isRomAbove6(Context context) {
        return isRomAbove(context, 6);
    }

    /**
     * Loads the vector and writes colors into its named paths through hidden framework members.
     * colorMap sets fill colors. colorMap2 sets fill colors when recursive is true and stroke
     * colors otherwise. Any failure, such as a missing hidden member or a key with no matching
     * path, is caught and logged. The drawable is still returned, keeping whatever colors were
     * applied before the failure.
     */
    public static VectorDrawable createTintedVector(Context context, int drawableId,
                                                    Map colorMap, Map colorMap2, boolean recursive) {
        SeekbarVectorDrawable drawable = SeekbarVectorDrawable.create(context.getResources(), drawableId);
        try {
            // These class lookups run on every call; only the field and method handles below are
            // cached.
            Class vectorStateClass = Class.forName("android.graphics.drawable.VectorDrawable$VectorDrawableState");
            Class fullPathClass = Class.forName("android.graphics.drawable.VectorDrawable$VFullPath");
            if (vectorStateField == null) {
                vectorStateField = VectorDrawable.class.getDeclaredField("mVectorState");
                vectorStateField.setAccessible(true);
            }

            Object vectorState = vectorStateField.get(drawable);
            if (targetsMapField == null) {
                targetsMapField = vectorStateClass.getDeclaredField("mVGTargetsMap");
                targetsMapField.setAccessible(true);
            }

            // Maps path names from the vector XML to their path objects. The keys of both color
            // maps must match these names.
            ArrayMap pathMap = (ArrayMap) targetsMapField.get(vectorState);
            if (setFillColorMethod == null) {
                setFillColorMethod = fullPathClass.getDeclaredMethod("setFillColor", int.class);
                setFillColorMethod.setAccessible(true);
            }

            if (setStrokeColorMethod == null) {
                setStrokeColorMethod = fullPathClass.getDeclaredMethod("setStrokeColor", int.class);
                setStrokeColorMethod.setAccessible(true);
            }

            Iterator iterator = colorMap.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // For a key with no path, get returns null and invoke on a null target throws,
                // which ends all remaining recoloring for this call.
                setFillColorMethod.invoke(pathMap.get(key), colorMap.get(key));
            }

            Iterator iterator2;
            // With recursive set, the second map also becomes fill colors, so nothing is stroked.
            if (recursive) {
                iterator2 = colorMap2.keySet().iterator();

                while (iterator2.hasNext()) {
                    String key = (String) iterator2.next();
                    setFillColorMethod.invoke(pathMap.get(key), colorMap2.get(key));
                }
            } else {
                iterator2 = colorMap2.keySet().iterator();

                while (iterator2.hasNext()) {
                    String key = (String) iterator2.next();
                    setStrokeColorMethod.invoke(pathMap.get(key), colorMap2.get(key));
                }
            }
        } catch (Exception e) {
            VLogUtils.d("VSeekbarUtil", "fillSvgColor error:" + e.getMessage());
        }

        return drawable;
    }

    /**
     * Builds the vector with the wrapper's theme. mutate gives it state of its own, so recoloring
     * it does not alter other drawables loaded from the same resource.
     */
    public static VectorDrawableCompat createVectorDrawableCompat(Context context, int themeResId, int drawableResId) {
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, themeResId);
        VectorDrawableCompat drawableCompat = (VectorDrawableCompat) VectorDrawableCompat.create(context.getResources(), drawableResId, themeWrapper.getTheme());
        return (VectorDrawableCompat) drawableCompat.mutate();
    }

    /**
     * Recolors only when the named target is a path. A missing name or a group target leaves the
     * drawable unchanged but still returns it.
     */
    public static Drawable getFilledTargetDrawable(Context context, int drawableResId, String targetName, int color) {
        VectorDrawableCompat drawableCompat = createVectorDrawableCompat(context, 0, drawableResId);
        if (drawableCompat != null) {
            Object target = drawableCompat.getTargetByName(targetName);
            if (target instanceof VectorDrawableCompat.VectorPath) {
                VectorDrawableCompat.VectorPath path = (VectorDrawableCompat.VectorPath) target;
                path.setFillColor(color);
            }
        }

        return drawableCompat;
    }

    /**
     * Uses the default gear width with rounded corners; the final defaultRound argument is false.
     */
    public static LayerDrawable createSeekbarLayer(Context context, int
            trackBackgroundLayer, int progressLayer, int secondaryProgressLayer) {
        return createSeekbarLayerDrawable(context, trackBackgroundLayer,
                progressLayer, secondaryProgressLayer,
                context.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),
                true, false);
    }

    public static LayerDrawable createSeekbarLayerWithWidth(Context context, int
            trackBackgroundLayer, int progressLayer, int secondaryProgressLayer,
                                                            int width, boolean needRadius) {
        // A non-positive width chooses an overseas-specific dimension here. Without this check,
        // createSeekbarLayerDrawable would fall back to the standard dimension instead.
        if (width <= 0) {
            width = context.getResources().getDimensionPixelSize(VReflectionUtils.isOverSeas() ? R.dimen.seekbar_gear_width_vos5 : R.dimen.seekbar_gear_width);
        }
        return createSeekbarLayerDrawable(context, trackBackgroundLayer,
                progressLayer, secondaryProgressLayer,
                width, needRadius, false);
    }

    /**
     * Stacks a solid background, a secondary-progress layer, and a progress layer, with progress
     * drawn last and so on top. Each progress shape is wrapped in a ScaleDrawable and then a
     * ClipDrawable, which clips it by the drawable level the seek bar sets. Only the background
     * layer gets an explicit gravity and a height equal to width.
     */
    public static LayerDrawable createSeekbarLayerDrawable(Context context, int
            trackBackgroundLayer, int progressLayer, int secondaryProgressLayer,
                                                           int width, boolean needRadius,
                                                           boolean defaultRound) {
        if (width <= 0) {
            width = context.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        }
        // Half the bar height is the corner radius that fully rounds the ends; for example, a
        // width of 8 gives a radius of 4.
        int halfWidth = width / 2;
        // Passing -1 for both sizes skips setSize, so each shape takes its layer's bounds.
        GradientDrawable backgroundShape = createGradientDrawable(-1, -1, trackBackgroundLayer, true, 0.0F);
        GradientDrawable progressShape1 = createGradientDrawable(-1, -1, progressLayer, true, 0.0F);
        ScaleDrawable scaleProgress = new ScaleDrawable(progressShape1, 3, 1.0F, -1.0F);
        ClipDrawable clipProgress = new ClipDrawable(scaleProgress, 3, 1);
        GradientDrawable progressShape2 = createGradientDrawable(-1, -1, secondaryProgressLayer, true, 0.0F);
        if (needRadius) {
            float cornerRadius = halfWidth;
            backgroundShape.setCornerRadius(cornerRadius);
            progressShape1.setCornerRadius(cornerRadius);
            progressShape2.setCornerRadius(cornerRadius);
        }
        // Reassigning scaleProgress does not affect clipProgress, which already holds the first
        // wrapper.
        scaleProgress = new ScaleDrawable(progressShape2, 3, 1.0F, -1.0F);
        ClipDrawable clipProgress2 = new ClipDrawable(scaleProgress, 3, 1);
        Drawable[] layers = new Drawable[3];
        layers[0] = backgroundShape;
        layers[1] = clipProgress2;
        layers[2] = clipProgress;
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        layerDrawable.setLayerGravity(0, 16);
        layerDrawable.setLayerHeight(0, width);
        return layerDrawable;
    }

    /**
     * Returns null unless both background and progress are given. When needRadius is true the
     * drawables are used as-is; when false each is rasterized into a bitmap rounded by half the
     * width. A missing secondary falls back to the background drawable.
     */
    public static LayerDrawable createThreeLayerDrawable(Context context, Drawable background, Drawable progress, Drawable
            secondaryProgress, int width, boolean needRadius) {
        if (background != null && progress != null) {
            if (width <= 0) {
                width = context.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
            }
            int halfWidth = width / 2;
            Drawable processedBg = needRadius ? background : createRoundedDrawable(context, background, halfWidth);
            Drawable processedProgress = needRadius ? progress : createRoundedDrawable(context, progress, halfWidth);
            ScaleDrawable scaledProgress = new ScaleDrawable(processedProgress, 3, 1.0F, -1.0F);
            Drawable processedSecondary = secondaryProgress != null ? secondaryProgress : background;
            Drawable needRadius1 = needRadius ? processedSecondary : createRoundedDrawable(context, processedSecondary, halfWidth);
            ScaleDrawable scaledSecondary = new ScaleDrawable(needRadius1, 3, 1.0F, -1.0F);
            // The layer order differs from createSeekbarLayerDrawable: progress is at index 1 and
            // secondary at index 2, so the secondary layer draws above progress. Here all three
            // layers get the same gravity and height.
            Drawable[] layers = new Drawable[3];
            layers[0] = processedBg;
            layers[1] = scaledProgress;
            layers[2] = scaledSecondary;
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.progress);
            layerDrawable.setId(2, android.R.id.secondaryProgress);
            layerDrawable.setLayerGravity(0, 16);
            layerDrawable.setLayerGravity(1, 16);
            layerDrawable.setLayerGravity(2, 16);
            layerDrawable.setLayerHeight(0, width);
            layerDrawable.setLayerHeight(1, width);
            layerDrawable.setLayerHeight(2, width);
            return layerDrawable;
        } else {
            return null;
        }
    }

    /**
     * The size is set only when neither dimension is -1. cornerRadius is applied only to the
     * rectangle branch; the other shape ignores it.
     */
    public static GradientDrawable createGradientDrawable(int width, int height, int color, boolean isRectangle, float cornerRadius) {
        GradientDrawable shape = new GradientDrawable();
        if (width != -1 && height != -1) {
            shape.setSize(width, height);
        }

        if (isRectangle) {
            shape.setShape(0);
            shape.setCornerRadius(cornerRadius);
        } else {
            shape.setShape(1);
        }

        shape.setColor(color);
        return shape;
    }

    /**
     * Returns null without a normal drawable. StateListDrawable uses the first matching entry, so
     * the empty state set, added last, is the fallback; adding it earlier would hide the pressed
     * and activated entries.
     */
    public static StateListDrawable createStateListDrawable(Drawable normal, Drawable pressed, Drawable activated) {
        if (normal == null) {
            return null;
        } else {
            StateListDrawable stateList = new StateListDrawable();
            if (pressed != null) {
                stateList.addState(new int[]{16842919}, pressed);
            }

            if (activated != null) {
                stateList.addState(new int[]{16842913}, activated);
            }
            stateList.addState(new int[0], normal);
            return stateList;
        }
    }

    /**
     * Rounds to the nearest pixel for positive input; for example, 3 dp at density 2.625 gives
     * 7.875 + 0.5 = 8.375, which becomes 8. The cast truncates toward zero, so -3 dp gives -7.375,
     * which becomes -7 rather than -8.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Returns null for a null drawable or one without a positive intrinsic size. The bitmap uses
     * RGB_565 only when the drawable reports OPAQUE. This overwrites the drawable's bounds with
     * its intrinsic size as a side effect.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas;
        try {
            canvas = new Canvas(bitmap);
            // setNightMode is looked up by reflection. If the lookup or call fails, a fresh Canvas
            // is used instead, so drawing still proceeds.
            Canvas.class.getMethod("setNightMode", int.class).invoke(canvas, 0);
        } catch (NoSuchMethodError | Exception e) {
            canvas = new Canvas(bitmap);
        }

        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Scales the color's existing alpha and keeps its RGB. For example, 0x80FF0000 with alpha 0.5
     * gives 128 × 0.5 = 64, so the result is 0x40FF0000. Alpha must stay within 0 to 1: with 2.0,
     * 255 becomes 510, and the shift drops the high bit, leaving an alpha of 0xFE.
     */
    public static int applyAlpha(int color, float alpha) {
        int alphaMask = (int) (Color.alpha(color) * alpha) << 24;
        return (0xFFFFFF & color) | alphaMask;
    }

    public static Drawable loadSeekbarDrawable(Context context, int drawableId) {
        return SeekbarDrawables.loadDrawable(context, drawableId);
    }

    /**
     * Rasterizes the source at its intrinsic size, so later scaling stretches the bitmap instead
     * of redrawing vector paths.
     */
    public static Drawable createRoundedDrawable(Context context, Drawable source, int cornerRadius) {
        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(),
                drawableToBitmap(source));
        roundedDrawable.setCornerRadius((float) cornerRadius);
        return roundedDrawable;
    }

    /**
     * Passes true as the last argument, so the outline color is applied as a fill instead of a
     * stroke.
     */
    static Drawable createMidScaleThumb(Context context, int outlineColor, int fillColor) {
        return createThumbDrawableInternal(context, R.drawable.torviria_seekbar_thumb_scale_mid_rom16_0,
                outlineColor, fillColor, true);
    }

    static Drawable createScaleThumb(Context context, int outlineColor, int fillColor) {
        return createThumbDrawable(context, R.drawable.torviria_seekbar_thumb_scale_rom16_0, outlineColor, fillColor);
    }

    /**
     * Returns defaultValue when the reflective lookup or call fails for any reason.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    static Drawable createThumbDrawable(Context context, int drawableResId, int outlineColor, int fillColor) {
        return createThumbDrawableInternal(context, drawableResId, outlineColor, fillColor,
                false);
    }

    /**
     * A ContextBridge context remaps the resource id before loading. Integer.MIN_VALUE as
     * fillColor marks "use the resource's inner color". The outline color always goes to the outer
     * path, as a stroke, or as a fill when isSpecialStyle is true.
     */
    static Drawable
    createThumbDrawableInternal(Context context, int drawableResId, int outlineColor, int fillColor, boolean isSpecialStyle) {
        Map strokeColorMap = new HashMap();//描边颜色(外边)
        Map fillColorMap = new HashMap();//填充颜色(里面)
        int defaultInnerColor = context.getResources().getColor(R.color.torviria_seekbar_thumb_color_rom13_5);
        if (context instanceof ContextBridge) {
            drawableResId = ((ContextBridge) context).getResMapId(drawableResId);
        }
        if (fillColor != Integer.MIN_VALUE) {
            fillColorMap.put("SEEKBAR_THUMB_INNER_ROM13_5", fillColor);
        } else {
            fillColorMap.put("SEEKBAR_THUMB_INNER_ROM13_5", defaultInnerColor);
        }
        strokeColorMap.put("SEEKBAR_THUMB_ROM13_5", outlineColor);
        return createTintedVector(context, drawableResId, fillColorMap, strokeColorMap, isSpecialStyle);
    }

    /**
     * Only an overseas ROM at version 5 or below loads the plain resource drawable; every other
     * case builds a tinted thumb. The fill -1 is not the default marker, so it is applied as a
     * literal color.
     */
    public static Drawable createThumbDrawableForRom(Context context, int resId) {
        if (overSeas) {
            if (isOverSeasRomAbove5(context)) {
                return createNormalThumb(context, resId, -1);
            } else {
                return loadSeekbarDrawable(context, resId);
            }
        } else {
            return createNormalThumb(context, resId, -1);
        }
    }

    public static Drawable createNormalThumb(Context context, int outlineColor, int fillColor) {
        return createThumbDrawable(context, R.drawable.torviria_seekbar_thumb_normal_light_rom13_5, outlineColor,
                fillColor);
    }

    /**
     * Loads the plain resource drawable only when all three hold: the build is overseas, the ROM
     * is not above 5, and forceNormal is set. Otherwise a tinted thumb is built.
     */
    public static Drawable createAdaptiveThumb(Context context, int resId, int color, boolean forceNormal) {
        if (overSeas && !isRomAbove5(context) && forceNormal) {
            return loadSeekbarDrawable(context, resId);
        } else {
            return createNormalThumb(context, resId, color);
        }
    }

    /**
     * Unlike createTintedVector, this looks up the hidden methods on every call without caching
     * them. Any non-vector input is logged and returned unchanged. A name with no target makes
     * invoke on null throw, which stops the remaining entries; the drawable is still returned.
     */
    public static Drawable fillVectorFillColors(Drawable drawable, HashMap colorMap) {
        if (drawable instanceof VectorDrawable) {
            VectorDrawable vectorDrawable = (VectorDrawable) drawable;
            try {
                Method getTargetMethod = VectorDrawable.class.getDeclaredMethod("getTargetByName",
                        String.class);
                getTargetMethod.setAccessible(true);
                for (Map.Entry entry : (Set<Map.Entry>) colorMap.entrySet()) {
                    Object target = getTargetMethod.invoke(vectorDrawable, (String) entry.getKey());

                    Method setFillColorMethod = target.getClass().getDeclaredMethod("setFillColor",
                            int.class);
                    setFillColorMethod.setAccessible(true);
                    setFillColorMethod.invoke(target, entry.getValue());
                }
            } catch (Exception e) {
                VLogUtils.e("VSeekbarUtil", "getSvgAfterFillColor:" + e.getMessage());
            }
        } else {
            VLogUtils.e("VSeekbarUtil", "not VectorDrawable");
        }
        return drawable;
    }

    /**
     * Works like fillVectorFillColors but sets stroke colors. The first failing entry stops the
     * loop, and entries before it keep their new colors.
     */
    public static Drawable fillVectorStrokeColors(Drawable vd, HashMap colorMap) {
        if (vd instanceof VectorDrawable) {
            VectorDrawable vectorDrawable = (VectorDrawable) vd;
            try {
                Method getTargetMethod = VectorDrawable.class.getDeclaredMethod("getTargetByName",
                        String.class);
                getTargetMethod.setAccessible(true);
                for (Map.Entry entry : (Set<Map.Entry>) colorMap.entrySet()) {
                    Object target = getTargetMethod.invoke(vectorDrawable, (String) entry.getKey());
                    Method setColorMethod = target.getClass().getDeclaredMethod("setStrokeColor",
                            int.class);
                    setColorMethod.setAccessible(true);
                    setColorMethod.invoke(target, entry.getValue());
                }
            } catch (Exception e) {
                VLogUtils.e("VSeekbarUtil", "getSvgAfterFillColor:" + e.getMessage());
            }
        } else {
            VLogUtils.e("VSeekbarUtil", "not VectorDrawable");
        }
        return vd;
    }

    /**
     * Differs from isNewStyleSupported: this accepts a domestic ROM at exactly 15 and an overseas
     * ROM above 5 rather than above 6.
     */
    public static boolean isSeekbarStyleAvailable(Context context) {
        return isRomAbove5(context) || isDomesticRomAtLeast15(context);
    }

    /**
     * True for domestic builds at version 14 or later.
     */
    public static boolean isRom14DomesticOrAbove(Context context) {
        return VRomVersionUtils.getMergedRomVersion(context) >= 14 && !overSeas;
    }

    public static boolean isDomesticRomAbove15(Context context) {
        return !overSeas && VRomVersionUtils.getMergedRomVersion(context) > 15;
    }

    public static boolean isDomesticRomAtLeast15(Context context) {
        return !overSeas && VRomVersionUtils.getMergedRomVersion(context) >= 15;
    }

    /**
     * True only on overseas builds below version 7.
     */
    public static boolean isOverSeasRomBelow7(Context context) {
        return overSeas && VRomVersionUtils.getMergedRomVersion(context) < 7;
    }
}
