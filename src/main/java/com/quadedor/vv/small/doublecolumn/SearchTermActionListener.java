/*
 * Acts on the search-term row of one card. onReset runs when the row is closed: it hides the row
 * and clears the card's refresh flag. It then stores one more close in SpUtils, reports the close
 * with the current term list, and wipes the shared SearchTermCache entries for this video.
 * onSearch saves the card's video state and releases the player. It then opens the search page
 * with the chosen term and reports the click with the term's index in the cache. Both paths read
 * info.onlineVideo directly. The binder only attaches this listener after confirming that the card
 * has a video with a non-empty title and a set refresh flag.
 */
package com.quadedor.vv.small.doublecolumn;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.doublecolumn.search.config.SearchTermConfig;
import com.quadedor.vv.small.doublecolumn.search.listener.SearchCallback;
import com.quadedor.vv.small.doublecolumn.search.net.SearchTermCache;
import com.quadedor.vv.small.doublecolumn.search.report.SearchTermCloseReportBean;
import com.quadedor.vv.small.doublecolumn.search.report.SearchTermItemClickReportBean;
import com.quadedor.vv.small.doublecolumn.search.view.SearchTermViewContainer;

import java.util.List;

final class SearchTermActionListener implements SearchCallback {
    final UgcDoubleColumnVideoBinder binder;
    final UgcSdkDoubleColumnInfo info;
    final SearchTermViewContainer container;

    @Override
    public final void onReset() {
        // Clearing the flag keeps the row hidden when the card is rebound.
        this.info.isNeedRefreshSearchTerm = false;
        ViewUtils2.setViewVisibility(this.container, View.GONE);

        // 保存关闭次数
        SearchTermConfig instance = SearchTermConfig.InstanceHolder.INSTANCE;
        // The stored close count is the value returned by recordTermClose plus one, saved under
        // "type_search_term_key_search_term_close_count". A failed write is only logged, and the
        // report and cache clearing below still run.
        int count = SearchTermConfig.recordTermClose("type_search_term");
        try {
            SpUtils.putInt("type_search_term" + "_key_search_term_close_count",
                    count + 1);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

        // 上报
        UgcSdkDoubleColumnInfo data1 = this.info;
        String videoId = data1.onlineVideo.videoId;
        String videoTitle = data1.title;
        SearchTermCloseReportBean reportBean
                = new SearchTermCloseReportBean();
        reportBean.videoId = videoId;
        reportBean.videoTitle = TextUtils.isEmpty(videoTitle) ? "" : videoTitle;
        SearchTermCache instance3 = SearchTermCache.Holder.INSTANCE;
        List<String> terms = instance3.getTerms();
        // An empty or missing term list is reported as an empty string. Otherwise the list is sent
        // as JSON.
        reportBean.searchTermList =
                Utils.isEmpty(terms) ? "" : JsonUtils2.toJson(terms);
        ReportFacade.onTraceImmediateEvent("320|019|48|203", reportBean);

        // 清除缓存
        String videoId1 = this.info.onlineVideo.videoId;
        SearchTermCache instance2 = SearchTermCache.Holder.INSTANCE;
        // Clearing the word list, resetting videoId to "" and cachedPosition to -1, and removing
        // this video from both maps leaves the cache with no terms for it. A later bind then finds
        // nothing to show.
        if (instance2.wordList != null) {
            instance2.wordList.clear();
        }
        instance2.videoId = "";
        instance2.cachedPosition = -1;
        if (instance2.termsByVideo != null
                && instance2.termsByVideo.containsKey(videoId1)) {
            instance2.termsByVideo.remove(videoId1);
        }
        if (instance2.pendingTerms != null
                && instance2.pendingTerms.containsKey(videoId1)) {
            instance2.pendingTerms.remove(videoId1);
        }
    }

    @Override
    public final void onSearch(String term) {
        SmallVideoFacade companion = SmallVideoFacade.getInstance();
        OnlineVideo onlineVideo = this.info.onlineVideo;
        companion.saveState(onlineVideo.videoId, onlineVideo.title);

        // 跳转到搜索结果页
        UgcSdkDoubleColumnInfo item = this.info;
        BaseBundle bundle = new Bundle();
        // The term travels under "searchKey". "relate_search" is passed as the fixed string "18".
        bundle.putString("searchKey", term);
        bundle.putString("relate_search", "18");
        // The shared player is released before the search page is opened.
        PlayerManager.getInstance().release(true);
        RouterDispatcher.openUriWithArgs(GlobalContext.get(), RouterUrls.UGC_SEARCH_PAGE, bundle);

        // 上报
        String videoId = item.onlineVideo.videoId;
        String videoTitle = item.onlineVideo.title;
        SearchTermItemClickReportBean reportBean = new SearchTermItemClickReportBean();
        reportBean.videoId = videoId;
        reportBean.videoTitle = TextUtils.isEmpty(videoTitle) ? "" : videoTitle;
        SearchTermCache instance3 = SearchTermCache.Holder.INSTANCE;
        // The reported position is the term's index in the cache's word list, sent as a string.
        reportBean.position = String.valueOf(instance3.indexOfWord(term));
        reportBean.word = term;
        List<String> terms = instance3.getTerms();
        reportBean.searchTermList =
                Utils.isEmpty(terms) ? "" : JsonUtils2.toJson(terms);
        ReportFacade.onTraceImmediateEvent("320|019|01|203", reportBean);
    }

    SearchTermActionListener(UgcDoubleColumnVideoBinder binder, UgcSdkDoubleColumnInfo info, SearchTermViewContainer container) {
        this.binder = binder;
        this.info = info;
        this.container = container;
    }
}
