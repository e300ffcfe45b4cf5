/*
 * Video view that overlays a LabelView on the video when the ad model allows labels, placing it
 * according to the labelPosition argument.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

/** 带标签的视频View */
public class LabelNativeExpressVideoView extends BaseNativeExpressVideoView {
    private LabelView labelView;

    public LabelNativeExpressVideoView(Context context, ADModel adModel, int labelPosition, boolean isMediaControl, int mediaType,
                                       boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, PlayCondition playCondition) {
        super(context, adModel, isMediaControl,mediaType,isNoImageMode,mediaSceneType,isDarkMode,playCondition, "");

        if (DataProcessUtil.showLabelView(adModel)) {
            labelView = new LabelView(context);
            // A missing style info gives the label view null data.
            labelView.setLabelData(adModel.getStyleInfo() == null ? null : adModel.getStyleInfo().getLabelList());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Position 1 puts the label at the bottom-left with 16 and 10 dp margins. Any other
            // value, such as 0 or 2, puts it at the top-right with a 10 dp top margin.
            if (labelPosition == 1) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.native_express_video);
                layoutParams.leftMargin = DensityUtils.dp2px(context, 16);
                layoutParams.bottomMargin = DensityUtils.dp2px(context, 10);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.native_express_video);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.topMargin = DensityUtils.dp2px(context, 10);
            }
            // Added to the inherited mVideoLayout, where the video's id belongs to a sibling the
            // rules can refer to.
            mVideoLayout.addView(labelView, layoutParams);
        }
    }

    /**
     * Null when showLabelView returned false in the constructor.
     */
    public LabelView getLabelView(){
        return labelView;
    }
}
