/*
 * Draws a rounded label holding a short text, optionally preceded by a small link icon, or in its
 * place a bitmap scaled to the label height. The constructors store the context, text and
 * lock-screen flag, then init builds the paint, picks the text size and calls updateBounds.
 * updateBounds measures the text and sets the drawable bounds and mRect. draw shifts the canvas by
 * mOffsetY, then draws either the detail bitmap alone or the background followed by the text,
 * reading the colors, alpha, padding and icon settings held in fields. The text and bitmap setters
 * recompute bounds; the color and shadow setters only invalidate.
 */
package com.vivo.base_library.views.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.base_library.R;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.DrawableUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThemeConstants;

import java.lang.reflect.Method;

public class LinkMarkDrawable extends Drawable {
    private static float sRectRight;

    private static float sTextSize;

    private static float sRectBottom;

    private static float sRectLeft;

    private static float sRectTop;

    private Paint mPaint;

    private RectF mRect;

    private float mTextSize;

    /**
     * Upward shift applied in draw: 0.5dp on the lock screen, zero otherwise.
     */
    private float mOffsetY;

    private Bitmap mDetailIcon;

    private Rect mDstRect;

    private Rect mSrcRect;

    /**
     * Full label height from the last non-empty measurement in updateBounds; also the target
     * height for a detail bitmap.
     */
    private int mHeight;

    private Drawable mLinkIcon;

    private int mTextColor = ThemeConstants.colorWhite;

    private int mBackgroundColor = ThemeConstants.colorWhiteTranslucent;

    /* When set, the background rect is taken from the static rect values */
    private boolean mUseStaticRect = false;

    /**
     * Each unit shrinks the static rect by 20px per side horizontally and 6.5px vertically, and
     * moves the text right and down by the same amounts.
     */
    private float mExpand = 0.0f;

    private boolean mShadowEnabled = false;

    /**
     * Drawable alpha, 0 to 255, multiplied into the background and text color alphas at draw time.
     */
    private int mAlpha = 255;

    /**
     * Text size in px from setTextSize; 0 or less means mTextSize is used.
     */
    private int mCustomTextSize = 0;

    /**
     * Inset in px at the top and bottom of the bounds; it also pushes the text and icon down.
     */
    private int mTopPadding = 2;

    /**
     * Leftward shift in px of the link icon, which leaves this gap between the icon and the text.
     */
    private int mIconMargin = 2;

    private boolean mLinkIconVisible = false;

    private Context mContext;

    private String mText;

    private boolean mFromLockScreen;

    /**
     * A value of 1 selects 8sp text and, in the lock-screen radius branch, a 10dp corner radius;
     * other values use 10dp text and fully round ends.
     */
    private int mDrawRectType;

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {
        // Only stored; no invalidate is issued, so the change shows at the next draw.
        this.mAlpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public LinkMarkDrawable(Context context, String text, boolean fromLockScreen) {
        this.mContext = context;
        this.mText = text;
        this.mFromLockScreen = fromLockScreen;
        init();
    }

    public LinkMarkDrawable(Context context, String text, boolean fromLockScreen, int drawRectType) {
        this.mContext = context;
        this.mText = text;
        this.mFromLockScreen = fromLockScreen;
        this.mDrawRectType = drawRectType;
        init();
    }

    private boolean hasDetailIcon() {
        // A recycled bitmap counts as absent, so draw falls back to the text label.
        return this.mDetailIcon != null && !this.mDetailIcon.isRecycled();
    }

    private void drawBackground(Canvas canvas) {
        if (this.mUseStaticRect) {
            this.mRect.bottom = sRectBottom + (this.mExpand * -6.5f);
            this.mRect.left = sRectLeft - (this.mExpand * -20.0f);
            this.mRect.top = sRectTop - (this.mExpand * -6.5f);
            this.mRect.right = sRectRight + (this.mExpand * -20.0f);
        }
        this.mPaint.setColor(this.mBackgroundColor);
        this.mPaint.setStyle(Paint.Style.FILL);
        // setColor already applied the color's own alpha; this scales it by mAlpha, e.g. a color
        // alpha of 128 with mAlpha 128 gives 64.
        this.mPaint.setAlpha((Color.alpha(this.mBackgroundColor) * this.mAlpha) / 255);
        // Newer ROMs use the system fillet radius; otherwise the lock screen uses
        // getBackgroundRadius and other callers get fully round ends at half the height.
        if (BuildFeatures.isRomAtLeast14()) {
            DrawableUtils.drawRoundCornerRectF(canvas, this.mRect, getFilletRadius(), this.mPaint);
        } else if (this.mFromLockScreen) {
            DrawableUtils.drawRoundCornerRectF(canvas, this.mRect, getBackgroundRadius(), this.mPaint);
        } else {
            DrawableUtils.drawRoundCornerRectF(canvas, this.mRect, this.mRect.height() / 2.0f, this.mPaint);
        }
    }

    private void drawDetailIcon(Canvas canvas) {
        try {
            canvas.drawBitmap(this.mDetailIcon, this.mSrcRect, this.mDstRect, this.mPaint);
        } catch (Exception e) {
            LogUtils2.error("LinkMarkDrawable", "drawDetailIcon, exception,  " + e);
        }
    }

    private void drawText(Canvas canvas) {
        this.mPaint.setColor(this.mTextColor);
        // Without a custom size, the text is drawn 2px larger than the mTextSize that updateBounds
        // measured with.
        this.mPaint.setTextSize(this.mCustomTextSize > 0 ? this.mCustomTextSize : this.mTextSize + 2.0f);
        this.mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.mPaint.setStrokeWidth(0.4f);
        this.mPaint.setAlpha((Color.alpha(this.mTextColor) * this.mAlpha) / 255);
        Paint.FontMetrics fontMetrics = this.mPaint.getFontMetrics();
        // Centers the glyph box vertically: for a height of 40, top -30 and bottom 8 this gives 20
        // + 19 - 8 = 31.
        float baseline = ((this.mRect.height() / 2.0f) + ((fontMetrics.bottom - fontMetrics.top) / 2.0f)) - fontMetrics.bottom;
        float textWidth = this.mPaint.measureText(this.mText);
        int iconSize = isLinkIconVisible() ? (int) DensityUtil.dpToPixels(this.mContext.getResources(), 10.0f) : 0;
        // Centers text and icon as one block: width 100, text 60 and icon 10 give startX 15, with
        // the text drawn at 25.
        float startX = ((this.mRect.width() - textWidth) - ((float) iconSize)) / 2.0f;
        float expandOffsetX = this.mExpand * -20.0f;
        float textY = ((baseline - 1.0f) - (this.mExpand * -6.5f)) + ((float) this.mTopPadding);
        float textX = startX - expandOffsetX;
        if (this.mShadowEnabled) {
            this.mPaint.setShadowLayer(2.0f, 0.0f, 1.0f, Color.parseColor("#33000000"));
        }
        canvas.drawText(this.mText, textX + ((float) iconSize), textY, this.mPaint);
        // The paint is shared across draws, so the shadow is cleared before the icon and the next
        // background are drawn.
        this.mPaint.clearShadowLayer();
        if (isLinkIconVisible() && this.mLinkIcon != null) {
            int textLeft = (int) textX;
            int iconTop = ((int) ((this.mRect.height() - ((float) iconSize)) / 2.0f)) + this.mTopPadding;
            // With the numbers above and a margin of 2, the icon spans 13 to 23, two pixels left
            // of the text.
            this.mLinkIcon.setBounds(textLeft - this.mIconMargin, iconTop, textLeft - this.mIconMargin + iconSize, iconTop + iconSize);
            this.mLinkIcon.draw(canvas);
        }
    }

    private float getBackgroundRadius() {
        return this.mDrawRectType == 1 ? DensityUtil.dpToPixels(this.mContext.getResources(), 10.0f) : this.mRect.height() / 2.0f;
    }

    private float getFilletRadius() {
        // Maps the system fillet level to dp: 0 gives 3, 2 gives 11, 3 gives 16, and 1, negative
        // or any other level gives 8; the result goes through dp2Px.
        int radiusDp;
        int systemFilletLevel = VThemeIconUtils.getSystemFilletLevel();
        if (systemFilletLevel <= -1) {
            radiusDp = 8;
        } else if (systemFilletLevel == 0) {
            radiusDp = 3;
        } else if (systemFilletLevel == 1) {
            radiusDp = 8;
        } else if (systemFilletLevel == 2) {
            radiusDp = 11;
        } else if (systemFilletLevel != 3) {
            radiusDp = 8;
        } else {
            radiusDp = 16;
        }
        return (float) VResUtils.dp2Px(radiusDp);
    }

    private void init() {
        // A new Paint and RectF are allocated on every call, so refresh drops any paint state left
        // by earlier draws.
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mRect = new RectF();
        initTextSize();
        LogUtils2.info("LinkMarkDrawable", "init:,mDrawRectType:" + this.mDrawRectType + ",mFromLockScreen:" + this.mFromLockScreen + ",mTextSize:" + this.mTextSize);
        updateBounds();
    }

    private void initTextSize() {
        if (this.mDrawRectType == 1) {
            this.mTextSize = DensityUtil.spToPx(this.mContext, 8.0f);
        } else {
            this.mTextSize = DensityUtil.dpToPixels(this.mContext.getResources(), 10.0f);
        }
        initOffset();
    }

    private void initOffset() {
        // Static, so each instance overwrites the shared value with its own text size; the last
        // init wins.
        sTextSize = this.mTextSize;
        this.mOffsetY = DensityUtil.dpToPixels(this.mContext.getResources(), this.mFromLockScreen ? 0.5f : 0.0f);
        updateBounds();
    }

    public boolean isLinkIconVisible() {
        return this.mLinkIconVisible;
    }

    private void updateBounds() {
        // Forces the paint to refresh its native state before measuring
        try {
            Method declaredMethod = Paint.class.getDeclaredMethod("updatePaint", new Class[0]);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(this.mPaint, new Object[0]);
        } catch (Exception e) {
            LogUtils2.error("LinkMarkDrawable", "updateBounds " + e);
        }
        // Empty or null text collapses the bounds and mRect to zero and leaves mHeight unchanged.
        if (TextUtils.isEmpty(this.mText)) {
            setBounds(0, 0, 0, 0);
            this.mRect.set(getBounds());
            return;
        }
        this.mPaint.setTextSize(this.mCustomTextSize > 0 ? this.mCustomTextSize : this.mTextSize);
        Paint.FontMetrics fontMetrics = this.mPaint.getFontMetrics();
        int textWidth = (int) this.mPaint.measureText(this.mText);
        // The bounds reserve 12dp for the icon while drawText draws it at 10dp; visibility changes
        // count only once this method runs again.
        int iconWidth = isLinkIconVisible() ? (int) DensityUtil.dpToPixels(this.mContext.getResources(), 12.0f) : 0;
        // With text 50px wide and 14dp at density 3 (42px), the width is 92, or 128 with the icon.
        int width = (int) (textWidth + DensityUtil.dpToPixels(this.mContext.getResources(), 14.0f)) + iconWidth;
        // Adds 3.5dp of vertical room, or a fixed 12px when a custom text size is set.
        this.mHeight = (int) (fontMetrics.bottom - fontMetrics.top
                + (this.mCustomTextSize <= 0 ? DensityUtil.dpToPixels(this.mContext.getResources(), 3.5f) : 12.0f));
        // Insetting top and bottom by mTopPadding makes mRect, and so the background, 2 *
        // mTopPadding shorter than mHeight.
        setBounds(0, this.mTopPadding, width, this.mHeight - this.mTopPadding);
        this.mRect.set(getBounds());
    }

    public void setText(String text) {
        this.mText = text;
        // Remeasures so the bounds follow the new text before the redraw.
        updateBounds();
        invalidateSelf();
    }

    public void setDetailIconBitmap(Bitmap bitmap) {
        this.mDetailIcon = bitmap;
        try {
            // A null or recycled bitmap only logs, and the current bounds stay.
            if (hasDetailIcon()) {
                int width = this.mDetailIcon.getWidth();
                int height = this.mDetailIcon.getHeight();
                if (height <= 0 || width <= 0) {
                    LogUtils2.debug("LinkMarkDrawable", "setDetailIconBitmap, wrong bitmap, h=" + height + ", w=" + width);
                    return;
                }
                this.mSrcRect = new Rect(0, 0, width, height);
                this.mDstRect = new Rect();
                int labelHeight = this.mHeight;
                // Keeps the aspect ratio at the label height: a 200x100 bitmap with mHeight 40
                // gives 80x40, which replaces the text bounds.
                int scaledWidth = (int) ((((float) width) / ((float) height)) * ((float) labelHeight));
                setBounds(0, 0, scaledWidth, labelHeight);
                LogUtils2.debug("LinkMarkDrawable", "setDetailIconBitmap, right=" + scaledWidth + ", bottom=" + this.mHeight);
                this.mDstRect.set(getBounds());
                return;
            }
            LogUtils2.debug("LinkMarkDrawable", "setDetailIconBitmap, no bitmap");
        } catch (Exception e) {
            LogUtils2.error("LinkMarkDrawable", "setDetailIconBitmap, exception,  " + e);
        }
    }

    public void setBackgroundColor(int color) {
        this.mBackgroundColor = color;
        invalidateSelf();
    }

    public void setTextColor(int color) {
        this.mTextColor = color;
        invalidateSelf();
    }

    public void setTextSize(int textSize) {
        // drawText uses the new size on the next draw, but the bounds change only when
        // updateBounds runs again, e.g. via setText or refresh.
        this.mCustomTextSize = textSize;
    }

    public void setShadowEnabled(boolean enabled) {
        this.mShadowEnabled = enabled;
        invalidateSelf();
    }

    public void setLinkIconVisible(boolean visible) {
        this.mLinkIconVisible = visible;
        // The icon drawable is loaded on the first show and kept afterwards; hiding it does not
        // release it.
        if (visible && this.mLinkIcon == null) {
            this.mLinkIcon = this.mContext.getResources().getDrawable(R.drawable.magazine_ad_link_icon);
        }
    }

    public void refresh() {
        // Rebuilds the paint, text size, offset and bounds from the current resources, then
        // redraws; the custom size, colors and icon settings are kept.
        init();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The translate is undone before returning, so the caller's canvas is left unshifted.
        int saveCount = canvas.save();
        canvas.translate(0.0f, this.mOffsetY * -1.0f);
        // A detail bitmap replaces the background and text entirely.
        if (hasDetailIcon()) {
            drawDetailIcon(canvas);
            canvas.restoreToCount(saveCount);
            return;
        }
        drawBackground(canvas);
        drawText(canvas);
        canvas.restoreToCount(saveCount);
    }
}
