package app.lighteffect.view;

import android.graphics.MaskFilter;
import android.view.View;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.base.BaseInnerLightEffect;
import com.vivo.systemlighteffect.base.BaseOuterGrowEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;

import app.norrotra.BaseNorroTra;
import app.norrotra.EffectBinder;

import anim.EffectResult;

import util.DeviceUtils;
import com.vivo.base_library.utils.LogUtils;
import util.ViewHdrUtils;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import vibrancy.DnsCacheManager;
import vibrancy.VibrancySupport;
import vibrancy.VibrancyUtils;

/**
 * 光效构造器 用于绘制、显示和隐藏光效。
 * <br>
 * 此构造器的方法为链式调用，对应的操作仅对已设置好的光效起作用。
 */
public class LightEffectBuilder {

    private static int idCounter;

    private WeakReference surfaceLightRef;
    private WeakReference innerLightRef;
    private WeakReference outerGrowRef;
    private WeakReference borderRef;
    private WeakReference trailRef;
    private WeakReference ambientRef;
    private WeakReference rendererRef = null;
    private WeakReference viewRef;
    private WeakReference pendingRef = null;

    private String effectId = null;
    private int borderVersion = -1;

    private int fps = 0;
    private int surfaceDrawOrder = 0;
    private int borderDrawOrder = 2;
    private int innerDrawOrder = 3;
    private int trailDrawOrder = 1;
    private int ambientDrawOrder = 1;
    private int outerDrawOrder = 2;

    private int vibrancyMode = 1;

    private final int[] location = new int[2];

    private LightEffectBuilder() {
    }



    /**
     * Create a LightEffectBuilder to apply the light effect to given view.
     *
     * @param targetView target view to apply the light effect
     * @return light effect builder instance
     */
    public static LightEffectBuilder create(View targetView) {
        ViewHdrUtils.checkHdrSupport(targetView.getContext());
        LightEffectBuilder ret = new LightEffectBuilder();
        ret.viewRef = new WeakReference<>(targetView);

        // The id combines the view's class name with a counter shared by all builders, e.g. the
        // third builder for a TextView gets "[LightEffect]TextView2". The counter is not
        // synchronized, so builders created concurrently may share an id.
        ret.effectId = "[LightEffect]" + targetView.getClass().getSimpleName() + idCounter++;
        LogUtils.debug("ViewEffect", "builder id:" + ret.effectId);

        // Runs before any effect is bound, so only the stored fps is set here.
        ret.setFps(60);
        return ret;
    }

    /**
     * All run helpers share the same rule: they do nothing when the reference was never set, when
     * the device lacks system effect support, or when the referent has been collected. Every
     * chained call can therefore be made safely at any time.
     */
    private void runOnView(Consumer<View> runner) {
        if (viewRef != null && DeviceUtils.getInstance().isSystemEffectSupported()) {
            View view = (View) viewRef.get();
            if (view != null) {
                runner.accept(view);
            }
        }
    }

    private void runOnSurface(Consumer<BaseSurfaceLightEffect> runner) {
        if (surfaceLightRef != null && DeviceUtils.getInstance().isSystemEffectSupported()) {
            BaseSurfaceLightEffect effect = (BaseSurfaceLightEffect) surfaceLightRef.get();
            if (effect != null) {
                runner.accept(effect);
            }
        }
    }

    private void runOnOuter(Consumer<BaseOuterGrowEffect> runner) {
        if (outerGrowRef != null && DeviceUtils.getInstance().isSystemEffectSupported()) {
            BaseOuterGrowEffect effect = ((BaseOuterGrowEffect) outerGrowRef.get());
            if (effect != null) {
                runner.accept(effect);
            }
        }
    }

    private void runOnTrail(Consumer<TrailInnerStrokeEffect> runner) {
        if (trailRef != null && DeviceUtils.getInstance().isSystemEffectSupported()) {
            TrailInnerStrokeEffect effect = (TrailInnerStrokeEffect) trailRef.get();
            if (effect != null) {
                runner.accept(effect);
            }
        }
    }

    private void runOnInner(Consumer<BaseInnerLightEffect> runner) {
        if (innerLightRef != null && DeviceUtils.getInstance().isSystemEffectSupported()) {
            BaseInnerLightEffect effect = (BaseInnerLightEffect) innerLightRef.get();
            if (effect != null) {
                runner.accept(effect);
            }
        }
    }

    private void runOnBorder(Consumer<BorderHighLightEffect> runner) {
        if (borderRef != null && DeviceUtils.getInstance().isSystemEffectSupported()) {
            BorderHighLightEffect effect = ((BorderHighLightEffect) borderRef.get());
            if (effect != null) {
                runner.accept(effect);
            }
        }
    }

    private void runOnAmbient(Consumer<AmbientLightEffect> runner) {
        if (ambientRef != null && DeviceUtils.getInstance().isSystemEffectSupported()) {
            AmbientLightEffect effect = ((AmbientLightEffect) ambientRef.get());
            if (effect != null) {
                runner.accept(effect);
            }
        }
    }

    /**
     * Set the alpha value of the color in fixed offset position.
     *
     * @param id in the intended location
     * @param a  alpha value
     * @return this builder
     */
    public LightEffectBuilder setAmbientAlpha(final int id, final float a) {
        // The alpha is forwarded as the effect's blur radius for the given id.
        runOnAmbient(ambientLight -> ambientLight.setBlurRadius(id, a));
        return this;
    }

    /**
     * Add and enable board high light for the target view.
     *
     * @return this builder
     */
    public LightEffectBuilder addBorderHighLight() {
        if (!DnsCacheManager.isSupported()) {
            return this;
        }
        // The version is read once per builder and cached; -1 means not yet read. Later calls keep
        // the first value even if the manager would report a different one.
        if (borderVersion == -1) {
            borderVersion = DnsCacheManager.getVersion();
        }
        LogUtils.debug("ViewEffect", "addBorderHL id:" + effectId + ", Version:" + borderVersion);
        // Version 1 binds a BorderHighLightEffect and version 2 a TrailInnerStrokeEffect; any
        // other version adds nothing, and all border setters then do nothing.
        if (1 == borderVersion) {
            runOnView(this::addBorderLightV1);
        } else if (2 == borderVersion) {
            runOnView(this::addBorderLightV2);
        }
        return this;
    }

    /**
     * Bind a BorderHighLightEffect to the view (border version 1).
     *
     * @param v View
     */
    private void addBorderLightV1(View v) {
        // Adding is idempotent: a second call keeps the existing effect. If the effect was
        // collected, borderRef stays non-null with an empty referent, so it is never re-added.
        if (borderRef == null) {
            if (DnsCacheManager.isSupported()) {
                BorderHighLightEffect effect;
                // Uses the border draw order current at bind time; setEffectDrawOrder only affects
                // effects added afterwards.
                effect = (BorderHighLightEffect) EffectBinder.bindEffect(v, new BorderHighLightEffect(v.getContext()), borderDrawOrder);
                effect.setName(effectId + "#" + effect.getClass().getSimpleName());
                borderRef = new WeakReference(effect);
                bindToRenderer(effect);
            }
        }
    }

    /**
     * Bind a TrailInnerStrokeEffect to the view (border version 2).
     *
     * @param v View
     */
    private void addBorderLightV2(View v) {
        // Same single-bind rule as version 1. The trail is bound with the border draw order, not
        // trailDrawOrder, and unclipped.
        if (trailRef == null) {
            TrailInnerStrokeEffect effect =
                    (TrailInnerStrokeEffect) EffectBinder.bindEffectClipped(
                    v, new TrailInnerStrokeEffect(v.getContext()), borderDrawOrder, false);
            effect.setName(effectId + "#" + effect.getClass().getSimpleName());
            trailRef = new WeakReference(effect);
            bindToRenderer(effect);
        }
    }

    /**
     * Set the gradient colors and its stop points for the ambient light.
     *
     * @param id     the effect for the intended location
     * @param colors color values in format of #aarrggbb
     * @param stops  stop points
     * @param v      values
     * @return this builder
     */
    public LightEffectBuilder setAmbientGradient(final int id, final int[] colors, final float[] stops, final float[] v) {
        runOnAmbient(ambientLight -> ambientLight.setColorStops(id, colors, stops, v));
        return this;
    }

    /**
     * Add a circle ambient effect.
     *
     * @param id     the effect type for the intended location
     * @param x      relative position x
     * @param y      relative position y
     * @param radius radius
     * @return this builder
     */
    public LightEffectBuilder setAmbientColor(final int id, final float x, final float y, final float radius) {
        runOnAmbient(ambientLight -> ambientLight.addCircleAmbientEffect(id, x, y, radius));
        return this;
    }

    /**
     * Set the gradient color for the board highlight.
     *
     * @param v0 first color
     * @param v1 second color
     * @return this builder
     */
    public LightEffectBuilder setBorderGradientColor(final int v0, final int v1) {
        LogUtils.debug("ViewEffect", "setBorderHLGradientColor id:" + effectId);
        runOnBorder(borderLight -> borderLight.setGradientColor(v0, v1));
        return this;
    }

    /**
     * Enable or disable vibrancy for the border highlight.
     *
     * @param enable         true to enable vibrancy
     * @param lightPanelMode light panel mode
     * @return this builder
     */
    public LightEffectBuilder enableBorderVibrancy(boolean enable, int lightPanelMode) {
        LogUtils.debug("ViewEffect", "enableBorderLightVibrancy supportVibrancy:" + enable + " id:" + effectId);
        enableBorderVibrancyWith(enable, lightPanelMode, 0);
        return this;
    }

    /**
     * Enable or disable vibrancy for the border highlight.
     * <br>
     * Does nothing when the device does not support vibrancy.
     *
     * @param enable         true to enable vibrancy
     * @param lightPanelMode light panel mode
     * @param blurLevel      blur level
     * @return this builder
     */
    public LightEffectBuilder enableBorderVibrancyWith(boolean enable, int lightPanelMode, int blurLevel) {
        LogUtils.debug("ViewEffect", "enableBorderLightVibrancy2 supportVibrancy:" + enable + " id:" + effectId);
        int level = DeviceUtils.getInstance().getSpaceLevel();
        // A space level of 0 stops here before either effect is touched, so calls on such devices
        // leave vibrancy unchanged.
        if (level == 0) {
            LogUtils.error("ViewEffect", "enableBorderLightVibrancy: 当前设备不支持透彩色");
            return this;
        }
        // Both border and trail are tried because only the one added for the resolved border
        // version is non-null; the other call does nothing.
        runOnView(view -> enableBorderVibrancyOn(enable, lightPanelMode, blurLevel, view));
        // Arguments are passed in (lightPanelMode, blurLevel) order, the same as the border call
        // above.
        runOnView(view -> enableTrailVibrancyOn(enable, lightPanelMode, blurLevel, view));
        return this;
    }

    /**
     * Set the alpha value for the inner color of the board highlight.
     *
     * @param a alpha value
     * @return this builder
     */
    public LightEffectBuilder setBorderInnerAlpha(final int a) {
        LogUtils.debug("ViewEffect", "setBorderHLInnerAlpha id:" + effectId);
        runOnBorder(borderLight -> borderLight.setInnerAlpha(a));
        // Border and trail receive the same values; only the one that exists takes effect. The
        // trail calls pass an extra index (0 for alpha, 1 for color and width).
        runOnTrail(borderLight -> borderLight.setEffectAlpha(a, 0));
        return this;
    }

    /**
     * Set the mask filter for the inner color of the board highlight.
     *
     * @param blur mask filter for the inner color
     * @return this builder
     */
    public LightEffectBuilder setBorderInnerBlur(MaskFilter blur) {
        LogUtils.debug("ViewEffect", "setBorderHLInnerBlurMaskFilter id:" + effectId);
        // Only the version 1 border effect supports an inner blur, open clip path and gradient
        // color; with a trail these calls do nothing.
        runOnBorder(borderLight -> borderLight.setInnerBlur(blur));
        return this;
    }

    /**
     * Set redraw type for ambient effect.
     * <br>
     * When its callback runs, the ambient vibrancy of the target view is cleared.
     *
     * @param i redraw type
     * @return this builder
     */
    public LightEffectBuilder setAmbientRedraw(int i) {
        runOnAmbient(l -> startAmbientLoop(i, l));
        return this;
    }

    /**
     * Maps effect type ids to draw order fields: 0 surface, 1 inner, 2 outer, 3 border, 4 ambient,
     * 5 trail. Unknown ids are ignored, and the view argument is not used.
     */
    private void setEffectDrawOrderOn(int effectId, int relativeEffectId, View target) {
        switch (effectId) {
            case 0:
                surfaceDrawOrder = relativeEffectId;
                break;
            case 1:
                innerDrawOrder = relativeEffectId;
                break;
            case 3:
                borderDrawOrder = relativeEffectId;
                break;
            case 5:
                trailDrawOrder = relativeEffectId;
                break;
            case 4:
                ambientDrawOrder = relativeEffectId;
                break;
            case 2:
                outerDrawOrder = relativeEffectId;
                break;
            default:
                break;
        }
    }

    /**
     * Set the inner color of the board highlight.
     *
     * @param color see {@link android.graphics.Paint#setColor(int)}
     * @return this builder
     */
    public LightEffectBuilder setBorderInnerColor(final int color) {
        LogUtils.debug("ViewEffect", "setBorderHLInnerColor id:" + effectId);
        runOnBorder(borderLight -> borderLight.setInnerColor(color));
        runOnTrail(borderLight -> borderLight.setColor(color, 1));
        return this;
    }

    /**
     * Hide the board highlight for the target view.
     *
     * @return this builder
     */
    public LightEffectBuilder hideBorderHighLight() {
        LogUtils.debug("ViewEffect", "hideBorderHL id:" + effectId);
        runOnBorder(borderLight -> borderLight.setVisible(false));
        runOnTrail(borderLight -> borderLight.setVisible(false));
        return this;
    }

    /**
     * Set the width for edge and inner color of the board highlight.
     *
     * @param i width
     * @return this builder
     */
    public LightEffectBuilder setBorderInnerWidth(float i) {
        LogUtils.debug("ViewEffect", "setBorderHLInnerWidth width:" + i + " id:" + effectId);
        runOnBorder(borderLight -> borderLight.setInnerWidth(i));
        runOnTrail(borderLight -> borderLight.setStrokeWidth(i, 1));
        return this;
    }

    /**
     * Set whether the board highlight uses the open clip path.
     *
     * @param clip true to open the clip path
     * @return this builder
     */
    public LightEffectBuilder setBorderOpenClipPath(boolean clip) {
        LogUtils.debug("ViewEffect", "setBorderHLOpenClipPath id:" + effectId);
        runOnBorder(borderLight -> borderLight.setOpenClipPath(clip));
        return this;
    }

    /**
     * Set the shape type of the border highlight.
     *
     * @param shapeType      shape type
     * @param edgeConfig     edge configuration
     * @param innerConfig    inner configuration
     * @param gradientConfig gradient configuration
     * @return this builder
     */
    public LightEffectBuilder setBorderShapeType(int shapeType, int edgeConfig, int innerConfig, int gradientConfig) {
        LogUtils.debug(
                "ViewEffect", "setBorderHLShapeType id:" + effectId
                        + " shapeType: " + shapeType
                        + " edgeConfig:" + edgeConfig
                        + " innerConfig:" + innerConfig
                        + " gradientConfig:" + gradientConfig
        );
        runOnBorder(borderLight -> applyBorderShape(shapeType, edgeConfig, innerConfig, gradientConfig, borderLight));
        runOnTrail(borderLight -> applyTrailShape(shapeType, edgeConfig, innerConfig, gradientConfig, borderLight));
        return this;
    }

    private static void applyBorderShape(int shapeType, int edgeConfig, int innerConfig, int gradientConfig, BorderHighLightEffect borderLight) {
        borderLight.setShape(shapeType, edgeConfig, innerConfig, gradientConfig);
    }

    private static void applyTrailShape(int shapeType, int edgeConfig, int innerConfig, int gradientConfig, TrailInnerStrokeEffect borderLight) {
        borderLight.configure(shapeType, edgeConfig, innerConfig, gradientConfig);
    }

    /**
     * Change the draw order of an effect type for effects added afterwards.
     *
     * @param effectId         effect type
     * @param relativeEffectId draw order
     * @return this builder
     */
    public LightEffectBuilder setEffectDrawOrder(final int effectId, final int relativeEffectId) {
        LogUtils.debug("ViewEffect", "setEffectDrawOrder effectType:" + effectId + " drawOrder:" + relativeEffectId + " id:" + this.effectId);
        // Runs only while the view is alive and effects are supported, so order changes are
        // dropped otherwise.
        runOnView(target -> setEffectDrawOrderOn(effectId, relativeEffectId, target));
        return this;
    }

    /**
     * Set max FPS for all new and exists effects.
     *
     * @param fps the maximum allowed redraw times per second
     * @return this builder
     */
    public LightEffectBuilder setFps(final int fps) {
        LogUtils.debug("ViewEffect", "setFPS fps:" + fps + " id:" + effectId);
        // Fps is stored before the live effects are updated so effects bound later inherit it.
        // Trail and ambient effects are not updated here; ambient fps goes through setAmbientFps.
        if (rendererRef != null) {
            EffectResult renderer = (EffectResult) rendererRef.get();
            if (renderer != null) {
                renderer.setFps(fps);
            }
        }
        this.fps = fps;
        runOnSurface(c -> applySurfaceFps(fps, c));
        runOnInner(c -> applyInnerFps(fps, c));
        runOnBorder(c -> applyBorderFps(fps, c));
        runOnOuter(c -> applyOuterFps(fps, c));
        return this;
    }

    private static void applySurfaceFps(int fps, BaseSurfaceLightEffect c) {
        c.setFps(fps);
    }

    private static void applyInnerFps(int fps, BaseInnerLightEffect c) {
        c.setFps(fps);
    }

    private static void applyBorderFps(int fps, BorderHighLightEffect c) {
        c.setFps(fps);
    }

    private static void applyOuterFps(int fps, BaseOuterGrowEffect c) {
        c.setFps(fps);
    }

    /**
     * Applies vibrancy using ambientDrawOrder as the material source, so changing the ambient draw
     * order also changes the material passed here.
     */
    private void applyAmbientVibrancy(AmbientLightEffect ambientLight, View v) {
        if (ambientLight.isEnabled()) {
            VibrancyUtils.setVibrancyEffectWithType(v, ambientLight.getLayerType(),
                    VibrancyUtils.convertMaterialType(ambientDrawOrder), 1, ambientLight.getEffectType());
        }
    }

    /**
     * Update ambient light with the new fps.
     *
     * @param fps new fps
     * @return this builder
     */
    public LightEffectBuilder setAmbientFps(int fps) {
        runOnAmbient(ambientLight -> {
            refreshAmbientLight(fps, ambientLight);
        });
        return this;
    }

    /**
     * Vibrancy is applied to the view before the ambient effect is shown at the new fps.
     */
    private void refreshAmbientLight(int fps, AmbientLightEffect ambientLight) {
        runOnView(view -> {
            applyAmbientVibrancy(ambientLight, view);
        });
        ambientLight.showAmbientEffect(fps);
    }

    /**
     * Show the board highlight for the target view.
     *
     * @return this builder
     */
    public LightEffectBuilder showBorderHighLight() {
        LogUtils.debug("ViewEffect", "showBorderHL id:" + effectId);
        runOnBorder(l -> showBorder(l));
        runOnTrail(l -> showTrail(l));
        return this;
    }

    private static void showBorder(BorderHighLightEffect borderLight) {
        borderLight.setVisible(true);
    }

    private static void showTrail(TrailInnerStrokeEffect borderLight) {
        borderLight.setVisible(true);
    }

    /**
     * Update size and configuration of ambient light object.
     *
     * @param id           the effect for the intended location
     * @param absOffsetX   the x position for the light
     * @param absOffsetY   the y position for the light
     * @param absWidth     the width for the light
     * @param absHeight    the height for the light
     * @param cornerRadius the corner radius of the light
     * @return this builder
     */
    public LightEffectBuilder setAmbientParams(int id, float absOffsetX, float absOffsetY, float absWidth, float absHeight, float cornerRadius) {
        runOnAmbient(ambientLight -> applyAmbientParams(id, absOffsetX, absOffsetY, absWidth, absHeight, cornerRadius, ambientLight));
        return this;
    }

    private static void applyAmbientParams(int id, float absOffsetX, float absOffsetY, float absWidth, float absHeight, float cornerRadius, AmbientLightEffect ambientLight) {
        ambientLight.updateCircleAndOvalSize(id, absOffsetX, absOffsetY, absWidth, absHeight, cornerRadius);
    }

    private LightEffectBuilder bindToRenderer(final BaseNorroTra effect) {
        runOnView(view -> bindRenderer(effect, view));
        return this;
    }

    /**
     * The first effect bound fixes the shared renderer for this builder; later effects attach to
     * the same one. If the renderer was collected, the effect still gets the fps but no callback.
     */
    private void bindRenderer(BaseNorroTra effect, View view) {
        EffectResult renderer;
        if (rendererRef == null) {
            renderer = effect.getResult();
            // The renderer picks up the fps already stored here, which create() sets to 60 before
            // any effect exists.
            renderer.setFps(fps);
            rendererRef = new WeakReference(renderer);
        } else {
            renderer = (EffectResult) rendererRef.get();
        }

        if (renderer != null) {
            effect.addCallback(renderer);
        }
        // Each effect also gets the fps directly, so effects and renderer agree even when the
        // renderer is gone.
        effect.setFps(fps);
    }

    private void addAmbientLightImpl(final boolean clipped, View v) {
        AmbientLightEffect ambientEffect;
        // A single ambient effect is bound per builder. When vibrancy is unsupported, ambientRef
        // stays null, so a later call retries the check.
        if (ambientRef == null) {
            if (VibrancySupport.isSupported(v.getContext())) {
                ambientEffect = (AmbientLightEffect) EffectBinder.bindEffectClipped(v, new AmbientLightEffect(v.getContext()), ambientDrawOrder, clipped);
                ambientEffect.setName(effectId + "#" + ambientEffect.getClass().getSimpleName());
                ambientRef = new WeakReference(ambientEffect);
            } else {
                LogUtils.debug("ViewEffect", "addAmbientLight: 当前环境不支持环境光 id:" + effectId);
            }
        }
    }

    private void enableBorderVibrancyOn(final boolean enable, int materialType, int materialIntensity, View v) {
        runOnBorder(c -> applyBorderVibrancy(v, enable, materialType, materialIntensity, c));
    }

    private static void applyBorderVibrancy(View v, boolean enable, int materialType, int materialIntensity, BorderHighLightEffect c) {
        c.setVibrancy(v, enable, materialType, materialIntensity);
    }

    private void enableTrailVibrancyOn(final boolean enable, int materialType, int materialIntensity, View v) {
        runOnTrail(c -> applyTrailVibrancy(enable, materialType, materialIntensity, v, c));
    }

    /**
     * Maps the enable flag and panel mode to a window state: disabled gives 0, mode 0 gives 1, any
     * other mode gives 2. materialType here holds the light panel mode and materialIntensity the
     * blur level.
     */
    private static void applyTrailVibrancy(boolean enable, int materialType, int materialIntensity, View v, TrailInnerStrokeEffect c) {
        // 0 when disabled, otherwise 1 for material type 0 and 2 for any other
        int state = 0;
        if (enable) {
            state = (materialType == 0) ? 1 : 2;
        }
        c.applyWindowState(v, materialIntensity, state);
    }

    /**
     * The callback keeps a strong reference to the effect. It clears the view's vibrancy only if
     * the effect is still enabled when it fires.
     */
    private void startAmbientLoop(final int i, AmbientLightEffect ambientLight) {
        ambientLight.setEndCallback(i, () -> {
            refreshAmbientView(ambientLight);
        });
    }

    private void refreshAmbientView(AmbientLightEffect ambientLight) {
        if (ambientLight.isEnabled()) {
            runOnView(view -> {
                refreshVibrancyView(view);
            });
        }
    }

    /**
     * Uses the same material conversion as applyAmbientVibrancy, so the clear matches what was
     * set.
     */
    private void refreshVibrancyView(View v) {
        int materialType = VibrancyUtils.convertMaterialType(ambientDrawOrder);
        VibrancyUtils.clearVibrancyEffect(v, materialType, 1);
    }

    /**
     * Add and enable ambient light for the target view.
     *
     * @return this builder
     */
    public LightEffectBuilder addAmbientLight() {
        return addAmbientLightWithMode(false);
    }

    /**
     * Add and enable ambient light for the target view.
     *
     * @param clipped whether the ambient light is bound clipped
     * @return this builder
     */
    public LightEffectBuilder addAmbientLightWithMode(final boolean clipped) {
        LogUtils.debug("ViewEffect", "addAmbientLight id:" + effectId);
        runOnView((View v) -> addAmbientLightImpl(clipped, v));
        return this;
    }

}
