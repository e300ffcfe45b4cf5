/*
 * Draws the image through a rounded-rectangle clip sized to the whole view on every draw; a radius
 * of 0 or less draws as a plain ImageView.
 */
package com.vivo.adsdk.ads.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：按 setRoundRadius 给出的半径把内容裁成圆角矩形。
 */
public class BaseRoundImageView extends ImageView {
    /**
     * The path and rect are reused on each draw, so onDraw allocates nothing.
     */
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mRoundRadius;

    public BaseRoundImageView(Context context) {
        this(context, null);
    }

    public BaseRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 子类在构造后完成各自的初始化。
     */
    protected void initViews() {
    }

    public void setRoundRadius(float radius) {
        mRoundRadius = radius;
        // invalidate redraws the view so the new radius shows at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRoundRadius > 0) {
            mRect.set(0, 0, getWidth(), getHeight());
            mClipPath.reset();
            mClipPath.addRoundRect(mRect, mRoundRadius, mRoundRadius, Path.Direction.CW);
            // save and restore bracket the clip, so it does not affect what is drawn after this
            // view's content.
            canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
