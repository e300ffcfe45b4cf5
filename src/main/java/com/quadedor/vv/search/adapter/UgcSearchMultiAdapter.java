/*
 * Adapter for the main search tab that mixes content cards (pushed video, video and short drama,
 * related hot list, related card) with four ad layouts. The constructor registers one delegate per
 * view-type number, and each row's type decides which delegate draws it. The listener objects
 * passed in are shared among the delegates that need them; videoItemListener, for example, reaches
 * four of them. Each attach of any row reports a page-show event tagged "1".
 */
package com.quadedor.vv.search.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.search.ad.delegate.HorizontalAdImageDelegate;
import com.quadedor.vv.search.ad.delegate.AdCardDelegate;
import com.quadedor.vv.search.ad.delegate.VerticalAdImageDelegate;
import com.quadedor.vv.search.ad.delegate.VerticalAdVideoDelegate;
import com.quadedor.vv.search.adapter.delgate.ErrorCorrectionDelegate;
import com.quadedor.vv.search.adapter.delgate.RelatedCardDelegate;
import com.quadedor.vv.search.adapter.delgate.SearchResultSinglePlayVideoDelegate;
import com.quadedor.vv.search.adapter.delgate.SearchRelatedHotListDelegate;
import com.quadedor.vv.search.adapter.delgate.video.VideoResultDelegate;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.fragment.presenterlistener.PresenterScrollListener;
import com.quadedor.vv.search.fragment.presenterlistener.VideoItemActionListener;
import com.quadedor.vv.search.listener.OnPopupActionListener;
import com.quadedor.vv.search.listener.OnSearchItemClickListener;
import com.quadedor.vv.search.listener.SuggestionListener;
import com.quadedor.vv.search.listener.VideoActionListener;
import com.quadedor.vv.search.player.SearchPlayerCallback;
import com.quadedor.vv.search.report.SearchTimeReporter;

/**
 * 搜索 视频、图文、短剧 几个类型的Content卡片
 *
 */
public final class UgcSearchMultiAdapter extends ExposeAdapter<UgcSearchResultBean> {
    /**
     * videoActionListener and popupActionListener reach only the single-play (4) and
     * video/short-drama (13) delegates. stMemberId, playerCallback, searchItemClickListener and
     * suggestionListener go only to the hot-list delegate (14).
     */
    public UgcSearchMultiAdapter(Context context, RequestHost host, VideoItemActionListener videoItemListener,
                                 VideoActionListener videoActionListener, String stMemberId, SearchPlayerCallback playerCallback
            , PresenterScrollListener scrollListener, OnSearchItemClickListener searchItemClickListener, OnPopupActionListener popupActionListener
            , SuggestionListener suggestionListener) {
        // Uses the three-argument base constructor with a tag string and true, where
        // SearchResultAdapter and SearchWordAdapter pass context and null.
        super(context, "UgcSearchMultiAdapter", true);

        // Error-correction rows take the scroll listener and false, and unlike SearchResultAdapter
        // this adapter does not make them full-span on attach.
        addItemViewDelegate(12, new ErrorCorrectionDelegate(scrollListener, false));
        // 推送视频
        addItemViewDelegate(4, new SearchResultSinglePlayVideoDelegate(context, host, videoItemListener, videoActionListener, popupActionListener));
        // 视频、短剧
        addItemViewDelegate(13, new VideoResultDelegate(context, host, videoItemListener, videoActionListener, popupActionListener));
        //相关热榜
        addItemViewDelegate(14, new SearchRelatedHotListDelegate(context, host, stMemberId, playerCallback, searchItemClickListener, suggestionListener));
        // Card 卡片类型
        addItemViewDelegate(23, new RelatedCardDelegate(context));

        // 广告卡片
        addItemViewDelegate(102, new AdCardDelegate(context, host,videoItemListener));
        // 广告视频
        addItemViewDelegate(103, new VerticalAdVideoDelegate(context, host, videoItemListener));
        // 广告图片
        addItemViewDelegate(105, new VerticalAdImageDelegate(context, host));
        // 横图
        addItemViewDelegate(104, new HorizontalAdImageDelegate(context, host));
        // Both calls come after the nine typed registrations above.
        addNotSupportItemType();
        addDebugNotSupportItemType();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Calls the base handling before reporting, and reports again whenever a row scrolls back
        // into view.
        super.onViewAttachedToWindow(holder);
        //上报第一个页面展示时间
        SearchTimeReporter.getInstance().reportPageShow("1");
    }
}
