/*
 * Masks the base color-plate light with a vertical gradient. The shader is drawn with DST_IN
 * inside a layer opened around super.drawContent, so its alpha trims what the base renders there.
 * onSizeChanged sizes the mask node and shader from the padded view and picks one of two gradient
 * setups by isOneMode.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer.RoundRectNode;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import lighteffect.shader.GradientBoardMaskLight;
import com.vivo.base_library.utils.LogUtils2;

// 面版的全局表面光效
public class GlobalSurfaceMaskLightEffect extends BaseSurfaceLightEffect {

    private static final String TAG = "GlobalSurfaceMaskLightEffect";

    private Paint paint;
    private GradientBoardMaskLight maskShader;
    private RoundRectNode maskRenderer;
    private float viewWidth;
    private float viewHeight;

    private final int zeroMode = 0;
    private final int oneMode = 1;
    /**
     * Starts false and is never reassigned in this class, so onSizeChanged takes the zeroMode
     * branch.
     */
    private boolean isOneMode = false;

    private final float zeroTopAlpha = 0f;
    private final float oneTopAlpha = 0.4f;
    /**
     * zeroBottom pairs with 0.68 in the type-0 branch (0.32 + 0.68 = 1.0); oneBottom0 and
     * oneBottom1 feed the type-1 branch.
     */
    private final float zeroBottom = 0.32f;
    private final float oneBottom0 = 0.18f;
    private final float oneBottom1 = 0.45f;

    public GlobalSurfaceMaskLightEffect(Context context) {
        super(context, 101, 1.0f);

        initColorPlateLight();
        addEnterAnim();
        initMask(context);
    }

    private void initMask(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // DST_IN keeps the pixels already in the layer, scaled by the source alpha, so the
        // gradient acts as a mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        maskShader = new GradientBoardMaskLight(context);
        paint.setShader(maskShader);

        maskRenderer = new RoundRectNode(paint);
        addRenderNode(maskRenderer);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (maskRenderer != null) {
            // The layer limits the DST_IN mask to what is drawn during super.drawContent, rather
            // than everything already on the canvas.
            canvas.saveLayer(0, 0, maskRenderer.getWidth(), maskRenderer.getHeight(), null);
        }

        super.drawContent(canvas);

        if (maskRenderer != null) {
            // Restored only when a layer was saved, so save and restore stay balanced.
            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        LogUtils2.debug(TAG, "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldw
                + ", oldh:" + oldh + ", Padding: [" + paddingLeft + ", " + paddingTop + ", " + paddingRight + ", " + paddingBottom + "]");

        // The node and shader use the same padded size, so the mask matches the light's area.
        viewWidth = w - paddingLeft - paddingRight;
        viewHeight = h - paddingTop - paddingBottom;

        if (maskRenderer != null) {
            maskRenderer.setSize(viewWidth, viewHeight);
            maskRenderer.setRadii(0, 0);
        }

        if (maskShader != null) {
            maskShader.setSize(viewWidth, viewHeight);

            if (isOneMode) {
                maskShader.setGradientType(oneMode);
                // Type 1 gets three alphas (0, 0.4, 0.4) and bottoms 0.18 and 0.45, given with the
                // padded height.
                maskShader.setAlphaTriple(0f, oneTopAlpha, oneTopAlpha);
                maskShader.setBottoms(viewHeight, oneBottom0, oneBottom1);
            } else {
                maskShader.setGradientType(zeroMode);
                // Type 0 takes oneTopAlpha, not zeroTopAlpha, as its second alpha, and bottoms
                // 0.32 and 0.68 with the padded height.
                maskShader.setAlphaPair(0f, oneTopAlpha);
                maskShader.setBottoms(viewHeight, zeroBottom, 0.68f);
            }
        }
    }
}
