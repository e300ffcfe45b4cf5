/*
 * Binds the footer row of a hot-list search result. After the base class binds, it fills in a
 * next-hot-word link, a list of related keywords and a button that opens the full hot-rank popup.
 * Views are looked up on every bind and kept in delegate fields, so they point at whichever row
 * was bound last. Keyword clicks go to the SuggestionListener and are reported through
 * SearchReportUtils. The hot-rank button uses rank data from the first video of the result, opens
 * a bottom HotRankBottomPopupView, and when a rank is picked routes to the small-video detail page
 * with a Bundle of rank details.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupBuilder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.HotRankInfo;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.adapter.RelatedWordsAdapter;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.listener.KeywordClickListener;
import com.quadedor.vv.search.listener.OnSearchItemClickListener;
import com.quadedor.vv.search.listener.SuggestionListener;
import com.quadedor.vv.search.net.output.MultiResultHotListBean;
import com.quadedor.vv.search.player.SearchPlayerCallback;
import com.quadedor.vv.search.report.SearchListReportBean;
import com.quadedor.vv.search.utils.SearchReportUtils;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankBottomPopupFragment;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankBottomPopupView;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankCache;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankBean;

import java.util.List;

/**
 * 视频热搜(热榜)相关词委托类
 */
public final class SearchRelatedHotListDelegate extends HotListDelegate {

    private TextView hotListTitle;
    private TextView nextHotspotTitle;
    private TextView relatedWordsTitle;

    private View verticalLine;
    private View completeHotListLayout;
    private RecyclerView titleRecycler;
    private RelatedWordsAdapter relatedAdapter;
    private RelativeLayout relatedWordsLayout;
    /**
     * Created once per delegate and passed to every popup it opens, so popups opened from any row
     * share this one cache.
     */
    private HotRankCache hotRankData;

    /**
     * These rank fields are copied from the last bound video's HotRankInfo and read when the
     * full-list button is clicked. Because they belong to the delegate, a click reads whatever the
     * latest bind stored.
     */
    private long hotRankVersion;
    private long risingHotRankVersion;
    private String requestTimestamp;
    private String rankId;
    int rankSeq;
    /**
     * Holds the popup most recently opened, so onRankRefresh can dismiss it.
     */
    HotRankBottomPopupView hotRankPopup;
    SuggestionListener searchListener;

    public SearchRelatedHotListDelegate(Context context, RequestHost requestHost, String channel,
                                        SearchPlayerCallback searchPlayerCallback,
                                        OnSearchItemClickListener onSearchItemClickListener,
                                        SuggestionListener searchListener) {
        super(context, requestHost, channel, searchPlayerCallback, onSearchItemClickListener);
        this.searchListener = searchListener;
        this.hotRankData = new HotRankCache();
    }

    @Override
    public int getFooterLayoutId() {
        // Layout used for this footer row; every id looked up in bindHotList must exist in it.
        return R.layout.layout_hot_list_related_item_view;
    }

    @Override
    public void bindHotList(AdapterViewHolder holder, UgcSearchResultBean model, int position) {
        // The base class binds first and is expected to fill hotListBean; when it stays null
        // there is nothing to show and the footer is left as bound.
        super.bindHotList(holder, model, position);
        if (hotListBean == null) {
            return;
        }
        View rootView = holder.rootView;
        // Views are only looked up when the holder has a root view. The steps below call these
        // fields without their own null checks, so a root view is required.
        if (rootView != null) {
            completeHotListLayout = rootView.findViewById(R.id.complete_hot_list_layout);
            hotListTitle = rootView.findViewById(R.id.hot_list_title);
            FontManager.applyFontWeightEnum(hotListTitle, FontManager.FontWeight.MEDIUM_500);
            nextHotspotTitle = rootView.findViewById(R.id.next_hotspot_title);
            FontManager.applyFontWeightEnum(nextHotspotTitle, FontManager.FontWeight.MEDIUM_500);
            verticalLine = rootView.findViewById(R.id.vertical_line);
            relatedWordsTitle = rootView.findViewById(R.id.related_words_title);
            FontManager.applyFontWeightEnum(relatedWordsTitle, FontManager.FontWeight.MEDIUM_500);
            relatedWordsLayout = rootView.findViewById(R.id.related_words_layout);
            titleRecycler = rootView.findViewById(R.id.title_recycler);
            // With nested scrolling off, the keyword list does not scroll on its own inside the
            // outer results list.
            titleRecycler.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            titleRecycler.setLayoutManager(layoutManager);
        }
        if (hotListBean != null && hotListBean.relatedWords != null) {
            final String nextHotWord = hotListBean.relatedWords.nextHotWord;
            // The next-hot-word entry and its divider are shown only when the item has a next hot
            // word, and hidden otherwise so a recycled row does not keep them from an earlier item.
            if (!TextUtils.isEmpty(nextHotWord)) {
                nextHotspotTitle.setVisibility(View.VISIBLE);
                verticalLine.setVisibility(View.VISIBLE);
                nextHotspotTitle.setOnClickListener(new BaseClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        VideoLog.debug("SearchResultRelatedHotListDelegate", "setNextHotSpotVisible nextHotWord=" + nextHotWord);
                        if (searchListener != null) {
                            searchListener.onSuggestionClick(nextHotWord);
                            // Reports the jump with this row's position; the code 18 here, versus
                            // 17 for a keyword click, is the only thing that tells the two sources
                            // apart.
                            SearchReportUtils.reportResultJump(position, "18", "9", "1");
                        }
                    }
                });
            } else {
                nextHotspotTitle.setVisibility(View.GONE);
                verticalLine.setVisibility(View.GONE);
                nextHotspotTitle.setOnClickListener(null);
            }
        }

        if (hotListBean != null && hotListBean.relatedWords != null) {
            List<MultiResultHotListBean.RecWordsBean> recWords = hotListBean.relatedWords.recWords;
            // A new adapter is built on each bind with a non-empty list; an empty or null list
            // hides the block and clears the recycler's adapter.
            if (!Utils.isEmpty(recWords)) {
                relatedWordsLayout.setVisibility(View.VISIBLE);
                relatedAdapter = new RelatedWordsAdapter(context, recWords, new KeywordClickListener() {
                    @Override
                    public void onKeywordClick(String keyWord, int index) {
                        VideoLog.debug("SearchResultRelatedHotListDelegate", "setNextHotSpotVisible keyWord=" + keyWord + ",index=" + index);
                        if (searchListener != null) {
                            // index is the keyword's position as handed over by
                            // RelatedWordsAdapter, passed on unchanged.
                            searchListener.onSuggestionSelected(keyWord, index);
                            SearchReportUtils.reportResultJump(position, "17", "9", "1");
                        }
                    }
                });
                titleRecycler.setAdapter(relatedAdapter);
            } else {
                relatedWordsLayout.setVisibility(View.GONE);
                titleRecycler.setAdapter(null);
            }
        }

        // hotListBean was checked above, so reading videos here cannot fail on a null bean.
        List<Videos> videos = hotListBean.videos;
        OnlineVideo onlineVideo = null;
        // Only the first video is used. It is tagged with videoType 2 and a VideoMeta with page
        // index 2 and channel type -6 before conversion. A null or empty list, or a null first
        // entry, leaves onlineVideo null.
        if (!Utils.isEmpty(videos)) {
            Videos videoMd3 = videos.get(0);
            if (videoMd3 != null) {
                videoMd3.videoType = 2;
                VideoMeta videoMeta = new VideoMeta();
                videoMeta.pageIndex = 2;
                videoMeta.channelType = -6;
                onlineVideo = OnlineVideoConverter.convertToOnlineVideo(videoMd3, videoMeta);
            }
        }
        // With no video the bind ends here, so the full-list button keeps any listener set by an
        // earlier bind of this view.
        if (onlineVideo == null) {
            return;
        }
        // Copied into a final local so the click listeners below can capture it.
        final OnlineVideo video = onlineVideo;

        HotRankInfo hotRankInfo = video.getHotRankInfo();
        if (hotRankInfo != null) {
            rankId = hotRankInfo.rankId;
            // rankType 6 updates only the rising version, and any other type updates only the
            // regular version; the other field keeps the value an earlier bind stored. A null
            // HotRankInfo leaves all four rank fields unchanged.
            if (hotRankInfo.rankType == 6) {
                risingHotRankVersion = hotRankInfo.risingHotRankVersion;
            } else {
                hotRankVersion = hotRankInfo.hotRankVersion;
            }
            rankSeq = hotRankInfo.rankSeq;
        }

        if (completeHotListLayout != null) {
            completeHotListLayout.setOnClickListener(new BaseClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The report is built at click time from the shared SearchRequestSingleton, so
                    // it reflects the search state when tapped, not when bound.
                    int listType = video.listType;
                    SearchListReportBean searchListReportBean = new SearchListReportBean();
                    searchListReportBean.mSearchWord = SearchRequestSingleton.getInstance().searchSource;
                    searchListReportBean.mSearchType = SearchRequestSingleton.getInstance().keyword;
                    searchListReportBean.searchSessionId = SearchRequestSingleton.getInstance().channel;
                    searchListReportBean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
                    searchListReportBean.hotRankListType = listType;
                    ReportFacade.onTraceJumpImmediateEventBySDK("028|013|01|203", searchListReportBean);
                    // 打开完整热榜弹窗
                    if (null != context) {
                        // The timestamp is taken on each click, so every opening of the popup gets
                        // its own value.
                        requestTimestamp = String.valueOf(System.currentTimeMillis());
                        // Reads rankId, both versions and rankSeq from the fields at click time.
                        // The context must be a FragmentActivity, or the cast throws.
                        hotRankPopup = new HotRankBottomPopupView(context, rankId, hotRankVersion,
                                risingHotRankVersion, requestTimestamp, rankSeq,
                                ((FragmentActivity) context).getSupportFragmentManager(), hotRankData, rankSeq);
                        hotRankPopup.setIHotRankBottomPopupFragmentListener(new HotRankBottomPopupFragment.RankListener() {
                            @Override
                            public void onRankRefresh() {
                                // A refresh closes the popup only while it is still showing.
                                if (hotRankPopup != null && hotRankPopup.isShowing()) {
                                    hotRankPopup.dismiss();
                                }
                            }

                            @Override
                            public void onRankSelected(int hotListType, HotRankBean hotRankBean, int rankType) {
                                VideoLog.debug("SearchResultRelatedHotListDelegate", "jumpToDetailActivity hotListType=" + hotListType
                                        + ",rankType=" + rankType);
                                Bundle dataBundle = new Bundle();
                                dataBundle.putString("video_detail_page_from", "10");
                                dataBundle.putString("current_rank_id", hotRankBean.rankId);
                                // This rankSeq is the selected HotRankBean's boxed value and
                                // shadows the field; a null value is sent as "0".
                                Integer rankSeq = hotRankBean.rankSeq;
                                dataBundle.putString("current_rank_seq", rankSeq == null ? "0" : String.valueOf(rankSeq));
                                dataBundle.putInt("from", -6);
                                dataBundle.putString("hot_list_type", String.valueOf(hotListType));

                                // Rank types 0, 1 and 2 send the regular version and all others
                                // send the rising one; for example, rankType 3 sends
                                // current_rising_rank_version.
                                if (rankType == 1 || rankType == 0 || rankType == 2) {
                                    dataBundle.putString("current_rank_version", String.valueOf(hotRankBean.hotRankVersion));
                                } else {
                                    dataBundle.putString("current_rising_rank_version", String.valueOf(hotRankBean.risingHotRankVersion));
                                }

                                dataBundle.putBoolean("current_need_hidden_hot_bottom", false);

                                // enter_hot_type stays 0 unless rankType is 3 or hotListType is 6.
                                // In that case a rankSeq from 0 to 5 gives 1, and anything else,
                                // including null, gives 2. For example, rankType 3 with rankSeq 4
                                // gives 1, with rankSeq 7 gives 2, and rankType 1 with hotListType
                                // 0 gives 0.
                                int enterHotType = 0;
                                if (rankType == 3 || hotListType == 6) {
                                    enterHotType = (rankSeq != null && rankSeq >= 0 && rankSeq <= 5)
                                            ? 1 : 2;
                                }
                                dataBundle.putString("enter_hot_type", String.valueOf(enterHotType));

                                RouterDispatcher.openUriWithArgs(context, RouterUrls.SMALL_VIDEO_DETAIL, dataBundle);
                            }
                        });
                        // The popup opens from the bottom at full width and closes on a touch
                        // outside it.
                        PopupBuilder.with(context)
                                .dismissOnTouchOutside(true)
                                .matchWidth()
                                .fromBottom()
                                .asCustom(hotRankPopup)
                                .show();
                    }
                }
            });
        }
    }

    @Override
    public void convert(AdapterViewHolder holder, Object model, int position) {
        // The cast assumes the adapter only routes UgcSearchResultBean items here; anything else
        // throws ClassCastException.
        UgcSearchResultBean item = (UgcSearchResultBean) model;
        bindHotList(holder, item, position);
    }
}
