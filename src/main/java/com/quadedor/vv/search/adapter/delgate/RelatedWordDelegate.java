/*
 * Binds one related search word as a fixed-width chip, laid out so that two fit on each line. A
 * click first notifies the optional WordClickListener. It then replaces the search session id and
 * page id in SearchRequestSingleton, sets its default query, and asks PlayerManager to restore
 * state. Finally it opens the search page with the word and suppresses the transition animation
 * when the context is an Activity.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.adapter.WordClickListener;

import java.util.UUID;

/**
 * 搜索结果页 相关推荐单个词
 */
public final class RelatedWordDelegate implements FooterDelegate {

    /**
     * Used to open the search page, and checked for being an Activity so the transition can be
     * turned off.
     */
    Context context;
    /**
     * Optional; a null listener is skipped, and navigation still happens.
     */
    WordClickListener listener;

    public RelatedWordDelegate(Context context, WordClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Claims every item, so this delegate fits an adapter that shows only words; convert casts
        // to String, and any other type throws ClassCastException.
        return true;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.layout_search_recommend_card_item;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        final String word = (String) item;
        // A null or empty word returns early, leaving the recycled chip with its previous text and
        // click listener.
        if (TextUtils.isEmpty(word)) {
            return;
        }
        TextView textView = (TextView) holder.getView(R.id.layout_search_recommend_card_item_text);
        ThemeShapeUtils.setViewCornerRadius(textView, ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_radius_16));
        FontManager.applyFontWeightEnum(textView, FontManager.FontWeight.REGULAR_400);
        textView.setText(word);
        //一行放两项推荐词
        int itemWidth = (int) ((ScreenUtils.getScreenWidth() - 2 * ResourceUtils.getDimensionPixelOffset(R.dimen.search_collection_item_icon_margin_start)) / 2.0f - ResourceUtils.getDimensionPixelOffset(R.dimen.search_user_and_video_item_fans_title_margin_bottom));
        // Width and maximum width are set to the same value, so long words cannot widen the chip
        // past half a line.
        textView.setWidth(itemWidth);
        textView.setMaxWidth(itemWidth);
        textView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    // position is the one passed to this bind, captured when the listener was
                    // created.
                    listener.onWordClick(word, position);
                }
                Bundle bundle = new Bundle();
                // Both ids are replaced with new random UUIDs before the page opens, so each
                // related-word click starts a new session and page id.
                String sessionId = String.valueOf(UUID.randomUUID());
                SearchRequestSingleton.getInstance().channel = sessionId;
                String requestId = String.valueOf(UUID.randomUUID());
                SearchRequestSingleton.getInstance().defaultPageId = requestId;
                bundle.putString("key_search_input", word);
                bundle.putString("relate_search", "14");
                bundle.putBoolean("key_from_search_related_card", true);
                SearchRequestSingleton.getInstance().defaultQuery = "10";
                PlayerManager.getInstance().setRestoreState(true);
                RouterDispatcher.openUriWithArgs(context, RouterUrls.UGC_SEARCH_PAGE, bundle);
                // Only an Activity context can override the transition; other contexts open the
                // page with the default animation.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            }
        });
    }
}
