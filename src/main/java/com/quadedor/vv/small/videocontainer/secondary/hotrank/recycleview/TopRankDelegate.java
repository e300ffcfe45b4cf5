/*
 * Binds top-rank name chips of item type 0. Each bind gives the name label a rounded background
 * for day or night mode and sets its margins from the item's adapter index. When the item carries
 * a HotRankBean, the bind also shows its title and attaches an exposure record under the hot-rank
 * word exposure type. An ItemCountProvider from the caller lets the delegate spot the last item,
 * while the context and fixed position from the constructor feed the trace codes and exposure
 * item.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.exposeitem.ExposeReportTypes;
import com.quadedor.vv.report.exposeitem.HotRankDetailExposeItem;
import com.quadedor.vv.report.exposeitem.UgcExposeLinearLayout;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankBean;

public final class TopRankDelegate implements FooterDelegate {
    private Context context;
    private int position;
    /**
     * May be null; in that case no item gets the wider last-item margin.
     */
    private ItemCountProvider provider;

    /**
     * Its count is compared with convert's index, so it must report the size of the list this
     * delegate binds into.
     */
    public interface ItemCountProvider {
        int getItemCount();
    }

    @Override
    public final boolean isForViewType(Object obj, int i) {
        return ((HotRankItemBean) obj).getType() == 0;
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.hot_rank_top_item_layout;
    }

    public TopRankDelegate(Context context, int i, ItemCountProvider itemCountProvider) {
        this.context = context;
        this.position = i;
        this.provider = itemCountProvider;
    }

    @Override
    public final void convert(AdapterViewHolder adapterViewHolder, Object obj, int i) {
        HotRankItemBean hotRankItemBean = (HotRankItemBean) obj;
        if (hotRankItemBean != null) {
            TextView textView = (TextView) adapterViewHolder.getView(R.id.hot_rank_name);
            int i2 = NightModeUtils.isNightModeEnabled() ? R.drawable.kxk_hot_spot_top_item_bg_dark : R.drawable.kxk_hot_spot_top_item_bg_light;
            // Both drawable choices are resource ids, so the id check always passes; the null
            // check only skips styling when the layout lacks the label.
            if (textView != null && i2 > 0) {
                Drawable drawable = ResourceUtils.getDrawable(i2);
                // Only a GradientDrawable gets the rounded corners and is set as background; any
                // other drawable type leaves the background unchanged.
                if (drawable instanceof GradientDrawable) {
                    // A 15 dp base radius is adjusted by ThemeShapeUtils and then converted to
                    // pixels.
                    float f = ThemeShapeUtils.adaptCornerRadius(15.0f);
                    ((GradientDrawable) drawable).setCornerRadius(ResourceUtils.dpToPx(f));
                    textView.setBackground(drawable);
                }
            }
            FontManager.applyFontWeightEnum(textView, FontManager.FontWeight.REGULAR_400);
            UgcExposeLinearLayout ugcExposeLinearLayout = (UgcExposeLinearLayout) adapterViewHolder.getView(R.id.root_view);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            // Margins are changed only when the label's parent uses LinearLayout params; otherwise
            // the layout's own margins stay.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) layoutParams;
                int dpToPx = ResourceUtils.dpToPx(8.0f);
                // With five items, index 0 gets an 8 dp left margin and 8 dp right margin, indexes
                // 1–3 get 0 left and 8 dp right, and index 4 gets 0 left and 24 dp right.
                layoutParams2.leftMargin = i == 0 ? dpToPx : 0;
                // The last item gets a wider trailing margin.
                ItemCountProvider itemCountProvider = this.provider;
                if (itemCountProvider != null && itemCountProvider.getItemCount() - 1 == i) {
                    dpToPx *= 3;
                }
                layoutParams2.rightMargin = dpToPx;
                textView.setLayoutParams(layoutParams);
            }
            HotRankBean hotRankBean2 = hotRankItemBean.getHotRankBean();
            // With no bean, styling has been applied but the text, visibility and exposure binding
            // keep whatever the recycled holder last showed.
            if (hotRankBean2 == null) {
                return;
            }
            // An empty title hides the label, yet the exposure item is still bound with that empty
            // title.
            if (StringUtils2.isEmpty(hotRankBean2.rankTitle)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(hotRankBean2.rankTitle);
            }
            // rankSeq is unboxed, so null throws; the reported sequence is rankSeq − 1, the
            // adapter index fills the fifth slot and the constructor's position comes last.
            HotRankDetailExposeItem hotRankDetailExposeItem = new HotRankDetailExposeItem("17", hotRankBean2.rankTitle, hotRankBean2.rankId, String.valueOf(hotRankBean2.rankSeq.intValue() - 1), String.valueOf(i), String.valueOf(SmallVideoFacade.getInstance().getDetailTraceCode(this.context)), String.valueOf(SmallVideoFacade.getInstance().getOpenTraceCode(this.context)), String.valueOf(this.position));
            ugcExposeLinearLayout.bindExposeItemList(ExposeReportTypes.hotRankWordExpose, hotRankDetailExposeItem);
        }
    }
}
