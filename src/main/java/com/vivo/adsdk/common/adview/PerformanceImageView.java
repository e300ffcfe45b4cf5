/*
 * GifView variant that draws the GIF or image scaled to cover the view, then paints a stack of
 * rounded cards over it. A large centred card is drawn on top of two narrower bars placed beneath
 * it, so only thin strips of the bars show below the card's bottom edge. All card geometry is
 * computed once in the constructor from the screen size and dp values.
 */
package com.vivo.adsdk.common.adview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.vivo.adsdk.R;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.VADLog;

public class PerformanceImageView extends GifView {

    private RectF cardRect;
    private float cardTop;

    private float cardLeft;

    private float cardWidth;

    private float cardHeight;

    private int cornerRadius;

    private Paint paint;
    private int longBarInset;
    private int shortBarInset;

    private float barTop;

    private RectF longBarRect;

    private RectF shortBarRect;

    private float scale = 1.0f;
    public PerformanceImageView(Context context) {
        super(context);
        // Screens with an aspect ratio below 1.8 shrink the card geometry to 80 percent; the
        // corner radius is not scaled.
        if(DensityUtils.getScreenHeight(getContext())* 1.0 / DensityUtils.getScreenWidth(context) < 1.8){
            scale = 0.8f;
        }
        // The view is drawn through a software layer from construction on.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.vivo_ad_card_bg_d7d7d7));
        paint.setAntiAlias(true);

        cardWidth = DensityUtils.dp2px(getContext(), 244 * scale);
        cardHeight = DensityUtils.dp2px(getContext(), 423 * scale);
        cornerRadius = DensityUtils.dp2px(getContext(), 13f);

        cardLeft = (DensityUtils.getScreenWidth(getContext())*1.0f - cardWidth)/2f;
        cardTop = DensityUtils.dp2px(getContext(),90f * scale);

        // The short bar is inset less than the long bar, so it is the wider of the two.
        shortBarInset = DensityUtils.dp2px(getContext(), 16.3f * scale);
        longBarInset = DensityUtils.dp2px(getContext(), 28.3f * scale);

        float cardBottom = cardTop + cardHeight;
        float cardRight = cardLeft + cardWidth;

        float barHeight = DensityUtils.dp2px(getContext(), 20f * scale);
        // Both bars begin 20 dp (scaled) above the card bottom, so their tops are hidden behind
        // the card.
        barTop = cardBottom - barHeight;

        // The bars extend 7 dp and 12 dp (scaled) below the card, so the visible strips are the
        // short bar from 0 to 7 dp and the long bar from 7 to 12 dp under the card edge.
        float shortBarBottom = DensityUtils.dp2px(getContext(), 7f * scale) + cardBottom;
        float longBarBottom = DensityUtils.dp2px(getContext(), 12f * scale) + cardBottom;

        cardRect = new RectF(cardLeft, cardTop, cardLeft + cardWidth,
                cardTop + cardHeight);
        shortBarRect = new RectF(cardLeft + shortBarInset, barTop, cardRight - shortBarInset,
                shortBarBottom);
        longBarRect = new RectF(cardLeft + longBarInset, barTop, cardRight - longBarInset,
                longBarBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Back-to-front order matters: long bar, then short bar, then the card covering both bars'
        // upper parts.
        super.onDraw(canvas);
        canvas.save();
        paint.setColor(getResources().getColor(R.color.vivo_ad_card_bg_99a4a4a4));
        canvas.drawRoundRect(longBarRect, cornerRadius, cornerRadius, paint);
        paint.setColor(getResources().getColor(R.color.vivo_ad_card_bg_bdbdbd));
        canvas.drawRoundRect(shortBarRect, cornerRadius, cornerRadius, paint);
        paint.setColor(getResources().getColor(R.color.vivo_ad_card_bg_d7d7d7));
        // The paint ends on the constructor's card colour, so the next pass starts from the same
        // state.
        canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero movie dimensions would divide by zero below, so that case and the no-movie case use
        // ImageView measuring.
        if (mMovie != null && mMovie.width() > 0 && mMovie.height() > 0) {
            VADLog.i("GifView", "onMeasure");
            int movieWidth = mMovie.width();
            int movieHeight = mMovie.height();
            int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
            int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);

            // scale the movie so that it covers the whole view
            float scaleWidth = maximumWidth / (float) movieWidth;
            float scaleHeight = maximumHeight / (float) movieHeight;
            // The larger ratio scales the movie to cover the view, cropping the other axis evenly
            // once onLayout centres it; for example, a 540x960 movie in 1080x2340 is scaled by
            // 2.4375.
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
