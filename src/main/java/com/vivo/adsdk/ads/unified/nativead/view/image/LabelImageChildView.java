/*
 * Adds a label over the base image, which takes the ad width passed in, or the screen width when
 * that is 0 or less. Whether a label exists is decided once, in the constructor. getLabelView
 * returns null when DataProcessUtil.showLabelView said no, so callers must check it.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.view.ViewGroup;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

/**
 * Image of the ad's width with its label, as the labelled video: bottom left for label location
 * 1, else top right; no label when the ad shows none.
 */
public class LabelImageChildView extends ImageChildView {
    private LabelView labelView;

    public LabelImageChildView(Context context, ADModel adModel, int labelLocation, int mediaType, boolean isNoImageMode,
                               int mediaSceneType, boolean isDarkMode, int adWidth) {
        super(context, adModel, isNoImageMode, mediaSceneType, isDarkMode, adWidth);
        if (DataProcessUtil.showLabelView(adModel)) {
            labelView = new LabelView(context);
            // A model without style info passes a null label list.
            labelView.setLabelData(adModel.getStyleInfo() == null ? null : adModel.getStyleInfo().getLabelList());
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only 1 picks bottom left. Any other value, 0 included, puts the label at the top
            // right with no right margin.
            if (labelLocation == 1) {
                layoutParams.addRule(ALIGN_PARENT_LEFT);
                layoutParams.addRule(ALIGN_BOTTOM, R.id.native_express_image);
                layoutParams.leftMargin = DensityUtils.dp2px(context, 16);
                layoutParams.bottomMargin = DensityUtils.dp2px(context, 10);
            } else {
                layoutParams.addRule(ALIGN_PARENT_RIGHT);
                layoutParams.addRule(ALIGN_PARENT_TOP);
                layoutParams.topMargin = DensityUtils.dp2px(context, 10);
            }
            // Added after the image, so it draws above it.
            addView(labelView, layoutParams);
        }
    }

    public LabelView getLabelView() {
        return labelView;
    }
}
