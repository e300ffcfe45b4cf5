/*
 * Adds search behaviour to the small-video module by installing a SmallVideoListener as the
 * SmallVideoFacade delegate. Its callbacks share state through SearchRequestSingleton. selectItem
 * and isAvailable use its listeners list, removeItem and reportEvent create fresh session and page
 * ids there, saveState stores the tag and keyword, and the position getters read its per-position
 * maps. The report callbacks send SearchListReportBean events through ReportFacade, while
 * canHandle, handleItem, createItem and updateItems create and drive SearchVideoPresenter pages.
 */
package com.quadedor.vv.export.init;

import android.content.Context;
import android.content.Intent;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.SearchVideoPresenter;
import com.quadedor.vv.search.report.SearchListReportBean;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.SmallVideoListener;
import com.quadedor.vv.small.videocontainer.VideoContainerView;
import com.quadedor.vv.small.videocontainer.VideoPageController;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankCache;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankPresenter2;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SearchInitTask extends AppInitTask {
    @Override
    public final void onInit(Context context) {
        // Assigning the field replaces any delegate set before, so the last assignment is the one
        // that takes effect.
        SmallVideoFacade.getInstance().delegate = new SmallVideoListener() {

            @Override
            public void selectItem(int position) {
                // Each position is recorded once: its string form goes into listeners, and its
                // params are cached only on the first selection. Example: selectItem(3) twice adds
                // "3" once and calls cacheParamsAt(3) once.
                SearchRequestSingleton singleton = SearchRequestSingleton.getInstance();
                String msg = String.valueOf(position);
                if (!singleton.listeners.contains(msg)) {
                    singleton.listeners.add(msg);
                    singleton.cacheParamsAt(position);
                }
            }

            @Override
            public void removeItem(int entryFrom) {
                // Every removal starts a new session: a random UUID becomes the channel and is
                // reported as the session id together with the entry source.
                String defaultChanel = String.valueOf(UUID.randomUUID());
                SearchRequestSingleton.getInstance().channel = defaultChanel;
                SearchListReportBean reportBean = new SearchListReportBean();
                reportBean.searchSessionId = SearchRequestSingleton.getInstance().channel;
                reportBean.mSearchEntryFrom = String.valueOf(entryFrom);
                ReportFacade.onTraceImmediateEvent("082|001|01|203", reportBean);
            }

            @Override
            public void onIndexChanged(int entryFrom) {
                // Unlike removeItem, no session id is attached here.
                SearchListReportBean reportBean = new SearchListReportBean();
                reportBean.mSearchEntryFrom = String.valueOf(entryFrom);

                ReportFacade.onTraceImmediateEvent("082|001|02|203", reportBean);
            }

            @Override
            public void saveState(String tag, String text) {
                SearchRequestSingleton.getInstance().requestTag = tag;
                SearchRequestSingleton.getInstance().lastKeyword = text;
            }

            @Override
            public boolean isAvailable(Context context) {
                SearchRequestSingleton singleton = SearchRequestSingleton.getInstance();
                // Checks the same listeners list using the context's hashCode in string form; a
                // null list counts as not available.
                String msg = String.valueOf(context.hashCode());
                CopyOnWriteArrayList listeners = singleton.listeners;
                if (listeners == null) {
                    return false;
                }
                return listeners.contains(msg);
            }

            @Override
            public void reportEvent(int entryFrom, String contentId, String upSource, String upId, String searchWord, int currentTime) {
                // Each call creates a new session id and page id, sets the keyword and search type
                // to the fixed value 8, and marks the singleton as loading before reporting a jump
                // event that carries those ids.
                String defaultChanel = String.valueOf(UUID.randomUUID());
                SearchRequestSingleton.getInstance().channel = defaultChanel;
                String defaultPageId = String.valueOf(UUID.randomUUID());
                SearchRequestSingleton.getInstance().defaultPageId = defaultPageId;
                SearchRequestSingleton.getInstance().keyword = "8";
                SearchRequestSingleton.getInstance().loading = true;
                SearchListReportBean reportBean = new SearchListReportBean();
                reportBean.mSearchEntryFrom = String.valueOf(entryFrom);
                reportBean.mContentId = contentId;
                reportBean.mUpSource = upSource;
                reportBean.mUpId = upId;
                reportBean.mSearchWord = searchWord;
                reportBean.mCurTime = String.valueOf(currentTime);
                reportBean.searchSessionId = SearchRequestSingleton.getInstance().channel;
                reportBean.mSearchType = "8";
                reportBean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
                ReportFacade.onTraceJumpImmediateEvent("004|114|01|203", reportBean);
            }

            @Override
            public void reportClick(int entryFrom, String contentId, String upSource, String upId, String searchWord) {
                // Reports the click with only the caller's values, leaving the session and request
                // ids unset.
                SearchListReportBean reportBean = new SearchListReportBean();
                reportBean.mSearchEntryFrom = String.valueOf(entryFrom);
                reportBean.mContentId = contentId;
                reportBean.mUpSource = upSource;
                reportBean.mUpId = upId;
                reportBean.mSearchWord = searchWord;
                ReportFacade.onTraceImmediateEvent("004|114|02|203", reportBean);
            }

            @Override
            public String getNameAt(int position) {
                // The int position is boxed to an Integer key; a null map or a missing key gives
                // null. The URL and cover getters below follow the same pattern on
                // pageIdByPosition and queryByPosition.
                Map channelByPosition = SearchRequestSingleton.getInstance().channelByPosition;
                if (channelByPosition != null) {
                    return (String) channelByPosition.get(position);
                }
                return null;
            }

            @Override
            public String getUrlAt(int position) {
                Map pageIdByPosition = SearchRequestSingleton.getInstance().pageIdByPosition;
                if (pageIdByPosition != null) {
                    return (String) pageIdByPosition.get(position);
                }
                return null;
            }

            @Override
            public String getCoverAt(int position) {
                Map queryByPosition = SearchRequestSingleton.getInstance().queryByPosition;
                if (queryByPosition != null) {
                    return (String) queryByPosition.get(position);
                }
                return null;
            }

            // 判断当前是否是搜索页
            @Override
            public boolean canHandle(VideoPageController controller) {
                return controller instanceof SearchVideoPresenter;
            }

            // 加载榜单信息
            @Override
            public void handleItem(VideoPageController controller) {
                // The loaded flag makes the rank refresh happen at most once per presenter, and a
                // presenter without rank feeds is left alone.
                if (controller instanceof SearchVideoPresenter) {
                    SearchVideoPresenter presenter = (SearchVideoPresenter) controller;
                    HotRankPresenter2 hotRankPresenter = presenter.rankFeeds;
                    if (hotRankPresenter != null && !presenter.loaded) {
                        presenter.loaded = true;
                        hotRankPresenter.refresh();
                    }
                }
            }

            // 创建搜索页
            @Override
            public VideoPageController createItem(VideoContainerView container, Intent intent, String from, int startIndex, HotRankCache rankFeeds) {
                // A new presenter is built on every call from the given container, intent, source,
                // start index and rank cache.
                return new SearchVideoPresenter(container, intent, from, startIndex, rankFeeds);
            }

            // 更新搜索页信息
            @Override
            public void updateItems(VideoPageController controller, List feeds) {
                // Controllers of any other type are ignored.
                if (controller instanceof SearchVideoPresenter) {
                    SearchVideoPresenter presenter = (SearchVideoPresenter) controller;
                    presenter.updateFirstRank(feeds);
                }
            }
        };
    }

}
