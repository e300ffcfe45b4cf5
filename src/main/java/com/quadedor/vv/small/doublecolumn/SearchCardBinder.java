/*
 * Binds search-card items (item type 6) that show a list of search words. Choosing a word first
 * goes through BaseVideoManager.unlockEvent. The callback it is given saves the current video
 * state, releases the player and opens the search page with the word. It then records click and
 * exposure dates in preferences and sends a click report. Both the binder and its word listener
 * are package-scoped, so the listener reads the binder's context and pageType directly.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.color.ColorModeDispatcher;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.doublecolumn.search.config.SearchCardConfig;
import com.quadedor.vv.small.doublecolumn.search.listener.WordCallback;
import com.quadedor.vv.small.doublecolumn.search.view.SearchCardViewContainer;

public final class SearchCardBinder implements FooterDelegate {

    /**
     * Used for the layout lookup, color mode and the host entrance, session id and source in the
     * click report.
     */
    int pageType;

    Context context;

    @Override
    public boolean isForViewType(Object item, int position) {
        return ((UgcSdkDoubleColumnInfo) item).itemType == 6;
    }

    @Override
    public int getFooterLayoutId() {
        return UgcSdkDoubleColumnConfigManager.getInstance().getItemTypeLayout(pageType, 6);
    }

    public SearchCardBinder(Context context, int pageType) {
        this.context = context;
        this.pageType = pageType;
    }

    @Override
    public void convert(AdapterViewHolder holder, final Object item, final int position) {
        final UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo) item;
        // With no info or no video the method returns before updating any view, so the holder
        // keeps whatever it showed last.
        if(info == null || info.onlineVideo == null) return;
        final OnlineVideo onlineVideo = info.onlineVideo;
        FontManager.applyFontWeightEnum((TextView) holder.getView(R.id.item_search_card_title), FontManager.FontWeight.MEDIUM_500);

        SearchCardViewContainer searchCardViewContainer = (SearchCardViewContainer) holder.getView(R.id.item_search_card_view);
        if (null != searchCardViewContainer) {
            // The container's scene type is always set to 1, whatever the page type.
            searchCardViewContainer.setSceneType(1);
            searchCardViewContainer.renderWords(info.searchCardWords);
            // A new listener is created on each bind and captures this item, position and video.
            searchCardViewContainer.setActionListener(new SearchCardActionListener(this, info, position, onlineVideo));
        }

        ColorModeDispatcher.dispatchColorMode(holder.itemView, pageType);
    }

    static final class SearchCardActionListener implements WordCallback {
        final SearchCardBinder binder;
        final UgcSdkDoubleColumnInfo info;
        final int position;
        final OnlineVideo onlineVideo;

        SearchCardActionListener(SearchCardBinder binder, UgcSdkDoubleColumnInfo info, int position, OnlineVideo onlineVideo) {
            this.binder = binder;
            this.info = info;
            this.position = position;
            this.onlineVideo = onlineVideo;
        }

        @Override
        public void onWordSelected(String word) {
            UnlockSceneDispatcher.getInstance();
            // The bundle carries the unlock scene class name taken from the binder's context. It
            // is passed to unlockEvent with code 1000 and the video id, and the search handling
            // runs in the callback with the bundle that callback receives.
            Bundle bundle = UnlockSceneDispatcher.putUnlockSceneClassName(new Bundle(), binder.context);
            BaseVideoManager.getInstance().unlockEvent(1000, bundle1 -> handleSearchCardClick(word, info, position, bundle1), bundle, onlineVideo.videoId);
        }
        /**
         * Checks again for a null info or video, because this runs later from the unlock callback.
         */
        private void handleSearchCardClick(String text, final UgcSdkDoubleColumnInfo info, int pos, Bundle bundle) {
            if (info == null || info.onlineVideo == null)
                return;
            SmallVideoFacade.getInstance().saveState(info.onlineVideo.videoId, info.onlineVideo.title);
            Bundle searchBundle = new Bundle();
            searchBundle.putString("searchKey", text);
            searchBundle.putString("relate_search", "17");
            // The player is released before the search page is opened.
            PlayerManager.getInstance().release(true);
            RouterDispatcher.openUriWithArgs(GlobalContext.get(), RouterUrls.UGC_SEARCH_PAGE, searchBundle);
            // Enables the shared search-card config and records today as the click date. It also
            // resets the non-click exposure counter to 0 with the date taken from the card
            // condition. An exception in these steps is logged, and the click report below is
            // still sent.
            SearchCardConfig config = SearchCardConfig.InstanceHolder.INSTANCE;
            config.enabled = true;
            try {
                SpUtils.putString("type_search_card" + "_daily_click" + "_date", config.defaultCondition.getToday());
                String exposureKey = "type_search_card" + "_exposure_non_click";
                String exposureDateKey = exposureKey + "_date";
                String exposureDate = config.cardCondition.getToday();
                SpUtils.putInt(exposureKey, 0);
                SpUtils.putString(exposureDateKey, exposureDate);
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
            // Reports the click with click type "8" and the chosen word, together with the page's
            // host entrance, session id and original source.
            UgcSdkDoubleColumnReportHelper.onReportDoubleColumnItemClick(info.onlineVideo.videoId, pos, "8", UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(binder.pageType), 0, info.onlineVideo.ugcReqId, "", UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(binder.pageType), info.onlineVideo.hostSource, info.onlineVideo.ctrInfo, null, null, null, text, null, false, info, null, null, UgcSdkDoubleColumnConfigManager.getInstance().getOriginalSource(binder.pageType));
        }
    }
}
