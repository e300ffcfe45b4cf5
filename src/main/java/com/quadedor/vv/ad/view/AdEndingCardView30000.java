/*
 * Specializes NewAdEndingCardView with its own layout and leaves initial display, exit animation,
 * card background, button color, dark mode and enter animation as no-ops. What it does change: the
 * download button is styled by ButtonStyleHelper before being bound to the ad, the info block's
 * top margin depends on whether a replay control is present, and a black close icon is set for the
 * light card.
 */
package com.quadedor.vv.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.utils.DensityUtils2;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.model.AdsItem;

@SuppressLint("ViewConstructor")
public class AdEndingCardView30000 extends NewAdEndingCardView {

    public AdEndingCardView30000(Context context, AdsItem adsItem, boolean isThird, String adName,
                                 String title, String icon, ImmersiveAdAdapter listener) {
        super(context, adsItem, isThird, adName, title, icon, listener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_ending_card_view_3000;
    }

    @Override
    public void initDisplayView() {

    }

    @Override
    public void playExitAnim(ExitAnimationCallback callback) {
    }

    /**
     * 下载按钮
     */
    @Override
    protected void setAdDownloadBtnData(AdDownLoadButton downLoadButton) {
        // A null button is skipped. The style is applied before setData, which binds with the same
        // area key used by AdEndingCardView.
        if (downLoadButton == null) {
            return;
        }
        //设置样式
        ButtonStyleHelper.applyStyle(downLoadButton.getDownloadProgressButton(), mAdsItem);
        //设置数据
        downLoadButton.setData(mAdsItem, "ad_view_area_ending_card");
    }

    /**
     * 刷新背景色
     */
    @Override
    protected void updateCardBg(boolean isDarkEndingCardModel) {

    }

    @Override
    public void setUserLayoutParams(boolean hasAdsReplay, RelativeLayout.LayoutParams layoutParams) {
        if (layoutParams == null) {
            return;
        }
        // The top margin is 32dp without a replay control and 186dp with one, converted to pixels
        // for this context.
        if (!hasAdsReplay) {
            layoutParams.topMargin = DensityUtils2.dp2px(getContext(), 32f);
        } else {
            layoutParams.topMargin = DensityUtils2.dp2px(getContext(), 186f);
        }
    }

    @Override
    public void setCloseIconDrawable(boolean isDarkEndingCardModel) {
        // Only the light card, with a close view present, gets the black icon; the dark card's
        // close background is not changed here.
        if (!isDarkEndingCardModel && mCloseIv != null) {
            mCloseIv.setBackgroundResource(R.drawable.kxk_ad_render_card_close_3000_black);
        }
    }

    /**
     * 刷新下载按钮颜色
     */
    @Override
    public void updateBtnColor() {

    }

    @Override
    public void setDarkMode(boolean darkMode) {

    }

    @Override
    public void startEndCardEnterAnimation() {

    }

}
