package com.quadedor.vv.small.doublecolumn.search.handler;

import android.content.Context;

import com.quadedor.vv.small.doublecolumn.search.config.SearchCardConfig;
import com.quadedor.vv.small.doublecolumn.search.frequency.FrequencyHandler;

import com.quadedor.vv.baselibrary.config.MagazineConfig;

/**
 * Fewer showings without a click than the configured count within the card's refresh interval of days.
 */
public class ExposureNonClickHandler implements FrequencyHandler {
    @Override
    public boolean canShow(Context context, String type) {
        SearchCardConfig config = SearchCardConfig.InstanceHolder.INSTANCE;
        return SearchCardConfig.canShowAgain(type, "_exposure_non_click",
                MagazineConfig.getInstance().getSearchCardRefreshTime(), config.cardCondition);
    }
}
