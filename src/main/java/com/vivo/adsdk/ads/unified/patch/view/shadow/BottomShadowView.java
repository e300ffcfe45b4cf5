/*
 * Container that paints a vertical dark gradient over its children, fading from transparent at the
 * top to the darkest shade at the bottom across the size recorded in onSizeChanged.
 */
package com.vivo.adsdk.ads.unified.patch.view.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BottomShadowView extends RelativeLayout {
    private final Paint mPaint = new Paint();
    private LinearGradient mLinearGradient;
    private int mWidth;
    private int mHeight;

    //渐变：透明 -> 20%黑 -> 40%黑
    private final int[] mColors = {
            Color.parseColor("#00000000"),
            Color.parseColor("#33000000"),
            Color.parseColor("#66000000"),
    };

    public BottomShadowView(Context context) {
        this(context, null);
    }

    public BottomShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the gradient lies on top of them. A new gradient is built
        // on every draw from the current height, with the middle stop at 36% of it; for a 200 px
        // tall view that stop is at y = 72. Before the first onSizeChanged, width and height are 0
        // and the drawn rect is empty.
        super.dispatchDraw(canvas);

        mLinearGradient = new LinearGradient(0, 0, 0, mHeight,
                mColors,
                new float[] {0.f, 0.36f, 1.f},
                Shader.TileMode.CLAMP);

        mPaint.setShader(mLinearGradient);
        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
        mHeight = h;
    }
}
