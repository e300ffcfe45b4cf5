/*
 * Vertical card that turns each item of a PromotionAd into an inflated row with a title, a
 * subtitle, an optional left image and promotion info, and stops adding rows once they would
 * exceed a height budget. onBind walks the item list and calls createItemView for each entry.
 * createItemView sets the row margins, adds an estimated row height to currentTotalHeight, and
 * returns null once that total passes itemMaxTotalHeight, which ends onBind's loop.
 * setMaxTotalHeight has to be called before onBind because the budget starts at 0. Row clicks go
 * to the listener given to setItemClickListener.
 */
package com.vivo.base_library.business.adview.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.DrawableUtils;
import com.vivo.base_library.utils.EntranceUtils;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAd;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;

import app.magazine3.ImageLoader;

import java.util.Arrays;
import java.util.List;

import app.promotion.PromotionAdViewHelper;

import com.vivo.base_library.business.adview.AdCardView;
import com.vivo.base_library.business.adview.AdItemClickListener;

public class PromotionAdCardGoodsList extends LinearLayout implements AdCardView {
    private static final String TAG = "PromotionAdCardGoodsList";

    private final PromotionAdViewHelper mViewHelper = new PromotionAdViewHelper();

    private AdItemClickListener mOnItemClickListener;

    /**
     * Running pixel height of the rows laid out so far; it only grows and is shared by every
     * createItemView call on this instance.
     */
    private int currentTotalHeight = 0;
    /**
     * Pixel budget for all rows. It stays 0 until setMaxTotalHeight is called, and at 0 the first
     * row already overflows, so nothing is added.
     */
    private int itemMaxTotalHeight;

    public PromotionAdCardGoodsList(Context context) {
        this(context, null);
    }

    public PromotionAdCardGoodsList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromotionAdCardGoodsList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setItemClickListener(AdItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onBind(Object object) {
        // The cast throws ClassCastException for any non-null argument that is not a PromotionAd.
        onBind((PromotionAd) object);
    }

    public void onBind(PromotionAd promotionAd) {
        if (promotionAd == null || ListUtils.isEmpty(promotionAd.getPromotionAdItemList())) {
            return;
        }
        List<PromotionAdItem> promotionAdItemList = promotionAd.getPromotionAdItemList();
        // index and size both count null entries, so a row's margins and its click position follow
        // its place in the raw list, not among the non-null items.
        for (int index = 0; index < promotionAdItemList.size(); index++) {
            if (promotionAdItemList.get(index) == null) {
                continue;
            }

            View view = createItemView(promotionAdItemList.get(index), index, promotionAd.getStyle(), promotionAdItemList.size());
            // A null view means the height budget is used up; later items are not tried, since
            // each further row would only add more height.
            if (view == null) {
                break;
            }
            addView(view);
        }
    }

    /**
     * Builds one row, or returns null when the row would push currentTotalHeight past
     * itemMaxTotalHeight; the height is added before the check, so an overflowing row stays
     * counted.
     */
    private View createItemView(final PromotionAdItem adItem, final int index, int style, int adSize) {
        LogUtils2.debug(TAG, "createItemView: " + ",index:" + index + ",style:" + style + ",adItem:" + adItem);
        View itemNewsView = LayoutInflater.from(getContext()).inflate(
                R.layout.vivo_magazine_promotion_ad_card_goods_list_item, this, false);
        itemNewsView.setBackground(DrawableUtils.createPressStateDrawable("#0D000000", "#00000000"));

        View divider = itemNewsView.findViewById(R.id.promotion_ad_card_list_divider);
        ViewGroup container = itemNewsView.findViewById(R.id.promotion_ad_card_list_container);
        View imageLeftContainer = itemNewsView.findViewById(R.id.promotion_ad_card_goods_list_image_left_container);
        ImageView imageLeft = itemNewsView.findViewById(R.id.promotion_ad_card_goods_list_image_left);
        TextView title = itemNewsView.findViewById(R.id.promotion_ad_card_goods_list_title);
        TextView subTitle = itemNewsView.findViewById(R.id.promotion_ad_card_goods_list_sub_title);
        TextView subTitleBottom = itemNewsView.findViewById(R.id.promotion_ad_card_goods_list_sub_title_bottom);
        LinearLayout containerPromotion = itemNewsView.findViewById(R.id.promotion_ad_card_goods_list_promotion_container);

        // The first row has no divider above it; every later row shows one.
        if (index == 0) {
            divider.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
        }

        // Style 5 uses 16dp padding and others use 12dp; marginBig is that padding plus 4dp and
        // goes on the outer edges of the list.
        int padding, marginSmall, marginBig;
        if (style == 5) {
            padding = 16;
        } else {
            padding = 12;
        }
        marginBig = DensityUtil.dpToPx(getContext(), padding + 4);
        marginSmall = DensityUtil.dpToPx(getContext(), padding);

        // The row height is estimated rather than measured: 70dp for style 5, 85dp otherwise, plus
        // the row's margins. With style 5 and three items this gives 70+20+16=106dp, then
        // 70+16+16=102dp, then 70+16+20=106dp, 314dp in all.
        currentTotalHeight += DensityUtil.dpToPx(getContext(), style == 5 ? 70.0F : 85.0F);
        if (index == 0) {
            currentTotalHeight += marginBig;
            // A lone row gets the big margin above and below; with a style other than 5 that is
            // 85+16+16=117dp.
            if (adSize == 1) {
                ViewUtil.setMargins(container, 0, marginBig, 0, marginBig);
                currentTotalHeight += marginBig;
            } else {
                ViewUtil.setMargins(container, 0, marginBig, 0, marginSmall);
                currentTotalHeight += marginSmall;
            }
        } else if (index == adSize - 1) {
            ViewUtil.setMargins(container, 0, marginSmall, 0, marginBig);
            currentTotalHeight += marginBig;
            currentTotalHeight += marginSmall;
        } else {
            ViewUtil.setMargins(container, 0, marginSmall, 0, marginSmall);
            currentTotalHeight += marginSmall;
            currentTotalHeight += marginSmall;
        }
        // Stop adding items once the accumulated height exceeds the limit
        if (currentTotalHeight > itemMaxTotalHeight) {
            return null;
        }

        // Text and image binding come after the budget check, so a row that is dropped is never
        // filled.
        EntranceUtils.limitTextViewsFontSize(getContext(), Arrays.asList(title, subTitle), 2);
        ViewUtil.setDefaultTypeface(subTitle);

        ViewUtil.setTextWithEndImage(title, adItem.getTitle(), adItem.getHotTag(), true);

        subTitle.setText(adItem.getSubTitle());

        // Style 5 rows show no image, which matches their smaller 70dp height estimate.
        if (style == 5) {
            imageLeftContainer.setVisibility(GONE);
        } else {
            imageLeftContainer.setVisibility(VISIBLE);
            ImageLoader.displayImageWithCache(imageLeft, adItem.getImage(), R.drawable.vivo_magazine_placeholder_image, false);
        }

        mViewHelper.bindPromotionInfo(adItem, subTitle, subTitleBottom, containerPromotion);

        // The listener receives the 1-based position (index + 1) and the fixed "4" argument; index
        // and adItem are final so the lambda can capture them.
        itemNewsView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, index + 1, "4", adItem);
            }
        });
        return itemNewsView;
    }

    /**
     * Call this before onBind, and pass pixels, since the value is compared with sums of dpToPx
     * results.
     */
    public void setMaxTotalHeight(int maxHeight) {
        itemMaxTotalHeight = maxHeight;
    }
}
