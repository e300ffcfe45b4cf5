/*
 * Renders the first row of the hot-rank list as a picture item. isForViewType accepts position 0
 * only, and convert fills that row's layout. It rounds the item container and gives the rank badge
 * a drawable whose radii are non-zero in one corner pair only. It then loads the banner picture
 * into the cover and writes the one-based rank. Finally it lets ViewUtils2 lay out the title
 * together with its tag, using two sizes scaled by the user's font scale.
 */
package com.quadedor.vv.small.doublecolumn.autocard.hotrank;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.common.view.roundcorner.ImageLoadHelper;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.view.UgcCommonTextView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.autocard.HotCardDTO;

/**
 * 说明：图片类型
 */
public final class HotRankPictureDelegate implements FooterDelegate {

    /**
     * Used for image loading, for building the badge drawable and for the font-scale lookups. The
     * colours are resolved through GlobalContext instead.
     */
    private final Context context;

    public HotRankPictureDelegate(Context context) {
        this.context = context;
    }

    @Override
    public boolean isForViewType(Object object, int position) {
        // The item itself is not looked at: only the first row uses this delegate, and every other
        // position falls to the adapter's other delegates.
        return position == 0;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.kn_hot_rank_card_picture_item_layout;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object object, int position) {
        // Casting null succeeds, so the null check after the cast still covers a missing item.
        HotCardDTO.HotCardBannerDTO hotCardBannerDTO = (HotCardDTO.HotCardBannerDTO) object;
        if (null == hotCardBannerDTO || null == holder) {
            return;
        }
        View itemContainer = holder.getView(R.id.kn_hot_rank_card_item_root);
        // The 8 dp radius is converted to pixels first and then to the helper's system radius.
        RoundCornerHelper.setViewRoundCorner(itemContainer,
                RoundCornerHelper.toSystemRadius(ResourceUtils.dpToPx(8.0F)));
        ViewUtils2.setViewVisibility(itemContainer, View.VISIBLE);
        //封面
        ImageView mCover = holder.getView(R.id.kn_hot_rank_card_item_cover);
        UgcCommonTextView mRankNumber = holder.getView(R.id.kn_hot_rank_card_item_position);

        UgcCommonTextView mTitle = holder.getView(R.id.kn_hot_rank_card_item_title);
        FontManager.applyFontWeightEnum(mTitle, FontManager.FontWeight.MEDIUM_500);
        FontManager.applyFontWeightEnum(mRankNumber, FontManager.FontWeight.MEDIUM_500);

        // The same radius fills both values of a single corner pair in the radii array. All the
        // other entries stay at 0, so only that corner is rounded.
        float cornerRadius = RoundCornerHelper.getRadiusPx(1);
        mRankNumber.setBackground(RoundCornerHelper.createCornerDrawableWithRadii(context,
                new float[]{0, 0, 0, 0,
                        cornerRadius,
                        cornerRadius,
                        0, 0},
                ContextCompat.getColor(GlobalContext.get(), R.color.kn_news_hot_rank_position_one_bg_color)));
        //封面
        if (!TextUtils.isEmpty(hotCardBannerDTO.cardPicture)) {
            // With an empty picture the cover is cleared, so a recycled holder does not keep its
            // previous image.
            ImageLoadHelper.load(context, hotCardBannerDTO.cardPicture, -1, mCover,
                    ImageLoadHelper.defaultImageOptions);
        } else {
            mCover.setImageDrawable(null);
        }
        // position is zero-based, so row 0 shows 1.
        ViewUtils2.setTextSafe(mRankNumber, String.valueOf(position + 1));

        // Both sizes grow with the font scale. For example, at scale 1.3 the 9 dp default becomes
        // the pixel size of 11.7 dp, and the 13 dp minimum becomes that of 16.9 dp.
        float mRankSizeDefault = ResourceUtils.dpToPx(9.0F) * FontScaleUtils.getFontScale(context);
        float mTagViewMinSize = ResourceUtils.dpToPx(13.0F) * FontScaleUtils.getFontScale(context);

        ViewUtils2.setEllipsizedText(mTitle, hotCardBannerDTO.rankTitle, hotCardBannerDTO.tag, mRankSizeDefault,
                mTagViewMinSize,
                RoundCornerHelper.getRadiusPx(0),
                ContextCompat.getColor(GlobalContext.get(), R.color.kn_news_hot_rank_tag_bg_color));
    }
}
