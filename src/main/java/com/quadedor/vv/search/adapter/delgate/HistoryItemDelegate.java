/*
 * Binds one search history entry, the item whose viewtype is 2, as a rounded chip with a delete
 * area. convert reads the bean's needFold and isShowAnimator flags. With needFold set, the delete
 * area is hidden, the text limit is seven ems and taps go to onHistoryClick; otherwise the delete
 * area shows and taps go to onTabSelected. isShowAnimator fades the delete area in or out instead
 * of switching it at once. The chip's width comes from the measured width of the history text,
 * capped at 114 dp.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.MarginLayoutParamsCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.listener.SearchHistoryListener;
import com.quadedor.vv.search.storage.SearchHistoryBean;
import com.torviria.widget.button.VButton;

public final class HistoryItemDelegate implements FooterDelegate {

    /**
     * Computed once when the delegate is built; it caps the measured text width that sets the
     * chip's width.
     */
    private final int maxTextWidth = ResourceUtils.dpToPx(114f);
    private Context context;
    /**
     * Shared by every HistoryItemClickListener created here; if it is null, taps do nothing.
     */
    public SearchHistoryListener listener;

    @Override
    public boolean isForViewType(Object item, int position) {
        return ((SearchHistoryBean) item).viewtype == 2;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.layout_ugc_search_history_item_view;
    }

    public HistoryItemDelegate(Context context, SearchHistoryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        SearchHistoryBean bean = (SearchHistoryBean) item;
        VButton vButton = (VButton) holder.getView(R.id.search_history_text);
        FrameLayout deleteLayout = (FrameLayout) holder.getView(R.id.delete_layout);
        android.widget.ImageView deleteImg = (android.widget.ImageView) holder.getView(R.id.delete_img);
        View linearItem = holder.getView(R.id.linear_bg_item);
        // 设置圆角弧度 --- 适配新的圆角
        ThemeShapeUtils.setViewCornerRadius(linearItem, ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_radius_7));
        ValueAnimator alphaAnimator;
        // With the animation on, the delete area is made visible first so the fade can be seen.
        // needFold true runs alpha from 1 to 0 and false runs 0 to 1, over 250 ms with no repeat.
        if (bean.isShowAnimator) {
            deleteLayout.setVisibility(View.VISIBLE);
            alphaAnimator = ValueAnimator.ofFloat(bean.needFold ? 1.0f : 0.0f, bean.needFold ? 0.0f : 1.0f);
            alphaAnimator.setDuration(250);
            alphaAnimator.setRepeatCount(0);
            alphaAnimator.addUpdateListener(new HistoryItemDelegate.FoldAnimatorUpdateListener(deleteLayout)
            );
            alphaAnimator.start();
        } else {
            // Without animation, visibility switches at once and alpha is reset to 1, which undoes
            // any alpha an earlier fade left on this recycled view.
            deleteLayout.setVisibility(bean.needFold ? View.GONE : View.VISIBLE);
            deleteLayout.setAlpha(1.0f);
        }

        int marginEnd = bean.needFold ? ResourceUtils.dpToPx(10f) : 0;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vButton.getLayoutParams();
        MarginLayoutParamsCompat.setMarginEnd(params, marginEnd);
        vButton.setText(bean.history);
        vButton.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.vv_base_text_page_primary));
        vButton.setFontWeight(55);
        vButton.setLimitFontSize(5);
        // Example: not folded, with font size level 3 and density index 5, gives 5 ems; level 2
        // with density index 4 gives 7; a folded entry always gets 7.
        int maxEms;
        if (!bean.needFold) {
            if (FontScaleUtils.getFontSizeLevel(context) > 2) {
                maxEms = FontScaleUtils.getDensityIndex(this.context) > 4 ? 5 : 6;
            } else {
                maxEms = FontScaleUtils.getDensityIndex(this.context) > 4 ? 6 : 7;
            }
        } else {
            maxEms = 7;
        }
        if (vButton.getButtonTextView() != null) {
            vButton.getButtonTextView().setMaxEms(maxEms);
        }

        LinearLayout.LayoutParams historyTextViewParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        historyTextViewParams.setMargins(ResourceUtils.dpToPxByDefaultDensity(5), 0, ResourceUtils.dpToPxByDefaultDensity(5), 0);
        historyTextViewParams.gravity = Gravity.CENTER_VERTICAL;
        vButton.setLayoutParams(historyTextViewParams);

        // Stays 0 when the history text is empty, so the chip width is then just twice the text
        // margin.
        float textSize = 0;
        if (linearItem != null) {
            if (!TextUtils.isEmpty(bean.history)) {
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(ResourceUtils.spToPx(context, 14));
                textSize = textPaint.measureText(bean.history);
                // For example, if the cap works out to 342 px and the text measures 400 px at 14
                // sp, 342 is used and the chip width becomes 342 plus twice the margin.
                if (textSize > maxTextWidth) {
                    textSize = maxTextWidth;
                }
            }
            ViewGroup.LayoutParams layoutParams = linearItem.getLayoutParams();
            // The size is applied only when the chip's layout params are RelativeLayout params;
            // with other params the chip keeps its layout size.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {

                layoutParams.height = ResourceUtils.getDimensionPxOffsetSafe(R.dimen.ugc_search_history_root_layout_height);
                layoutParams.width = (int) (textSize + 2 * ResourceUtils.getDimensionPxOffsetSafe(R.dimen.ugc_search_history_text_layout_margin));
                linearItem.setLayoutParams(layoutParams);
            }
        }

        NightModeUtils.resetViewNightMode(holder.itemView);
        HistoryItemClickListener searchHistoryTextViewClickListener = new HistoryItemClickListener(bean, holder);
        // The chip and the delete icon share one listener, so tapping either does the same thing.
        ViewUtils2.setPressFadeClickListener(linearItem, linearItem, searchHistoryTextViewClickListener);
        ViewUtils2.setPressFadeClickListener(deleteImg, linearItem, searchHistoryTextViewClickListener);
    }

    /**
     * Keeps the bean and holder from the bind that created it; the adapter positions are read at
     * click time, not at bind time.
     */
    final class HistoryItemClickListener extends BaseClickListener {
        private final SearchHistoryBean bean;
        private final AdapterViewHolder holder;

        HistoryItemClickListener(final SearchHistoryBean bean, final AdapterViewHolder holder) {
            this.bean = bean;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Folded entries pass the text and the absolute adapter position; other entries
                // pass only the binding adapter position to onTabSelected.
                if (bean.needFold) {
                    listener.onHistoryClick(bean.history, holder.getAbsoluteAdapterPosition());
                } else {
                    listener.onTabSelected(holder.getBindingAdapterPosition());
                }
            }
        }
    }

    static final class FoldAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final FrameLayout layout;

        FoldAnimatorUpdateListener(final FrameLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The type is checked before the cast because getAnimatedValue returns Object.
            if (animation.getAnimatedValue() instanceof Float) {
                float alpha = (Float) animation.getAnimatedValue();
                layout.setAlpha(alpha);
            }
        }
    }
}
