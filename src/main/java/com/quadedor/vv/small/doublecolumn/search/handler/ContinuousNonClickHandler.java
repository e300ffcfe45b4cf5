package com.quadedor.vv.small.doublecolumn.search.handler;

import android.content.Context;

import com.quadedor.vv.small.doublecolumn.search.config.SearchCardConfig;
import com.quadedor.vv.small.doublecolumn.search.frequency.FrequencyHandler;

import com.quadedor.vv.baselibrary.config.MagazineConfig;

/**
 * Fewer refreshes today with the card shown and not clicked than the configured count (searchCardNotClickCount).
 */
public class ContinuousNonClickHandler implements FrequencyHandler {
    @Override
    public boolean canShow(Context context, String type) {
        SearchCardConfig config = SearchCardConfig.InstanceHolder.INSTANCE;
        return SearchCardConfig.canShowAgain(type, "_continuous_non_click",
                MagazineConfig.getInstance().getSearchCardNotClickCount(), config.defaultCondition);
    }
}
