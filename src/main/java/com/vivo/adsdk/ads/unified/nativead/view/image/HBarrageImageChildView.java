/*
 * Adds a two-line horizontal barrage over the top of the base image when the ad carries enough
 * bullet-chat text. The constructor copies the entries into dataList. startAnimation hands them to
 * the barrage view and cancelAnimation stops it; both do nothing when no barrage was added.
 */
package com.vivo.adsdk.ads.unified.nativead.view.image;

import android.content.Context;
import android.view.ViewGroup;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.HBarrageView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Image with horizontal barrage lines over its top, as the horizontal barrage video: there only
 * with at least three bullet-chat entries, which run from startAnimation on.
 */
public class HBarrageImageChildView extends ImageChildView {
    private HBarrageView barrageView;
    private final ArrayList<String> dataList = new ArrayList<>();

    public HBarrageImageChildView(Context context, ADModel adModel, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode) {
        // Width 0 lets the base image take the screen width, the same width the barrage is given.
        super(context, adModel, isNoImageMode, mediaSceneType, isDarkMode, 0);
        List<String> chats = adModel.getStyleInfo() == null ? null : adModel.getStyleInfo().getBulletChatList();
        // Null style info, a null list or fewer than three entries leave barrageView null.
        if (chats != null && chats.size() >= 3) {
            barrageView = new HBarrageView(context);
            barrageView.setLines(2);
            barrageView.setScreenWidth(DensityUtils.getScreenWidth(context));
            barrageView.setTopMargin(DensityUtils.dp2px(context, 5));
            barrageView.setLeftMargin(DensityUtils.dp2px(context, 20));
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(ALIGN_PARENT_LEFT);
            // Aligned to the top of the image through the id the base class sets on it.
            layoutParams.addRule(ALIGN_TOP, R.id.native_express_image);
            addView(barrageView, layoutParams);
            // addAll copies the entries, so later changes to the model's list do not reach the
            // barrage.
            dataList.addAll(chats);
        }
    }

    public void cancelAnimation() {
        if (barrageView != null) {
            barrageView.cancelAnimation();
        }
    }

    public void startAnimation() {
        if (barrageView != null && !dataList.isEmpty()) {
            barrageView.setData(dataList);
        }
    }
}
