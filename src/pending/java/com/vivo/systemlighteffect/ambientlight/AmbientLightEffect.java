/*
 * Manages ambient light items keyed by effect id. The add methods create or reuse an item of shape
 * type 1, 2 or 4 (circle, rect and oval in their error logs), set its geometry and leave its node
 * detached. showAmbientEffect attaches the node and then either redraws at once or runs an appear
 * animation; hideAmbientLightEffect either detaches the node or runs a hide animation. Animations
 * are AnimTasks toggled by their running flag and registered per id through insertEffect,
 * addEffectToGroup and playTogether. When the settings value ambient_debug_key is 1, several
 * methods override values with settings read at call time.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.os.Trace;

import anim.AnimTask;
import app.norrotra.BaseNorroTra;
import com.vivo.base_library.utils.LogUtils2;
import util.ScreenUtils;
import vibrancy.AmbientSupport;
import vibrancy.SettingsReader;

import java.util.HashMap;

public class AmbientLightEffect extends BaseNorroTra {
    /**
     * Raw map from boxed effect id to AmbientLightItem, so each lookup casts. The int ids autobox
     * to the same Integer keys the add methods put in.
     */
    private HashMap effects = new HashMap<>(2);
    private int effectType;

    public AmbientLightEffect(Context context) {
        super(context);
        // context2 is declared below this constructor; that is legal because field initializers
        // run before the constructor body.
        context2 = context;
    }

    private Context context2;

    /**
     * 显示环境光动画
     *
     * @param effectId 要显示的动画id
     */
    public void showAmbientEffect(final int effectId) {
        // Returns before the trace section opens, so this early exit leaves no section unclosed.
        if (!AmbientSupport.isSupported(context2)) {
            LogUtils2.debug("AmbientLightEffect", "showAmbientEffect effectId = " + effectId + " is not support ambient light");
            return;
        }

        LogUtils2.debug("AmbientLightEffect", "showAmbientEffect effectId = " + effectId);
        Trace.beginSection("AmbientLightEffect.showAmbientEffect");
        // Unknown ids do nothing; an item must first be created by one of the add methods.
        AmbientLightItem item = (AmbientLightItem) effects.get(effectId);
        if (item != null) {
            // Removing and then re-adding the node means a repeated show re-attaches it rather
            // than relying on its current state; the add methods always leave it detached.
            removeNode(item.getNode());
            addNode(item.getNode());
            item.prepare();
            int animationType = item.getAnimType();
            // Animation type 0 just requests a redraw with the node now attached; any other value
            // runs the appear animation, whose end listener requests the redraw instead.
            if (animationType == 0) {
                notifyChanged();
            } else {
                item.getHdrRatio();
                startAppearAnimation(item);
            }
        }
        // Reached on both the found and not-found paths, closing the section opened above.
        Trace.endSection();
    }

    /**
     * 隐藏环境光动画
     *
     * @param effectId 要隐藏的动画id
     * @param listener 动画结束回调
     */
    public void hideAmbientLightEffect(int effectId, final AmbientLightItem.AnimationEndListener listener) {
        LogUtils2.debug("AmbientLightEffect", "hideAmbientLightEffect effectId = " + effectId);
        Trace.beginSection("AmbientLightEffect.hideAmbientLightEffect");
        AmbientLightItem item = (AmbientLightItem) effects.get(effectId);
        if (item != null) {
            int animationType = item.getAnimType();
            // With type 0 the node is removed at once and the listener is never called; only
            // animated hides call it, when the hide animation ends.
            if (animationType == 0) {
                removeNode(item.getNode());
                notifyChanged();
            } else {
                hideAnimatedEffect(item, listener);
            }
            // Bloom is reset as soon as the hide starts, not when the hide animation finishes.
            if (item.getHdrRatio() > 1) {
                item.resetBloom();
            }
        }
        Trace.endSection();
    }

    /**
     * Switches an item from appearing to hiding. The appear task is marked not running and passed
     * to addEffectToGroup, and the hide task is marked running and passed to insertEffect. Both
     * are then played for the item's id. Node removal and the final addEffectToGroup for the hide
     * task wait for the hide end callback.
     */
    private void hideAnimatedEffect(AmbientLightItem item, final AmbientLightItem.AnimationEndListener endListener) {
        final AnimTask hideAnimation = item.getHideAnim();
        AnimTask appearAnimation = item.getAppearAnim();
        LogUtils2.debug("AmbientLightEffect", "effectId:" + item.getEffectId() + " hideAnimation remove appearAnimation:" + appearAnimation.hashCode());
        appearAnimation.running = false;
        addEffectToGroup(item.getEffectId(), appearAnimation);
        item.getHdrRatio();
        hideAnimation.running = true;
        insertEffect(item.getEffectId(), hideAnimation);
        item.setHideListener(new AmbientLightItem.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                // endListener is invoked without a null check, so animated hides need a non-null
                // listener.
                endListener.onAnimationEnd();
                // The caller's callback runs first, while the node is still attached.
                removeNode(item.getNode());
                LogUtils2.debug("AmbientLightEffect", "effectId:" + item.getEffectId() + " hideAnimation onAnimationEnd remove hideAnimation:" + hideAnimation.hashCode());
                addEffectToGroup(item.getEffectId(), hideAnimation);
            }
        });
        // The hide listener is set before the group plays, so it is in place before the hide
        // animation starts.
        playTogether(item.getEffectId());
    }

    /**
     * 设置动画时长
     *
     * @param effectId 动画id
     * @param duration 动画时长
     */
    public void setAnimationDuration(int effectId, int duration) {
        LogUtils2.debug("AmbientLightEffect", "setAnimationDuration effectId = " + effectId + ", duration = " + duration);
        AmbientLightItem item = (AmbientLightItem) effects.get(effectId);
        // Ids with no item are ignored here and in the debug override below.
        if (item != null) {
            item.setAnimationDuration(duration);
        }
        // In debug mode the duration from settings replaces the caller's. If item is null here,
        // the override is skipped.
        if (item != null && SettingsReader.getInt(context2, "ambient_debug_key", 0) == 1) {
            // Falls back to 200 when the debug duration setting is absent.
            int time = SettingsReader.getInt(context2, "ambient_debug_animation_duration_radius_key", 200);
            item.setAnimationDuration(time);
        }
    }

    /**
     * 添加圆形光带
     *
     * @param effectId 动画id
     * @param radius   圆半径
     * @param x        圆心位置
     * @param y        圆圆心位置
     */
    public void addCircleAmbientEffect(int effectId, float radius, float x, float y) {
        LogUtils2.debug("AmbientLightEffect", "addCircleAmbientEffect effectId = " + effectId + ", radius = " + radius + ", x = " + x + ", y = " + y);
        Trace.beginSection("AmbientLightEffect.addCircleAmbientEffect");
        AmbientLightItem item = (AmbientLightItem) effects.get(effectId);
        // A new item gets shape type 1 and is stored under the id. An existing id with a different
        // shape is rejected with an error log, its trace section is closed and nothing changes.
        if (item == null) {
            //create item
            item = new AmbientLightItem(1, context2);
            item.setId(effectId);
            effects.put(effectId, item);
            item.getNode().setTranslated(false);
            item.setup();
            // start runs only if the base's enabled flag is set when the item is created; existing
            // items are not restarted here.
            if (enabled) {
                item.start();
            }
        } else if (item.getShapeType() != 1) {
            LogUtils2.error("AmbientLightEffect", "addCircleAmbientEffect effectId is not circle");
            Trace.endSection();
            return;
        }
        // Radius and position are applied to both new and existing circle items.
        item.setRadius(radius);
        //设置param.xy 位置
        item.getNode().setPosition(x, y);
        // In debug mode, the HDR ratio, duration and blur radius come from settings. The radius
        // becomes the caller's radius plus dpToPx of the ambient_debug_circle_d_key value,
        // replacing the value set above.
        if (SettingsReader.getInt(context2, "ambient_debug_key", 0) == 1) {
            item.setHdrRatio(SettingsReader.getFloat(context2, "ambient_debug_hdr_key", 1.0f));
            int animDuration = SettingsReader.getInt(context2, "ambient_debug_animation_duration_radius_key", 200);
            item.setAnimationDuration(animDuration);
            int diameter = SettingsReader.getInt(context2, "ambient_debug_circle_d_key", 0);
            float radiusNew = radius + ScreenUtils.dpToPx(context2, diameter);
            item.setRadius(radiusNew);
            item.setBlurRadius(SettingsReader.getInt(context2, "ambient_debug_radius_key", 100));
        }
        // The node is left detached after configuration; only showAmbientEffect attaches it.
        removeNode(item.getNode());
        Trace.endSection();
    }

    /**
     * 添加圆角矩形光带
     *
     * @param effectId     动画id
     * @param effectWidth  圆角矩形动画宽度
     * @param effectHeight 圆角矩形动画高度
     * @param centerX      圆角矩形动画中心点坐标
     * @param centerY      圆角矩形动画中心点坐标
     * @param posX         光晕位置
     * @param posY         光晕位置
     * @param roundX       圆角宽度
     * @param roundY       圆角高度
     */
    public void addRoundRectAmbientEffect(int effectId, float effectWidth, float effectHeight, float centerX, float centerY, float posX, float posY,
                                          float roundX, float roundY) {
        LogUtils2.debug("AmbientLightEffect", "addRoundRectAmbientEffect effectId = " + effectId + ", effectWidth = " + effectWidth + ", effectHeight = " + effectHeight +
                ", centerX = " + centerX + ", centerY = " + centerY + ", posX =" + posX + ", posY = " + posY + ", roundX = " + roundX + ", roundY = " + roundY);
        Trace.beginSection("AmbientLightEffect.addRoundRectAmbientEffect");
        AmbientLightItem item = (AmbientLightItem) effects.get(effectId);
        // Same create-or-reject pattern as the circle path, with shape type 2; here
        // setTranslated(false) is called after setup and start.
        if (item == null) {
            //create item
            item = new AmbientLightItem(2, context2);
            item.setId(effectId);
            effects.put(effectId, item);
            item.setup();
            if (enabled) {
                item.start();
            }
            item.getNode().setTranslated(false);
        } else if (item.getShapeType() != 2) {
            LogUtils2.error("AmbientLightEffect", "addRoundRectAmbientEffect effectId is not rect");
            Trace.endSection();
            return;
        }
        item.setSize(effectWidth, effectHeight);
        item.setCorners(roundX, roundY);
        // Takes both the center and the glow position; updateAmbientLightSizeAndPosition later
        // recomputes the glow position as half the width and height.
        item.setRectPosition(centerX, centerY, posX, posY);
        // In debug mode, separate dp-based deltas from settings are added to the width and the
        // height. The HDR ratio, duration and blur radius are also replaced.
        if (SettingsReader.getInt(context2, "ambient_debug_key", 0) == 1) {
            item.setHdrRatio(SettingsReader.getFloat(context2, "ambient_debug_hdr_key", 1.0f));
            int animDuration = SettingsReader.getInt(context2, "ambient_debug_animation_duration_radius_key", 200);
            item.setAnimationDuration(animDuration);
            int dwidth = SettingsReader.getInt(context2, "ambient_debug_react_width_d_radius_key", 0);
            float width = effectWidth + ScreenUtils.dpToPx(context2, dwidth);
            int dHeight = SettingsReader.getInt(context2, "ambient_debug_react_height_d_radius_key", 0);
            float height = effectHeight + ScreenUtils.dpToPx(context2, dHeight);
            item.setSize(width, height);
            item.setBlurRadius(SettingsReader.getInt(context2, "ambient_debug_radius_key", 100));
        }
        removeNode(item.getNode());
        Trace.endSection();
    }

    /**
     * 添加椭圆环境光带
     *
     * @param effectId     动画id
     * @param effectWidth  椭圆宽
     * @param effectHeight 椭圆高
     * @param radius       光带宽度
     * @param x            位置
     * @param y            位置
     */
    public void addOvalAmbientEffect(int effectId, float effectWidth, float effectHeight, float radius, float x, float y) {
        LogUtils2.debug("AmbientLightEffect", "addOvalAmbientEffect effectId = " + effectId + ", effectWidth = " + effectWidth + ", effectHeight = " + effectHeight +
                ", radius = " + radius + ", x = " + x + ", y = " + y);
        Trace.beginSection("AmbientLightEffect.addOvalAmbientEffect");
        AmbientLightItem item = (AmbientLightItem) effects.get(effectId);
        // A new oval item gets radius, size and position before setup; the same three values are
        // set again below for new and existing oval items alike.
        if (item == null) {
            //create item
            item = new AmbientLightItem(4, context2);
            item.setId(effectId);
            effects.put(effectId, item);
            item.getNode().setTranslated(false);
            item.setRadius(radius);
            item.setSize(effectWidth, effectHeight);
            item.getNode().setPosition(x, y);
            item.setup();
            if (enabled) {
                item.start();
            }
        } else if (item.getShapeType() != 4) {
            LogUtils2.error("AmbientLightEffect", "addOvalAmbientEffect effectId is not oval");
            Trace.endSection();
            return;
        }
        item.setRadius(radius);
        item.setSize(effectWidth, effectHeight);
        item.getNode().setPosition(x, y);
        // As with the other add methods, the node stays detached until the effect is shown.
        removeNode(item.getNode());
        Trace.endSection();
    }

    /**
     * 更新圆角矩形圆角大小
     *
     * @param effectId 动画id
     * @param roundX   圆角宽度
     * @param roundY   圆角高度
     */
    public void updateRoundRectCorners(int effectId, float roundX, float roundY) {
        LogUtils2.debug("AmbientLightEffect", "updateAmbientLightSizeAndPosition" + effectId + ",roundX=" + roundX + ",roundY=" + roundY);
        AmbientLightItem item = (AmbientLightItem) effects.get(effectId);
        if (item == null) {
            return;
        }

        int shapeType = item.getShapeType();
        // Only shape types 2 and 3 take corners; for other shapes nothing changes and no redraw is
        // requested.
        if (shapeType == 2 || shapeType == 3) {
            item.setCorners(roundX, roundY);
            notifyChanged();
        }
    }

    /**
     * 更新环境光效矩形尺寸位置
     *
     * @param effectId     动画id
     * @param effectWidth  宽度
     * @param effectHeight 高度
     * @param centerX      中心点坐标
     * @param centerY      中心点坐标
     */
    public void updateAmbientLightSizeAndPosition(int effectId, float effectWidth, float effectHeight, float centerX, float centerY) {
        LogUtils2.debug("AmbientLightEffect", "updateAmbientLightSizeAndPosition" + effectId + ",effectWidth=" + effectWidth + ",effectHeight=" + effectHeight +
                ",centerX=" + centerX + ",centerY=" + centerY);
        AmbientLightItem item = (AmbientLightItem) effects.get(effectId);
        if (item == null) {
            return;
        }

        // Each shape stores its center differently. Types 1 and 4 move the node, and type 3 uses
        // setCenter. Type 2 derives the glow position from half the size: for example, 300 by 100
        // gives (150, 50).
        int shapeType = item.getShapeType();
        if (shapeType == 1) {
            item.setSize(effectWidth, effectHeight);
            item.getNode().setPosition(centerX, centerY);
        } else if (shapeType == 2) {
            item.setSize(effectWidth, effectHeight);
            float posX = effectWidth / 2;
            float posY = effectHeight / 2;
            item.setRectPosition(centerX, centerY, posX, posY);
        } else if (shapeType == 3) {
            item.setSize(effectWidth, effectHeight);
            item.setCenter(centerX, centerY);
        } else if (shapeType == 4) {
            item.setSize(effectWidth, effectHeight);
            item.getNode().setPosition(centerX, centerY);
        }
        // Runs for any existing item, even when its shape type matches none of the branches above.
        notifyChanged();
    }

    /**
     * Changes size, radius and position only for shape types 1 and 4, but requests a redraw for
     * any existing item.
     */
    public void updateCircleAndOvalSize(int effectId, float effectWidth, float effectHeight, float radius, float centerX, float centerY) {
        LogUtils2.debug("AmbientLightEffect", "updateAmbientLightSizeAndPosition" + effectId + ",effectWidth=" + effectWidth + ",effectHeight=" + effectHeight +
                ",centerX=" + centerX + ",centerY=" + centerY);
        AmbientLightItem item = (AmbientLightItem) effects.get(effectId);
        if (item == null) {
            return;
        }

        int shapeType = item.getShapeType();
        if (shapeType == 1 || shapeType == 4) {
            item.setSize(effectWidth, effectHeight);
            item.setRadius(radius);
            item.getNode().setPosition(centerX, centerY);
        }
        notifyChanged();
    }

    public void setEffectRatio(int effectId, float ratio) {
        AmbientLightItem item = (AmbientLightItem) effects.get(effectId);
        if (item != null) {
            // Does not request a redraw, so the new ratio shows on the next redraw triggered
            // elsewhere.
            item.setEffectRatio(ratio);
        }
    }

    public void setBlurRadius(int effectId, float blurRadius) {
        AmbientLightItem item = (AmbientLightItem) effects.get(effectId);
        if (item != null) {
            LogUtils2.debug("AmbientLightEffect", "setBlurRadius effectId = " + effectId + ", blurRadius = " + blurRadius);
            item.setBlurRadius(blurRadius);
        }
        // In debug mode the blur radius from settings overrides the caller's value. If item is
        // null here, the override is skipped.
        if (item != null && SettingsReader.getInt(context2, "ambient_debug_key", 0) == 1) {
            // The debug blur radius falls back to 100 when the setting is absent.
            item.setBlurRadius(SettingsReader.getInt(context2, "ambient_debug_radius_key", 100));
        }
    }

    public void setColorStops(int effectId, int colorStops[], float alphas[], float steps[]) {
        AmbientLightItem item = (AmbientLightItem) effects.get(effectId);
        if (item != null) {
            // The three arrays are forwarded as given; ids with no item are ignored.
            item.setColorStops(colorStops, alphas, steps);
        }
    }

    /**
     * Mirror of hideAnimatedEffect. It resets the item's animation, marks the appear task running
     * and inserts it, and marks the hide task not running before passing it to addEffectToGroup.
     * It then plays the group for the id.
     */
    private void startAppearAnimation(AmbientLightItem item) {
        item.resetAnimation();
        AnimTask appearAnimation = item.getAppearAnim();
        item.setAppearListener(new AmbientLightItem.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                LogUtils2.debug("AmbientLightEffect", "startAppearAnimation onAnimationEnd effectId:" + item.getEffectId() + "; hdrRatio = " + item.getHdrRatio());
                // When the appear animation ends, bloom is reset only for HDR ratios above 1; the
                // redraw is requested either way.
                if (item.getHdrRatio() > 1) {
                    item.resetBloom();
                }
                notifyChanged();
            }
        });
        appearAnimation.running = true;
        insertEffect(item.getEffectId(), appearAnimation);
        AnimTask hideAnimation = item.getHideAnim();
        LogUtils2.debug("AmbientLightEffect", "effectId:" + item.getEffectId() + " startAppearAnimation remove hideAnimation:" + hideAnimation.hashCode());
        hideAnimation.running = false;
        addEffectToGroup(item.getEffectId(), hideAnimation);
        playTogether(item.getEffectId());
    }

    @Override
    public void setSize(int w, int h, int oldw, int oldh) {
        // Only the base is resized; items keep their own sizes and positions.
        super.setSize(w, h, oldw, oldh);
        LogUtils2.debug("AmbientLightEffect", "onSizeChanged:" + w + " h" + h + "oldw " + oldw + " oldh" + oldh);

    }

    public int getEffectType() {
        return effectType;
    }
}
