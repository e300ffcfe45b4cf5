/*
 * Concrete full-screen big-picture card. It names the layout and the view ids that the base class
 * looks up while building, reports AD_BIG_PIC as its dismiss type, and takes its countdown length
 * from a threshold in UgcSdkUnifyAdUtils. After the base constructor has inflated and wired the
 * layout, it fills the six-elements section from the ad item.
 */
package com.quadedor.vv.ad.view.horizontal;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.model.AdImageRequest;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;

/**
 * 全屏大图广告卡片
 */
@SuppressLint("ViewConstructor")
public class KxkAdFullScreenBigPicView extends KxkAdFullScreenBaseView {
    public KxkAdFullScreenBigPicView(AdImageRequest request) {
        super(request);
        init();
    }

    /**
     * Runs after the base constructor, so the layout is already inflated and mAdsItem is set when
     * the six-elements view is looked up.
     */
    private void init() {
        View sixElementsLayout = findViewById(R.id.six_elements_layout);
        SixElementsHelper.populateSixElements(getContext(), sixElementsLayout, mAdsItem, true);
    }

    /**
     * Called from the base constructor before this class's constructor body; it reads only a
     * static utility, so no field of this class is needed.
     */
    @Override
    protected int getAdCountdownTime() {
        return UgcSdkUnifyAdUtils.getRewardSecondaryThreshold();
    }

    @Override
    public View getEndingView() {
        return findViewById(R.id.full_card_ending);
    }

    @Override
    public ImageView getIcon() {
        return  (ImageView) findViewById(R.id.full_card_user_icon);
    }

    @Override
    public TextView getVideoTitle() {
        return (TextView) findViewById(R.id.full_card_title);
    }

    @Override
    public TextView getAppTitle() {
        return (TextView) findViewById(R.id.full_card_user_name);
    }

    @Override
    public ImageView getBackView() {
        return (ImageView) findViewById(R.id.full_card_back_icon);
    }

    @Override
    public View getDislikeView() {
        return findViewById(R.id.full_card_dislike);
    }

    @Override
    public AdDownLoadButton getDownloadButton() {
        return (AdDownLoadButton) findViewById(R.id.full_down_button);
    }

    @Override
    public UgcSdkUnifyAdUtils.DismissType getDismissType() {
        return UgcSdkUnifyAdUtils.DismissType.AD_BIG_PIC;
    }

    @Override
    public View getCardView() {
        return findViewById(R.id.full_big_pic_content);
    }

    /**
     * Inflated by the base initView; each id looked up by the getters here must exist in this
     * layout, or findViewById returns null.
     */
    @Override
    public int getLayoutId() {
        return R.layout.kxk_ad_render_card_full_screen;
    }

    @Override
    public TextView getAdFlagView() {
        return findViewById(R.id.full_ad_flag_view);
    }
}
