/*
 * Binds rising-rank rows of item type 3: a medium-weight title, a formatted video count, a cover
 * image and an exposure record for the row. Image options are built once in the constructor and
 * reused for every bind. The exposure item combines the rank's fields with detail and open trace
 * codes from SmallVideoFacade, the delegate's fixed position and the hot-rank tab title for index
 * 6.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.common.view.roundcorner.ImageLoadHelper;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.exposeitem.ExposeConstraintLayout;
import com.quadedor.vv.report.exposeitem.ExposeReportTypes;
import com.quadedor.vv.report.exposeitem.HotRankDetailExposeItem;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankBean;

public final class RisingRankDelegate implements FooterDelegate {
    private final Context context;
    private final DisplayOptions imageOptions;
    private final int position;

    @Override
    public final boolean isForViewType(Object obj, int i) {
        return ((HotRankItemBean) obj).getType() == 3;
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.kxk_rising_hot_rank_item_layout;
    }

    public RisingRankDelegate(Context context, int i) {
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useDiskCache = true;
        builder.useMemoryCache = true;
        // The chained assignment gives the error and placeholder images the same default cover, so
        // a loading or failed cover looks alike.
        builder.placeholderResId = builder.errorResId = R.drawable.hot_spot_default_cover;
        this.imageOptions = builder.build();
        this.context = context;
        this.position = i;
    }

    @Override
    public final void convert(AdapterViewHolder adapterViewHolder, Object obj, int i) {
        HotRankItemBean hotRankItemBean = (HotRankItemBean) obj;
        // Returns before touching any view when the item or its rising rank is missing, leaving a
        // recycled holder's old content in place.
        if (hotRankItemBean == null || hotRankItemBean.getRisingHotRankBean() == null) {
            return;
        }
        HotRankBean risingHotRankBean = hotRankItemBean.getRisingHotRankBean();
        TextView textView = (TextView) adapterViewHolder.getView(R.id.hot_rank_title);
        FontManager.applyFontWeightEnum(textView, FontManager.FontWeight.MEDIUM_500);
        String str = risingHotRankBean.rankTitle;
        textView.setText(str);
        TextView textView2 = (TextView) adapterViewHolder.getView(R.id.hot_rank_video_num);
        ImageView imageView = (ImageView) adapterViewHolder.getView(R.id.hot_rank_cover);
        // The raw count is formatted by CountFormatUtils before being inserted into the
        // hot_spot_video_num string resource.
        textView2.setText(ResourceUtils.getFormattedString(R.string.hot_spot_video_num, CountFormatUtils.formatCount(risingHotRankBean.videoNum, true)));
        ImageLoadHelper.load(this.context, risingHotRankBean.cover, 1, imageView, this.imageOptions);
        // Caps the title at screen width minus 112 dp; on a 1080 px screen at density 3 that is
        // 1080 − 336 = 744 px.
        textView.setMaxWidth(ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(112.0f));
        HotRankBean risingHotRankBean2 = hotRankItemBean.getRisingHotRankBean();
        ExposeConstraintLayout exposeConstraintLayout = (ExposeConstraintLayout) adapterViewHolder.getView(R.id.root_view);
        String str2 = risingHotRankBean2.rankId;
        // rankSeq is unboxed, so a null value throws NullPointerException; a rankSeq of 1 is
        // reported as "0".
        String valueOf = String.valueOf(risingHotRankBean2.rankSeq.intValue() - 1);
        String valueOf2 = String.valueOf(SmallVideoFacade.getInstance().getDetailTraceCode(this.context));
        String valueOf3 = String.valueOf(SmallVideoFacade.getInstance().getOpenTraceCode(this.context));
        String valueOf4 = String.valueOf(this.position);
        SmallVideoFacade.getInstance();
        // The arguments are in a different order from TopRankDelegate's: here the delegate
        // position is seventh and the tab title eighth.
        exposeConstraintLayout.bindExposeItemList(ExposeReportTypes.hotRankListItemExpose, new HotRankDetailExposeItem("17", str, str2, valueOf, valueOf2, valueOf3, valueOf4, SmallVideoFacade.getHotRankTabTitle(6)));
    }
}
