/*
 * Drives a download button built on UgcSdkTextColorProgressBar, which paints the label itself,
 * plus a TextView the bar uses as its frame. bindView inflates the layout, caches both views and
 * hands the builder's stroke, frame colour, font weight, text size and text colour to the bar;
 * until then every method except the constructor, setContentList and release returns early because
 * progressBar is null. updateState and setProgressText first repaint the fill and frame colours
 * through setDownloadText, then pass text, status or progress to the bar. When colorEnabled is
 * set, an optional colour list overrides the colour arguments.
 */
package com.quadedor.vv.ad.download.view.doublecolumn;


import com.quadedor.vv.export.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.ad.download.view.DownloadViewController;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import java.util.List;

public final class ProgressDownloadBlock implements DownloadViewController {
    /**
     * Rounded fill created once and recoloured on each setDownloadText call; clipDrawable wraps
     * it.
     */
    private GradientDrawable fillDrawable;
    protected UgcSdkTextColorProgressBar progressBar;
    /**
     * Last LayerDrawable seen as the bar's progress drawable; kept when a later drawable is not
     * one.
     */
    private LayerDrawable progressLayer;
    private int strokeWidth;
    private TextView statusText;
    private ClipDrawable clipDrawable;
    private int frameColor;
    private int fontWeight;
    /**
     * When true, colors entries override the colour arguments: entry 0 for text and frame, entry 1
     * for the fill.
     */
    public boolean colorEnabled;
    protected int textColor;
    protected int textSize;
    public List colors;

    /**
     * Colours are applied before the text, and the status goes last, since setDownloadStatus
     * resets the bar's progress to 0 for any status other than 1. A null btnInfo keeps the current
     * label.
     */
    @Override
    public final void updateState(int status, String btnInfo, String pkgName, String color) {
        VideoLog.info("SmallAdsDownLoadApkBlockV42", "downloadStatus====" + status + "==btn_info==" + btnInfo + "==pkgName==" + pkgName);
        if (progressBar == null) {
            return;
        }
        setDownloadText(color);
        if (btnInfo != null) {
            progressBar.setButtonText(btnInfo, pkgName, false);
        }
        progressBar.setDownloadStatus(status);
    }

    /**
     * Despite its name this sets colours only. Every string used must be accepted by
     * Color.parseColor, such as "#FF5500", or it throws IllegalArgumentException. Example: with
     * colors ["#FF0000", "#00FF00"], colorEnabled true and argument "#0000FF", text and frame go
     * red and the fill green; with colorEnabled false all three use blue.
     */
    @Override
    public final void setDownloadText(String color) {
        if (progressBar == null) {
            return;
        }
        String first = firstColor();
        if (colorEnabled && first != null) {
            color = first;
        }
        Drawable progressDrawable = progressBar.getProgressDrawable();
        if (progressDrawable instanceof LayerDrawable) {
            progressLayer = (LayerDrawable) progressDrawable;
        }
        if (fillDrawable == null) {
            fillDrawable = new GradientDrawable();
        }
        // The corner radius is recomputed on each call from the default button corner dimension.
        float adaptCornerRadius = ThemeShapeUtils.adaptCornerRadius(ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_sdk_ad_download_default_btn_corner));
        fillDrawable.setCornerRadius(adaptCornerRadius);
        String second = secondColor();
        if (colorEnabled && !TextUtils.isEmpty(second)) {
            fillDrawable.setColor(Color.parseColor(second));
        } else if (!StringUtils2.isEmpty(color)) {
            fillDrawable.setColor(Color.parseColor(color));
        } else {
            // With no colour at all the fill uses the default downloading colour resource.
            int colorRes = R.color.kxk_sdk_vv_ad_download_progress_downloading_color;
            int color2 = ContextCompat.getColor(GlobalContext.get(), colorRes);
            fillDrawable.setColor(ThemeShapeUtils.applySystemColor(color2));
        }
        if (clipDrawable == null) {
            // The fill grows from the start edge. The ClipDrawable is made once, so later colour
            // changes reach it through the shared fillDrawable.
            clipDrawable = new ClipDrawable(fillDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
        }
        // Only the layer with that id is replaced; without a LayerDrawable the clipped fill is
        // never installed.
        LayerDrawable layerDrawable = progressLayer;
        if (layerDrawable != null) {
            layerDrawable.setDrawableByLayerId(16908301, clipDrawable);
        }
        // A non-zero customColor makes the bar use these colours instead of its status-based
        // defaults; the text colour goes through getSystemColor, while the frame colour is stored
        // raw.
        if (!StringUtils2.isEmpty(color)) {
            progressBar.customColor = Color.parseColor(color);
            progressBar.setTextColor(ThemeShapeUtils.getSystemColor(Color.parseColor(color), false));
            progressBar.setFrameColor(Color.parseColor(color));
            return;
        }
        // Zero customColor hands text and frame colour back to the bar, which recomputes both from
        // the status on each draw.
        progressBar.customColor = 0;
        progressBar.setTextColor(0);
        progressBar.setFrameColor(0);
    }

    /**
     * Colours are refreshed before the bar gets the new progress, so the next draw uses both.
     */
    @Override
    public final void setProgressText(float progress, String pkgName, String configColor) {
        if (progressBar == null) {
            return;
        }
        setDownloadText(configColor);
        progressBar.updateProgress(progress, pkgName, configColor);
    }

    @Override
    public final void setContentByType(int resId) {
        if (progressBar == null) {
            return;
        }
        progressBar.setButtonText(ResourceUtils.getString(resId), "", false);
    }

    @Override
    public final void setContent(String content) {
        if (progressBar == null) {
            return;
        }
        progressBar.setButtonText(content, "", false);
    }

    /**
     * Returns the trimmed label, or null before bindView.
     */
    @Override
    public final String getContent() {
        if (progressBar == null) {
            return null;
        }
        return progressBar.getText().trim();
    }

    @Override
    public final void setContentList(List colors) {
        this.colors = colors;
    }

    /**
     * Acts only with colorEnabled and a non-empty first entry: reapplies that entry as custom text
     * and frame colour, without the getSystemColor step setDownloadText uses for text.
     */
    @Override
    public final void release() {
        String first = firstColor();
        if (!colorEnabled || TextUtils.isEmpty(first)) {
            return;
        }
        UgcSdkTextColorProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.customColor = Color.parseColor(first);
            progressBar.setTextColor(Color.parseColor(first));
            progressBar.setFrameColor(Color.parseColor(first));
        }
    }

    @Override
    public final void bindView(Context context, ViewGroup group) {
        // View.inflate attaches to group and returns it, so both lookups search the container.
        View inflate = View.inflate(context, R.layout.kxk_sdk_ad_double_column_download_block, group);
        if (inflate == null) {
            return;
        }
        progressBar = inflate.findViewById(R.id.ads_detail_progress_v42);
        statusText = inflate.findViewById(R.id.kxk_sdk_ad_double_column_download_ads_bg);
        UgcSdkTextColorProgressBar progressBar = this.progressBar;
        // Starts on the install-now label with no package. The builder values follow, and
        // setTextView gives the bar the TextView whose background it redraws as a frame.
        progressBar.setButtonText(progressBar.getDownloadInitStr(), null, false);
        progressBar.strokeWidth = strokeWidth;
        progressBar.frameColor = frameColor;
        progressBar.setFontWeight(fontWeight);
        progressBar.setTextSize(textSize);
        progressBar.setTextColor(textColor);
        progressBar.setTextView(statusText);
    }

    /**
     * Copies the builder values now; bindView later pushes them into the bar, so builder changes
     * after construction have no effect.
     */
    public ProgressDownloadBlock(ProgressBlockBuilder builder) {
        textSize = builder.columnSpan;
        textColor = builder.rowSpan;
        strokeWidth = builder.strokeWidth;
        frameColor = builder.frameColor;
        fontWeight = builder.fontWeight;
        colorEnabled = builder.fullSpan;
    }

    /**
     * Entries are cast to String, so a list holding other types throws ClassCastException here.
     */
    private String firstColor() {
        if (Utils.isEmpty(colors)) {
            return null;
        }
        return (String) colors.get(0);
    }

    /**
     * Needs at least two entries; otherwise it returns null and the fill falls back to the
     * argument or the default colour.
     */
    private String secondColor() {
        if (Utils.isEmpty(colors) || colors.size() <= 1) {
            return null;
        }
        return (String) colors.get(1);
    }

    /**
     * strokeWidth, frameColor and fontWeight are plain public fields set directly; text colour and
     * size follow the same zero defaults as IconBlockBuilder.
     */
    public static final class ProgressBlockBuilder extends DoubleColumnBuilder {
        public int strokeWidth;
        public int frameColor;
        public int fontWeight;

        public final ProgressBlockBuilder withTextColor(int textColor) {
            if (textColor == 0) {
                textColor = ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_vv_ad_download_text_color);
            }
            super.setRowSpan(textColor);
            return this;
        }

        public final ProgressBlockBuilder withColorEnabled(boolean fullSpan) {
            super.setFullSpan(fullSpan);
            return this;
        }

        public final ProgressBlockBuilder withTextSize(int textSize) {
            super.setColumnSpan(textSize == 0 ? GlobalContext.getAct() != null ? GlobalContext.getAct().getResources().getDimensionPixelSize(R.dimen.kxk_sdk_ad_download_default_text_size) : textSize : textSize);
            return this;
        }
    }
}
