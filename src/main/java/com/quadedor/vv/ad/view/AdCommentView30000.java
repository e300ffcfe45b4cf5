/*
 * Comment-card variant whose download button is styled by ButtonStyleHelper rather than per-ad
 * colors, and whose author label gets the 3000 theme color and background. Both overrides run from
 * the base constructor's initData, where mAdsItem and mImmersiveListener are already assigned.
 */
package com.quadedor.vv.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;

@SuppressLint("ViewConstructor")
public class AdCommentView30000 extends AdCommentView {


    public AdCommentView30000(Context context, AdsItem adsItem, boolean isThird, String adName,
                              String titleStr, String avatar, ImmersiveAdAdapter immersiveAdAdapter) {
        super(context, adsItem, isThird, adName, titleStr, avatar, immersiveAdAdapter);
    }

    @Override
    protected void setAdDownloadBtnData(AdDownLoadButton downloadProgressButton) {
        if (null == downloadProgressButton) {
            return;
        }

        // Styling is applied to the inner progress button, before setData binds the ad.
        ButtonStyleHelper.applyStyle(downloadProgressButton.getDownloadProgressButton(), mAdsItem);

        downloadProgressButton.setData(mAdsItem, "ad_view_area_comment_card");

        // For DSP-bidding ads with a listener, a tap on the inner button records pending type 10
        // and calls onPlayStart, replacing any click listener already set on that view.
        if (UgcSdkUnifyAdUtils.isBiddingAdByDsp(mAdsItem) && mImmersiveListener != null) {
            downloadProgressButton.getDownloadProgressButton()
                    .setOnClickListener(v -> {
                        AdClickDispatcher.getInstance()
                                .setPendingType(10);
                        mImmersiveListener.onPlayStart();
                    });
        }
    }

    @Override
    public void setAuthorTagStyle(TextView tagTv) {
        // A null label is ignored, so the base layout's styling stays.
        if (tagTv != null) {
            int textColor =
                    ResourceUtils.getColor(R.color.kxk_ad_render_comment_theme_color_3000);
            Drawable backgroundDrawable = ResourceUtils.getDrawable(R.drawable.kxk_ad_render_comment_author_tag_bg_3000);
            tagTv.setTextColor(textColor);
            tagTv.setBackground(backgroundDrawable);
        }
    }
}
