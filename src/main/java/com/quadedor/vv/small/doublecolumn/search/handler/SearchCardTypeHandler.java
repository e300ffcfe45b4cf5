package com.quadedor.vv.small.doublecolumn.search.handler;

import android.content.Context;

import com.quadedor.vv.small.doublecolumn.search.config.SearchCardConfig;
import com.quadedor.vv.small.doublecolumn.search.frequency.FrequencyHandler;

/**
 * Starts the session's count of shown cards of the type, and lets at most one show per refresh of the list.
 */
public class SearchCardTypeHandler implements FrequencyHandler {
    private final int refreshCount;

    public SearchCardTypeHandler(int refreshCount) {
        this.refreshCount = refreshCount;
    }

    @Override
    public boolean canShow(Context context, String type) {
        SearchCardConfig config = SearchCardConfig.InstanceHolder.INSTANCE;
        Integer shown = config.shownCounters.get(type);
        if (shown == null) {
            shown = 0;
            config.shownCounters.put(type, shown);
        }
        return shown < refreshCount;
    }
}
