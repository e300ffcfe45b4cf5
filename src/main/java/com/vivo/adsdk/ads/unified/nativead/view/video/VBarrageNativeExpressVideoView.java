/*
 * Extends the express video view with an overlay of bullet-chat text, added only when the ad's
 * style info carries at least three entries. The overlay spans the screen width and is pinned to
 * the bottom of the native_express_video view with an 8 dp margin. Its animation is driven from
 * outside through startAnimation and cancelAnimation.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.VBarrageView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ADStyleInfo;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.List;

/**
 * 弹幕物料视频播放器
 */
public class VBarrageNativeExpressVideoView extends BaseNativeExpressVideoView {

    private VBarrageView barrageView;

    public VBarrageNativeExpressVideoView(Context context, ADModel adModel, boolean isAutoPlay,
                                          int playMode, boolean useCover, int coverType, boolean muted,
                                          PlayCondition playCondition) {
        super(context, adModel, isAutoPlay, playMode, useCover, coverType, muted, playCondition, "");

        ADStyleInfo adStyleInfo = adModel.getStyleInfo();
        if (adStyleInfo != null) {
            List<String> chatList = adStyleInfo.getBulletChatList();
            // With fewer than three entries, or no style info, barrageView stays null and both
            // animation methods do nothing.
            if (chatList != null && chatList.size() >= 3) {
                barrageView = new VBarrageView(context);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        DensityUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.native_express_video);
                // dp2px converts 8 dp to pixels for the current density, so the gap looks the same
                // across screens.
                layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 8.0f);
                mVideoLayout.addView(barrageView, layoutParams);
                barrageView.setData(chatList);
            }
        }
    }

    public void cancelAnimation() {
        if (barrageView != null) {
            barrageView.cancelAnimation();
        }
    }

    /**
     * 开始弹幕动画
     */
    public void startAnimation() {
        if (barrageView != null) {
            barrageView.startAnimation();
        }
    }
}
