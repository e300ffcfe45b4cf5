/*
 * Wraps a platform icon engine that is reached only through reflection: it loads a drawable class
 * and a span class by name, looks up their constructors and methods on first use, and caches each
 * in a static field, with separate fields for the drawable and the span kind. A caller fills a
 * SymbolParams, then createSymbolDrawableWithOptions checks that the engine is enabled and new
 * enough, constructs an engine drawable by symbol name or resource id, and applySymbolParams
 * pushes each parameter that is set through the matching reflective setter.
 * bindSymbolToViewWithOptions attaches the result to a View. Both paths fall back to a plain
 * drawable or resource when the engine is off or the icon is invalid. The setters pick their
 * branch from the object's class name and swallow reflection failures; those that return a value
 * report a failure only as false or zero. Engine availability and version are read once, when the
 * lazily created singleton is built.
 */
package pritadex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSystemPropertiesUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import symbolparams.SymbolParamsBase;
import symbolparams.SymbolTokenSet;
import fontweight.FontWeightManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * PritaDex 图标引擎工具类
 */
public class PritaDexHelper {
    /**
     * 当前系统默认字号大小
     */
    public static final int defaultFontSize = VSystemPropertiesUtils.get("persist.vivo.defaultsize", 550);

    /**
     * 当前系统字号/默认字号的比例
     */
    private static float fontScale = 0.0F;

    /**
     * Captured once in the constructor from checkSymbolEngineEnabled. It is false whenever the
     * span class or its static method cannot be reached, and then createSymbolDrawableWithOptions
     * takes the fallback path for as long as this instance lives.
     */
    private final boolean symbolEngineEnabled;

    /**
     * Captured once from readFontVersion, so it is 1 when the version cannot be read.
     * createSymbolDrawableWithOptions needs a value above 1, while isSymbolSupported needs at
     * least 65542, so a version can allow creation and still block animation callbacks.
     */
    private final int fontVersion;

    /**
     * 图标引擎是否开启
     */
    private static Method spanEngineEnabledMethod;

    /**
     * font version
     */
    private static Method spanFontVersionMethod;

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed helper.
     */
    private static volatile PritaDexHelper instance;

    /**
     * Set lazily by loadDrawableClass and left null if the class cannot be loaded. The constructor
     * lookups in createSymbolDrawableWithOptions then throw a NullPointerException, which their
     * catch block turns into a null result.
     */
    private static Class drawableClass;

    /**
     * Cached int-argument constructor, used with symbolResId whenever SymbolParams has no symbol
     * name.
     */
    private static Constructor drawableIdConstructor;

    /**
     * Cached String-argument constructor, chosen whenever symbolName is non-empty.
     */
    private static Constructor drawableNameConstructor;

    /**
     * Set lazily by loadSpanClass. The static engine probes readFontVersion and
     * checkSymbolEngineEnabled look up their methods on this class.
     */
    private static Class spanClass;

    /**
     * From here on, the drawable-prefixed Method fields cache reflective setters for engine
     * drawables, and the span-prefixed fields cache the same setters for engine spans. Each field
     * stays null until its public wrapper first receives an object of that kind. After that, the
     * wrapper reuses it for every later object of that kind.
     */
    private static Method drawableAnimProgress;

    private static Method drawableWght;

    private static Method drawableSymbolSize;

    private static Method drawableAnimName;

    private static Method drawableAutoRefresh;

    private static Method drawableColor;

    private static Method drawableColorStateLists;

    private static Method drawableRenderType;

    private static Method drawableFixedWght;

    private static Method drawableFrame;

    private static Method drawableFastDraw;

    private static Method drawableSymbolToken;

    private static Method drawableAnimType;

    private static Method drawableAnimDirection;

    private static Method drawableFollowSystemColor;

    private static Method drawableAutoMirror;

    private static Method drawableAnimStyle;

    private static Method drawableAnimRange;

    private static Method drawableAnimEndColor;

    private static Method drawableAnimEndColorByName;

    private static Method drawableInactiveLayersStyle;

    private static Method drawableAnimReplaceDirection;

    private static Method drawableAnimReplaceText;

    private static Method drawableAnimReplaceWithRes;

    private static Method drawableAnimReversing;

    private static Method drawableRegisterAnimCallback;

    private static Method drawableStart;

    /**
     * First of the span-side cache. It mirrors drawableAnimProgress but is looked up on a span
     * object and kept in its own field.
     */
    private static Method spanAnimProgress;

    private static Method spanWght;

    private static Method spanSymbolSize;

    private static Method spanAnimName;

    private static Method spanAutoRefresh;

    /**
     * Span-only. setLeftRightPadding has no drawable counterpart, so this field has no drawable
     * twin.
     */
    private static Method spanLeftRightPadding;

    private static Method spanColor;

    private static Method spanColorStateLists;

    private static Method spanRenderType;

    private static Method spanFixedWght;

    private static Method spanFrame;

    private static Method spanFastDraw;

    private static Method spanSymbolToken;

    private static Method spanAnimType;

    private static Method spanAnimDirection;

    private static Method spanFollowSystemColor;

    private static Method spanAutoMirror;

    private static Method spanAnimStyle;

    private static Method spanAnimRange;

    private static Method spanAnimEndColor;

    private static Method spanAnimEndColorByName;

    private static Method spanInactiveLayersStyle;

    private static Method spanAnimReplaceDirection;

    private static Method spanAnimReplaceText;

    private static Method spanAnimReplaceWithRes;

    private static Method spanAnimReversing;

    private static Method spanRegisterAnimCallback;

    private static Method spanStart;

    /**
     * frameCount lookups for getFrameCount. The boxed result is cast to int.
     */
    private static Method drawableFrameCount;

    private static Method spanFrameCount;

    /**
     * Used only for spans. Drawables are invalidated through Drawable.invalidateSelf without
     * reflection.
     */
    private static Method spanInvalidate;

    /**
     * isValid lookups. Their answers decide whether the engine object or a fallback is returned
     * and attached.
     */
    private static Method spanIsValid;

    private static Method drawableIsValid;

    /**
     * Looked up under the engine name setIsFixedDrawableSize, which differs from the wrapper name
     * setFixedDrawableSize.
     */
    private static Method drawableFixedDrawableSize;

    private static Method spanFixedDrawableSize;

    /**
     * Private, so instances come only from getInstance. Both engine probes run here once, so
     * availability and version stay fixed for this helper, and a later change in the engine is not
     * seen.
     */
    private PritaDexHelper() {
        symbolEngineEnabled = checkSymbolEngineEnabled();
        fontVersion = readFontVersion();
        VLogUtils.i("PritaDexHelper", "isSymbolEngineEnabled=" + symbolEngineEnabled + ",fontVersion=" + fontVersion);
    }

    /**
     * 应用兜底资源
     **/
    private void applyFallbackResource(View view, SymbolParams symbolParams) {
        // Called by bindSymbolToViewWithOptions when the created object is not a valid engine
        // icon. fallbackDrawable wins only for an ImageView. Any other View can only get
        // drawableResId as its background, so a non-ImageView that has only fallbackDrawable set
        // is left unchanged.
        if (view instanceof ImageView) {
            Drawable fallbackDrawable = symbolParams.fallbackDrawable;
            if (fallbackDrawable != null) {
                ((ImageView) view).setImageDrawable(fallbackDrawable);
                return;
            }
        }
        // A drawableResId of zero means no resource, and the View then keeps whatever it already
        // shows.
        int drawableRes = symbolParams.drawableResId;
        if (drawableRes != 0) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(drawableRes);
            } else {
                view.setBackgroundResource(drawableRes);
            }
        }
    }

    /**
     * 解析设置图标样式参数
     *
     * @param symbol       图标对象
     * @param symbolParams 样式参数
     * @param context      上下文
     */
    private void applySymbolParams(Object symbol, SymbolParams symbolParams, Context context) {
        FontWeightManager.getInstance().isBoldFontWeightOpen(context);
        // A ColorType with a non-zero color resource is resolved against the context and stored as
        // layer 0 in colorMap. putColorMapping returns the same object, so this changes the
        // caller's SymbolParams and replaces any earlier layer-0 color. Because colorMap is then
        // non-empty, colorStateListMap is skipped further down. A failed lookup is logged only in
        // debug mode, and the remaining parameters still apply.
        try {
            ColorType colorType = symbolParams.colorType;
            if (colorType != null && colorType.getColorRes() != 0) {
                symbolParams = symbolParams.putColorMapping(0, context.getResources().getColor(symbolParams.colorType.getColorRes()));
            }
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e("PritaDexHelper", "setSymbolParams defaultColorRes error:", e);
            }
        }
        // Animation name and frame are pushed before weight and size. An empty name and a frame of
        // -1 both mean unset.
        if (!TextUtils.isEmpty(symbolParams.animName)) {
            setAnimName(symbol, symbolParams.animName);
        }
        if (symbolParams.frame != -1) {
            setFrame(symbol, symbolParams.frame);
        }
        // A SymbolType overrides any explicit weight and size: its wght replaces weight, and its
        // size goes through VPixelUtils.sp2px with this context before replacing symbolSize. Both
        // setters return the same object, so the caller's SymbolParams keeps the overridden values
        // after this call.
        if (symbolParams.symbolType != null) {
            symbolParams = symbolParams.setWght(symbolParams.symbolType.getWght())
                    .setSymbolSize(VPixelUtils.sp2px(context, symbolParams.symbolType.getSize()));
        }
        // -1 marks an unset weight. When fixedWght is set, the engine is first told to fix the
        // weight, and setWeight then passes the value unchanged. Otherwise setWeight runs it
        // through scaleFontWeight.
        if (symbolParams.weight != -1) {
            if (symbolParams.fixedWght)
                setFixedWght(symbol, symbolParams.fixedWght);
            setWeight(symbol, symbolParams.weight, symbolParams.fixedWght);
        }
        if (symbolParams.symbolSize != -1) {
            // When a maximum is set, symbolSize and symbolSizeMax go through
            // VFontSizeLimitUtils.resetFontsizeIfneeded for this context, and the result is
            // truncated to int. Without a maximum, symbolSize is forwarded as is.
            if (symbolParams.symbolSizeMax != -1) {
                setSymbolSize(symbol, (int) VFontSizeLimitUtils.resetFontsizeIfneeded(context, symbolParams.symbolSize, symbolParams.symbolSizeMax));
            } else {
                setSymbolSize(symbol, symbolParams.symbolSize);
            }
        }
        // animProgress is a float compared with -1, so only exactly -1 counts as unset.
        if (symbolParams.animProgress != -1) {
            setAnimProgress(symbol, symbolParams.animProgress);
        }
        // A non-empty token takes over rendering. renderType, colorMap and colorStateListMap are
        // all skipped in that case, including a layer-0 color added from colorType above.
        if (!TextUtils.isEmpty(symbolParams.symbolToken)) {
            setSymbolToken(symbol, symbolParams.symbolToken);
        } else {
            // A renderType of 0 is treated as unset, so 0 itself can never be sent from here.
            if (symbolParams.renderType != 0) {
                setRenderType(symbol, symbolParams.renderType);
            }
            // colorMap wins over colorStateListMap: the state lists are applied only when no plain
            // color is mapped. Layer keys outside 0 to 2 are skipped without notice, so a mapping
            // for layer 3 never reaches the engine.
            if (symbolParams.colorMap != null && symbolParams.colorMap.size() != 0) {
                Set<Map.Entry> set = symbolParams.colorMap.entrySet();
                for (Map.Entry entry : set) {
                    Integer key = (Integer) entry.getKey();
                    Integer value = (Integer) entry.getValue();
                    if (key >= 0 && key < 3) {
                        setColor(symbol, key, value);
                    }
                }
            } else if (symbolParams.colorStateListMap != null && symbolParams.colorStateListMap.size() != 0) {
                // Each layer in range goes through setColorStateLists, which also invalidates a
                // Drawable after every call.
                Set<Map.Entry> set = symbolParams.colorStateListMap.entrySet();
                for (Map.Entry entry : set) {
                    Integer key = (Integer) entry.getKey();
                    ColorStateList value = (ColorStateList) entry.getValue();
                    if (key >= 0 && key < 3) {
                        setColorStateLists(symbol, key, value);
                    }
                }
            }
        }
        //默认值
        if (!symbolParams.followSystemColorMode) {
            // followSystemColorMode defaults to true, so the engine is called only when a caller
            // has turned it off. Otherwise no call is made.
            setFollowSystemColorMode(symbol, symbolParams.followSystemColorMode);
        }
        // This boolean flag and the ones below are sent only when true, so a false value never
        // issues a call.
        if (symbolParams.fixedDrawableSize)
            setFixedDrawableSize(symbol, symbolParams.fixedDrawableSize);
        // For the int animation options, -1 means unset and no call is made. The order is style,
        // then type, then direction, then range.
        if (symbolParams.animationStyle != -1) {
            setAnimationStyle(symbol, symbolParams.animationStyle);
        }
        if (symbolParams.animationType != -1) {
            setAnimationType(symbol, symbolParams.animationType);
        }
        if (symbolParams.animationDirection != -1) {
            setAnimationDirection(symbol, symbolParams.animationDirection);
        }
        if (symbolParams.autoMirror) {
            setAutoMirror(symbol, symbolParams.autoMirror);
        }
        if (symbolParams.animationRange != -1) {
            setAnimationRange(symbol, symbolParams.animationRange);
        }
        if (symbolParams.inactiveLayersStyle != -1) {
            setInactiveLayersStyle(symbol, symbolParams.inactiveLayersStyle);
        }
        if (symbolParams.replaceDirection != -1) {
            setReplaceDirection(symbol, symbolParams.replaceDirection);
        }
        if (symbolParams.animationReversing) {
            setAnimationReversing(symbol, symbolParams.animationReversing);
        }
        // Replacement text takes precedence. animationReplaceWithRes is applied only when the text
        // is empty and the resource id is non-zero.
        if (!TextUtils.isEmpty(symbolParams.animationReplaceWithText)) {
            setAnimationReplaceWithText(symbol, symbolParams.animationReplaceWithText);
        } else if (symbolParams.animationReplaceWithRes != 0) {
            setAnimationReplaceWithRes(symbol, symbolParams.animationReplaceWithRes);
        }
        // registerAnimationCallback also requires isSymbolSupported, so on a lower font version no
        // registration is made and nothing reports it.
        if (symbolParams.animationCallback != null) {
            registerAnimationCallback(symbol, symbolParams.animationCallback);
        }
        // End colors given by value are applied before end colors given by name, so for the same
        // layer the name-based call runs last. Both loops skip layers outside 0 to 2.
        if (symbolParams.animEndColorMap != null && symbolParams.animEndColorMap.size() > 0) {
            Set<Map.Entry> set = symbolParams.animEndColorMap.entrySet();
            for (Map.Entry entry : set) {
                Integer key = (Integer) entry.getKey();
                Integer value = (Integer) entry.getValue();
                if (key >= 0 && key < 3) {
                    setAnimEndColor(symbol, key, value);
                }
            }
        }

        if (symbolParams.animEndColorNameMap != null && symbolParams.animEndColorNameMap.size() > 0) {
            Set<Map.Entry> set = symbolParams.animEndColorNameMap.entrySet();
            for (Map.Entry entry : set) {
                Integer key = (Integer) entry.getKey();
                String value = (String) entry.getValue();
                if (key >= 0 && key < 3) {
                    setAnimEndColorByName(symbol, key, value);
                }
            }
        }

        // Padding is applied only when at least one side is positive. setLeftRightPadding has an
        // effect only on a PritaDexSpan.
        if (symbolParams.leftPadding > 0 || symbolParams.rightPadding > 0) {
            setLeftRightPadding(symbol, symbolParams.leftPadding, symbolParams.rightPadding);
        }
    }

    /**
     * Scales a weight for the current font settings. A value strictly between 0 and 100 is first
     * multiplied by 10, then multiplied by a scale and truncated to int. With the default font,
     * the scale is the system font size divided by defaultFontSize, or 1.75 when the overseas
     * check and bold weight are both on. Without the default font, only the overseas case scales,
     * by 1.75 or 1. In any other case the weight comes back untouched, even below 100.
     */
    private int scaleFontWeight(int fontWeightX) {
        if (VTextWeightUtils.verifyDefaultFont()) {
            if (fontWeightX > 0 && fontWeightX < 100) {
                fontWeightX *= 10;
            }
            // Example: weight 70 becomes 700. If this property reads 660 and defaultFontSize is
            // 550, the scale is 1.2 and the result is 840. When the property is missing, it falls
            // back to defaultFontSize, the scale is 1.0 and 700 is returned.
            int fontSize = VSystemPropertiesUtils.get("persist.system.vivo.fontsize", defaultFontSize);
            float scale;
            if (VReflectionUtils.isOverSeas() && FontWeightManager.getInstance().isBoldFontWeightOpen(null))
                scale = 1.75F;
            else
                scale = fontSize * 1.0F / defaultFontSize;
            // Written to a static field shared by all calls, so it holds the scale from the most
            // recent call.
            fontScale = scale;
            fontWeightX = (int) (fontWeightX * scale);
        } else if (VReflectionUtils.isOverSeas()) {
            if (fontWeightX > 0 && fontWeightX < 100) {
                fontWeightX *= 10;
            }
            float scale;
            // Example: weight 50 becomes 500, and then 875 with bold weight open or 500 without.
            scale = FontWeightManager.getInstance().isBoldFontWeightOpen(null) ? 1.75F : 1F;
            fontScale = scale;
            fontWeightX = (int) (fontWeightX * scale);
        }
        return fontWeightX;
    }


    /**
     * 获取当前系统引擎版本，获取失败时返回1
     */
    public static int readFontVersion() {
        // Invokes the span class's static getFontVersion with no receiver and caches the Method.
        // If loadSpanClass returns null, the lookup throws. That failure, and any reflection or
        // unboxing failure, is swallowed and gives 1. Each call queries the engine again; only the
        // constructor's copy is cached.
        try {
            if (spanFontVersionMethod == null)
                spanFontVersionMethod = loadSpanClass().getDeclaredMethod("getFontVersion");
            return (Integer) spanFontVersionMethod.invoke(null);
        } catch (Exception e) {

        }
        return 1;
    }

    /**
     * Lazily creates the one helper with double-checked locking on the class. The second null
     * check inside the lock stops two threads that both saw null from building two instances.
     */
    public static PritaDexHelper getInstance() {
        if (instance == null) {
            synchronized (PritaDexHelper.class) {
                if (instance == null) {
                    instance = new PritaDexHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the engine drawable class by name on the first call and caches it. On failure it
     * returns null and caches nothing, so the next call tries the load again.
     */
    private static Class loadDrawableClass() {
        if (drawableClass == null) {
            try {
                drawableClass = Class.forName("android.graphics.text.pritadex.PritaDexDrawable");
            } catch (Exception e) {

            }
        }
        return drawableClass;
    }

    /**
     * Same lazy load for the span class. A null result makes both static engine probes fail and
     * return their fallback values.
     */
    private static Class loadSpanClass() {
        if (spanClass == null) {
            try {
                spanClass = Class.forName("android.graphics.text.pritadex.PritaDexSpan");
            } catch (Exception e) {

            }
        }
        return spanClass;
    }

    /**
     * Invokes the span class's static isSymbolEngineEnabled. Any failure, including a missing
     * class or a null result from the engine, leaves the answer false.
     */
    public static boolean checkSymbolEngineEnabled() {
        boolean bIsSystemSupported = false;
        try {
            if (spanEngineEnabledMethod == null)
                spanEngineEnabledMethod = loadSpanClass().getDeclaredMethod("isSymbolEngineEnabled");
            bIsSystemSupported = (Boolean) spanEngineEnabledMethod.invoke(null);
        } catch (Exception e) {

        }
        return bIsSystemSupported;
    }

    /**
     * 图标是否自动刷新
     */
    public boolean setAutoRefreshEnabled(Object symbol, boolean autoRefresh) {

        // Pattern shared by the reflective setters below. A null symbol returns false. The class
        // name is matched by substring, drawable first, then span. The Method is looked up on the
        // first object of that kind, made accessible and cached. An invoke error is swallowed and
        // gives false. An object whose class name matches neither kind returns true without any
        // call.
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableAutoRefresh == null) {
                    drawableAutoRefresh = VReflectionUtils.getDeclaredMethod(symbol, "setAutoRefreshEnabled", new Class[]{boolean.class});
                    drawableAutoRefresh.setAccessible(true);
                }
                drawableAutoRefresh.invoke(symbol, autoRefresh);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanAutoRefresh == null) {
                    spanAutoRefresh = VReflectionUtils.getDeclaredMethod(symbol, "setAutoRefreshEnabled", new Class[]{boolean.class});
                    spanAutoRefresh.setAccessible(true);
                }
                spanAutoRefresh.invoke(symbol, autoRefresh);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 设置对应图层的颜色
     *
     * @param symbol     图标对象
     * @param layerIndex 图层下标（0开始）
     * @param color      图标颜色
     */
    public boolean setColor(Object symbol, int layerIndex, int color) {
        // layerIndex is forwarded unchecked; only applySymbolParams limits it to 0 to 2. Unlike
        // setColorStateLists, no invalidation follows, so a caller that needs a redraw can follow
        // with invalidateSymbol.
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableColor == null) {
                    drawableColor = VReflectionUtils.getDeclaredMethod(symbol, "setColor", new Class[]{int.class, int.class});
                    drawableColor.setAccessible(true);
                }
                drawableColor.invoke(symbol, layerIndex, color);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanColor == null) {
                    spanColor = VReflectionUtils.getDeclaredMethod(symbol, "setColor", new Class[]{int.class, int.class});
                    spanColor.setAccessible(true);
                }
                spanColor.invoke(symbol, layerIndex, color);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 设置图标颜色，可用于添加图标状态
     * android:state_pressed
     * android:state_selected
     * android:state_enabled
     */
    public boolean setColorStateLists(Object symbol, int layerIndex, ColorStateList colorStateList) {
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableColorStateLists == null) {
                    drawableColorStateLists = VReflectionUtils.getDeclaredMethod(symbol, "setColorStateLists", new Class[]{int.class, ColorStateList.class});
                    drawableColorStateLists.setAccessible(true);
                }
                drawableColorStateLists.invoke(symbol, layerIndex, colorStateList);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanColorStateLists == null) {
                    spanColorStateLists = VReflectionUtils.getDeclaredMethod(symbol, "setColorStateLists", new Class[]{int.class, ColorStateList.class});
                    spanColorStateLists.setAccessible(true);
                }
                spanColorStateLists.invoke(symbol, layerIndex, colorStateList);
            }
            // After the reflective call, an object that is a Drawable is invalidated so the new
            // state colors are drawn. Other objects are not invalidated here.
            if (symbol instanceof Drawable) {
                ((Drawable) symbol).invalidateSelf();
            }
            return true;
        } catch (Exception e) {

        }
        return false;

    }

    /**
     * 设置图标加速绘制
     *
     * @param symbol   图标对象
     * @param fastDraw 是否开启图标加速
     */
    public boolean setFastDraw(Object symbol, boolean fastDraw) {
        // createSymbolDrawableWithOptions calls this only when fast drawing is requested, so it
        // never sends false from there.
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableFastDraw == null) {
                    drawableFastDraw = VReflectionUtils.getDeclaredMethod(symbol, "setFastDraw", new Class[]{boolean.class});
                    drawableFastDraw.setAccessible(true);
                }
                drawableFastDraw.invoke(symbol, fastDraw);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanFastDraw == null) {
                    spanFastDraw = VReflectionUtils.getDeclaredMethod(symbol, "setFastDraw", new Class[]{boolean.class});
                    spanFastDraw.setAccessible(true);
                }
                spanFastDraw.invoke(symbol, fastDraw);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 是否固定字重
     */
    public boolean setFixedWght(Object symbol, boolean fixedWght) {
        // applySymbolParams calls this only with true, just before setWeight.
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableFixedWght == null) {
                    drawableFixedWght = VReflectionUtils.getDeclaredMethod(symbol, "setFixedWght", new Class[]{boolean.class});
                    drawableFixedWght.setAccessible(true);
                }
                drawableFixedWght.invoke(symbol, fixedWght);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanFixedWght == null) {
                    spanFixedWght = VReflectionUtils.getDeclaredMethod(symbol, "setFixedWght", new Class[]{boolean.class});
                    spanFixedWght.setAccessible(true);
                }
                spanFixedWght.invoke(symbol, fixedWght);
            }
            return true;
        } catch (Exception e) {

        }
        return false;

    }

    /**
     * 同 bindSymbolToViewWithOptions，不开启加速，开启自动刷新
     */
    public Object bindSymbolToView(View view, SymbolParams symbolParams) {
        return bindSymbolToViewWithOptions(view, symbolParams, false, true);
    }


    /**
     * 关联图标与View，并设置样式
     * view需要设置background或为ImageView
     *
     * @param view         承载图标的view
     * @param symbolParams 样式参数
     */
    public Object bindSymbolToViewWithOptions(View view, SymbolParams symbolParams, boolean fastDraw, boolean isAutoRefreshEnabled) {
        // A null view or null params returns null and leaves the view unchanged.
        if (view == null || symbolParams == null) return null;
        // The View's own context is used, so resources and font settings come from that View.
        Object symbol = createSymbolDrawableWithOptions(view.getContext(), symbolParams, fastDraw, isAutoRefreshEnabled);
        // isValid recognises only engine objects. A plain fallback Drawable returned by
        // createSymbolDrawableWithOptions therefore also lands in the else branch and is reapplied
        // through applyFallbackResource. A valid engine object that is not a Drawable is returned
        // but not attached.
        if (isValid(symbol) && symbol != null) {
            if (symbol instanceof Drawable) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable((Drawable) symbol);
                } else {
                    view.setBackground((Drawable) symbol);
                }
            }
        } else {
            VLogUtils.d("PritaDexHelper", "pritaDexDrawable is not valid");
            applyFallbackResource(view, symbolParams);
        }
        // The result can be an engine icon, a fallback Drawable or null. It is returned even when
        // it was not attached, so callers can keep driving it through the setters.
        return symbol;
    }

    /**
     * position is forwarded unchecked; getFrameCount gives the number of frames to choose from.
     * applySymbolParams calls this only when frame is not -1.
     */
    public boolean setFrame(Object symbol, int position) {
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableFrame == null) {
                    drawableFrame = VReflectionUtils.getDeclaredMethod(symbol, "setFrame", new Class[]{int.class});
                    drawableFrame.setAccessible(true);
                }
                drawableFrame.invoke(symbol, position);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanFrame == null) {
                    spanFrame = VReflectionUtils.getDeclaredMethod(symbol, "setFrame", new Class[]{int.class});
                    spanFrame.setAccessible(true);
                }
                spanFrame.invoke(symbol, position);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 动画播放时是否自动翻转
     *
     * @param symbol
     * @param autoMirror
     */
    public boolean setAutoMirror(Object symbol, boolean autoMirror) {
        // Forwards to the engine method setIsAutoMirror, whose name differs from this wrapper.
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableAutoMirror == null) {
                    drawableAutoMirror = VReflectionUtils.getDeclaredMethod(symbol, "setIsAutoMirror", new Class[]{boolean.class});
                    drawableAutoMirror.setAccessible(true);
                }
                drawableAutoMirror.invoke(symbol, autoMirror);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanAutoMirror == null) {
                    spanAutoMirror = VReflectionUtils.getDeclaredMethod(symbol, "setIsAutoMirror", new Class[]{boolean.class});
                    spanAutoMirror.setAccessible(true);
                }
                spanAutoMirror.invoke(symbol, autoMirror);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 固定宽高为图层尺寸
     *
     * @param symbol
     * @param fixedDrawableSize
     */
    public void setFixedDrawableSize(Object symbol, boolean fixedDrawableSize) {
        // Returns nothing, so the caller cannot observe a failed lookup or invoke.
        if (symbol == null) return;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableFixedDrawableSize == null) {
                    drawableFixedDrawableSize = VReflectionUtils.getDeclaredMethod(symbol, "setIsFixedDrawableSize", new Class[]{boolean.class});
                    drawableFixedDrawableSize.setAccessible(true);
                }
                drawableFixedDrawableSize.invoke(symbol, fixedDrawableSize);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanFixedDrawableSize == null) {
                    spanFixedDrawableSize = VReflectionUtils.getDeclaredMethod(symbol, "setIsFixedDrawableSize", new Class[]{boolean.class});
                    spanFixedDrawableSize.setAccessible(true);
                }
                spanFixedDrawableSize.invoke(symbol, fixedDrawableSize);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置图层渲染逻辑类型
     */
    public boolean setRenderType(Object symbol, int renderType) {
        // applySymbolParams sends this only when no token is set and renderType is non-zero.
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableRenderType == null) {
                    drawableRenderType = VReflectionUtils.getDeclaredMethod(symbol, "setRenderType", new Class[]{int.class});
                    drawableRenderType.setAccessible(true);
                }
                drawableRenderType.invoke(symbol, renderType);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanRenderType == null) {
                    spanRenderType = VReflectionUtils.getDeclaredMethod(symbol, "setRenderType", new Class[]{int.class});
                    spanRenderType.setAccessible(true);
                }
                spanRenderType.invoke(symbol, renderType);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 设置图标左右内边距（仅FontSymbolSpan生效）
     */
    public void setLeftRightPadding(Object symbol, int left, int right) {
        // An engine drawable, or any other class, is ignored without error.
        if (symbol == null) return;
        try {
            if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanLeftRightPadding == null) {
                    spanLeftRightPadding = VReflectionUtils.getDeclaredMethod(symbol, "setLeftRightPadding", new Class[]{int.class, int.class});
                    spanLeftRightPadding.setAccessible(true);
                }
                spanLeftRightPadding.invoke(symbol, left, right);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 跟随系统染色模式改变颜色
     *
     * @param symbol
     * @param followSystemColorMode
     */
    public void setFollowSystemColorMode(Object symbol, boolean followSystemColorMode) {
        // Forwards to the engine method setSymbolColorIsFollowSystemColorMode.
        if (symbol == null) return;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableFollowSystemColor == null) {
                    drawableFollowSystemColor = VReflectionUtils.getDeclaredMethod(symbol, "setSymbolColorIsFollowSystemColorMode", new Class[]{boolean.class});
                    drawableFollowSystemColor.setAccessible(true);
                }
                drawableFollowSystemColor.invoke(symbol, followSystemColorMode);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanFollowSystemColor == null) {
                    spanFollowSystemColor = VReflectionUtils.getDeclaredMethod(symbol, "setSymbolColorIsFollowSystemColorMode", new Class[]{boolean.class});
                    spanFollowSystemColor.setAccessible(true);
                }
                spanFollowSystemColor.invoke(symbol, followSystemColorMode);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 按token设置图标参数
     */
    public void setSymbolToken(Object symbol, String token) {
        // Forwards to setSymbolParamsByToken. A null or empty token is still forwarded here; the
        // emptiness check is in applySymbolParams.
        if (symbol == null) return;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSymbolToken == null) {
                    drawableSymbolToken = VReflectionUtils.getDeclaredMethod(symbol, "setSymbolParamsByToken", new Class[]{String.class});
                    drawableSymbolToken.setAccessible(true);
                }
                drawableSymbolToken.invoke(symbol, token);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanSymbolToken == null) {
                    spanSymbolToken = VReflectionUtils.getDeclaredMethod(symbol, "setSymbolParamsByToken", new Class[]{String.class});
                    spanSymbolToken.setAccessible(true);
                }
                spanSymbolToken.invoke(symbol, token);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置图标大小
     *
     * @param symbol
     * @param symbolSize 图标大小
     */
    public void setSymbolSize(Object symbol, int symbolSize) {
        // The size is forwarded unchanged. Any unit conversion or limit is the caller's job, as
        // applySymbolParams does it.
        if (symbol == null) return;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableSymbolSize == null) {
                    drawableSymbolSize = VReflectionUtils.getDeclaredMethod(symbol, "setSymbolSize", new Class[]{int.class});
                    drawableSymbolSize.setAccessible(true);
                }
                drawableSymbolSize.invoke(symbol, symbolSize);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanSymbolSize == null) {
                    spanSymbolSize = VReflectionUtils.getDeclaredMethod(symbol, "setSymbolSize", new Class[]{int.class});
                    spanSymbolSize.setAccessible(true);
                }
                spanSymbolSize.invoke(symbol, symbolSize);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置图标字重，未固定字重时按系统字号比例缩放
     */
    public void setWeight(Object symbol, int weight, boolean fixedWeight) {
        // The weight is scaled on each call, not when the Method is cached, so the same weight can
        // give different results if the system font size changes between calls.
        if (symbol == null) return;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableWght == null) {
                    drawableWght = VReflectionUtils.getDeclaredMethod(symbol, "setWght", new Class[]{int.class});
                    drawableWght.setAccessible(true);
                }
                // Example: an unfixed weight of 60, with the default font and the default size,
                // becomes 600. A fixed weight stays 60.
                drawableWght.invoke(symbol, fixedWeight ? weight : scaleFontWeight(weight));
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanWght == null) {
                    spanWght = VReflectionUtils.getDeclaredMethod(symbol, "setWght", new Class[]{int.class});
                    spanWght.setAccessible(true);
                }
                spanWght.invoke(symbol, fixedWeight ? weight : scaleFontWeight(weight));
            }
        } catch (Exception e) {

        }
    }

    /**
     * 开始播放
     */
    public boolean startSymbol(Object symbol) {
        // Invokes the engine's no-argument start. The result says only whether the call was made,
        // not what the engine did with it.
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableStart == null) {
                    drawableStart = VReflectionUtils.getDeclaredMethod(symbol, "start", new Class[0]);
                    drawableStart.setAccessible(true);
                }
                drawableStart.invoke(symbol);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanStart == null) {
                    spanStart = VReflectionUtils.getDeclaredMethod(symbol, "start", new Class[0]);
                    spanStart.setAccessible(true);
                }
                spanStart.invoke(symbol);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 同 createSymbolDrawableWithOptions，不开启加速，开启自动刷新
     */
    public Object createSymbolDrawable(Context context, SymbolParams symbolParams) {
        return createSymbolDrawableWithOptions(context, symbolParams, false, true);
    }

    /**
     * 按参数创建一个图标，引擎不可用或图标无效时返回兜底图
     *
     * @param context
     * @return
     */
    public Object createSymbolDrawableWithOptions(Context context, SymbolParams symbolParams, boolean fastDraw, boolean isAutoRefreshEnabled) {

        // A null context or null params gives null, with no fallback.
        if (context == null || symbolParams == null)
            return null;

        // The engine is used only when all three hold: it was enabled at construction, the ROM
        // check passes for this context, and the font version is above 1. Otherwise the fallback
        // is fallbackDrawable, then a positive drawableResId loaded from the context, then null.
        if (!symbolEngineEnabled || !VRomVersionUtils.isDomesticStyle16(context) || !(fontVersion > 1)) {
            VLogUtils.d("PritaDexHelper", "SymbolEngine is not Enable, rom = " + VRomVersionUtils.getMergedRomVersion(context) + ",mFontVersion=" + fontVersion);
            Drawable defaultDrawable = null;
            if (symbolParams.fallbackDrawable != null) {
                defaultDrawable = symbolParams.fallbackDrawable;
            } else if (symbolParams.drawableResId > 0) {
                defaultDrawable = context.getDrawable(symbolParams.drawableResId);
            }
            return defaultDrawable;
        }

        try {
            int resId = symbolParams.symbolResId;
            String name = symbolParams.symbolName;
            Object pritaDexDrawable;

            // A non-empty symbolName selects the String constructor. Otherwise the int constructor
            // gets symbolResId, which is 0 when never set.
            if (!TextUtils.isEmpty(name)) {
                if (drawableNameConstructor == null) {
                    drawableNameConstructor = loadDrawableClass().getDeclaredConstructor(new Class[]{String.class});
                    drawableNameConstructor.setAccessible(true);
                }
                pritaDexDrawable = drawableNameConstructor.newInstance(new Object[]{name});
            } else {
                if (drawableIdConstructor == null) {
                    drawableIdConstructor = loadDrawableClass().getDeclaredConstructor(new Class[]{int.class});
                    drawableIdConstructor.setAccessible(true);
                }
                pritaDexDrawable = drawableIdConstructor.newInstance(new Object[]{resId});
            }
            // Only a true value is sent, and it is sent before applySymbolParams runs.
            if (fastDraw) setFastDraw(pritaDexDrawable, fastDraw);
            // autoRefreshDisabled is true only when auto refresh was turned off and that
            // reflective call reported success. It drives the single invalidation after all
            // parameters are applied.
            boolean autoRefreshDisabled = !isAutoRefreshEnabled && setAutoRefreshEnabled(pritaDexDrawable, isAutoRefreshEnabled);
            applySymbolParams(pritaDexDrawable, symbolParams, context);
            // This is the only explicit invalidation on the creation path; with auto refresh left
            // on, none is made here.
            if (autoRefreshDisabled) invalidateSymbol(pritaDexDrawable); //参数一次加载

            // 图标异常判断，有默认图用默认图
            if (!isValid(pritaDexDrawable) && symbolParams.fallbackDrawable != null) {
                VLogUtils.d("PritaDexHelper", "pritaDexDrawable is not valid,use defaultDrawable");
                pritaDexDrawable = symbolParams.fallbackDrawable;
            } else if (!isValid(pritaDexDrawable) && symbolParams.drawableResId != 0) {
                pritaDexDrawable = context.getDrawable(symbolParams.drawableResId);
                VLogUtils.d("PritaDexHelper", "pritaDexDrawable is not valid,use defaultResId");
            }
            return pritaDexDrawable;
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e("PritaDexHelper", "setPritaDexDrawable exception: ", e);
            }
        }
        return null;
    }

    /**
     * 帧总数
     *
     * @return
     */
    public int getFrameCount(Object symbol) {

        // 0 stands for a null symbol, an unknown class and a lookup failure alike, so callers
        // cannot tell an empty animation from an error.
        if (symbol == null) return 0;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableFrameCount == null) {
                    drawableFrameCount = VReflectionUtils.getDeclaredMethod(symbol, "frameCount", new Class[0]);
                    drawableFrameCount.setAccessible(true);
                }
                return (int) drawableFrameCount.invoke(symbol);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanFrameCount == null) {
                    spanFrameCount = VReflectionUtils.getDeclaredMethod(symbol, "frameCount", new Class[0]);
                    spanFrameCount.setAccessible(true);
                }
                return (int) spanFrameCount.invoke(symbol);
            }
        } catch (Exception e) {

        }
        return 0;

    }

    /**
     * 刷新图标
     *
     * @param symbol
     * @return
     */
    public boolean invalidateSymbol(Object symbol) {
        // An engine drawable is cast and invalidated directly without reflection. An engine span
        // goes through its invalidateSelfSpan.
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                ((Drawable) symbol).invalidateSelf();
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanInvalidate == null) {
                    spanInvalidate = VReflectionUtils.getDeclaredMethod(symbol, "invalidateSelfSpan", null);
                    spanInvalidate.setAccessible(true);
                }
                spanInvalidate.invoke(symbol);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 图标引擎是否开启且版本支持
     */
    public boolean isSymbolSupported() {
        // Reads the two fields cached at construction. Within this class it gates only
        // registerAnimationCallback.
        return symbolEngineEnabled && fontVersion >= 65542;
    }

    /**
     * 校验图标资源是否有效
     */
    public boolean isValid(Object symbol) {
        // Returns false for null, for any object whose class name matches neither engine kind
        // (ordinary Drawables included), and when the call fails.
        if (symbol == null) {
            return false;
        }
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableIsValid == null) {
                    drawableIsValid = VReflectionUtils.getDeclaredMethod(symbol, "isValid", null);
                    drawableIsValid.setAccessible(true);
                }
                return (boolean) drawableIsValid.invoke(symbol);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanIsValid == null) {
                    spanIsValid = VReflectionUtils.getDeclaredMethod(symbol, "isValid", null);
                    spanIsValid.setAccessible(true);
                }
                return (boolean) spanIsValid.invoke(symbol);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 注册动画监听回调
     */
    public void registerAnimationCallback(Object symbol, Animatable2.AnimationCallback animationCallback) {
        // Returns without effect for a null symbol, a null callback or when isSymbolSupported is
        // false, and gives the caller no sign of it.
        if (symbol == null || animationCallback == null || !isSymbolSupported()) {
            return;
        }

        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableRegisterAnimCallback == null) {
                    drawableRegisterAnimCallback = VReflectionUtils.getDeclaredMethod(symbol, "registerAnimationCallback", new Class[]{Animatable2.AnimationCallback.class});
                    drawableRegisterAnimCallback.setAccessible(true);
                }
                drawableRegisterAnimCallback.invoke(symbol, animationCallback);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanRegisterAnimCallback == null) {
                    spanRegisterAnimCallback = VReflectionUtils.getDeclaredMethod(symbol, "registerAnimationCallback", new Class[]{Animatable2.AnimationCallback.class});
                    spanRegisterAnimCallback.setAccessible(true);
                }
                spanRegisterAnimCallback.invoke(symbol, animationCallback);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置刷新动画结束颜色
     *
     * @param symbol
     * @param index
     * @param color
     * @return
     */
    public boolean setAnimEndColor(Object symbol, int index, int color) {
        // index is forwarded without a range check; only applySymbolParams limits it to 0 to 2.
        if (symbol == null) return false;

        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableAnimEndColor == null) {
                    drawableAnimEndColor = VReflectionUtils.getDeclaredMethod(symbol, "setAnimEndColor", new Class[]{int.class, int.class});
                    drawableAnimEndColor.setAccessible(true);
                }
                drawableAnimEndColor.invoke(symbol, index, color);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanAnimEndColor == null) {
                    spanAnimEndColor = VReflectionUtils.getDeclaredMethod(symbol, "setAnimEndColor", new Class[]{int.class, int.class});
                    spanAnimEndColor.setAccessible(true);
                }
                spanAnimEndColor.invoke(symbol, index, color);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 按颜色名设置刷新动画结束颜色
     *
     * @param symbol
     * @param index
     * @param name
     * @return
     */
    public boolean setAnimEndColorByName(Object symbol, int index, String name) {
        // Uses the same layer index as setAnimEndColor, with the color given as a String that is
        // passed through to the engine.
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableAnimEndColorByName == null) {
                    drawableAnimEndColorByName = VReflectionUtils.getDeclaredMethod(symbol, "setAnimEndColorByName", new Class[]{int.class, String.class});
                    drawableAnimEndColorByName.setAccessible(true);
                }
                drawableAnimEndColorByName.invoke(symbol, index, name);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanAnimEndColorByName == null) {
                    spanAnimEndColorByName = VReflectionUtils.getDeclaredMethod(symbol, "setAnimEndColorByName", new Class[]{int.class, String.class});
                    spanAnimEndColorByName.setAccessible(true);
                }
                spanAnimEndColorByName.invoke(symbol, index, name);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 添加动画
     */
    public boolean setAnimName(Object symbol, String animName) {
        // A null name is forwarded as is; applySymbolParams calls this only for a non-empty name.
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableAnimName == null) {
                    drawableAnimName = VReflectionUtils.getDeclaredMethod(symbol, "setAnimName", new Class[]{String.class});
                    drawableAnimName.setAccessible(true);
                }
                drawableAnimName.invoke(symbol, animName);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanAnimName == null) {
                    spanAnimName = VReflectionUtils.getDeclaredMethod(symbol, "setAnimName", new Class[]{String.class});
                    spanAnimName.setAccessible(true);
                }
                spanAnimName.invoke(symbol, animName);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 设置自定义动画播放进度值
     *
     * @param symbol
     * @param animProgress
     */
    public void setAnimProgress(Object symbol, float animProgress) {
        // The Method is looked up with float.class, so the boxed Float argument is unwrapped by
        // invoke.
        if (symbol == null) return;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableAnimProgress == null) {
                    drawableAnimProgress = VReflectionUtils.getDeclaredMethod(symbol, "setAnimProgress", new Class[]{float.class});
                    drawableAnimProgress.setAccessible(true);
                }
                drawableAnimProgress.invoke(symbol, animProgress);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanAnimProgress == null) {
                    spanAnimProgress = VReflectionUtils.getDeclaredMethod(symbol, "setAnimProgress", new Class[]{float.class});
                    spanAnimProgress.setAccessible(true);
                }
                spanAnimProgress.invoke(symbol, animProgress);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 动画播放方向
     *
     * @param symbol
     * @param animationDirection
     * @return
     */
    public boolean setAnimationDirection(Object symbol, int animationDirection) {
        // applySymbolParams calls this after setAnimationStyle and setAnimationType.
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableAnimDirection == null) {
                    drawableAnimDirection = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationDirection", new Class[]{int.class});
                    drawableAnimDirection.setAccessible(true);
                }
                drawableAnimDirection.invoke(symbol, animationDirection);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanAnimDirection == null) {
                    spanAnimDirection = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationDirection", new Class[]{int.class});
                    spanAnimDirection.setAccessible(true);
                }
                spanAnimDirection.invoke(symbol, animationDirection);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 非选中态的动画效果
     *
     * @param symbol
     * @param style
     * @return
     */
    public boolean setInactiveLayersStyle(Object symbol, int style) {
        // Forwards to the engine method setAnimationInactiveLayersStyle.
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableInactiveLayersStyle == null) {
                    drawableInactiveLayersStyle = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationInactiveLayersStyle", new Class[]{int.class});
                    drawableInactiveLayersStyle.setAccessible(true);
                }
                drawableInactiveLayersStyle.invoke(symbol, style);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanInactiveLayersStyle == null) {
                    spanInactiveLayersStyle = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationInactiveLayersStyle", new Class[]{int.class});
                    spanInactiveLayersStyle.setAccessible(true);
                }
                spanInactiveLayersStyle.invoke(symbol, style);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 动画播放范围类型
     *
     * @param symbol
     * @param animationRange
     * @return
     */
    public boolean setAnimationRange(Object symbol, int animationRange) {
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableAnimRange == null) {
                    drawableAnimRange = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationRange", new Class[]{int.class});
                    drawableAnimRange.setAccessible(true);
                }
                drawableAnimRange.invoke(symbol, animationRange);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanAnimRange == null) {
                    spanAnimRange = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationRange", new Class[]{int.class});
                    spanAnimRange.setAccessible(true);
                }
                spanAnimRange.invoke(symbol, animationRange);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 动画切换方向
     *
     * @param symbol
     * @param replaceDirection
     * @return
     */
    public boolean setReplaceDirection(Object symbol, int replaceDirection) {
        // Forwards to the engine method setAnimationReplaceDirection.
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableAnimReplaceDirection == null) {
                    drawableAnimReplaceDirection = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationReplaceDirection", new Class[]{int.class});
                    drawableAnimReplaceDirection.setAccessible(true);
                }
                drawableAnimReplaceDirection.invoke(symbol, replaceDirection);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanAnimReplaceDirection == null) {
                    spanAnimReplaceDirection = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationReplaceDirection", new Class[]{int.class});
                    spanAnimReplaceDirection.setAccessible(true);
                }
                spanAnimReplaceDirection.invoke(symbol, replaceDirection);
            }
            return true;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Looked up as setAnimationReplaceWith with an int parameter. The text variant below uses the
     * same engine name with a String parameter, and the two overloads are cached in separate
     * fields.
     */
    public boolean setAnimationReplaceWithRes(Object symbol, int animationReplaceWithRes) {
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableAnimReplaceWithRes == null) {
                    drawableAnimReplaceWithRes = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationReplaceWith", new Class[]{int.class});
                    drawableAnimReplaceWithRes.setAccessible(true);
                }
                drawableAnimReplaceWithRes.invoke(symbol, animationReplaceWithRes);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanAnimReplaceWithRes == null) {
                    spanAnimReplaceWithRes = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationReplaceWith", new Class[]{int.class});
                    spanAnimReplaceWithRes.setAccessible(true);
                }
                spanAnimReplaceWithRes.invoke(symbol, animationReplaceWithRes);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * The String overload of setAnimationReplaceWith. applySymbolParams prefers it over the
     * resource variant whenever the text is non-empty.
     */
    public boolean setAnimationReplaceWithText(Object symbol, String animationReplaceWithText) {
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableAnimReplaceText == null) {
                    drawableAnimReplaceText = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationReplaceWith", new Class[]{String.class});
                    drawableAnimReplaceText.setAccessible(true);
                }
                drawableAnimReplaceText.invoke(symbol, animationReplaceWithText);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanAnimReplaceText == null) {
                    spanAnimReplaceText = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationReplaceWith", new Class[]{String.class});
                    spanAnimReplaceText.setAccessible(true);
                }
                spanAnimReplaceText.invoke(symbol, animationReplaceWithText);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 动画是否反转
     *
     * @param symbol
     * @param animationReversing
     * @return
     */
    public boolean setAnimationReversing(Object symbol, boolean animationReversing) {
        // applySymbolParams sends this only with true.
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableAnimReversing == null) {
                    drawableAnimReversing = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationReversing", new Class[]{boolean.class});
                    drawableAnimReversing.setAccessible(true);
                }
                drawableAnimReversing.invoke(symbol, animationReversing);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanAnimReversing == null) {
                    spanAnimReversing = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationReversing", new Class[]{boolean.class});
                    spanAnimReversing.setAccessible(true);
                }
                spanAnimReversing.invoke(symbol, animationReversing);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 动画播放状态样式
     *
     * @param symbol
     * @param animationStyle
     * @return
     */
    public boolean setAnimationStyle(Object symbol, int animationStyle) {
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableAnimStyle == null) {
                    drawableAnimStyle = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationStyle", new Class[]{int.class});
                    drawableAnimStyle.setAccessible(true);
                }
                drawableAnimStyle.invoke(symbol, animationStyle);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanAnimStyle == null) {
                    spanAnimStyle = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationStyle", new Class[]{int.class});
                    spanAnimStyle.setAccessible(true);
                }
                spanAnimStyle.invoke(symbol, animationStyle);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 设置动画播放路径类型
     *
     * @return
     */
    public boolean setAnimationType(Object symbol, int type) {
        if (symbol == null) return false;
        try {
            if (symbol.getClass().getName().contains("PritaDexDrawable")) {
                if (drawableAnimType == null) {
                    drawableAnimType = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationType", new Class[]{int.class});
                    drawableAnimType.setAccessible(true);
                }
                drawableAnimType.invoke(symbol, type);
            } else if (symbol.getClass().getName().contains("PritaDexSpan")) {
                if (spanAnimType == null) {
                    spanAnimType = VReflectionUtils.getDeclaredMethod(symbol, "setAnimationType", new Class[]{int.class});
                    spanAnimType.setAccessible(true);
                }
                spanAnimType.invoke(symbol, type);
            }
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Mutable builder of icon options. Its fields are package-private so PritaDexHelper reads them
     * directly. Unset values are marked by sentinels: -1 for frame, weight, both sizes, animation
     * progress and the int animation options; 0 for renderType, resource ids and paddings; null or
     * empty for strings. Setters return this for chaining, so applySymbolParams can change the
     * same object it reads.
     */
    public final static class SymbolParams extends SymbolParamsBase {
        ColorType colorType;
        SymbolType symbolType;
        int symbolResId;
        String symbolName;
        Drawable fallbackDrawable;
        int renderType;
        /**
         * Maps a boxed layer index to a color int; only keys 0 to 2 are applied. It is wrapped as
         * a synchronized map so puts from several threads keep it consistent.
         */
        private final Map colorMap = Collections.synchronizedMap(new WeakHashMap());
        private final Map colorStateListMap = Collections.synchronizedMap(new WeakHashMap());
        int frame = -1;
        int weight = -1;
        int symbolSize = -1;
        int symbolSizeMax = -1;
        /**
         * A float sentinel, compared exactly with -1.
         */
        float animProgress = -1;
        boolean fixedWght;
        boolean fixedDrawableSize;
        /**
         * Defaults to true; only false is ever pushed to the engine.
         */
        boolean followSystemColorMode = true;
        String symbolToken;
        int animationType = -1;
        int animationDirection = -1;
        String animName;
        boolean autoMirror;
        int animationStyle = -1;
        int animationRange = -1;
        private final Map animEndColorMap = Collections.synchronizedMap(new WeakHashMap());
        private final Map animEndColorNameMap = Collections.synchronizedMap(new WeakHashMap());
        int inactiveLayersStyle = -1;
        int replaceDirection = -1;
        String animationReplaceWithText;
        int animationReplaceWithRes;
        boolean animationReversing;
        Animatable2.AnimationCallback animationCallback;
        int leftPadding;
        int rightPadding;
        /**
         * Fallback resource id, with 0 meaning none. It is checked as > 0 when the engine is off
         * and as != 0 everywhere else.
         */
        int drawableResId;

        public SymbolParams() {
            super(new SymbolTokenSet()); //初始化不为null
        }

        public SymbolParams setAnimName(String animName) {
            this.animName = animName;
            return this;
        }

        /**
         * 设置图层颜色映射
         *
         * @param layerIndex 图层下标
         * @param color      颜色
         * @return
         */
        public SymbolParams putColorMapping(int layerIndex, int color) {
            // Boxes index and color. A second put for the same layer replaces the earlier color.
            // Indexes outside 0 to 2 are stored but skipped when applied.
            colorMap.put(layerIndex, color);
            return this;
        }

        /**
         * Checked ahead of drawableResId on every fallback path.
         */
        public SymbolParams setFallbackDrawable(Drawable defaultDrawable) {
            this.fallbackDrawable = defaultDrawable;
            return this;
        }

        public SymbolParams setDrawableResId(int drawableResId) {
            this.drawableResId = drawableResId;
            return this;
        }

        /**
         * Has an effect only when a symbol size is also set, either directly or through a
         * SymbolType.
         */
        public SymbolParams setSymbolSizeMax(int symbolSizeMax) {
            this.symbolSizeMax = symbolSizeMax;
            return this;
        }

        public SymbolParams setAutoMirror(boolean autoMirror) {
            this.autoMirror = autoMirror;
            return this;
        }

        public SymbolParams setFixedDrawableSize(boolean fixedDrawableSize) {
            this.fixedDrawableSize = fixedDrawableSize;
            return this;
        }

        public SymbolParams setColorType(ColorType colorType) {
            this.colorType = colorType;
            return this;
        }

        /**
         * When applied, it overrides weight and symbolSize, whatever order setWght or
         * setSymbolSize were called in.
         */
        public SymbolParams setSymbolType(SymbolType symbolType) {
            this.symbolType = symbolType;
            return this;
        }

        public SymbolParams setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        /**
         * Used only when symbolName is empty.
         */
        public SymbolParams setSymbolResId(int symbolResId) {
            this.symbolResId = symbolResId;
            return this;
        }

        public SymbolParams setSymbolSize(int symbolSize) {
            this.symbolSize = symbolSize;
            return this;
        }

        /**
         * Stores into weight; fixedWght later decides whether scaleFontWeight changes it.
         */
        public SymbolParams setWght(int wght) {
            this.weight = wght;
            return this;
        }
    }

}
