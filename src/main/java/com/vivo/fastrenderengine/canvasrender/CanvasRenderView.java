/*
 * A View that hands every onDraw canvas and every size change, with new and old width and height,
 * to the CanvasRenderer given at construction, which does all the drawing; that renderer must be
 * non-null.
 */
package com.vivo.fastrenderengine.canvasrender;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class CanvasRenderView extends View {
    protected CanvasRenderer mCanvasRender;


    public CanvasRenderView(Context context, CanvasRenderer render) {
        super(context);
        mCanvasRender = render;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCanvasRender.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mCanvasRender.setSize(w, h, oldw, oldh);
    }
}
