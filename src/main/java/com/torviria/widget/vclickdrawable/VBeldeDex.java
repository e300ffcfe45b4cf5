/*
 * Builds a two-layer click-feedback drawable for list items and cards. Layer 0 holds the resting
 * background, which is a caller drawable, a ripple wrapper or a rounded card shape. Layer 1 holds
 * a rounded highlight whose color highlightBackground animates. onStateChange turns the enabled,
 * pressed, hovered, selected and activated states into setSelectorActive, which creates one active
 * selector on press and moves it into releasingSelectors on release. draw paints the layers,
 * purges finished selectors, then paints the releasing selectors and the active one with the
 * highlight paint. initSystemColors runs from every constructor and picks press and highlight
 * colors through VThemeIconUtils callbacks.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Layer index 0 is the background and index 1 the highlight. getHighlightLayer,
 * getBackgroundLayer, refreshDrawables and updateHighlightDrawable all address layers by these
 * indexes, and each constructor passes exactly two layers in this order.
 */
public class VBeldeDex extends LayerDrawable{
    /**
     * Read once when the class loads, so later changes to VLogUtils.sIsDebugOn do not affect the
     * logs guarded by it; setSelectorActive reads the live flag instead.
     */
    private static final boolean DEBUG = VLogUtils.sIsDebugOn;
    /**
     * Shared by all instances and overwritten by every isVos6 call. onStateChange reads it to keep
     * press handling when supportsRipple is false. It stays false until some isVos6 call has run.
     */
    private static Boolean sCachedIsVos6 = false;//缓存vos6判断值
    private Paint paint;
    /**
     * Resolved against the current drawable state in getHighlightPaint, falling back to the same
     * color as this default. Replaced by setPressColor and readPressColor.
     */
    ColorStateList pressColor = ColorStateList.valueOf(0xfff2f2f2);//内部绘制时的控制颜色
    /**
     * Set by each constructor; the night-mode, older-ROM and plain-default callbacks restore it
     * through setPressColor.
     */
    private ColorStateList defaultPressColor;//按压的反馈颜色，使用点击的颜色
    /**
     * Alpha of pressColor's pressed-state color, refreshed by setPressColor and applied to
     * ownRippleDrawable.
     */
    private int pressAlpha = 0;
    /**
     * Non-null only between startSelectorActive and stopSelectorActive or cancelSelectors. A fresh
     * one is built on each press, because stopSelectorActive hands the old one to
     * releasingSelectors and clears this field.
     */
    private SelectorOpacityDrawable activeSelector;//按压时绘制的按压动画效果
    /**
     * Set by setCornerMode or setRadiusAndCorners. They feed both the rounded layer shapes and
     * drawRoundCorner in draw.
     */
    private boolean cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight;
    /**
     * -1 until setCornerMode runs. Modes 1, 2 and 3 round all, top or bottom corners, and
     * setMyDynamicColor treats these modes as having their own card background.
     */
    private int cornerMode = -1;
    /**
     * Last value accepted by setSelectorActive, so repeated identical states do not restart or
     * stop the selector. setVisible uses it to restart a press after the drawable is shown again.
     */
    private boolean selectorActive = false;
    private boolean selectedEnabled = true;
    private boolean stateEnabled = true;
    private boolean hoverEnabled = true;
    /**
     * Handed to every new SelectorOpacityDrawable built in startSelectorActive.
     */
    private boolean selectorRippleMode = false;
    private int startAlpha = 0;
    private int endAlpha = 0;
    private int exitDelay = 0;
    /**
     * Color resource id for the card press color. When it is 0, setViewDefaultColor falls back to
     * defaultPressColor.
     */
    private int backgroundColorRes;
    private PathInterpolator pressInterpolator;
    private PathInterpolator releaseInterpolator;
    /**
     * Created lazily with MAX_SELECTOR_COUNT slots. Entries below selectorCount are live selectors
     * in release order, and the slots above are null.
     */
    private SelectorAnimation[] releasingSelectors;//消除过程中的绘制动画效果
    /**
     * Number of live entries in releasingSelectors. It shrinks in purgeFinishedSelectors and drops
     * to 0 in resetSelectors.
     */
    private int selectorCount = 0;
    /**
     * Theme color used when highlightBackground is called with 0. Each initSystemColors callback
     * writes it.
     */
    private int highlightColor;
    private Context context;
    /**
     * Transparent by default. createBackgroundDrawable returns no layer for a transparent color on
     * Android Q and later.
     */
    private ColorStateList backgroundColor = ColorStateList.valueOf(0);//用于设置整个item的背景色
    /**
     * Decoded once in setViewDefaultColor and kept, so later color refreshes only sample its
     * center pixel.
     */
    private Bitmap backgroundBitmap;
    /**
     * Radius in pixels for the rounded layers and for rounded selector drawing. It stays 0 unless
     * the corner-mode constructor or setRadiusAndCorners sets it.
     */
    private int cornerRadius;
    /**
     * True for the card constructors. It lets setMyDynamicColor replace the card background color.
     */
    protected boolean customColor;
    /**
     * Passed to VThemeIconUtils.setSystemColorOS4 in initSystemColors.
     */
    private boolean followSystemColorDay = VThemeIconUtils.getFollowSystemColor();
    private boolean followSystemColorNight = VThemeIconUtils.getFollowSystemColor();
    /**
     * Refreshed by getDefaultHighlightColor as a side effect, not only in the constructors.
     */
    protected boolean globalThemeEnabled;
    /**
     * Starts true and is computed only by the corner-mode constructor. While true, draw skips
     * rounded selector drawing, and setViewDefaultColor picks the older background resource.
     */
    private boolean legacyRom = true;
    /**
     * Enter and exit each last 350 ms, so one highlight takes 700 ms in total. This matches the
     * 700 ms delay used when animations are turned off.
     */
    private final long enterDurationMs;
    private final long exitDurationMs;
    /**
     * Both highlight colors are recomputed by withAlpha on each highlightBackground call: the
     * start color has alpha 0 and the end color has alpha 0.15.
     */
    private int highlightStartColor = 0;
    private int highlightEndColor = 0;
    /**
     * highlightBackground replaces this with the live layer 1, so this initial instance is never
     * drawn.
     */
    private VRoundedCornerDrawable highlightLayer = new VRoundedCornerDrawable(0, 0);
    /**
     * Holds the most recently started enter-then-exit sequence.
     */
    private AnimatorSet highlightAnimatorSet;
    /**
     * Bound to the main looper, so the delayed reset in highlightBackground runs on the UI thread.
     */
    private Handler handler;
    /**
     * Non-null only when the three-argument constructor wrapped the background in a new
     * RippleDrawable; setPressColor recolors it.
     */
    private RippleDrawable ownRippleDrawable;
    /**
     * Set only by the constructor that takes a clicked background color, to the ColorDrawable in
     * layer 0.
     */
    private Drawable rippleBackground;//水波纹背景
    /**
     * Settings.Global keys read by isAnimatorDurationScaleDisabled.
     */
    static final List ANIMATOR_SCALE_KEYS = Arrays.asList("window_animation_scale",
            "transition_animation_scale", "animator_duration_scale");

    /**
     * Returns null once layer 1 has been replaced by something that is not a
     * VRoundedCornerDrawable. In that case highlightBackground returns false.
     */
    private VRoundedCornerDrawable getHighlightLayer() {
        Drawable drawable = getDrawable(1);
        return drawable instanceof VRoundedCornerDrawable ? (VRoundedCornerDrawable) drawable : null;
    }
    /**
     * 点击背景的drawable创建
     *
     * @param context
     */
    public VBeldeDex(Context context) {
        // Picks a color resource from the ripple support and ROM checks in getBackgroundColorRes,
        // then resolves it to a single color.
        this(context, VResUtils.getColor(context, getBackgroundColorRes(context)));
    }

    public VBeldeDex(Context context, int clickedBackground) {
        // Wraps the single color in a ColorStateList and uses an empty ColorDrawable as the
        // resting background.
        this(context, ColorStateList.valueOf(clickedBackground), new ColorDrawable());
    }

    /**
     * @param context 上下文对象
     * @param color 高亮时颜色值的列表
     */
    public VBeldeDex(Context context, ColorStateList color, Drawable unclickedBackground) {
        // Layer 0 must be chosen inside the super call. With ripple support the caller's drawable
        // is used as-is. Otherwise createRippleOrFallback returns either that same drawable or a
        // new RippleDrawable.
        super(new Drawable[]{supportsRipple(context)?unclickedBackground:createRippleOrFallback(context, color, unclickedBackground), new VRoundedCornerDrawable(0,0)});
        enterDurationMs = 350;
        exitDurationMs = 350;
        handler =  new Handler(Looper.getMainLooper());
        this.context = context;
        // An identity check tells whether a ripple was built. The only other drawable layer 0 can
        // be here is the RippleDrawable from createRippleOrFallback, which the cast relies on.
        if (getDrawable(0) != unclickedBackground) {
            ownRippleDrawable = (RippleDrawable) getDrawable(0);
        }
        if (color == null) {
            throw new IllegalArgumentException("VivoListViewSelectorDrawable requires a non-null color");
        }
        defaultPressColor = color;
        customColor = false;
        // Runs after defaultPressColor and ownRippleDrawable are set, because its callbacks call
        // setPressColor, which reads both.
        initSystemColors(context);
        VLogUtils.d("vclickdrawable_6.0.0.5", "vclickdrawable_6.0.0.5");
    }

    /**
     * 背景cardview，背景颜色不是默认的
     * @param context 上下文对象
     */
    public VBeldeDex(Context context, int backgroundColorRes, int clickedBackgroundColor) {
        // Layer 0 is a plain ColorDrawable in the clicked background color. It is kept as
        // rippleBackground so setRippleBackgroundColor can recolor it.
        super(new Drawable[]{new ColorDrawable(clickedBackgroundColor), new VRoundedCornerDrawable(0,0)});
        enterDurationMs = 350;
        exitDurationMs = 350;
        handler =  new Handler(Looper.getMainLooper());
        rippleBackground = getDrawable(0);
        this.context = context;
        this.backgroundColorRes = backgroundColorRes;
        ColorStateList color = ColorStateList.valueOf(VResUtils.getColor(context, backgroundColorRes));
        if (color == null) {
            throw new IllegalArgumentException("VivoListViewSelectorDrawable requires a non-null color");
        }
        // Under a global theme, both the layer 0 color and the press color come from the card
        // click resources instead of backgroundColorRes.
        globalThemeEnabled = VGlobalThemeUtils.isApplyGlobalTheme(context);
        if (globalThemeEnabled){
            setRippleBackgroundColor(VResUtils.getColor(context,R.color.torviria_vclickdrawable_card_click_background_global_theme));//处理全局彩蛋主题水波纹背景色
            color = ColorStateList.valueOf(VResUtils.getColor(context,R.color.torviria_vclickdrawable_card_click_background));
        }
        defaultPressColor = color;
        customColor = true;
        // Runs after backgroundColorRes is set, because setViewDefaultColor reads it to choose the
        // press color.
        initSystemColors(context);
        // Stored for later layer rebuilds by refreshDrawables; the super call already painted
        // layer 0 in this color.
        backgroundColor = ColorStateList.valueOf(clickedBackgroundColor);
        VLogUtils.d("vclickdrawable_6.0.0.5", "vclickdrawable_6.0.0.5");
    }

    public VBeldeDex(Context context, int cornerMode, boolean stateEnabled) {
        // createCardDrawable is static because it runs before any field exists. Both layers start
        // as card shapes in the card default color, and layer 1 is recolored later by
        // highlightBackground or refreshDrawables.
        super(new Drawable[]{createCardDrawable(context,cornerMode), createCardDrawable(context,cornerMode)});
        enterDurationMs = 350;
        exitDurationMs = 350;
        handler =  new Handler(Looper.getMainLooper());
        this.context = context;
        this.stateEnabled = stateEnabled;
        cornerRadius = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vclickdrawable_radius);
        // Sets the corner flags so that later rebuilds in refreshDrawables round the same corners
        // that createCardDrawable chose.
        setCornerMode(cornerMode);
        // Only this constructor evaluates the ROM version. The other constructors keep legacyRom
        // at true.
        legacyRom = isLegacyRom(VRomVersionUtils.getMergedRomVersion(context));
        globalThemeEnabled = VGlobalThemeUtils.isApplyGlobalTheme(context);
        backgroundColorRes = R.color.torviria_vclickdrawable_card_click_background;
        int pressDrawableColor = VResUtils.getColor(context, backgroundColorRes);
        int backgroundDrawableColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_default_background);
        if (globalThemeEnabled){
            backgroundDrawableColor = VResUtils.getColor(context,R.color.torviria_vclickdrawable_card_click_background_global_theme);//处理全局彩蛋主题整个item背景色
            // When the global theme resource resolves to 0, a card color is derived by
            // CardStyleUtils from the theme's primary text color instead.
            if (backgroundDrawableColor==0){
                backgroundDrawableColor = CardStyleUtils.getCardColor(context, VResUtils.getColor(context,VGlobalThemeUtils.getGlobalIdentifier(context,"vigour_text_color_primary_light","color","vivo")));
            }
        }
        backgroundColor = ColorStateList.valueOf(backgroundDrawableColor);
        defaultPressColor = ColorStateList.valueOf(pressDrawableColor);
        customColor = true;
        initSystemColors(context);
        VLogUtils.d("vclickdrawable_6.0.0.5", "vclickdrawable_6.0.0.5");
    }

    /**
     * Any failure from Bitmap.getPixel, such as coordinates outside the bitmap, is rethrown as a
     * RuntimeException without its cause. setViewDefaultColor catches it and falls back to a
     * resource color.
     */
    private int getPixelColor(Bitmap bitmap, int x, int y) {
        try {
            return bitmap.getPixel(x, y);
        } catch (Exception e) {
            throw new RuntimeException("Failed to read pixel color from bitmap");
        }
    }

    /**
     * Returns a new RippleDrawable for each call. The owning instance keeps it and setPressColor
     * recolors that one.
     */
    private static Drawable createRippleOrFallback(Context context, ColorStateList color, Drawable unclickedBackground) {
        if (isVos6(context)){
            VLogUtils.d("vclickdrawable_6.0.0.5", "isVos6");
            return unclickedBackground;
        }
        VLogUtils.d("vclickdrawable_6.0.0.5", " not isVos6");
        return new RippleDrawable(color, null, new ColorDrawable(Color.WHITE));
    }

    /**
     * Returns true only when every key reads 0 or less. A missing setting counts as 1.0. Example:
     * window 1, transition 1, animator 0 returns false at the first key.
     */
    private boolean isAnimatorDurationScaleDisabled() {
        for (String scaleKey : (List<String>) ANIMATOR_SCALE_KEYS) {
            if (Settings.Global.getFloat(context.getContentResolver(), scaleKey, 1.0f) > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * True on any non-overseas build. Overseas builds need a merged ROM version above 6.0, so 6.0
     * gives false and 6.5 gives true.
     */
    public static boolean supportsRipple(Context context) {
        return !VReflectionUtils.isOverSeas() || (VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(context) > 6.0f);
    }

    /**
     * True when no corner is rounded. draw then uses the plain selector path.
     */
    private boolean hasNoRoundedCorners() {
        return !cornerTopLeft && !cornerTopRight && !cornerBottomLeft && !cornerBottomRight;
    }

    /**
     * Overseas versions up to 6.0 and domestic versions below 15.0 count as legacy. For example,
     * domestic 14.0 is legacy and domestic 15.0 is not.
     */
    private boolean isLegacyRom(float version) {
        boolean overSeas = VReflectionUtils.isOverSeas();
        return (overSeas && version <= 6.0f) || (!overSeas && version < 15.0f);
    }

    // VOS6
    private static boolean isVos6(Context context) {
        float rom = VRomVersionUtils.getMergedRomVersion(context);
        String osname = VRomVersionUtils.getCurrentOsName();
        sCachedIsVos6 = rom > 5.0f && "vos".equalsIgnoreCase(osname);
        return sCachedIsVos6;
    }

    /**
     * Compacts the live selectors in place and keeps their order. Example: count 3 with A finished
     * and B, C running becomes B, C, null, with count 2. With no array yet, count is 0 and nothing
     * is touched.
     */
    private void purgeFinishedSelectors() {
        final SelectorAnimation[] selectors = releasingSelectors;
        final int count = selectorCount;
        int finishedCount = 0;

        for (int i = 0; i < count; i++) {
            if (!selectors[i].isFinished()) {
                // Selector is still active.
                selectors[finishedCount++] = selectors[i];
            }
        }
        for (int i = finishedCount; i < count; i++) {
            selectors[i] = null;
        }
        selectorCount = finishedCount;
    }

    /**
     * Re-sets the same instance into layer 1 and invalidates, so each color step of the highlight
     * is redrawn.
     */
    private void updateHighlightDrawable(Drawable drawable) {
        setDrawable(1, drawable);
        invalidateSelf();
    }

    /**
     * Skips the press when 10 selectors are still releasing. activeSelector then stays null, so
     * the matching stopSelectorActive does nothing, and the array never overflows. The selector is
     * configured before prepare and pressDown.
     */
    private void startSelectorActive() {
        if (selectorCount >= MAX_SELECTOR_COUNT) {
            return;
        }
        if (activeSelector == null) {
            activeSelector = new SelectorOpacityDrawable(this,selectorRippleMode);
        }
        activeSelector.setPressDuration(startAlpha);
        activeSelector.setPressInterpolator(pressInterpolator);
        activeSelector.setCustomType(endAlpha);
        activeSelector.prepare();
        activeSelector.pressDown();
    }

    /**
     * Moves the pressing selector into the releasing array, configures its release, starts pressUp
     * and clears the field. The array is created on the first release.
     */
    private void stopSelectorActive() {
        if (activeSelector != null) {
            if (releasingSelectors == null) {
                releasingSelectors = new SelectorAnimation[MAX_SELECTOR_COUNT];
            }
            releasingSelectors[selectorCount++] = activeSelector;
            if (activeSelector != null) {
                activeSelector.setReleaseDuration(exitDelay);
                activeSelector.setReleaseInterpolator(releaseInterpolator);
                activeSelector.setCustomType(endAlpha);
            }
            activeSelector.pressUp();
            activeSelector = null;
        }
    }

    private static final int MAX_SELECTOR_COUNT = 10;

    /**
     * Rebuilds both layers from the current radius, corners and backgroundColor. Existing
     * VRoundedCornerDrawable layers are reused, and layer 0 becomes null on Q and later when the
     * background is transparent.
     */
    private void refreshDrawables() {
        setDrawable(0, createBackgroundDrawable());
        setDrawable(1, createHighlightDrawable());
        invalidateSelf();
    }

    /**
     * 1 rounds all corners, 2 the top two, 3 the bottom two, and any other value none. Callers
     * must call refreshDrawables afterwards for the layers to change.
     */
    private void setCornerMode(int cornerMode) {
        this.cornerMode = cornerMode;
        switch (cornerMode){
            case 1:
                cornerTopLeft = cornerTopRight = cornerBottomLeft = cornerBottomRight = true;
                break;
            case 2:
                cornerTopLeft = cornerTopRight = true;
                cornerBottomLeft  = cornerBottomRight = false;
                break;
            case 3:
                cornerTopLeft  = cornerTopRight = false;
                cornerBottomLeft = cornerBottomRight = true;
                break;
            default:
                cornerTopLeft = cornerTopRight = cornerBottomLeft = cornerBottomRight = false;
                break;
        }
    }

    /**
     * Keeps the current pressColor when the attribute is absent.
     */
    private void readPressColor(TypedArray a) {
        ColorStateList colors = a.getColorStateList(R.styleable.ColorDrawable_click_color);
        if (colors!=null){
            pressColor = colors;
        }
    }

    /**
     * Without a theme, attributes are read from Resources and theme attribute references are not
     * resolved.
     */
    protected static TypedArray obtainAttributes(
            Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * Cancels and drops every releasing selector, then invalidates. When the array was never
     * created, count is 0, so the loop and the fill are skipped.
     */
    private void resetSelectors() {
        final int count = selectorCount;
        final SelectorAnimation[] selectors = releasingSelectors;
        for (int i = 0; i < count; i++) {
            selectors[i].cancelAnimators();
        }
        if (selectors != null) {
            Arrays.fill(selectors, 0, count, null);
        }
        selectorCount = 0;
        invalidateInternal(false);
    }

    /**
     * Also clears selectorActive, so the next pressed state starts a new selector. The flag is
     * left unchanged when no selector was pressing.
     */
    private void cancelSelectors() {
        if (activeSelector != null) {
            activeSelector.cancelAnimators();
            activeSelector = null;
            selectorActive = false;
        }
        resetSelectors();
    }

    /**
     * The highlight rests transparent and only gains color while highlightBackground runs. Its
     * corners match the background layer.
     */
    private Drawable createHighlightDrawable() {
        VRoundedCornerDrawable roundedCornerDrawable = getHighlightLayer();
        if (roundedCornerDrawable == null){
            roundedCornerDrawable = new VRoundedCornerDrawable(cornerRadius,Color.TRANSPARENT);
            roundedCornerDrawable.setCorner (cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight);
        }else{
            roundedCornerDrawable.setRadius(cornerRadius);
            roundedCornerDrawable.setColor(Color.TRANSPARENT);
            roundedCornerDrawable.setCorner (cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight);
        }
        return roundedCornerDrawable;
    }

    /**
     * On Q and later a transparent background yields no layer at all. On older versions a
     * transparent rounded shape is kept instead.
     */
    private Drawable createBackgroundDrawable() {
        if (backgroundColor.getDefaultColor() == Color.TRANSPARENT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        VRoundedCornerDrawable roundedCornerDrawable = getBackgroundLayer();
        if (roundedCornerDrawable == null){
            roundedCornerDrawable = new VRoundedCornerDrawable(cornerRadius,backgroundColor.getDefaultColor());
            roundedCornerDrawable.setCorner (cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight);
        }else{
            roundedCornerDrawable.setRadius(cornerRadius);
            roundedCornerDrawable.setColor(backgroundColor.getDefaultColor());
            roundedCornerDrawable.setCorner (cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight);
        }
        return roundedCornerDrawable;
    }

    private VRoundedCornerDrawable getBackgroundLayer() {
        Drawable drawable = getDrawable(0);
        return drawable instanceof VRoundedCornerDrawable ? (VRoundedCornerDrawable) drawable : null;
    }

    /**
     * Samples at the rounded half size. A 100-pixel width gives x 50, and a 101-pixel width gives
     * round(50.5) = 51.
     */
    private int getCentralPixelColor(Bitmap bitmap) {
        int i = Math.round(bitmap.getWidth() / 2f);
        int j = Math.round(bitmap.getHeight() / 2f);
        int pixelValue = getPixelColor(bitmap, i, j);
        VLogUtils.i("vclickdrawable_6.0.0.5", "getCentralPixelColorFromBitmap title pixelValue:" + Integer.toHexString(pixelValue));
        return pixelValue;
    }

    /**
     * Under a global theme it tries a theme color identifier first. If that id is unavailable, ROM
     * 15.0 and above use the rom15_0 resource and older ROMs use rom13_5.
     */
    private int getDefaultHighlightColor() {
        int colorStr = 0;
        globalThemeEnabled = VGlobalThemeUtils.isApplyGlobalTheme(context);
        if (globalThemeEnabled){
            colorStr = VResUtils.getIdentifier(context, "color_list_item_background_highlight", "color", "vivo");
        }
        if (!VResUtils.isAvailableResId(colorStr)) {
            if (VRomVersionUtils.getMergedRomVersion(context) >= 15.0f) {
                colorStr = R.color.torviria_vclickdrawable_item_high_light_background_rom15_0;
            } else {
                colorStr = R.color.torviria_vclickdrawable_item_high_light_background_rom13_5;
            }
        }
        return VResUtils.getColor(context, colorStr);
    }

    /**
     * Replaces the alpha byte and keeps the RGB bits. Example: 0.15 gives (int) 38.25 = 38 = 0x26,
     * so 0xFF3366FF becomes 0x263366FF. Values outside 0..1 are clamped to 0 or 255.
     */
    private int withAlpha(float alphaPercent, int color) {
        return ((0x00FFFFFF & color) | ((Math.min(255, Math.max(0, (int) (alphaPercent * 255f)))) << 24));
    }

    /**
     * With ripple support, OS 4.0 on a non-overseas build gets rom13_5 and everything else
     * rom15_0. Without ripple support, isVos6 chooses between the vos6 and vos5 resources.
     */
    private static int getBackgroundColorRes(Context context) {
        boolean hasRipple = supportsRipple(context);
        int backgroundColorRes;
        if (hasRipple) {
            if (VRomVersionUtils.isOS4_0(VRomVersionUtils.getMergedRomVersion(context)) && !VReflectionUtils.isOverSeas()) {
                backgroundColorRes = R.color.torviria_vclickdrawable_background_rom13_5;
            } else {
                backgroundColorRes = R.color.torviria_vclickdrawable_background_rom15_0;
            }
        }else{
            if (VBeldeDex.isVos6(context)){
                backgroundColorRes = R.color.torviria_vclickdrawable_background_vos6;
            }else{
                backgroundColorRes = R.color.torviria_vclickdrawable_background_vos5;
            }
        }
        return backgroundColorRes;
    }

    private int getHighlightColor() {
        return highlightColor;
    }

    /**
     * Static so that it can run inside super calls. Modes 1 to 3 use the dimension radius. Any
     * other mode gets radius 0, so its bottom-corner flags round nothing.
     */
    private static Drawable createCardDrawable(Context context, int cornerMode) {
        int cornerRadiusInternal = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vclickdrawable_radius);
        int backgroundDrawableColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_default_background);
        VRoundedCornerDrawable roundedCornerDrawable;
        if (cornerMode == 1) {
            roundedCornerDrawable = new VRoundedCornerDrawable(cornerRadiusInternal, backgroundDrawableColor);
        } else if (cornerMode == 2){
            roundedCornerDrawable = new VRoundedCornerDrawable(cornerRadiusInternal, backgroundDrawableColor);
            roundedCornerDrawable.setCorner(true,true,false,false);
        } else if (cornerMode == 3){
            roundedCornerDrawable = new VRoundedCornerDrawable(cornerRadiusInternal, backgroundDrawableColor);
            roundedCornerDrawable.setCorner(false,false,true,true);
        } else {
            roundedCornerDrawable = new VRoundedCornerDrawable(0, backgroundDrawableColor);
            roundedCornerDrawable.setCorner(false,false,true,true);
        }
        return roundedCornerDrawable;
    }

    public int getPressAlpha() {
        return pressAlpha;
    }

    /**
     * The Paint is created once and reused. Its color is re-resolved from the current state on
     * every call, and a color filter set by setColorFilter stays on it.
     */
    public Paint getHighlightPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
        final int clickColor = pressColor.getColorForState(getState(), 0xfff2f2f2);
        paint.setColor(clickColor);
        return paint;
    }

    public boolean highlightBackground() {
        return highlightBackground(0);
    }

    /**
     * A color of 0 means use highlightColor, so transparent black cannot be requested. The color
     * fades from alpha 0 up to alpha 0.15 and back, then ends fully transparent. It returns false
     * only when layer 1 is not a VRoundedCornerDrawable.
     */
    public boolean highlightBackground(int color) {
        if(color == 0){
            color = getHighlightColor();
        }
        highlightStartColor = withAlpha(0, color);
        highlightEndColor = withAlpha(0.15f, color);
        highlightLayer = getHighlightLayer();
        boolean animatorDurationScaleDisable = isAnimatorDurationScaleDisabled();
        VLogUtils.d("vclickdrawable_6.0.0.5", "highlightBackgroundInternal: "
                +"animatorDurationScaleDisable = " + animatorDurationScaleDisable +";mHighlightColorStart = "+ highlightStartColor
                +";mHighlightColorEnd = "+ highlightEndColor +";mColorDrawale = "+ highlightLayer);
        if (highlightLayer == null) {
            return false;
        } else if (animatorDurationScaleDisable) {
            highlightLayer.setColor(highlightEndColor);
            updateHighlightDrawable(highlightLayer);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    highlightLayer.setColor(Color.TRANSPARENT);//背景透明
                    updateHighlightDrawable(highlightLayer);
                }
            },  700L);
        } else {
            // highlight enter to end
            PathInterpolator highlightEnterInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f);
            ValueAnimator highLightEnterAnimator = ValueAnimator.ofArgb(highlightStartColor, highlightEndColor);
            highLightEnterAnimator.setInterpolator(highlightEnterInterpolator);
            highLightEnterAnimator.setDuration(enterDurationMs);
            highLightEnterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    highlightLayer.setColor((int) animation.getAnimatedValue());
                    updateHighlightDrawable(highlightLayer);
                }
            });
            highLightEnterAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled enter step leaves the layer transparent instead of partly
                    // tinted.
                    if (highlightLayer != null) {
                        highlightLayer.setColor(Color.TRANSPARENT);//背景透明
                        updateHighlightDrawable(highlightLayer);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // highlight end to exit
            PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0.00f, 0.67f, 1.00f);
            ValueAnimator highLightExitAnimator = ValueAnimator.ofArgb(highlightEndColor, highlightStartColor);
            highLightExitAnimator.setInterpolator(pathInterpolator);
            highLightExitAnimator.setDuration(exitDurationMs);
            highLightExitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    highlightLayer.setColor((int) animation.getAnimatedValue());
                    updateHighlightDrawable(highlightLayer);
                }
            });

            highLightExitAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Sets fully transparent rather than leaving highlightStartColor, whose alpha
                    // is already 0.
                    if (highlightLayer != null) {
                        highlightLayer.setColor(Color.TRANSPARENT);//背景透明
                        updateHighlightDrawable(highlightLayer);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (highlightLayer != null) {
                        highlightLayer.setColor(Color.TRANSPARENT);//背景透明
                        updateHighlightDrawable(highlightLayer);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            highlightAnimatorSet = new AnimatorSet();
            // Enter runs first and exit starts when it ends: 350 + 350 = 700 ms.
            highlightAnimatorSet.playSequentially(highLightEnterAnimator,highLightExitAnimator);
            highlightAnimatorSet.start();
        }
        return true;
    }

    /**
     * Calls LayerDrawable's invalidateSelf directly, because the override of invalidateSelf routes
     * here.
     */
    void invalidateInternal(boolean self) {
        super.invalidateSelf();
    }

    /**
     * 设置卡片的背景色
     */
    public void setCardBackgroundColor(ColorStateList backgroundColor) {
        this.backgroundColor = backgroundColor;
        refreshDrawables();
    }

    /**
     * Has effect only when layer 0 was built by the constructor that takes a clicked background
     * color. It does not invalidate.
     */
    public void setRippleBackgroundColor(int back) {
        if (rippleBackground != null && rippleBackground instanceof ColorDrawable) {
            ((ColorDrawable) rippleBackground).setColor(back);
        }
    }

    /**
     * pressAlpha comes from the pressed-state color. Example: 0x33000000 gives 0x33, which is 51.
     * The ripple gets both that alpha and the full list.
     */
    public void setPressColor(ColorStateList color) {
        if (color == null) {
            throw new IllegalArgumentException("color cannot be null");
        }
        pressColor = color;
        int startColor = pressColor.getColorForState(new int[]{android.R.attr.state_pressed}, pressColor.getDefaultColor());
        pressAlpha = Color.alpha(startColor);
        if (DEBUG) {
            VLogUtils.d("vclickdrawable_6.0.0.5", "pressColor:" + Integer.toHexString(startColor) + "  mPressAlpha:" + pressAlpha + " this:" + this);
        }
        // This recolors the ripple created for this instance, if any.
        if (ownRippleDrawable != null) {
            ownRippleDrawable.setAlpha(pressAlpha);
            ownRippleDrawable.setColor(color);
        }
        invalidateSelf();
    }

    /**
     * 设置背景圆角半径及各个角是否为圆角
     */
    public void setRadiusAndCorners(int cornerRadiusNew, boolean topLeft,boolean topRight,boolean bottomLeft,boolean bottomRight) {
        this.cornerRadius = cornerRadiusNew;
        cornerTopLeft = topLeft;
        cornerTopRight = topRight;
        cornerBottomLeft = bottomLeft;
        cornerBottomRight = bottomRight;
        refreshDrawables();
    }

    /**
     * Takes effect at the next onStateChange; the current selector is not re-evaluated.
     */
    public void setHoverEnabled(boolean hoverEnabled) {
        this.hoverEnabled = hoverEnabled;
    }

    public void setSelectedEnabled(boolean selectedEnabled) {
        this.selectedEnabled = selectedEnabled;
    }

    /**
     * 按圆角模式设置背景圆角
     */
    public void setCorners(int cornerMode) {
        setCornerMode(cornerMode);
        refreshDrawables();
    }

    public void setStateEnabled(boolean stateEnabled) {
        this.stateEnabled = stateEnabled;
    }

    /**
     * @param active 设置是否触发按下的动画
     */
    public void setSelectorActive(boolean active) {
        if (VLogUtils.sIsDebugOn){
            VLogUtils.d("vclickdrawable_6.0.0.5", this + " setSelectorActive active=" + active+","+"mSelectorActive="+ selectorActive);
        }
        if (selectorActive != active) {
            selectorActive = active;
            if (active) {
                startSelectorActive();
            } else {
                stopSelectorActive();
            }
        }
    }

    /**
     * Each callback sets the press color and highlightColor. The highlight alpha is scaled from
     * the source color, for example 255 * 0.15 = 38.25, which becomes 38, or 255 * 0.2 = 51 at
     * night.
     */
    public void initSystemColors(Context context) {
        VThemeIconUtils.setSystemColorOS4(context, followSystemColorDay, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                if (isVos6(VBeldeDex.this.context)){
                    // Only instances with their own card background take the dynamic neutral
                    // background color.
                    if (customColor||cornerMode==1||cornerMode==2||cornerMode==3){//独立背景才需要自定义背景色
                        int backgroundDrawableColor = VThemeIconUtils.getMyDynamicColorByType(context,VThemeIconUtils.MY_NEUTRAL,VThemeIconUtils.MY_INDEX_99);
                        backgroundColor = ColorStateList.valueOf(backgroundDrawableColor);
                        setCardBackgroundColor(backgroundColor);
                    }
                    int titleTextColor = VThemeIconUtils.getMyDynamicColorByType(context,VThemeIconUtils.MY_NEUTRAL,VThemeIconUtils.MY_INDEX_90);
                    setPressColor(ColorStateList.valueOf(titleTextColor));
                } else {
                    int pressColor = VThemeIconUtils.getMyDynamicColorByType(context,VThemeIconUtils.MY_NEUTRAL,VThemeIconUtils.MY_INDEX_80);
                    setPressColor(ColorStateList.valueOf(pressColor));
                }
                int startColor = VThemeIconUtils.getMyDynamicColorByType(VBeldeDex.this.context,VThemeIconUtils.MY_PRIMARY,VThemeIconUtils.MY_INDEX_40);
                int alpha = (int) (Color.alpha(startColor) * 0.15f);
                highlightColor = (alpha << 24) | (startColor & 0x00FFFFFF);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (isVos6(VBeldeDex.this.context)){
                    int pressColor = VThemeIconUtils.getMyDynamicColorByType(context,VThemeIconUtils.MY_NEUTRAL,VThemeIconUtils.MY_INDEX_30);
                    setPressColor(ColorStateList.valueOf(pressColor));
                }else{
                    setPressColor(defaultPressColor);
                }
                int startColor = VThemeIconUtils.getMyDynamicColorByType(VBeldeDex.this.context,VThemeIconUtils.MY_PRIMARY,VThemeIconUtils.MY_INDEX_80);
                int alpha = (int) (Color.alpha(startColor) * 0.2f);
                highlightColor = (alpha << 24) | (startColor & 0x00FFFFFF);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                // setViewDefaultColor also sets highlightColor; the lines below overwrite it with
                // the color derived from colors[2].
                setViewDefaultColor();
                int startColor = colors[2];
                int alpha = (int) (Color.alpha(startColor) * 0.15f);
                highlightColor = (alpha << 24) | (startColor & 0x00FFFFFF);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                setViewDefaultColor();
                int startColor = VThemeIconUtils.overlayColorWhite(colors[2]);
                int alpha = (int) (Color.alpha(startColor) * 0.15f);
                highlightColor = (alpha << 24) | (startColor & 0x00FFFFFF);
            }

            @Override
            public void setSystemColorRom13AndLess(float version) {
                {
                    setPressColor(defaultPressColor);
                    highlightColor = getDefaultHighlightColor();
                }
            }

            @Override
            public void setViewDefaultColor() {
                // Under a global theme, the press color is the center pixel of a themed drawable.
                // Any failure to decode or sample it falls back to the themed selector color list.
                if (VGlobalThemeUtils.isApplyGlobalTheme(context)) {
                    int defaultStateColor;
                    if (legacyRom){
                        defaultStateColor = R.color.torviria_vclickdrawable_background_rom13_5;
                    }else{
                        defaultStateColor = R.color.torviria_vclickdrawable_background_rom15_0;
                    }
                    int requestColor;
                    try {
                        if (backgroundBitmap == null) {
                            backgroundBitmap = BitmapFactory.decodeResource(VBeldeDex.this.context.getResources(), VGlobalThemeUtils.getGlobalIdentifier(VBeldeDex.this.context,R.color.torviria_vclickdrawable_background_rom13_5, true, "vigour_preference_unround_bg_selected_light", "drawable", "vivo"));
                        }
                        requestColor = getCentralPixelColor(backgroundBitmap);
                        setPressColor(ColorStateList.valueOf(requestColor));
                    } catch (Exception e) {
                        VLogUtils.e("vclickdrawable_6.0.0.5", "vigour_preference_unround_light not found:", e);
                        setPressColor(VResUtils.getColorStateList(context, VGlobalThemeUtils.getGlobalIdentifier(context, defaultStateColor, true, "vigour_color_list_selector_background")));
                    }
                } else if (backgroundColorRes != 0) {
                    int pressBackGroundColor = VResUtils.getColor(context,backgroundColorRes);
                    setPressColor(ColorStateList.valueOf(pressBackGroundColor==0?backgroundColorRes: pressBackGroundColor));
                } else {
                    setPressColor(defaultPressColor);
                }
                // Runs after every branch, so the highlight always follows the theme or ROM
                // defaults here.
                highlightColor = getDefaultHighlightColor();
            }
        });
    }

    /**
     * The layers are drawn first, then releasing selectors oldest first, then the active selector
     * on top. Finished ones are purged before count is read. Rounded drawing is used only when
     * some corner is rounded and the ROM is not legacy.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        purgeFinishedSelectors();
        final int count = selectorCount;
        if (activeSelector == null && count <= 0) {
            return;
        }
        final Paint p = getHighlightPaint();//绘制颜色
        SelectorAnimation[] activeSelectors = releasingSelectors;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (hasNoRoundedCorners() || legacyRom) {
                    activeSelectors[i].draw(canvas, p);
                } else {
                    activeSelectors[i].drawRoundCorner(canvas, p, cornerRadius,cornerTopLeft,cornerTopRight,cornerBottomLeft,cornerBottomRight);
                }
            }
        }
        if (activeSelector != null) {
            if (hasNoRoundedCorners() || legacyRom) {
                activeSelector.draw(canvas, p);
            } else {
                activeSelector.drawRoundCorner(canvas, p, cornerRadius,cornerTopLeft,cornerTopRight,cornerBottomLeft,cornerBottomRight);
            }
        }
    }

    @Override
    public int getOpacity() {
        // Translucent, because the highlight and selectors are partly transparent.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The outline is the full bounds rectangle, not the rounded shape of the layers.
     */
    @Override
    public void getOutline(Outline outline) {
        outline.setRect(getBounds());
        outline.setAlpha(getAlpha() / 255.0f);
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser,
                        AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        // The attributes are read before super.inflate and applied after it, then recycled.
        final TypedArray a = obtainAttributes(r, theme, attrs, R.styleable.ColorDrawable);
        setPaddingMode(PADDING_MODE_STACK);
        super.inflate(r, parser, attrs, theme);
        readPressColor(a);
        a.recycle();
    }

    @Override
    public void invalidateSelf() {
        invalidateInternal(true);
    }

    /**
     * Always stateful, so views send state changes to onStateChange even when no layer reacts.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    /**
     * The pressing selector keeps its place and only its animators are cancelled. All releasing
     * selectors are dropped.
     */
    @Override
    public void jumpToCurrentState() {
        super.jumpToCurrentState();
        SelectorOpacityDrawable activeSelector = this.activeSelector;
        if (activeSelector != null) {
            activeSelector.cancelAnimators();
        }
        resetSelectors();
    }

    /**
     * Every live selector recomputes its area from the new bounds before the redraw.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        SelectorAnimation activeSelector = this.activeSelector;
        if (activeSelector != null) {
            activeSelector.updateBounds();
        }
        final int count = selectorCount;
        final SelectorAnimation[] activeSelectors = releasingSelectors;
        if (count > 0){
            for (int i = 0; i < count; i++) {
                activeSelectors[i].updateBounds();
            }
        }
        invalidateSelf();
    }

    /**
     * Hover counts only while hoverEnabled is true. state_active counts as selected. Selected and
     * activated need selectedEnabled, and every case needs state_enabled.
     */
    @Override
    protected boolean onStateChange(int[] states) {
        boolean isEnabled = false;
        boolean isFocused = false;
        boolean isPressed = false;
        boolean isHover = false;
        boolean isSelected = false;
        boolean isActivated = false;
        for (int state : states) {
            if (state == android.R.attr.state_enabled) {
                isEnabled = true;
            } else if (state == android.R.attr.state_focused) {
                isFocused = true;
            } else if (state == android.R.attr.state_pressed) {
                isPressed = true;
            } else if (state == android.R.attr.state_hovered) {
                isHover = hoverEnabled;
            } else if (state == android.R.attr.state_selected || state == android.R.attr.state_active) {
                isSelected = true;
            }else if (state == android.R.attr.state_activated) {
                isActivated = true;
            }
        }
        if (DEBUG) {
            VLogUtils.d("vclickdrawable_6.0.0.5", "enabled:" + isEnabled + " focused:" + isFocused + " pressed:" + isPressed + " hovered:" + isHover + " selected:"+ isSelected + " activated:"+isActivated +" color:" + Integer.toHexString(pressColor.getColorForState(getState(), 0xfff2f2f2)));
        }
        // With stateEnabled false, state changes never start or stop a selector. The return value
        // is what LayerDrawable reports for its layers.
        if (stateEnabled) {
            if (supportsRipple(context)||sCachedIsVos6){
                setSelectorActive((isEnabled && isPressed) || (isEnabled && isHover) || (isEnabled && isSelected && selectedEnabled) || (isEnabled && isActivated && selectedEnabled));
            }else{ // 不考虑pressed，只在hover、selected、activated情况下才有动画表现
                setSelectorActive((isEnabled && isHover) || (isEnabled && isSelected && selectedEnabled) || (isEnabled && isActivated && selectedEnabled));
            }
        }
        return super.onStateChange(states);
    }

    @Override
    public void setAlpha(int alpha) {
        // Ignored.
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Filters only the highlight paint used for selectors; the two layers keep drawing
        // unfiltered.
        getHighlightPaint().setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public boolean setDrawableByLayerId(int id, Drawable drawable) {
        return super.setDrawableByLayerId(id, drawable);
    }

    @Override
    public void setPaddingMode(int mode) {
        super.setPaddingMode(mode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Hiding cancels all selectors. Showing again after a real change restarts the press
        // selector if selectorActive is still true, then jumpToCurrentState cancels that
        // selector's animators and drops releasing ones.
        final boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            cancelSelectors();
        } else if (changed) {
            if (selectorActive) {
                startSelectorActive();
            }
            jumpToCurrentState();
        }
        return changed;
    }
}
