/*
 * Builds the full-screen group-picture ad, showing up to three images from the ad's materials
 * beside a title, icon, dislike control and download button. The constructor passes the request to
 * the base view and then runs init. init shortens the description, fills the six-elements block
 * and loads images into three slots with Glide. Slots two and three, with their backgrounds, are
 * shown only when the list has enough images. The getters hand the base class each view by id, and
 * the other overrides fix the countdown, dismiss type and layout.
 */
package com.quadedor.vv.ad.view.horizontal;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.utils.CollectionUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdImageRequest;
import com.quadedor.vv.ad.model.KxkAdImageInfo;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils.DismissType;
import com.quadedor.vv.ad.view.AdDownLoadButton;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;

import java.util.List;

/**
 * 全屏组图广告
 */
@SuppressLint("ViewConstructor")
public class KxkAdFullScreenGroupPics extends KxkAdFullScreenBaseView {

    public KxkAdFullScreenGroupPics(AdImageRequest adImageRequest) {
        super(adImageRequest);
        // init depends on mAdsItem, mTitle and mImageLoaderOptions, so it must follow super(...).
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        initDesc();
        SixElementsHelper.populateSixElements(getContext(), findViewById(R.id.six_elements_layout), mAdsItem, true);

        ImageView pick1ImageView = (ImageView) findViewById(R.id.full_array_pick_1);
        ImageView pick2ImageView = (ImageView) findViewById(R.id.full_array_pick_2);
        ImageView pick3ImageView = (ImageView) findViewById(R.id.full_array_pick_3);

        // Takes the image entries from the ad's materials, and the slots below are filled in list
        // order.
        List<KxkAdImageInfo> imageInfoList = UgcSdkUnifyAdUtils.getImageInfoList(mAdsItem.materials);

        // 控件加载图片
        if (!CollectionUtils.isCollectionEmpty(imageInfoList)) {
            Glide.with(getContext()).load(imageInfoList.get(0).sourceUrl)
                    .apply(mImageLoaderOptions).centerCrop()
                    .into(pick1ImageView);

            // Each extra slot needs its own image. With exactly two images, slot two and its
            // background show while slot three and its background are hidden.
            if (imageInfoList.size() >= 2) {
                ViewUtils2.setViewVisibility(pick2ImageView, View.VISIBLE);
                ViewUtils2.setViewVisibility(findViewById(R.id.full_bg_2), View.VISIBLE);
                Glide.with(getContext()).load(imageInfoList.get(1).sourceUrl)
                        .apply(mImageLoaderOptions).centerCrop()
                        .into(pick2ImageView);
            } else {
                // INVISIBLE rather than GONE keeps the unused slot's space in the layout.
                ViewUtils2.setViewVisibility(pick2ImageView, View.INVISIBLE);
                ViewUtils2.setViewVisibility(findViewById(R.id.full_bg_2), View.INVISIBLE);
            }

            if (imageInfoList.size() >= 3) {
                ViewUtils2.setViewVisibility(pick3ImageView, View.VISIBLE);
                ViewUtils2.setViewVisibility(findViewById(R.id.full_bg_3), View.VISIBLE);
                Glide.with(getContext()).load(imageInfoList.get(2).sourceUrl)
                        .apply(mImageLoaderOptions).centerCrop()
                        .into(pick3ImageView);
            } else {
                ViewUtils2.setViewVisibility(pick3ImageView, View.INVISIBLE);
                ViewUtils2.setViewVisibility(findViewById(R.id.full_bg_3), View.INVISIBLE);
            }
        }
    }

    @Override
    protected int getAdCountdownTime() {
        // Uses the secondary reward threshold, the same one as the small-picture layout, rather
        // than the ad's own duration.
        return UgcSdkUnifyAdUtils.getRewardSecondaryThreshold();
    }

    @Override
    public ImageView getBackView() {
        return ((ImageView) findViewById(R.id.full_array_pic_back_icon));
    }

    @Override
    public TextView getVideoTitle() {
        return null;
    }

    @Override
    public TextView getAdFlagView() {
        return findViewById(R.id.full_ad_flag_view);
    }

    @Override
    public TextView getAppTitle() {
        return findViewById(R.id.full_array_pic_title);
    }

    @Override
    public ImageView getIcon() {
        return findViewById(R.id.full_array_pic_icon);
    }

    @Override
    public View getDislikeView() {
        return findViewById(R.id.full_array_pic_dislike);
    }

    @Override
    public View getCardView() {
        return findViewById(R.id.full_group_content);
    }

    @Override
    public AdDownLoadButton getDownloadButton() {
        return findViewById(R.id.full_array_pic_button);
    }

    @Override
    public View getEndingView() {
        return findViewById(R.id.full_array_pic_ending);
    }

    @Override
    public DismissType getDismissType() {
        return DismissType.AD_GROUP_PIC;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_ad_render_array_pic_full_screen;
    }

    @SuppressLint("InflateParams")
    private void initDesc() {

        TextView descView = findViewById(R.id.full_array_pic_des);

        if (descView == null || descView.getPaint() == null) {
            return;
        }

        // Trimming first means a title of only spaces is treated as empty and the method returns
        // before setting any text.
        String descString = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitle).trim();

        if (TextUtils.isEmpty(descString)) {
            return;
        }

        float textWidth = descView.getPaint().measureText(descString); // 文字 长度
        // Unlike the other layouts, this budget is a fixed 246 dp converted to pixels rather than
        // a dimension resource.
        int viewWidth = ResourceUtils.dp2px(246f);

        String adTagString = UgcSdkUnifyAdUtils.getAdTextWithTag(mAdsItem);
        TextView adHintView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.kxk_ad_render_full_flag, null);
        Paint textViewPaint = new Paint();
        textViewPaint.setTextSize(ResourceUtils.getDimension(R.dimen.kxk_ad_render_full_flag_view_text_size));

        // 文字 很长时
        if (textWidth > viewWidth) {
            // Uses the same scan as the other layouts: index grows until the prefix plus "..."
            // reaches the budget.
            int index = 0;
            while (true) {

                float tempWidth = descView.getPaint().measureText(descString.substring(0, index) + "...");

                if (tempWidth >= viewWidth) {
                    break;
                }

                // If "..." alone is already as wide as the budget, the loop stops at index 0. The
                // clamp below then keeps the cut at 0, so only "..." is shown.
                index++;
            }

            // Keeps the longest prefix that stays under the limit, so the shown text fits within
            // 246 dp.
            descString = descString.substring(0, Math.max(0, index - 1)) + "...";
        }

        adHintView.setText(adTagString);
        descView.setText(descString);
        descView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the ending card, the pending type is set first, so the forwarded
                // performClick reaches the card's click handling with it in place.
                AdClickDispatcher.getInstance().setPendingType(110);
                KxkAdFullScreenGroupPics.this.performClick();
            }
        });
    }
}
