/*
 * Builds the full-screen small-picture ad, with one cover image, a title, icon, dislike control,
 * download button and a description that taps through to the whole card. The constructor passes
 * the request to the base view and then runs init. init shortens and sets the description, fills
 * the six-elements block and loads the cover with Glide. The getters give the base class its views
 * by id, and the remaining overrides fix the countdown, dismiss type and layout.
 */
package com.quadedor.vv.ad.view.horizontal;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdImageRequest;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils.DismissType;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;

/**
 * 全屏小图广告
 */
@SuppressLint("ViewConstructor")
public class KxkAdFullScreenSmallPic extends KxkAdFullScreenBaseView {

    public KxkAdFullScreenSmallPic(AdImageRequest adImageRequest) {
        super(adImageRequest);
        // init reads mAdsItem, mTitle and mImageLoaderOptions and looks views up by id, so it runs
        // after super(...).
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        initDesc();
        SixElementsHelper.populateSixElements(getContext(), findViewById(R.id.six_elements_layout), mAdsItem, true);

        ImageView srcImageView = (ImageView) findViewById(R.id.full_small_src);
        // The cover URL comes from the ad item and is center-cropped with the shared loader
        // options.
        Glide.with(getContext()).load(UgcSdkUnifyAdUtils.getCoverImageUrl(mAdsItem))
                .apply(mImageLoaderOptions).centerCrop()
                .into(srcImageView);
    }

    @Override
    protected int getAdCountdownTime() {
        // Shares the secondary reward threshold with the group-picture layout instead of using the
        // ad's duration.
        return UgcSdkUnifyAdUtils.getRewardSecondaryThreshold();
    }

    @Override
    public ImageView getBackView() {
        return ((ImageView) findViewById(R.id.full_small_back_icon));
    }

    @Override
    public TextView getVideoTitle() {
        return null;
    }

    @Override
    public TextView getAdFlagView() {
        return ((TextView) findViewById(R.id.full_ad_flag_view));
    }

    @Override
    public TextView getAppTitle() {
        return ((TextView) findViewById(R.id.full_small_title));
    }

    @Override
    public ImageView getIcon() {
        return ((ImageView) findViewById(R.id.full_small_icon));
    }

    @Override
    public View getDislikeView() {
        return findViewById(R.id.full_small_dislike);
    }

    @Override
    public View getCardView() {
        return findViewById(R.id.full_small_content);
    }

    @Override
    public AdDownLoadButton getDownloadButton() {
        return findViewById(R.id.full_small_button);
    }

    @Override
    public View getEndingView() {
        return findViewById(R.id.full_small_ending);
    }

    @Override
    public DismissType getDismissType() {
        return DismissType.AD_SMALL_PIC;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_ad_render_small_pic_full_screen;
    }

    @SuppressLint("InflateParams")
    private void initDesc() {

        TextView descView = findViewById(R.id.full_small_des);

        if (descView == null || descView.getPaint() == null) {
            return;
        }

        // The title is trimmed before the emptiness check, so whitespace-only titles leave the
        // view untouched.
        String descString = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitle).trim();

        if (TextUtils.isEmpty(descString)) {
            return;
        }

        float textWidth = descView.getPaint().measureText(descString); // 文字 长度
        // The budget is three times the small-picture width dimension, and the whole description
        // is measured as one line against it.
        float viewWidth = ResourceUtils.getDimension(R.dimen.kxk_ad_render_full_small_pic_width) * 3;

        // 文字 很长时
        if (textWidth > viewWidth) {
            // The prefix grows until it plus "..." reaches the budget. For example, if that first
            // happens at index 25, the text becomes the first 24 characters plus "...".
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
                // The pending type is set before performClick, so the forwarded tap is handled
                // with it already recorded.
                AdClickDispatcher.getInstance().setPendingType(110);
                KxkAdFullScreenSmallPic.this.performClick();
            }
        });

    }
}
