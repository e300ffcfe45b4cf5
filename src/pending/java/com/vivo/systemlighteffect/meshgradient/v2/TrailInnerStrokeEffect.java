/*
 * Builds a light effect on BaseLightEffect from up to three render layers: a gradient path node, a
 * shadow mesh node and an InnerStrokeNode stroke. configure creates each layer only when its type
 * is nonzero, and it must run first. Its posted refreshAll, and later updateSize, rebuild the
 * outline geometry from the content size. Sensor angles arrive through angleCallback and reach
 * setAngle, which stores currentAngle, rotates the gradient and moves the stroke. In mode 2 with
 * unequal sides, a RotateAngleAnimator feeds stroke lengths back through applyRotateAngle. The
 * public setters pick a layer by graphType: 0 stroke, 1 shadow, 2 gradient.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Trace;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import com.vivo.fastrenderengine.canvasrender.PolylineMeshBuilder;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import sensor.angle.SensorAngleManager;
import sensordata.SensorAngleData;
import trail.RotateAngleAnimator;
import trail.ShadowParams;
import com.vivo.base_library.utils.LogUtils2;
import util.ReflectUtils2;
import util.ScreenUtils;
import vibrancy.VibrancyUtils;

public class TrailInnerStrokeEffect extends BaseLightEffect {
    private static final String TAG = "TrailInnerStrokeEffect";
    private static final float DEFAULT_SCALE_FACTOR = 1.02f;
    /**
     * The starting angle, and the target that the stabilization animation swings back to.
     */
    private static final float ANGLE_CANDIDATE_0 = 315.0f;
    /**
     * Subtracted from every sensor angle before it is applied.
     */
    private static final float ANGLE_DELTA = 45.0f;

    private CanvasRenderer.PathNode gradientNode;
    private CanvasRenderer.MeshNode shadowNode;
    private InnerStrokeNode strokeNode;

    private GradientShader gradientShader;
    private ShadowShader shadowShader;

    /**
     * While true, onSizeChanged recomputes the layout with zero offsets.
     */
    private boolean sizeTracking = true;

    private float strokeWidth;
    private float currentAngle = ANGLE_CANDIDATE_0;
    private ShadowParams shadowParams = null;

    private boolean registered = false;

    /**
     * In mode 1 the shape is a circle and the stroke offset follows the first vertex's angle. Mode
     * 2 positions the nodes by padding and offset, and with unequal sides the angle drives the
     * stroke length. Other modes offset the stroke by path length.
     */
    private int mode = 1;
    /**
     * A value of 0 for any of these types means that layer is never created, and most setters then
     * skip it.
     */
    private int strokeType = 0;
    private int shadowType = 0;
    private int gradientType = 0;
    private boolean hasPendingUpdate = false;

    private float scaleFactor = DEFAULT_SCALE_FACTOR;
    private int lightMode = 0;

    private int contentWidth;
    private int contentHeight;
    private RotateAngleAnimator angleAnimator;

    /**
     * -1 means no angle is held back. While deferAngle is true, sensor angles are stored here
     * instead of being applied.
     */
    private float pendingAngle = -1;
    private boolean deferAngle = false;
    private float animationDuration = 800;
    private boolean isDarkMode = false;
    private final PathInterpolator easingInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);


    public TrailInnerStrokeEffect(Context context) {
        super(context);
        // The default stroke width is 2 dp converted to pixels.
        strokeWidth = ScreenUtils.dpToPx(context, 2f);
    }

    /**
     * 角度归一化，确保角度在0-360之间
     */
    private float normalizeAngle(float angle) {
        angle %= 360;
        return angle < 0 ? angle + 360 : angle;
    }


    private void applyVibrancy(View view, Paint paint) {
        if (isVibrancyEnabled()) {
            VibrancyUtils.setVibrancyEffect(view, getVibrancyLevel(), 1, 2);
        } else {
            VibrancyUtils.clearVibrancyEffect(view, 1, 2);
        }
        if (paint != null) {
            // Calls, by reflection, a Paint method named setVibrancyEffect that takes one boolean,
            // passing the same flag that was used for the view.
            ReflectUtils2.invokeMethod(paint, "setVibrancyEffect",
                    new Class[]{boolean.class}, new Object[]{isVibrancyEnabled()});
        }
    }


    private void applyRotateAngle(float rotateL, float rotateR) {
        Trace.beginSection("TrailInnerStrokeEffect.RotateAngle");
        LogUtils2.debug(TAG, "setRotateAngle(), arc=" + (rotateL + rotateR)
                + ", rotateL=" + rotateL + ", rotateR=" + rotateR);
        if (strokeNode != null) {
            // Converts left and right arc degrees into fractions of a full turn for the stroke
            // shader. For example, 45° on each side gives 0.125 and 0.125.
            strokeNode.setLength(rotateL / 360f, rotateR / 360f);
        }
        requestRender();
        Trace.endSection();
    }

    private void updateOutlineMesh() {
        Trace.beginSection("TrailInnerStrokeEffect.OutlineMesh flow");
        // The trace section ends before the null check, so begin and end always pair.
        PolylineMeshBuilder result = buildOutlineMesh(strokeWidth, 1.0f, true);
        Trace.endSection();
        if (strokeNode == null) {
            return;
        }
        strokeNode.updateRender(result);
        strokeNode.setSize(contentWidth, contentHeight);
        // Lengths are fractions of a full turn per side: 0.25 is 90° and 0.1388889 is 50°. Mode 2
        // with unequal sides sets nothing here and leaves the lengths to the RotateAngleAnimator.
        if (mode == 1) {
            strokeNode.setLength(0.25f, 0.25f);
            strokeNode.setLightLength(0.0f, 0.0f);
        } else if (mode == 3) {
            strokeNode.setLength(0.1388889f, 0.1388889f);
            strokeNode.setLightLength(0f, 0f);
        } else if (mode == 2 && contentWidth == contentHeight) {
            strokeNode.setLength(0.25f, 0.25f);
            strokeNode.setLightLength(0f, 0f);
        }
        // mode doubles as the offset type: mode 1 uses the first vertex's angle, and the others
        // use path length.
        strokeNode.setOffset(mPath, mode);
        if (strokeType == 0) {
            strokeNode.setAlpha(0.0f);
        }
        // The light alpha is reset to zero after every mesh rebuild.
        strokeNode.setLightAlpha(0.0f);
    }

    private Path createCirclePath(float width, float height, float radius) {
        Path path = new Path();
        float centerX = width / 2f;
        float centerY = height / 2f;

        // 确保半径不会超出视图边界
        float actualRadius = Math.min(radius, Math.min(width, height) / 2f);
        path.addCircle(centerX, centerY, actualRadius, Path.Direction.CW);
        return path;
    }

    private void updateGradient() {
        // gradientNode and gradientShader exist only when gradientType is nonzero, so this guard
        // also keeps them from being used when they were never created.
        if (gradientType == 0) {
            return;
        }
        Path path = new Path();
        Trace.beginSection("TrailInnerStrokeEffect.DrawPath gradient");
        buildOutlinePath(path, 0);
        Trace.endSection();
        gradientNode.setPath(path);
        gradientNode.setSize(contentWidth, contentHeight);
        gradientShader.setResolution(contentWidth, contentHeight);
        gradientShader.setRotateAngle(currentAngle);
    }

    private void updateShadow(int shadowColor, float newShadowSpread) {
        if (shadowType == 0) {
            return;
        }
        // Only RGB reaches uColor, because setColor drops the alpha entry that toFloatColor adds.
        shadowShader.setColor(toFloatColor(shadowColor));
        Trace.beginSection("TrailInnerStrokeEffect.OutlineMesh shadow");
        PolylineMeshBuilder result = buildOutlineMesh(newShadowSpread, 1.0f, true);
        Trace.endSection();
        // The shadow is an outline mesh whose width equals the spread. A result without vertices
        // keeps the previous geometry.
        if (result.getVertices() != null) {
            shadowNode.setVertices(result.getVertices());
            shadowNode.setTexCoords(result.getTexCoords());
            shadowNode.setIndices(result.getIndices());
        }
    }

    private void initStrokeNode() {
        // The colors depend on isDarkMode at the moment the node is created.
        strokeNode = new InnerStrokeNode(mContext, toFloatColor(getPrimaryColor()));
        strokeNode.setLightColor(toFloatColor(getSecondaryColor()));
        addRenderNode(strokeNode);
    }

    private void initGradientNode() {
        gradientShader = new GradientShader(mContext);
        gradientShader.setGradientAlpha(0.02f, 0.01f);
        gradientShader.setGradientColor(toFloatColor(0xFFF7F7F7));
        Paint gradientPaint = new Paint();
        gradientPaint.setShader(gradientShader);
        gradientNode = new CanvasRenderer.PathNode(gradientPaint);
        addRenderNode(gradientNode);
    }

    private void startAngleAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(300L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.start();
    }

    private void initShadowNode() {
        // shadowType must be 1, 2 or 3 here, since shadowParams is read below. Each value picks a
        // color and a size in dp.
        if (shadowType == 1) {
            shadowParams = new ShadowParams(0x33FFFFFF, ScreenUtils.dpToPx(mContext, 3f));
        }
        if (shadowType == 2) {
            shadowParams = new ShadowParams(0x66FFFFFF, ScreenUtils.dpToPx(mContext, 8f));
        }
        if (shadowType == 3) {
            shadowParams = new ShadowParams(0xA3FFFFFF, ScreenUtils.dpToPx(mContext, 2f));
        }

        shadowShader = new ShadowShader(mContext);
        shadowShader.setShadowIntensity(0.1f);
        shadowShader.setShadowSize(1.0f);
        shadowShader.setColor(toFloatColor(shadowParams.getColor()));
        Paint shadowPaint = new Paint();
        shadowPaint.setShader(shadowShader);
        shadowNode = new CanvasRenderer.MeshNode(shadowPaint);
        addRenderNode(shadowNode);
    }

    private int getPrimaryColor() {
        return isDarkMode ? 0x38EBEBEB : 0x4CEBEBEB;
    }

    private int getSecondaryColor() {
        return isDarkMode ? 0x38FFFFFF : 0x4CFFFFFF;
    }

    private float[] toFloatColor(int colorInt) {
        // Splits an ARGB int into [r, g, b, a] scaled to 0..1. Masking with 0xFF after each shift
        // strips sign extension, so 0x80FF0000 gives [1, 0, 0, 0.502].
        return new float[]{
                ((colorInt >> 16) & 0xFF) / 255f,
                ((colorInt >> 8) & 0xFF) / 255f,
                (colorInt & 0xFF) / 255f,
                ((colorInt >> 24) & 0xFF) / 255f
        };
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        float animatedFraction = (float) animation.getAnimatedValue();
        // Steers currentAngle toward 315° the shorter way round. For example, from 10° the raw
        // difference of 305 becomes -55.
        float angleDiff = ANGLE_CANDIDATE_0 - currentAngle;
        if (Math.abs(angleDiff) > 180) {
            angleDiff = angleDiff > 0 ? angleDiff - 360 : 360 - Math.abs(angleDiff);
        }
        // setAngle updates currentAngle on every frame, so each frame moves a fraction of the
        // remaining distance rather than of the original one. A fraction of 1 lands exactly on
        // 315°.
        float stableAngle = currentAngle + angleDiff * animatedFraction;
        setAngle(normalizeAngle(stableAngle));
    }

    private final SensorAngleManager.AngleCallback angleCallback = new SensorAngleManager.AngleCallback() {
        @Override
        public void onAngle(SensorAngleData models) {
            float newAngle = models.getAngle();
            // Example: a sensor angle of 30 becomes -15, which normalizes to 345.
            newAngle = normalizeAngle(newAngle - ANGLE_DELTA);
            if (deferAngle) {
                pendingAngle = newAngle;
            } else {
                pendingAngle = -1;
                setAngle(newAngle);
            }
        }

        @Override
        public boolean isAngleStable(SensorAngleData models) {
            // Each stability report starts a new 300 ms linear swing toward 315°.
            startAngleAnimation();
            return true;
        }
    };

    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // Unregisters only if registered, then this listener removes itself from the view.
            if (registered) {
                LogUtils2.debug(TAG, "onViewDetachedFromWindow(): SensorAngleManager unregisterCallback");
                SensorAngleManager.getInstance().unregisterCallback(mContext, angleCallback);
            }
            view.removeOnAttachStateChangeListener(this);
        }
    };


    private void refreshAll() {
        // Order: the gradient path, then the shadow mesh if shadow parameters exist, then the
        // stroke mesh and its offset.
        updateGradient();
        if (shadowParams != null) {
            updateShadow(shadowParams.getColor(), shadowParams.getSize());
        }
        updateOutlineMesh();
    }

    /**
     * 设置对应绘制层的透明度
     *
     * @param alpha     透明度
     * @param graphType 绘制层的类型 0-描边、1-内阴影、2-渐变
     */
    public void setAlphaOrOffset(float alpha, int graphType) {
        // Stroke alpha goes to the shader's uAlpha, and shadow alpha becomes the shadow intensity.
        // graphType 2 and other values are ignored.
        switch (graphType) {
            case 0:
                if (strokeType != 0) {
                    strokeNode.setAlpha(alpha);
                }
                break;
            case 1:
                if (shadowType != 0) {
                    shadowShader.setShadowIntensity(alpha);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置颜色接口
     *
     * @param color     颜色
     * @param graphType 绘制层的类型 0-描边、1-内阴影、2-渐变
     */
    public void setColor(int color, int graphType) {
        // The stroke takes RGB and alpha, the shadow stores the color and rebuilds its mesh, and
        // the gradient uses RGB only.
        switch (graphType) {
            case 0:
                if (strokeType != 0 && strokeNode != null) {
                    strokeNode.setColorWithAlpha(toFloatColor(color));
                }
                break;
            case 1:
                if (shadowParams != null) {
                    shadowParams.setColor(color);
                    updateShadow(shadowParams.getColor(), shadowParams.getSize());
                }
                break;
            case 2:
                if (gradientType != 0 && gradientShader != null) {
                    gradientShader.setGradientColor(toFloatColor(color));
                }
                break;
            default:
                break;
        }
    }


    /**
     * 设置角度
     *
     * @param angle 角度
     */
    public void setAngle(float angle) {
        currentAngle = angle;
        if (gradientShader != null) {
            // The gradient rotation is in degrees, while the stroke position is in fractions of a
            // turn. For example, 315° gives 0.875, and its opposite 135° gives 0.375.
            gradientShader.setRotateAngle(currentAngle);
        }
        if (strokeNode != null) {
            strokeNode.setPosition3(
                    currentAngle / 360f, normalizeAngle(currentAngle + 180) / 360f);
        }
        // 宽高不等时，描边长度需根据当前角度进行调整
        if (mode == 2 && contentWidth != contentHeight) {
            // Creates the animator on first use with the current content size. Its callback,
            // applyRotateAngle, requests the render, so this branch returns early.
            if (angleAnimator == null) {
                angleAnimator = new RotateAngleAnimator(contentWidth, contentHeight, currentAngle,
                        this::applyRotateAngle);
            } else {
                angleAnimator.updateAngle(currentAngle);
            }
            return;
        }
        requestRender();
    }

    /**
     * 设置描边宽度
     *
     * @param width     宽度
     * @param graphType 绘制层的类型 0-描边、1-内阴影、2-渐变
     */
    public void setStrokeWidth(float width, int graphType) {
        switch (graphType) {
            case 0:
                // Rebuilds the stroke mesh at the new width. Without a stroke node, only
                // strokeWidth is kept.
                strokeWidth = width;
                updateOutlineMesh();
                break;
            case 1:
                if (shadowParams != null) {
                    shadowParams.setSize(width);
                    updateShadow(shadowParams.getColor(), shadowParams.getSize());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置渲染模式及各绘制层类型
     *
     * @param mode 渲染模式
     */
    public void configure(int mode, int strokeType, int shadowType, int gradientType) {
        // The types are stored before the init calls because initShadowNode reads shadowType.
        // Calling configure again adds further nodes.
        this.mode = mode;
        this.strokeType = strokeType;
        this.shadowType = shadowType;
        this.gradientType = gradientType;

        if (gradientType != 0) {
            initGradientNode();
        }
        if (shadowType != 0) {
            initShadowNode();
        }
        if (strokeType != 0) {
            initStrokeNode();
        }
        // Geometry is built later on the effect's task queue, not inside this call.
        postTask(() -> refreshAll());
    }


    public void applyWindowState(View view, int closeReason, int lightMode) {
        this.lightMode = lightMode;
        // The base light mode receives true only for lightMode 1.
        super.updateLightMode(lightMode == 1, closeReason);
        if (gradientNode != null) {
            applyVibrancy(view, gradientNode.getPaint());
        }
        if (shadowNode != null) {
            applyVibrancy(view, shadowNode.getPaint());
        }
        if (strokeNode != null) {
            applyVibrancy(view, strokeNode.getPaint());
        }
    }

    /**
     * 尺寸变化回调
     */
    public void updateSize(int width, int height, float currentOffsetX, float currentOffsetY) {
        // Positive offsets are clamped to 0, so nodes only shift right or down by the padding plus
        // the offset's magnitude.
        if (currentOffsetX > 0) {
            currentOffsetX = 0;
        }
        if (currentOffsetY > 0) {
            currentOffsetY = 0;
        }
        int contentWidth = width - mPaddingLeft - mPaddingRight;
        int contentHeight = height - mPaddingTop - mPaddingBottom;

        // Example: a 400×300 view with every padding at 20 gives a 360×260 content area and a
        // radius of 150 - 20 = 130.
        float radius = Math.min(width, height) / 2f - Math.max(mPaddingLeft, mPaddingTop);
        // 更新形状大小
        LogUtils2.debug(TAG, "[onSizeChanged]  w:" + width + " h:" + height + "mPaddingLeft:" + mPaddingLeft
                + ", mPaddingRight:" + mPaddingRight + ", mPaddingTop:" + mPaddingTop
                + ", mPaddingBottom:" + mPaddingBottom + ", radius:" + radius);
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        if (mode == 1) {
            setShapePath(createCirclePath(contentWidth, contentHeight, radius));
        } else if (mode == 2) {
            if (strokeNode != null) {
                strokeNode.setPosition(mPaddingLeft - currentOffsetX, mPaddingTop - currentOffsetY);
            }
            if (gradientNode != null) {
                gradientNode.setPosition(mPaddingLeft - currentOffsetX, mPaddingTop - currentOffsetY);
            }
            if (shadowNode != null) {
                shadowNode.setPosition(mPaddingLeft - currentOffsetX, mPaddingTop - currentOffsetY);
            }
        }
        // Dropping the animator makes the next setAngle build a new one for the new content size.
        // setAngle then reapplies the current angle.
        angleAnimator = null;
        setAngle(currentAngle);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The layout is recomputed with zero offsets only while sizeTracking is set.
        if (sizeTracking) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            updateSize(width, height, 0, 0);
        }
    }
}
