/*
 * Vertical card that lays out a PromotionAd's items as news-style rows, each with a title, a
 * subtitle, an optional right-hand image and promotion info, and stops once the rows would pass a
 * height budget. onBind loops over the items and hands each non-null one to createItemView. That
 * method assigns margins by position, adds an estimated height to currentTotalHeight, and returns
 * null when the total exceeds itemMaxTotalHeight, which ends the loop. The budget is 0 until
 * setMaxTotalHeight is called, so that call must come before onBind.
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

public class PromotionAdCardNewsList extends LinearLayout implements AdCardView {
    private static final String TAG = "PromotionAdCardNewsList";

    private final PromotionAdViewHelper mPromotionAdViewHelper = new PromotionAdViewHelper();

    private AdItemClickListener mOnItemClickListener;

    /**
     * Pixel total of the rows estimated so far; it is never reset, so it keeps growing across rows
     * on this instance.
     */
    private int currentTotalHeight = 0;
    /**
     * Pixel limit for all rows; while it is still 0 the very first row overflows and the card
     * stays empty.
     */
    private int itemMaxTotalHeight;

    public PromotionAdCardNewsList(Context context) {
        this(context, null);
    }

    public PromotionAdCardNewsList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromotionAdCardNewsList(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Any non-null argument that is not a PromotionAd makes this cast throw
        // ClassCastException.
        onBind((PromotionAd) object);
    }

    public void onBind(PromotionAd promotionAd) {
        if (promotionAd == null || ListUtils.isEmpty(promotionAd.getPromotionAdItemList())) {
            return;
        }
        List<PromotionAdItem> promotionAdItemList = promotionAd.getPromotionAdItemList();
        // Null entries still count toward index and size, so a trailing null entry means no
        // non-null row gets the last-row margins.
        for (int index = 0; index < promotionAdItemList.size(); index++) {
            if (promotionAdItemList.get(index) == null) {
                continue;
            }

            View view = createItemView(promotionAdItemList.get(index), index, promotionAd.getStyle(), promotionAdItemList.size());
            // Null means the budget is exhausted; the loop stops here instead of trying the
            // remaining items.
            if (view == null) {
                break;
            }
            addView(view);
        }
    }

    /**
     * Returns the row, or null once its estimated height takes currentTotalHeight past
     * itemMaxTotalHeight; the height is added before the check, so the overflowing row remains in
     * the total.
     */
    private View createItemView(final PromotionAdItem adItem, final int index, int style, int adSize) {
        LogUtils2.debug(TAG, "createItemView: " + ",index:" + index + ",style:" + style + ",adItem:" + adItem);
        View itemNewsView = LayoutInflater.from(getContext()).inflate(
                R.layout.vivo_magazine_promotion_ad_card_news_list_item, this, false);
        itemNewsView.setBackground(DrawableUtils.createPressStateDrawable("#08000000", "#00000000"));

        View divider = itemNewsView.findViewById(R.id.promotion_ad_card_list_divider);
        ViewGroup container = itemNewsView.findViewById(R.id.promotion_ad_card_list_container);
        TextView title = itemNewsView.findViewById(R.id.promotion_ad_card_news_list_title);
        TextView subTitle = itemNewsView.findViewById(R.id.promotion_ad_card_news_list_sub_title);
        View imageRightContainer = itemNewsView.findViewById(R.id.promotion_ad_card_news_list_image_right_container);
        ImageView imageRight = itemNewsView.findViewById(R.id.promotion_ad_card_news_list_image_right);
        LinearLayout promotionContainer = itemNewsView.findViewById(R.id.promotion_ad_card_news_promotion_container);

        // The divider separates a row from the one above it, so the first row hides it.
        if (index == 0) {
            divider.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
        }

        // Padding is 16dp for style 5 and 12dp otherwise; the outer top and bottom of the list get
        // the padding plus 4dp, and inner edges get the plain padding.
        int padding, marginSmall, marginBig;
        if (style == 5) {
            padding = 16;
        } else {
            padding = 12;
        }
        marginBig = DensityUtil.dpToPx(getContext(), padding + 4);
        marginSmall = DensityUtil.dpToPx(getContext(), padding);

        // The estimate is 70dp for style 5 and 85dp otherwise, plus margins. With style 1 and two
        // items: 85+16+12=113dp for the first row, 85+12+16=113dp for the last, 226dp together.
        currentTotalHeight += DensityUtil.dpToPx(getContext(), style == 5 ? 70.0F : 85.0F);
        if (index == 0) {
            currentTotalHeight += marginBig;
            // A single row uses the big margin on both sides, e.g. for style 5: 70+20+20=110dp.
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
        EntranceUtils.limitTextViewsFontSize(getContext(), Arrays.asList(title, subTitle), 2);
        ViewUtil.setDefaultTypeface(subTitle);

        // The hot tag image goes before the title text here, not after it.
        ViewUtil.setTextWithStartImage(title, adItem.getTitle(), adItem.getHotTag(), true);
        subTitle.setText(adItem.getSubTitle());
        mPromotionAdViewHelper.bindSubTitleInfo(adItem, subTitle, promotionContainer);

        // Style 5 hides the right-hand image, which goes with its shorter 70dp estimate.
        if (style == 5) {
            imageRightContainer.setVisibility(GONE);
        } else {
            imageRightContainer.setVisibility(VISIBLE);
            ImageLoader.displayImageWithCache(imageRight, adItem.getImage(), R.drawable.vivo_magazine_placeholder_image, false);
        }

        // The listener gets the 1-based row position and the fixed "4" argument; the captured
        // index and adItem are final for the lambda.
        itemNewsView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, index + 1, "4", adItem);
            }
        });
        return itemNewsView;
    }

    /**
     * Must be set in pixels before onBind, because it is compared with sums of dpToPx values.
     */
    public void setMaxTotalHeight(int maxHeight) {
        itemMaxTotalHeight = maxHeight;
    }
}
