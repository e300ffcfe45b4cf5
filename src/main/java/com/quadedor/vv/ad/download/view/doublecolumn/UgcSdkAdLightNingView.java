/*
 * Draws a light-sweep bitmap that slides from left to right inside a rounded-rectangle clip
 * matching the view's size. init decodes the bitmap and places it one bitmap-width left of the
 * view, and onSizeChanged records the view width as the sweep's end point. autoStart waits for the
 * next global layout, builds a ValueAnimator over that range and starts it 2000 ms later. Each
 * animation frame stores the offset and invalidates, so onDraw translates the bitmap by it.
 * Nothing is drawn until autoStart sets mAnim, and cancelAnimator cancels the animator and drops
 * it.
 */
package com.quadedor.vv.ad.download.view.doublecolumn;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;

import log.Logger;

/**
 * 按钮上的扫光效果
 * 布局完成后，光效图片在圆角区域内从左向右滑动
 */
public class UgcSdkAdLightNingView extends View {
    private static final int VALUE_ANIMATOR_DELAYED_TIME = 2000;
    private static final int WIPES_VALUE_ANIMATOR_DURATION = 1000;
    /**
     * Corner radius of the clip: 33dp, converted to pixels once when the class loads.
     */
    private static final int sBorderRadius = ResourceUtils.dp2px(33.0F);

    private ValueAnimator mValueAnimator;
    private Bitmap mBitmap;
    private Matrix mMatrix;
    private int mBitmapWidth;
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    /**
     * Horizontal position of the bitmap's left edge; starting at -mBitmapWidth keeps the bitmap
     * fully hidden to the left.
     */
    private float mDistance;
    private boolean mAnim = false;
    /**
     * End position of the sweep, equal to the view width; it stays zero until onSizeChanged gets a
     * non-zero width.
     */
    private int mTargetLen;

    public UgcSdkAdLightNingView(Context context) {
        super(context);
        init();
    }

    public UgcSdkAdLightNingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UgcSdkAdLightNingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 布局完成后延迟启动扫光动画
    public void autoStart() {
        mAnim = true;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override

            public void onGlobalLayout() {
                // The listener removes itself, so later layout passes do not rebuild or reschedule
                // the sweep.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (null != mValueAnimator && mValueAnimator.isRunning()) {
                    mValueAnimator.cancel();
                } else {
                    // Read after layout, so mTargetLen already holds the width; for an 80px bitmap
                    // and a 300px view, values run from -80 to 300, so the bitmap enters unseen
                    // and leaves fully past the right edge.
                    mValueAnimator = ValueAnimator.ofFloat(-mBitmapWidth, mTargetLen);
                }

                mValueAnimator.setDuration(WIPES_VALUE_ANIMATOR_DURATION);
                mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        mDistance = value.floatValue();
                        invalidate();
                    }

                });
                // One repeat in RESTART mode plays the sweep twice from the left, about 2000 ms of
                // motion in total.
                mValueAnimator.setRepeatCount(1);
                mValueAnimator.setRepeatMode(ValueAnimator.RESTART);

                postDelayed(() -> {
                    startAnimator();
                }, VALUE_ANIMATOR_DELAYED_TIME);
            }

            private void startAnimator() {
                if (null != mValueAnimator) {
                    mValueAnimator.start();
                }
            }
        });
    }

    // 释放动画
    public void cancelAnimator() {
        // A running or delayed animator is released, so the pending post finds nothing to start.
        if (null != mValueAnimator) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }

    public void init() {
        mAnim = false;
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kxk_sdk_ad_btn_anim);
        mBitmapWidth = mBitmap.getWidth();
        mDistance = -mBitmapWidth;
        mMatrix = new Matrix();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            // Before autoStart only the default View drawing happens.
            if (!this.mAnim) {
                return;
            }

            Path path = new Path();
            RectF rect = new RectF(0, 0, mViewWidth, mViewHeight);
            path.addRoundRect(rect, sBorderRadius, sBorderRadius, Path.Direction.CW);
            canvas.clipPath(path);

            canvas.save();

            // When the offset reaches mTargetLen, as it does on the last frame, the bitmap's left
            // edge is at the right edge, so drawing is skipped.
            if (mDistance < mTargetLen) {
                mMatrix.reset();
                mMatrix.postTranslate(mDistance, 0);
                if (!mBitmap.isRecycled()) {
                    canvas.drawBitmap(mBitmap, mMatrix, null);
                }
            }

            canvas.restore();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The latest non-zero size is kept for the sweep target and the clip rectangle.
        if (w > 0) {
            // The width becomes the sweep target, and the width and height set the clip rectangle
            // in onDraw.
            mViewWidth = getWidth();
            mViewHeight = getHeight();

            if (mViewWidth > 0) {
                mTargetLen = mViewWidth;
            }
        }
    }
}
