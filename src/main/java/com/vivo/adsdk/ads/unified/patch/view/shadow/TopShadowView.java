/*
 * Draws a vertical gradient rectangle over its children. The gradient runs from translucent black
 * at the top, through a lighter shade at 64% of the height, to transparent at the bottom.
 * onSizeChanged stores the size that dispatchDraw uses; before the first size change both values
 * are 0 and the rectangle is empty.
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

public class TopShadowView extends RelativeLayout {
    private final Paint mPaint = new Paint();
    private LinearGradient mLinearGradient;
    private final int[] mColors = new int[]{Color.parseColor("#66000000"), Color.parseColor("#33000000"),
            Color.parseColor("#00000000")};
    private int mWidth, mHeight;

    public TopShadowView(Context context) {
        this(context, null);
    }

    public TopShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TopShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the rectangle below is painted over them. The gradient is
        // rebuilt on every pass from the current height, so it follows resizes.
        super.dispatchDraw(canvas);

        //从上到下
        mLinearGradient = new LinearGradient(0, 0, 0, mHeight, mColors, new float[]{0, 0.64f, 1f}, Shader.TileMode.CLAMP);

        mPaint.setShader(mLinearGradient);

        canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }
}
