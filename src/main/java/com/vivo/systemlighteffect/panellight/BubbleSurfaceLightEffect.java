/*
 * Draws the base color-plate light and masks it with a bubble gradient. The mask node's paint uses
 * DST_IN, so the shader's alpha scales pixels already in the layer instead of adding color. draw
 * opens a layer around super.draw to hold that compositing. onSizeChanged sizes the node and
 * shader from the padded view using fixed spread and offset values.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer.RoundRectNode;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import lighteffect.shader.BubbleGradientLight;

public class BubbleSurfaceLightEffect extends BaseSurfaceLightEffect {

    private Paint paint;
    private BubbleGradientLight bubbleShader;
    private RoundRectNode bubbleRenderer;

    private float viewWidth;
    private float viewHeight;

    /**
     * Fixed shader inputs, applied on every size change and never changed in this class.
     */
    private float bubbleOffset = 0.40f;
    private float bubbleSpread = 0.75f;

    public BubbleSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f);

        initColorPlateLight();
        addEnterAnim();
        initBubble(context);
    }

    private void initBubble(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        bubbleShader = new BubbleGradientLight(context);
        paint.setShader(bubbleShader);

        bubbleRenderer = new RoundRectNode(paint);
        addRenderNode(bubbleRenderer);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bubbleRenderer != null) {
            // The layer keeps the DST_IN mask to this effect's own drawing; without it the mask
            // would also cut into whatever is already on the canvas.
            canvas.saveLayer(0, 0, bubbleRenderer.getWidth(), bubbleRenderer.getHeight(), null);
        }

        super.draw(canvas);

        if (bubbleRenderer != null) {
            // Restored only when a layer was saved, so save and restore stay balanced.
            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The node and shader get the same padded size, so the mask lines up with the area the
        // light fills.
        viewWidth = w - paddingLeft - paddingRight;
        viewHeight = h - paddingTop - paddingBottom;

        if (bubbleRenderer != null) {
            bubbleRenderer.setSize(viewWidth, viewHeight);
            bubbleRenderer.setRadii(0, 0);
        }

        if (bubbleShader != null) {
            bubbleShader.setSize(viewWidth, viewHeight);
            // The shader gets the full padded height together with spread 0.75, and bottom alphas
            // 0 and 0.40.
            bubbleShader.setArea1Bottom(viewHeight, bubbleSpread);
            bubbleShader.setBottomAlphas(0.0f, bubbleOffset);
        }
    }
}
