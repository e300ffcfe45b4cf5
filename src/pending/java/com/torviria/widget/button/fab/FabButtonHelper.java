/*
 * Sets up and updates the material, blur and light effects of a floating action button view. The
 * constructor installs a new shared CommentEditDialog instance holding five color configs in a
 * fixed order. setBackgroundBlur overwrites the fourth entry with the button color, and
 * FabAnimator rewrites the fifth on every frame. The apply methods build LightEffectBuilder
 * effects and keep them in fields; the animate, visibility, alpha and update methods do nothing
 * until the matching apply call has run. Material and vibrancy calls go through reflection, and
 * failures are logged only in debug mode.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;

import vibrancy.CommentEditDialog;
import vibrancy.ChildModeCallback;
import vibrancy.NestedScrollListener;

import app.lighteffect.view.LightEffectBuilder;

import java.util.ArrayList;
import java.util.List;

public class FabButtonHelper {
    // 边缘颜色
    private int borderColor = Color.parseColor("#dedede");
    // 高光颜色
    private int lightColor = Color.parseColor("#ffffff");
    private int lightGrayColor = Color.parseColor("#f2f2f2");

    /**
     * Fixed at construction and passed to both border vibrancy effects, whereas
     * applyNightModeColor asks the stored context about night mode on each call.
     */
    private boolean isDarkMode;
    private Context context;

    //透明度
    private int shadowAlpha = 125;
    //应用于默认状态的模糊
    private LightEffectBuilder normalShadow;
    //应用于获取焦点的模糊
    private LightEffectBuilder alphaShadow;
    //应用模糊
    private LightEffectBuilder materialState;
    private ChildModeCallback blurHelper;

    public FabButtonHelper(Context context, boolean isDarkMode) {
        this.context = context;
        this.isDarkMode = isDarkMode;
        //应用背景材质
        initMaterialConfig();
    }

    /**
     * Each construction passes a new instance to CommentEditDialog.setInstance. The list positions
     * are relied on: setBackgroundBlur writes index 3 and FabAnimator writes index 4.
     */
    private void initMaterialConfig() {
        CommentEditDialog instance = new CommentEditDialog();
        List<NestedScrollListener> backgroundBlurColors = new ArrayList<>();
        backgroundBlurColors.add(new NestedScrollListener(6, new int[]{153, 153, 153}, 0.99f));
        backgroundBlurColors.add(new NestedScrollListener(13, new int[]{255, 255, 255}, 0.99f));
        backgroundBlurColors.add(new NestedScrollListener(0, new int[]{255, 255, 255}, 0.5f));
        // 背景色，由setBackgroundBlur更新
        backgroundBlurColors.add(new NestedScrollListener(11, new int[]{0, 122, 255}, 0.99f));
        // 按压动画颜色
        backgroundBlurColors.add(new NestedScrollListener(4, new int[]{255, 255, 255}, 0.1f));
        instance.colorConfigs = backgroundBlurColors;
        CommentEditDialog.setInstance(instance);
        blurHelper = new ChildModeCallback(context);
    }

    /**
     * Asks the view, by reflection, to drop its vibrancy effect; any failure is swallowed and
     * logged only in debug mode.
     */
    protected void clearVibrancy(View view) {
        try {
            // 清除背景模糊效果
            VReflectionUtils.invokeMethodAll(view, "clearVibrancyEffect");
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("AbsFabButtonHelper", "clearVButtonVibrancyEffect Error" + e.getMessage());
            }
        }
    }

    /**
     * 应用高光、阴影、边缘、颜色
     *
     * @param view
     */
    public void applyNormalShadow(View view) {
        //阴影模糊
        int outShadowBlur = 3;
        // 3 dp is converted to pixels for the outer blur; the effect built below is kept in
        // normalShadow so that animateNormalShadow can show or hide it.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(VPixelUtils.dp2Px(outShadowBlur), BlurMaskFilter.Blur.NORMAL);
        normalShadow = LightEffectBuilder.create(view)
                //添加边缘光效
                .addBorderHighLight()
                .setBorderShapeType(1, 1, 1, 0)
                //边缘渐变色
                .setBorderGradientColor(lightColor, lightColor)
                //阴影透明度
                .setBorderInnerAlpha(shadowAlpha)
                //阴影内边颜色
                .setBorderInnerColor(borderColor)
                //阴影模糊
                .setBorderInnerBlur(blurMaskFilter)
                //设置阴影内边宽度
                .setBorderInnerWidth(VPixelUtils.dp2Px(1))
                //设置裁切
                .setBorderOpenClipPath(true)
                .enableBorderVibrancy(isDarkMode, 3);
    }

    /**
     * 应用焦点阴影
     *
     * @param view
     */
    public void applyFocusShadow(View view) {
        //阴影模糊
        int mFocusBlur = 22;
        // Uses a much wider 22 dp blur with a light gray inner border and sets no border gradient;
        // the effect is kept in alphaShadow for animateAlphaShadow.
        BlurMaskFilter blurFilter = new BlurMaskFilter(VPixelUtils.dp2Px(mFocusBlur), BlurMaskFilter.Blur.NORMAL);
        alphaShadow = LightEffectBuilder.create(view)
                //添加边缘光效
                .addBorderHighLight()
                .setBorderShapeType(1, 0, 1, 0)
                //阴影透明度
                .setBorderInnerAlpha(240)
                //阴影内边框模糊
                .setBorderInnerBlur(blurFilter)
                //阴影内边框颜色
                .setBorderInnerColor(lightGrayColor)
                //设置裁切
                .setBorderOpenClipPath(true)
                .enableBorderVibrancy(isDarkMode, 3);
    }

    /**
     * 应用默认材质
     *
     * @param view
     */
    public void applyMaterialShadow(View view, float mAmbientShadowAlpha, int shadowColor, int mShadowHeight, float offsetY, float offsetX) {
        // 绘制半径 乘以缩放比例
        float radius = VFabButton.shadowRadiusProportional * mShadowHeight / 2f;
        // The radius is the shared proportion times half the shadow height, so a proportion of 0.7
        // and a 100 px height give 35 px. The centre is the view's horizontal middle plus offsetX,
        // and half the shadow height plus offsetY.
        materialState = LightEffectBuilder.create(view)
                .setEffectDrawOrder(4, 0)
                //应用环境光效
                .addAmbientLight();
        //设置环境光的半径和圆心
        materialState.setAmbientColor(view.getId(), radius, view.getWidth() / 2f + offsetX, mShadowHeight / 2f + offsetY);
        //设置环境光透明度
        materialState.setAmbientAlpha(view.getId(), mAmbientShadowAlpha);
        //设置颜色渐变
        applyNightModeColor(view, shadowColor);
        // materialState is assigned before applyNightModeColor runs, because that method does
        // nothing while the field is null. setAmbientFps comes last, the same call that
        // setMaterialVisible(true) makes.
        materialState.setAmbientFps(view.getId());
    }

    public int[] toRgbArray(int color) {
        int[] rgb = new int[3];
        rgb[0] = (color >> 16) & 0xFF;
        rgb[1] = (color >> 8) & 0xFF;
        rgb[2] = color & 0xFF;
        return rgb;
    }

    /**
     * 设置FabView的背景模糊
     *
     * @param view
     */
    public void setBackgroundBlur(View view, int backgroundColor, int height, Drawable backgroundDrawable) {
        try {
            // Index 3 receives the button color as RGB, so 0xFF007AFF becomes [0, 122, 255]. A
            // corner radius of height / 2, for example 28 for a 56 px height, rounds the short
            // sides fully.
            List<NestedScrollListener> configs = CommentEditDialog.getInstance().colorConfigs;
            ((NestedScrollListener) configs.get(3)).setColor(toRgbArray(backgroundColor));
            //应用模式
            VReflectionUtils.invokeMethodAll(view, "setMaterial", 0, 1);
            //应用圆角
            VReflectionUtils.invokeMethodAll(view, "setMaterialCornerRadius", height / 2f);
            blurHelper.setView(view);
            blurHelper.setColorConfigs(configs);
            //设置圆角
            blurHelper.setCornerRadius(height / 2f, height, height);
            VReflectionUtils.invokeMethodAll(view, "setVibrancyEffect", blurHelper.getVibrancyEffect(), 1);
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("AbsFabButtonHelper", "serBackGroundBlur error" + e.getMessage());
            }
            // Any failure in the chain above, including a missing reflective method, falls back to
            // the plain background drawable, so the button still gets a background without the
            // blur.
            view.setBackground(backgroundDrawable);
        }
    }

    /**
     * 设置默认材质参数
     *
     * @param view
     */
    public void applyDefaultMaterial(View view) {
        // The values are passed to setMaterialCustomized in this exact positional order; a failure
        // is only logged.
        try {
            int tickness = 6;
            int defalutMaterialColor = lightColor;
            int animateTo = 0;
            float radius = 0.1f;
            float r = 0.4f;
            float g = 0.4f;
            int darkMode = 0;
            float ve = 0f;
            int defaultStrength = 0;
            float minStrength = 0f;
            int systemStrength = 0;
            float stage = 1f;
            //反射最终方法
            VReflectionUtils.invokeMethodAll(view, "setMaterialCustomized",
                    radius, r, defalutMaterialColor, g, tickness, darkMode, ve,
                    defaultStrength, defaultStrength, minStrength,
                    systemStrength, stage, animateTo, 1);
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("AbsFabButtonHelper", "serBackGroundBlur error" + e.getMessage());
            }
        }
    }

    /**
     * Does nothing until applyNormalShadow has created the effect.
     */
    public void animateNormalShadow(boolean animate) {
        if (normalShadow != null) {
            if (animate) {
                normalShadow.showBorderHighLight();
            } else {
                normalShadow.hideBorderHighLight();
            }
        }
    }

    /**
     * Does nothing until applyFocusShadow has created the effect.
     */
    public void animateAlphaShadow(boolean animate) {
        if (alphaShadow != null) {
            if (animate) {
                alphaShadow.showBorderHighLight();
            } else {
                alphaShadow.hideBorderHighLight();
            }
        }
    }

    /**
     * Acts only after applyMaterialShadow has run; showing repeats the setAmbientFps call that
     * applyMaterialShadow ends with.
     */
    public void setMaterialVisible(View view, boolean visible) {
        if (materialState != null) {
            if (visible) {
                materialState.setAmbientFps(view.getId());
            } else {
                //隐藏材质
                materialState.setAmbientRedraw(view.getId());
            }
        }
    }

    /**
     * Same reflective call as applyDefaultMaterial, but with the pressed values and the light gray
     * color; failures are only logged.
     */
    public void applyPressedMaterial(View view) {
        try {
            VReflectionUtils.invokeMethodAll(view, "setMaterialCustomized", 0.22f, 0f, lightGrayColor, 0.99f,
                    11, 0, 0f, 0, 0, 0f, 0, 1f, 0, 1);
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("AbsFabButtonHelper", "serBackGroundBlur error" + e.getMessage());
            }
        }
    }

    public interface FabListener {

    }

    /**
     * Builds a two-stop gradient of one color at radius positions 0 and 1. At night the outer
     * alpha falls to 0.7; otherwise both stops stay at 1.
     */
    public void applyNightModeColor(View view, int color) {
        if (materialState != null) {
            //渐变颜色
            int[] colors = {color, color};
            //渐变透明度
            float[] maxAlphas;
            //渐变圆心半径
            float[] radiusPositions = {0.0f, 1f};
            if (VNightModeUtils.isNightMode(context)) {
                maxAlphas = new float[]{1.0f, 0.7f};
            } else {
                maxAlphas = new float[]{1.0f, 1f};
            }
            materialState.setAmbientGradient(view.getId(), colors, maxAlphas, radiusPositions);
        }
    }

    /**
     * The same blur value fills all three blur parameters, and the centre is the middle of the
     * square. For example, left 10, top 20 and height 56 give (38, 48).
     */
    public void updateMaterialShadow(View view, float mAmbientShadowBlur, float mAmbientShadowAlpha, float height, float left, float top) {
        if (materialState != null) {
            materialState.setAmbientAlpha(view.getId(), mAmbientShadowAlpha);
            materialState.setAmbientParams(view.getId(), (float) mAmbientShadowBlur, (float) mAmbientShadowBlur, (float) mAmbientShadowBlur, left + height / 2, top + height / 2);
        }
    }

    public void setMaterialAlpha(View view, float alpha) {
        if (materialState != null) {
            materialState.setAmbientAlpha(view.getId(), alpha);
        }
    }
}
