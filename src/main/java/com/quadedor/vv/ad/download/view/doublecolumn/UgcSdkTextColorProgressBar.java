/*
 * Extends ProgressBar to paint its own centred label and, over the filled width, repaint that
 * label in a second colour through an offscreen bitmap and an SRC_IN xfermode. Text and frame
 * colours come from customColor when it is non-zero, otherwise from resource colours picked by
 * downloadStatus, and the frame is drawn as the background of an attached TextView. Callers use
 * setButtonText, updateProgress and setDownloadStatus to store state that onDraw reads back on the
 * next pass. The offscreen bitmap is made in onSizeChanged or lazily while drawing, and dropped on
 * detach.
 */
package com.quadedor.vv.ad.download.view.doublecolumn;


import com.quadedor.vv.export.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.FontUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
public class UgcSdkTextColorProgressBar extends ProgressBar {

    protected Context context;
    private int textColor;
    protected int strokeWidth;
    protected int frameColor;
    protected float cornerRadius;
    /**
     * Float progress kept beside ProgressBar's own integer value, capped at 100; it sets the
     * overlay width and the spoken percentage.
     */
    private float progress;
    /**
     * Chooses colours, whether the overlay is drawn and the spoken description; starts at 0.
     */
    protected int downloadStatus = 0;
    protected Paint paint;
    private Rect textBounds;
    private RectF progressRect;
    private TextView textView;
    /**
     * SRC_IN, so the overlay rectangle paints only where the offscreen text already has pixels.
     */
    private PorterDuffXfermode xfermode;
    protected Canvas bitmapCanvas;
    private String text;
    private Bitmap bitmap;
    /**
     * Zero means use resource colours chosen by status; any other value fixes the text and frame
     * colour.
     */
    protected int customColor;
    protected int fontWeight;

    public UgcSdkTextColorProgressBar(Context context) {
        // Uses the platform horizontal progress style so the bar shows determinate progress.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        this.context = context;
        init();
    }

    private void init() {
        NightModeUtils.resetViewNightMode(this);
        setIndeterminate(false);
        setIndeterminateDrawable(ContextCompat.getDrawable(this.context, android.R.drawable.progress_indeterminate_horizontal));
        setProgressDrawable(ContextCompat.getDrawable(this.context, R.drawable.kxk_sdk_double_column_ad_progress_bar_bg));
        // Max 100 makes ProgressBar's integer progress read directly as a percentage.
        setMax(100);
        this.paint = new Paint();
        this.bitmapCanvas = new Canvas();
        this.progressRect = new RectF();
        this.textBounds = new Rect();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.LEFT);
        float dimensionPixelSize = (float) this.context.getResources().getDimensionPixelSize(R.dimen.kxk_sdk_ad_download_default_btn_corner);
        this.cornerRadius = dimensionPixelSize;
        // The radius starts as the default dimension and is then adapted; the same radius shapes
        // the frame in setFrameDrawable.
        this.cornerRadius = ThemeShapeUtils.adaptCornerRadius(dimensionPixelSize);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // One-shot listener: after the first layout it removes itself and pushes the stored float
        // progress, truncated, into ProgressBar.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                UgcSdkTextColorProgressBar.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                UgcSdkTextColorProgressBar.this.setProgress((int) UgcSdkTextColorProgressBar.this.progress);
            }
        });
    }

    public UgcSdkTextColorProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    /**
     * Draws the label centred, then, unless skipOverlay, repaints the part of it under the filled
     * width from an offscreen bitmap. Centring uses the text bounds: with width 200 and bounds
     * centerX 30 the x is 100 - 30 = 70; with height 40 and bounds centerY -8 (text sits above the
     * baseline) the baseline is 20 + 8 = 28.
     */
    private void drawProgressText(Canvas canvas, int status, boolean skipOverlay) {
        updateTextColor(status);
        String label = this.text;
        paint.getTextBounds(label, 0, label.length(), this.textBounds);
        float width = (float) (getWidth() / 2);
        float centerX = width - ((float) this.textBounds.centerX());
        float height = (float) (getHeight() / 2);
        float centerY = height - ((float) this.textBounds.centerY());
        canvas.drawText(label, centerX, centerY, paint);
        Bitmap bitmap = this.bitmap;
        // Covers a missing or recycled bitmap, for example after releaseBitmap on detach, once the
        // view has a size.
        if ((bitmap == null || bitmap.isRecycled()) && getWidth() > 0 && getHeight() > 0) {
            this.bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            if (this.bitmapCanvas == null) {
                this.bitmapCanvas = new Canvas();
            }
            this.bitmapCanvas.setBitmap(this.bitmap);
        }
        if (!skipOverlay) {
            Bitmap bitmap2 = this.bitmap;
            if (!(bitmap2 == null || bitmap2.isRecycled() || this.bitmapCanvas == null)) {
                // Redraw the text offscreen and keep only the part covered by the progress in white
                this.bitmap.eraseColor(0);
                this.bitmapCanvas.drawText(label, centerX, centerY, paint);
                paint.setXfermode(this.xfermode);
                paint.setColor(-1);
                // The width scales with progress: 40 of max 100 on a 200-pixel view gives 80
                // pixels.
                this.progressRect = new RectF(0.0f, 0.0f, (this.progress * ((float) getWidth())) / ((float) getMax()), (float) getHeight());
                this.bitmapCanvas.drawRect(this.progressRect, paint);
                if (!this.bitmap.isRecycled()) {
                    canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, (Paint) null);
                }
                // The xfermode is cleared but the paint keeps the overlay colour; updateTextColor
                // resets it at the start of the next draw.
                paint.setXfermode(null);
            }
        }
    }

    /**
     * Unless customColor is set, textColor is overwritten on every draw, so setTextColor only
     * sticks while customColor is non-zero. Statuses 2 and 7 use the installing colour, all others
     * the default text colour.
     */
    private void updateTextColor(int status) {
        int color;
        if (this.customColor == 0) {
            if (status == 2 || status == 7) {
                int colorRes = R.color.kxk_sdk_vv_ad_download_installing_text_color;
                color = ThemeShapeUtils.applySystemColor(ContextCompat.getColor(GlobalContext.get(), colorRes));
            } else {
                int colorRes = R.color.kxk_sdk_vv_ad_download_text_color;
                color = ThemeShapeUtils.getSystemColor(ContextCompat.getColor(GlobalContext.get(), colorRes), false);
            }
            this.textColor = color;
        }
        paint.setColor(this.textColor);
    }

    /**
     * Stores the label and sets the accessibility description. The progress path formats the
     * stored progress with the package; otherwise an empty package clears the description, and a
     * label is described by status: 9, 5, 6 and 0 as a button, 2, 10 and 7 as plain text, 4 and 3
     * as an open-app button with the package. Other statuses leave the previous description.
     */
    public final void setButtonText(String text, String pkgName, boolean isUpdateProgress) {
        VideoLog.info("UgcSdkTextColorProgressBar", "setText:,text>>>>>" + text + "pkgName>>>>>>" + pkgName + "isUpdateProgress>>>>>>" + isUpdateProgress);
        this.text = text;
        if (isUpdateProgress) {
            if (!StringUtils2.isEmpty(pkgName)) {
                setContentDescription(ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_download_progress, pkgName, (int) this.progress + "%"));
            }
        } else if (StringUtils2.isEmpty(pkgName)) {
            setContentDescription((CharSequence) null);
        } else if (!StringUtils2.isEmpty(text)) {
            int status = this.downloadStatus;
            if (status == 9 || status == 5 || status == 6 || status == 0) {
                setContentDescription(ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_download_type_btn, text));
            } else if (status == 2 || status == 10 || status == 7) {
                setContentDescription(text);
            } else if (status == 4 || status == 3) {
                setContentDescription(ResourceUtils.getFormattedString(R.string.kxk_sdk_vv_ad_talk_back_download_type_open_app_btn, text, pkgName));
            }
        }
        invalidate();
    }

    /**
     * ProgressBar clamps its integer progress to max itself, while the float field is capped here;
     * 150 gives a bar value of 100, a field of 100 and the label "100%". The field is set before
     * setButtonText, which reads it for the description.
     */
    public final void updateProgress(float progress, String pkgName, String configColor) {
        VideoLog.info("UgcSdkTextColorProgressBar", "updateStateWithAppItemprogress>>>>>" + progress + "pkgName>>>>>>" + pkgName + "configColor>>>>>>" + configColor);
        super.setProgress((int) progress);
        this.progress = progress;
        if (progress > 100.0f) {
            this.progress = 100.0f;
        }
        setButtonText(((int) this.progress) + "%", pkgName, true);
    }

    /**
     * Drops the references only while the bitmap is live; it is not recycled here, and the next
     * size change or draw allocates a new one.
     */
    private void releaseBitmap() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bitmapCanvas = null;
            this.bitmap = null;
        }
    }

    private void setBtnBackground(int status) {
        setFrameDrawable(status);
    }

    public String getDownloadInitStr() {
        return ResourceUtils.getString(R.string.kxk_sdk_ad_download_install_now);
    }

    public String getText() {
        if (TextUtils.isEmpty(this.text)) {
            return "";
        }
        return this.text;
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseBitmap();
        super.onDetachedFromWindow();
    }

    /**
     * Order matters: super draws the progress drawable, then the frame is rebuilt, then the label
     * goes on top. Statuses 2, 4 and 10 draw plain text without the overlay. Any exception is
     * logged so a failed draw does not propagate.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            setBtnBackground(this.downloadStatus);
            int status = this.downloadStatus;
            if (status == 2 || status == 4 || status == 10) {
                drawProgressText(canvas, status, true);
                return;
            }
            drawProgressText(canvas, status, false);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * Allocates an offscreen bitmap matching the new size; a zero width or height leaves none
     * until drawProgressText tries again.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        releaseBitmap();
        if (w > 0 && h > 0) {
            this.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if (this.bitmapCanvas == null) {
                this.bitmapCanvas = new Canvas();
            }
            this.bitmapCanvas.setBitmap(this.bitmap);
        }
    }

    /**
     * Values outside the handled list keep the previous status. Any resulting status other than 1
     * resets both the float and the bar progress to 0, so after setDownloadStatus(5) the overlay
     * has no width.
     */
    public void setDownloadStatus(int status) {
        if (status == 0) {
            this.downloadStatus = 0;
        } else if (1 == status) {
            this.downloadStatus = 1;
        } else if (4 == status) {
            this.downloadStatus = 4;
        } else if (5 == status) {
            this.downloadStatus = 5;
        } else if (9 == status) {
            this.downloadStatus = 9;
        } else if (2 == status) {
            this.downloadStatus = 2;
        } else if (8 == status) {
            this.downloadStatus = 8;
        } else if (6 == status) {
            this.downloadStatus = 6;
        } else if (3 == status) {
            this.downloadStatus = 3;
        }
        if (this.downloadStatus != 1) {
            this.progress = 0.0f;
            setProgress(0);
            invalidate();
        }
    }

    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
        // A weight of 0 is sent to FontUtils as 70.
        FontUtils.setPaintWeight(this.paint, fontWeight == 0 ? 70 : fontWeight);
    }

    /**
     * setFrameDrawable replaces this value from customColor or resources on each draw.
     */
    public void setFrameColor(int frameColor) {
        this.frameColor = frameColor;
    }

    /**
     * Builds a fresh transparent rounded drawable on each call, with a stroke of strokeWidth in
     * frameColor passed through applySystemColor, and sets it as the attached TextView's
     * background; without a TextView only frameColor changes.
     */
    public void setFrameDrawable(int status) {
        if (this.customColor == 0) {
            int color;
            if (status == 2 || status == 7) {
                int colorRes = R.color.kxk_sdk_vv_ad_download_installing_text_color;
                color = ThemeShapeUtils.applySystemColor(ContextCompat.getColor(GlobalContext.get(), colorRes));
            } else {
                int colorRes = R.color.kxk_sdk_vv_ad_download_frame_color;
                color = ThemeShapeUtils.getSystemColor(ContextCompat.getColor(GlobalContext.get(), colorRes), false);
            }
            this.frameColor = color;
        } else {
            this.frameColor = this.customColor;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(this.cornerRadius);
        gradientDrawable.setStroke(this.strokeWidth, ThemeShapeUtils.applySystemColor(this.frameColor));
        gradientDrawable.setColor(0);
        TextView textView = this.textView;
        if (textView != null) {
            textView.setBackgroundDrawable(gradientDrawable);
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Paint.setTextSize takes pixels, matching the pixel size the builders resolve.
     */
    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        invalidate();
    }

    /**
     * Must be set for setFrameDrawable to have any visible effect.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
