/*
 * GifView variant that draws its GIF or image full screen, scaled to cover the view, except inside
 * a centred rounded-rectangle hole. A rounded rectangle of the same size, tilted by a few degrees
 * about its centre, is then drawn under the same clip, so only its corners that stick out past the
 * hole appear.
 */
package com.vivo.adsdk.common.adview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.vivo.adsdk.R;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.VADLog;

public class PerformanceAppImageView extends GifView {

    private Path clipPath;
    private Path cutoutPath;
    private Paint paint;
    private RectF cutoutRect;

    private float scale = 1.0f;

    public PerformanceAppImageView(Context context) {
        super(context);
        // Screens with an aspect ratio below 1.8 get 0.8 sizing; for example, 1920 / 1080 = 1.78
        // selects 0.8.
        if(DensityUtils.getScreenHeight(getContext())* 1.0 / DensityUtils.getScreenWidth(context) < 1.8){
            scale = 0.8f;
        }
        clipPath = new Path();
        cutoutPath = new Path();
        paint = new Paint();
        // The hole is horizontally centred, starts 87.7 dp down and is 244 dp by 451.7 dp, each
        // multiplied by scale.
        float left = (DensityUtils.getScreenWidth(getContext())*1.0f - DensityUtils.dp2px(getContext(), 244 * scale))/2f;
        float top = DensityUtils.dp2px(getContext(),87.7f * scale);
        cutoutRect = new RectF(left,top,left + DensityUtils.dp2px(getContext(), 244 * scale),
                top + DensityUtils.dp2px(getContext(),451.7f * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.addRect(0,0,DensityUtils.getScreenWidth(getContext()),
                DensityUtils.getScreenHeight(getContext()), Path.Direction.CW);
        cutoutPath.addRoundRect(cutoutRect,
                DensityUtils.dp2px(getContext(), 14.3f), DensityUtils.dp2px(getContext(), 14.3f),Path.Direction.CW);
        // The clip keeps the full screen rectangle minus the rounded hole, so super.onDraw paints
        // only around the hole.
        canvas.clipPath(clipPath);
        canvas.clipPath(cutoutPath, Region.Op.DIFFERENCE);
        super.onDraw(canvas);
        canvas.save();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.perf_splash_vertical_app_background));
        paint.setAntiAlias(true);
        // The pivot uses the same expressions as cutoutRect, so the rotation is about the hole's
        // centre; because the DIFFERENCE clip still applies, only the tilted corners outside the
        // hole get filled.
        canvas.rotate(3.88f, DensityUtils.getScreenWidth(getContext()) * 1.0f / 2, DensityUtils.dp2px(getContext(),
                87.7f * scale) + DensityUtils.dp2px(getContext(), 451.7f* scale) * 1.0f / 2);
        canvas.drawRoundRect(cutoutRect,
                DensityUtils.dp2px(getContext(), 14.3f), DensityUtils.dp2px(getContext(), 14.3f), paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A movie with a zero dimension would divide by zero below, so that case and the no-movie
        // case use ImageView measuring.
        if (mMovie != null && mMovie.width() > 0 && mMovie.height() > 0) {
            VADLog.i("GifView", "onMeasure");
            int movieWidth = mMovie.width();
            int movieHeight = mMovie.height();
            int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
            int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);

            // scale the movie so that it covers the whole view
            float scaleWidth = maximumWidth / (float) movieWidth;
            float scaleHeight = maximumHeight / (float) movieHeight;
            // The larger ratio makes the movie cover the view and crop one axis; for example, a
            // 540x960 movie in a 1080x2340 view gives ratios 2 and 2.4375, so it becomes 1316x2340
            // and GifView.onLayout centres it.
            float scale = Math.max(scaleWidth, scaleHeight);

            mScale = scale;
            mMeasuredMovieWidth = (int) (scale * movieWidth);
            mMeasuredMovieHeight = (int) (scale * movieHeight);
            setMeasuredDimension(maximumWidth, maximumHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
