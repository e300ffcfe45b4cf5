/*
 * Adds a vertical barrage across the screen width, 8dp above the base image's bottom edge, when
 * the ad has at least three bullet-chat entries. Unlike the horizontal variant, the data is handed
 * over at construction and startAnimation only starts the view. Without a barrage, both animation
 * calls do nothing.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.view.ViewGroup;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.VBarrageView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.List;

/**
 * Image with a vertical barrage 8dp above its bottom edge, as the vertical barrage video: there
 * only with at least three bullet-chat entries.
 */
public class VBarrageImageChildView extends ImageChildView {
    private VBarrageView barrageView;

    public VBarrageImageChildView(Context context, ADModel adModel, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode) {
        // Width 0 gives the image the screen width, the same width the barrage takes.
        super(context, adModel, isNoImageMode, mediaSceneType, isDarkMode, 0);
        List<String> chats = adModel.getStyleInfo() == null ? null : adModel.getStyleInfo().getBulletChatList();
        if (chats != null && chats.size() >= 3) {
            barrageView = new VBarrageView(context);
            LayoutParams layoutParams = new LayoutParams(DensityUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Aligned to the image bottom by id; the bottom margin lifts it off the edge.
            layoutParams.addRule(ALIGN_BOTTOM, R.id.native_express_image);
            layoutParams.bottomMargin = DensityUtils.dp2px(context, 8.0f);
            addView(barrageView, layoutParams);
            barrageView.setData(chats);
        }
    }

    public void cancelAnimation() {
        if (barrageView != null) {
            barrageView.cancelAnimation();
        }
    }

    public void startAnimation() {
        if (barrageView != null) {
            barrageView.startAnimation();
        }
    }
}
