/*
 * Binds the related-search card, the result item whose viewType is 16, by rendering its related
 * words in a SearchCardViewContainer and reporting one exposure event per bean. Choosing a word
 * first goes through BaseVideoManager.unlockEvent with the current video's id. Only in that
 * callback does jumpToSearch save the video state, mark playback for restore, open the search page
 * with the chosen word and report the click.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.content.Context;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.doublecolumn.search.listener.WordCallback;
import com.quadedor.vv.small.doublecolumn.search.report.SearchCardClickBean;
import com.quadedor.vv.small.doublecolumn.search.report.SearchCardExposeBean;
import com.quadedor.vv.small.doublecolumn.search.view.SearchCardViewContainer;

import java.util.List;

public final class SearchCardDelegate implements FooterDelegate {

    /**
     * Passed to the unlock scene lookup when a word is chosen.
     */
    Context context;

    @Override
    public boolean isForViewType(Object item, int position) {
        return ((UgcSearchResultBean) item).viewType == 16;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.kxk_sdk_search_card_item_layout;
    }

    public SearchCardDelegate(Context context) {
        this.context = context;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        UgcSearchResultBean bean = (UgcSearchResultBean) item;
        if (bean != null) {
            // If the container view is missing, rendering is skipped, but the exposure report
            // below still runs.
            SearchCardViewContainer searchCardViewContainer = holder.getView(R.id.item_search_card_view);
            if (searchCardViewContainer != null) {
                searchCardViewContainer.setSceneType(2);
                searchCardViewContainer.renderWords(bean.relatedWords);
                searchCardViewContainer.setActionListener(new SearchCardActionListener(bean));
            }
            // 上报
            if (!bean.hasSearchCardReported) {
                // hasSearchCardReported lives on the bean, so binding the same bean again after a
                // scroll does not report twice. The flag is set only after a report, so a bean
                // with no related words is checked again on every bind.
                List<String> words = bean.relatedWords;
                if (!Utils.isEmpty(words)) {
                    SearchCardExposeBean bean1 = new SearchCardExposeBean();
                    // The whole word list is sent as a single JSON string.
                    bean1.searchWord = JsonUtils2.toJson(words);
                    ReportFacade.onTraceImmediateEvent("028|020|02|203", bean1);
                    bean.hasSearchCardReported = true;
                }
            }
        }
    }

    final class SearchCardActionListener implements WordCallback {
        private final UgcSearchResultBean bean;

        SearchCardActionListener(final UgcSearchResultBean bean) {
            this.bean = bean;
        }

        @Override
        public void onWordSelected(String word) {
            UnlockSceneDispatcher instance = UnlockSceneDispatcher.getInstance();
            Bundle unlockSceneClassName = instance.putUnlockSceneClassName(new Bundle(), context);
            // Navigation waits for the unlock callback. The value 1000, the scene bundle and the
            // video id all go to unlockEvent, so bean.onlineVideo must be non-null here.
            BaseVideoManager.getInstance().unlockEvent(1000, bundle -> {
                jumpToSearch(word, bean, bundle);
            }, unlockSceneClassName, bean.onlineVideo.videoId);

        }

        private void jumpToSearch(String word, UgcSearchResultBean bean, Bundle bundle) {
            // Both state calls happen before openUriWithArgs, so they are already in place when
            // the search page starts.
            SmallVideoFacade.getInstance().saveState(bean.onlineVideo.videoId, bean.onlineVideo.title);
            Bundle bundle1 = new Bundle();
            bundle1.putString("searchKey", word);
            bundle1.putString("relate_search", "3");
            bundle1.putInt("click_tab", 1);
            PlayerManager.getInstance().setRestoreState(true);
            RouterDispatcher.openUriWithArgs(GlobalContext.get(), RouterUrls.UGC_SEARCH_PAGE, bundle1);

            // 点击上报
            SearchCardClickBean clickBean = new SearchCardClickBean();
            clickBean.searchWord = word;
            ReportFacade.onTraceJumpImmediateEvent("028|020|01|203", clickBean);
        }
    }
}
