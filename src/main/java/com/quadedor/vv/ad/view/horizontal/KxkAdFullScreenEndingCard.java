/*
 * Builds the full-screen ending card for an ad, with a replay control, a shortened description
 * that acts as a click target for the whole card, and a fade-in entrance. The constructor hands
 * the request to the base view and then runs init, which fills the description and the
 * six-elements block from mAdsItem. The getters give the base class this layout's views by id.
 * They return null for a video title, dislike control and card body, which this card does not
 * provide. The remaining overrides fix its countdown, dismiss type and layout.
 */
package com.quadedor.vv.ad.view.horizontal;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdImageRequest;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils.DismissType;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.BezierInterpolator;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;

/**
 * 全屏广告尾页
 */
@SuppressLint("ViewConstructor")
public class KxkAdFullScreenEndingCard extends KxkAdFullScreenBaseView {

    public KxkAdFullScreenEndingCard(AdImageRequest adImageRequest) {
        super(adImageRequest);
        // init reads fields such as mAdsItem, mIsThird and mTitle and looks views up by id, so it
        // is called only after super(...) returns.
        init();
    }

    /**
     * 初始化
     */
    private void init() {

        initDesc();

        findViewById(R.id.full_ending_replay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be absent, in which case a tap on replay does nothing;
                // otherwise the tap is forwarded to onPause.
                if (mImmersiveAdListener != null) {
                    mImmersiveAdListener.onPause();
                }
            }
        });

        // Fills this card's six-elements container from the same ad item used for the description.
        SixElementsHelper.populateSixElements(getContext(), findViewById(R.id.six_elements_layout), mAdsItem, true);
    }

    @Override
    protected String getAdsTitleString() {
        return "ad_view_area_ending_card";
    }

    @Override
    protected int getAdCountdownTime() {
        // The countdown comes from the shared reward threshold, not from the ad's own duration as
        // in the video layout.
        return UgcSdkUnifyAdUtils.getRewardThreshold();
    }

    @Override
    public ImageView getBackView() {
        return ((ImageView) findViewById(R.id.full_ending_back_icon));
    }

    @Override
    public TextView getVideoTitle() {
        // This card has no video title, so callers get null and must handle it; the dislike and
        // card getters below do the same.
        return null;
    }

    @Override
    public TextView getAdFlagView() {
        return findViewById(R.id.full_ad_flag_view);
    }

    @Override
    public TextView getAppTitle() {
        return findViewById(R.id.full_ending_title);
    }

    @Override
    public ImageView getIcon() {
        return findViewById(R.id.full_ending_icon);
    }

    @Override
    public View getDislikeView() {
        return null;
    }

    @Override
    public View getCardView() {
        return null;
    }

    @Override
    public View getEndingView() {
        return findViewById(R.id.full_ending_ending);
    }

    @Override
    public AdDownLoadButton getDownloadButton() {
        return findViewById(R.id.full_down_button);
    }

    @Override
    public DismissType getDismissType() {
        return DismissType.ENDING_CARD;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_ad_render_ending_card_full_screen;
    }

    @Override
    public boolean isEndingCard() {
        // Returns true so shared code can tell this layout apart from the picture and video
        // layouts.
        return true;
    }

    @SuppressLint("InflateParams")
    protected void initDesc() {

        TextView descView = findViewById(R.id.full_ending_des);

        if (descView == null || descView.getPaint() == null) {
            return;
        }

        // The title is trimmed first, so a title made only of spaces counts as empty and leaves
        // the view's text as it was.
        String descString = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitle).trim();

        if (TextUtils.isEmpty(descString)) {
            return;
        }

        float textWidth = descView.getPaint().measureText(descString); // 文字 长度
        // The budget is twice the card-width dimension, and the whole text is measured as one line
        // against it.
        float viewWidth = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_full_ending_card_width) * 2;

        // 文字 很长时
        if (textWidth > viewWidth) {
            // Grows the prefix one character at a time until the prefix plus "..." reaches the
            // budget. For example, if index 10 is the first to reach it, the shown text is the
            // first 9 characters plus "...".
            int index = 0;
            while (true) {

                float tempWidth = descView.getPaint().measureText(descString.substring(0, index) + "...");

                if (tempWidth >= viewWidth) {
                    break;
                }

                index++;
            }

            descString = descString.substring(0, index - 1) + "...";
        }
        descView.setText(descString);
        descView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending type is set before performClick, so the card's own click handling
                // already sees it when a tap on the text is forwarded.
                AdClickDispatcher.getInstance().setPendingType(110);
                KxkAdFullScreenEndingCard.this.performClick();
            }
        });
    }

    @Override
    public void startEndCardEnterAnimation() {
        // The fade always starts from fully transparent, whatever the current alpha, and ends
        // fully opaque.
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(this, "alpha",
                0F, 1F);
        alphaIn.setInterpolator(new BezierInterpolator(0.4f, 0f, 0.6f, 1f));
        // The fade lasts 200 ms on the bezier curve set above.
        alphaIn.setDuration(200);
        alphaIn.start();
    }
}
