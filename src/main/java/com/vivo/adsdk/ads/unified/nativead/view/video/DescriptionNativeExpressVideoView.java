/*
 * Video view that overlays a PointDescriptionView near the bottom-right of the video when the ad
 * model allows a label, and lets callers start or cancel its animation.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

public class DescriptionNativeExpressVideoView extends BaseNativeExpressVideoView {

    private PointDescriptionView pointDescriptionView;

    public DescriptionNativeExpressVideoView(Context context, ADModel adModel, boolean isMediaControl, int mediaType,
                                             boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, PlayCondition playCondition) {
        super(context, adModel, isMediaControl,mediaType,isNoImageMode,mediaSceneType,isDarkMode,playCondition, "");

        // When DataProcessUtil.showLabelView returns false, no overlay is created. The animation
        // methods then do nothing and getDescriptionView returns null.
        if (DataProcessUtil.showLabelView(adModel)) {
            pointDescriptionView = new PointDescriptionView(context);
            pointDescriptionView.setAdData(adModel,true);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.native_express_video);
            // The left margin is the screen width minus 140 converted by dp2px, which places the
            // overlay that far from the right edge. For example, a screen width of 1080 and a
            // converted value of 420 give a margin of 660.
            layoutParams.leftMargin = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context,(float) 140);
            layoutParams.bottomMargin = DensityUtils.dp2px(context, 13);
            // Added to the inherited mVideoLayout so the bottom rule can refer to the video's id
            // in the same parent.
            mVideoLayout.addView(pointDescriptionView, layoutParams);
        }


    }

    /**
     * 取消动画
     */
    public void cancelAnimation(){
        if(pointDescriptionView != null){
            pointDescriptionView.cancelAnimation();
        }
    }

    public PointDescriptionView getDescriptionView(){
        return pointDescriptionView;
    }

    /**
     * 开启动画
     */
    public void startAnimation(){
        if(pointDescriptionView != null){
            pointDescriptionView.startAnimation();
        }
    }
}
