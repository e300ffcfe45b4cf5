/*
 * Draws a drop shadow for a round button as a separate view. Once showFabShadow supplies a color,
 * onDraw paints a transparent circle whose shadow layer uses that color at 40% opacity, offset 4
 * dp right and 12 dp down. The radius is half the width from onSizeChanged or setFabSize. Nothing
 * is drawn until both sizes are positive and the shadow has been shown.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VPixelUtils;

public class VFabShadowView extends View {

    private static final String TAG = "VFabShadowView";
    private final int defaultOffsetY = VPixelUtils.dp2Px(12);
    private final int defaultOffsetX = VPixelUtils.dp2Px(4);
    private Context mContext;
    private Paint shadowPaint;
    private int mShadowColor;
    private boolean isShowShadow = false;
    private float fabShadowWidth;
    private float fabShadowHeight;
    private float circleRadius;

    public VFabShadowView(Context context) {
        this(context, null);
    }

    public VFabShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFabShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * The fill is transparent, so the circle adds no color of its own; what shows is the shadow
     * layer set in onDraw.
     */
    private void initShadowRom15Paint() {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.TRANSPARENT);
    }

    //初始化view
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        this.mContext = context;
        initShadowRom15Paint();
    }

    /**
     * @param color 颜色
     * @param alpha 范围为 0 ~ 100
     */
    public int changeOpacity(int color, int alpha) {
        // Maps the 0–100 percentage to 0–255, so 40 gives 102 and 100 gives 255; values above 100
        // are not clamped here.
        alpha = (int) Math.round(alpha * 2.55);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // 根据alpha计算当前的color
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fabShadowWidth > 0 && fabShadowHeight > 0 && isShowShadow) {
            // 绘制阴影
            shadowPaint.setShadowLayer(circleRadius * VFabButton.shadowRadiusProportional, defaultOffsetX,
                    defaultOffsetY, changeOpacity(mShadowColor, 40));
            // The circle is centred at (radius, radius) with a radius of half the width, so it
            // fills a square view; height only takes part in the visibility check.
            canvas.drawCircle(circleRadius, circleRadius, circleRadius, shadowPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        setFabSize(width, height);
    }

    /**
     * 设置FabButton 的width和height
     *
     * @param width
     * @param height
     */
    public void setFabSize(int width, int height) {
        fabShadowWidth = width;
        fabShadowHeight = height;
        // onSizeChanged also calls this method, so a manual call is overwritten at the next size
        // change.
        circleRadius = width / 2f;
    }

    public void showFabShadow(int shadowColor) {
        mShadowColor = shadowColor;
        isShowShadow = true;
        invalidate();
    }
}
