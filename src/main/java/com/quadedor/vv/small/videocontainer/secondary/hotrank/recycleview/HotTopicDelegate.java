/*
 * Binds hot-rank rows of item type 2 that show a single hot topic. The topic name goes into the
 * title view, and the root layout gets an exposure item built from the topic id, topic name and
 * the constructor's position, reported under the hot-topic popview exposure type.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview;

import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.HotTopicInfo;
import com.quadedor.vv.report.exposeitem.ExposeConstraintLayout;
import com.quadedor.vv.report.exposeitem.ExposeReportTypes;
import com.quadedor.vv.report.exposeitem.HotRankExposeItem;

public final class HotTopicDelegate implements FooterDelegate {
    /**
     * Fixed at construction and not taken from convert's index, so every topic row bound by one
     * delegate reports the same position.
     */
    private int position;

    @Override
    public final boolean isForViewType(Object obj, int i) {
        return ((HotRankItemBean) obj).getType() == 2;
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.hot_rank_hot_topic_item_layout;
    }

    public HotTopicDelegate(int i) {
        this.position = i;
    }

    @Override
    public final void convert(AdapterViewHolder adapterViewHolder, Object obj, int i) {
        HotRankItemBean hotRankItemBean = (HotRankItemBean) obj;
        // A null item or missing topic info returns before any view is touched, so a recycled
        // holder keeps its previous text and exposure binding.
        if (hotRankItemBean == null || hotRankItemBean.getHotTopicBasicInfos() == null) {
            return;
        }
        HotTopicInfo hotTopicBasicInfos = hotRankItemBean.getHotTopicBasicInfos();
        ExposeConstraintLayout exposeConstraintLayout = (ExposeConstraintLayout) adapterViewHolder.getView(R.id.rl_root_view);
        // A new exposure item is bound on each call, replacing whatever the recycled layout held.
        HotRankExposeItem hotRankExposeItem = new HotRankExposeItem(hotTopicBasicInfos.topicId, hotTopicBasicInfos.topicName, this.position);
        exposeConstraintLayout.bindExposeItemList(ExposeReportTypes.hotTopicPopviewItemExpose, hotRankExposeItem);
        ((TextView) adapterViewHolder.getView(R.id.tv_hot_topic_title)).setText(hotRankItemBean.getHotTopicBasicInfos().topicName);
    }
}
