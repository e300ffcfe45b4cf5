/*
 * Draws a small label: a filled rounded rectangle with bold text centered in it or, once a usable
 * bitmap is set, that bitmap scaled to the label's height in place of both. init picks the text
 * size from the draw rect type and the lock-screen flag, then updateBounds measures the text to
 * size the drawable and the background rectangle. An animation needs startAnimate first, which
 * records the background edges, then doAnimate calls with a fraction, and stopAnimate, which
 * restores those edges and the text size. draw shifts the canvas up by mCanvasDy and scales both
 * colors' alpha by the value given to setAlpha.
 */
package com.vivo.magazine.classloader.description;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.magazine.classloader.util.Constants;
import com.vivo.magazine.classloader.util.DimenUtil;
import com.vivo.magazine.classloader.util.FunctionBlocker;
import com.vivo.magazine.classloader.util.MSLog;

import java.lang.reflect.Method;

import com.vivo.magazine.classloader.util.Environment;
import helper.TextSizeUtil;

public class LinkMarkDrawable extends Drawable {
    public static final String TAG = "LinkMarkDrawable";
    /**
     * Selects an 8 sp text size in init and a fixed 10 dp corner radius for lock-screen labels
     * before OS 14.
     */
    public static final int DRAW_RECT_TYPE_1 = 1;
    /**
     * These origins belong to each instance and are recorded by its own startAnimate or init.
     */
    private float sOriginTextSize;
    private float sOriginBottom;
    private float sOriginLeft;
    private float sOriginTop;
    private float sOriginRight;
    /**
     * context
     */
    private Context mContext;
    /**
     * inner text
     */
    private String mInnerText;
    /**
     * text color
     */
    private int textColor = Constants.COLOR_LINK_MARK_TEXT;
    /**
     * background color
     */
    private int mBackgroundColor = Constants.COLOR_LINK_MARK_BACKGROUND;
    /**
     * unit: px
     */
    private float mTextSize;

    private Paint mPaint;
    private RectF mBackgroundBounds;

    private boolean mIsAnimating = false;

    private float mCurFraction = 0f;

    private boolean mFromLockScreen;

    private boolean mShouldShadowForText = false;

    /**
     * Raw pixel changes at fraction 1: text shrinks by 10, each vertical edge moves inward by 6.5
     * and each horizontal edge by 20.
     */
    private static final float MAX_TEXT_SIZE_DELTA = -10f;
    private static final float MAX_HEIGHT_DELTA = -6.5f;
    private static final float MAX_WIDTH_DELTA = -20f;

    private int mDrawRectType;
    /**
     * 0.5 dp only for lock-screen labels under description plan 2, otherwise 0; draw translates by
     * its negative, moving content up.
     */
    private float mCanvasDy;
    /**
     * Label height from the last updateBounds, reused by setDetailIconBitmap so the icon matches
     * the text label's height.
     */
    private int mBottom;

    //detail icon
    private Bitmap mDetailIconBitmap;
    private Rect mDetailBitmapBounds;
    private Rect mDetailIconBounds;

    /**
     * Multiplier applied to each color's own alpha at draw time; a new value takes effect on the
     * next draw.
     */
    private int alpha = 255;


    public LinkMarkDrawable(Context context, String innerText, boolean fromLockScreen) {
        super();
        this.mContext = context;
        this.mInnerText = innerText;
        this.mFromLockScreen = fromLockScreen;
        init();
    }

    public LinkMarkDrawable(Context context, String innerText, boolean fromLockScreen, int drawRectType) {
        super();
        this.mContext = context;
        this.mInnerText = innerText;
        this.mFromLockScreen = fromLockScreen;
        this.mDrawRectType = drawRectType;
        init();
    }

    private boolean detailIconBitmapUseful() {
        return mDetailIconBitmap != null && !mDetailIconBitmap.isRecycled();
    }

    private void drawBackground(Canvas canvas) {
        if (mIsAnimating) {
            // Shrinks the rectangle inward from the recorded origins; at fraction 0.5 the left
            // edge moves right by 10 px, the right edge left by 10, top down by 3.25 and bottom up
            // by 3.25.
            mBackgroundBounds.bottom = sOriginBottom + mCurFraction * MAX_HEIGHT_DELTA;
            mBackgroundBounds.left = sOriginLeft - mCurFraction * MAX_WIDTH_DELTA;
            mBackgroundBounds.top = sOriginTop - mCurFraction * MAX_HEIGHT_DELTA;
            mBackgroundBounds.right = sOriginRight + mCurFraction * MAX_WIDTH_DELTA;
        }
        mPaint.setColor(mBackgroundColor);
        mPaint.setStyle(Paint.Style.FILL);
        // Combines both alphas, e.g. a color alpha of 204 with setAlpha(128) gives 204 * 128 / 255
        // = 102.
        mPaint.setAlpha(Color.alpha(mBackgroundColor) * alpha / 255);
        if (Environment.isOS14OrHigher()) {
            canvas.drawRoundRect(mBackgroundBounds, getDrawRoundRectRDimenOS14(), getDrawRoundRectRDimenOS14(), mPaint);
        } else {
            // Before OS 14 a non-lock-screen label uses half its height as radius, giving fully
            // rounded ends.
            if (!mFromLockScreen) {
                canvas.drawRoundRect(mBackgroundBounds, mBackgroundBounds.height() / 2f, mBackgroundBounds.height() / 2f, mPaint);
            } else {
                // 锁屏view的圆角
                canvas.drawRoundRect(mBackgroundBounds, getDrawRoundRectRDimen(), getDrawRoundRectRDimen(), mPaint);
            }
        }
    }

    private float getDrawRoundRectRDimen() {
        return mDrawRectType == DRAW_RECT_TYPE_1 ? DimenUtil.dp2Px(mContext.getResources(), 10f) : mBackgroundBounds.height() / 2;
    }

    private float getDrawRoundRectRDimenOS14() {
        float dimen = 8f;

        // Levels 0 to 3 map to 3, 8, 11 and 16 dp; any other level, including a negative one,
        // keeps 8 dp before conversion to pixels.
        int level = VThemeIconUtils.getSystemFilletLevel();
        if (level > -1) {
            switch (level) {
                case 3:
                    dimen = 16f;
                    break;
                case 2:
                    dimen = 11f;
                    break;
                case 1:
                    dimen = 8f;
                    break;
                case 0:
                    dimen = 3f;
                    break;
            }
            dimen = VResUtils.dp2Px((int) dimen);
        } else {
            dimen = VResUtils.dp2Px((int) dimen);
        }

        return dimen;
    }

    private void drawDetailIcon(Canvas canvas) {
        try {
            canvas.drawBitmap(mDetailIconBitmap, mDetailBitmapBounds, mDetailIconBounds, mPaint);
        } catch (Exception e) {
            MSLog.e(TAG, "drawDetailIcon, exception,  " + e);
        }
    }

    private void drawDetailText(Canvas canvas) {
        mPaint.setColor(textColor);
        mPaint.setTextSize(mTextSize + 2);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(0.4f);
        mPaint.setAlpha(Color.alpha(textColor) * alpha / 255);

        final Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Centers the text vertically in the background; during animation the height has shrunk by
        // 13 * fraction, so adding 6.5 * fraction keeps the baseline where it was at fraction 0.
        float baseLine = mBackgroundBounds.height() / 2 +
                ((fontMetrics.bottom - fontMetrics.top) / 2) - fontMetrics.bottom
                - 1 - mCurFraction * MAX_HEIGHT_DELTA;

        // around mid point
        float measureTextWidth = mPaint.measureText(mInnerText);
        // Same compensation horizontally: the width loses 40 * fraction, and adding 20 * fraction
        // keeps the text centered on the original midpoint.
        float startX = (mBackgroundBounds.width() - measureTextWidth) / 2 - mCurFraction * MAX_WIDTH_DELTA;

        if (mShouldShadowForText) {
            mPaint.setShadowLayer(2f, 0f, 1f, android.graphics.Color.parseColor("#33000000"));
        }

        canvas.drawText(mInnerText, startX, baseLine, mPaint);

        // mPaint is shared with the background fill, so the shadow is cleared after every text
        // draw to keep it off the next background.
        mPaint.clearShadowLayer();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundBounds = new RectF();

        // Draw rect type 1 wins over the lock-screen flag; lock-screen labels use 10 dp under
        // description plan 2, otherwise the helper's lock-screen size, and all others use the
        // helper's size in sp.
        if (mDrawRectType == DRAW_RECT_TYPE_1) {
            mTextSize = DimenUtil.spToPx(mContext, 8f);
        } else if (mFromLockScreen) {
            mTextSize = DimenUtil.dp2Px(
                    mContext.getResources(),
                    FunctionBlocker.getLockScreenDescriptionPlan() == 2 ? 10f : TextSizeUtil.getLockScreenTextSize(mContext)
            );
        } else {
            mTextSize = DimenUtil.spToPx(
                    mContext,
                    TextSizeUtil.getTextSize(mContext)
            );
        }

        MSLog.i(TAG, "init:,mDrawRectType:" + mDrawRectType
                + ",mFromLockScreen:" + mFromLockScreen
                + ",mTextSize:" + mTextSize
        );

        sOriginTextSize = mTextSize;
        mCanvasDy = DimenUtil.dp2Px(mContext.getResources(), mFromLockScreen && FunctionBlocker.getLockScreenDescriptionPlan() == 2 ? 0.5f : 0);

        updateBounds();
    }

    private void updateBounds() {
        TextSizeUtil.refresh(mContext);
        try {
            // Calls a hidden Paint method by reflection; any failure is only logged and sizing
            // continues with the paint as it is.
            Method updatePaint = Paint.class.getDeclaredMethod("updatePaint");
            updatePaint.setAccessible(true);
            updatePaint.invoke(mPaint);
        } catch (Exception e) {
            MSLog.e(TAG, "updateBounds " + e);
        }
        mPaint.setTextSize(mTextSize);

        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        int temp = (int) mPaint.measureText(mInnerText);
        // Width is the measured text plus 14 dp of padding and height is the font's top-to-bottom
        // span plus 3.5 dp, both truncated to int.
        int right = (int) (temp + DimenUtil.dp2Px(mContext.getResources(), 14f));
        mBottom = (int) (fontMetrics.bottom - fontMetrics.top + DimenUtil.dp2Px(mContext.getResources(), 3.5f));
        setBounds(0, 0, right, mBottom);
        mBackgroundBounds.set(getBounds());
    }

    public void doAnimate(float fraction) {
        mCurFraction = fraction;
        // E.g. an original size of 30 px at fraction 0.5 gives 25 px; nothing is invalidated here,
        // so the caller must trigger a redraw.
        mTextSize = sOriginTextSize + mCurFraction * MAX_TEXT_SIZE_DELTA;
    }

    public void update() {
        // Reruns init, which builds a new Paint and background rectangle and re-reads text size
        // settings before remeasuring.
        init();
        this.invalidateSelf();
    }

    public void updateInnerText(String newText) {
        this.mInnerText = newText;
        updateBounds();
        this.invalidateSelf();
    }

    public void updateBackgroundColor(int color) {
        this.mBackgroundColor = color;
        this.invalidateSelf();
    }

    public void updateTextColor(int color) {
        this.textColor = color;
        this.invalidateSelf();
    }

    public void startAnimate() {
        mIsAnimating = true;
        // Must run before doAnimate, or drawBackground interpolates from stale origins.
        sOriginBottom = mBackgroundBounds.bottom;
        sOriginLeft = mBackgroundBounds.left;
        sOriginTop = mBackgroundBounds.top;
        sOriginRight = mBackgroundBounds.right;
    }

    public void stopAnimate() {
        mIsAnimating = false;

        mBackgroundBounds.bottom = sOriginBottom;
        mBackgroundBounds.left = sOriginLeft;
        mBackgroundBounds.top = sOriginTop;
        mBackgroundBounds.right = sOriginRight;

        mTextSize = sOriginTextSize;
    }

    public void setShouldShadowForText(boolean should) {
        mShouldShadowForText = should;
        this.invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.translate(0, mCanvasDy * -1);
        // A bitmap that is null or recycled at draw time makes the label fall back to background
        // and text.
        if (detailIconBitmapUseful()) {
            drawDetailIcon(canvas);
        } else {
            drawBackground(canvas);
            drawDetailText(canvas);
        }
        canvas.restoreToCount(saveCount);
    }

    public void setDetailIconBitmap(Bitmap detailIconBitmap) {
        mDetailIconBitmap = detailIconBitmap;
        try {
            if (detailIconBitmapUseful()) {
                int detailBitmapHeight = mDetailIconBitmap.getHeight();
                int detailBitmapWidth = mDetailIconBitmap.getWidth();
                if (detailBitmapHeight > 0 && detailBitmapWidth > 0) {
                    mDetailBitmapBounds = new Rect(0, 0, detailBitmapWidth, detailBitmapHeight);
                    mDetailIconBounds = new Rect();
                    // Keeps the bitmap's aspect ratio at the label height, e.g. a 120 x 40 bitmap
                    // with mBottom 60 gives a width of 3.0 * 60 = 180.
                    int right = (int) (detailBitmapWidth / ((float) detailBitmapHeight) * mBottom);
                    this.setBounds(0, 0, right, mBottom);
                    MSLog.d(TAG, "setDetailIconBitmap, right=" + right + ", bottom=" + mBottom);
                    mDetailIconBounds.set(getBounds());
                } else {
                    MSLog.d(TAG, "setDetailIconBitmap, wrong bitmap, h=" + detailBitmapHeight +
                            ", w=" + detailBitmapWidth);
                }
            } else {
                MSLog.d(TAG, "setDetailIconBitmap, no bitmap");
            }
        } catch (Exception e) {
            MSLog.e(TAG, "setDetailIconBitmap, exception,  " + e);
        }
    }

    public Bitmap getDetailIconBitmap() {
        return mDetailIconBitmap;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
