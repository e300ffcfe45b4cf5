/*
 * Video view that adds a two-line horizontal barrage across the top of the video when the ad style
 * supplies enough bullet-chat entries. The entries are copied at construction, and startAnimation
 * hands them to the barrage view.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.HBarrageView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HBarrageNativeExpressVideoView extends BaseNativeExpressVideoView {

    private HBarrageView barrageView;
    /**
     * Own copy of the bullet-chat entries. It stays empty when no barrage is built.
     */
    private ArrayList<String> dataList = new ArrayList<>();

    public HBarrageNativeExpressVideoView(Context context, ADModel adModel, boolean isMediaControl, int mediaType,
                                          boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, PlayCondition playCondition) {
        super(context, adModel, isMediaControl, mediaType, isNoImageMode, mediaSceneType, isDarkMode, playCondition, "");
        ADStyleInfo adStyleInfo = adModel.getStyleInfo();
        if (adStyleInfo != null) {
            List<String> urls = adStyleInfo.getBulletChatList();
            // At least three entries are required. With two or fewer entries, or no list,
            // barrageView stays null and both animation methods do nothing.
            if (urls != null && urls.size() >= 3) {
                barrageView = new HBarrageView(context);
                barrageView.setLines(2);
                // The barrage view gets the full screen width plus margins converted by dp2px.
                barrageView.setScreenWidth(DensityUtils.getScreenWidth(context));
                barrageView.setTopMargin(DensityUtils.dp2px(context, 5));
                barrageView.setLeftMargin(DensityUtils.dp2px(context, 20));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.native_express_video);
                mVideoLayout.addView(barrageView, layoutParams);
                // Copied only after the view is added, so dataList is non-empty exactly when
                // barrageView exists.
                dataList.addAll(urls);
            }
        }
    }

    /**
     * 取消动画
     */
    public void cancelAnimation() {
        if (barrageView != null) {
            barrageView.cancelAnimation();
        }
    }

    public void startAnimation() {
        // Each call passes the same list again. Nothing is sent when no barrage was built.
        if (this.barrageView != null && !dataList.isEmpty()) {
            this.barrageView.setData(dataList);
        }
    }
}
