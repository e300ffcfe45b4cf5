package com.quadedor.vv.small.doublecolumn.search.handler;

import android.content.Context;

import com.quadedor.vv.small.doublecolumn.search.config.SearchCardConfig;
import com.quadedor.vv.small.doublecolumn.search.frequency.FrequencyHandler;

/**
 * The search card is switched on for the double-column list.
 */
public class DoublineSearchCardHandler implements FrequencyHandler {
    @Override
    public boolean canShow(Context context, String type) {
        return SearchCardConfig.InstanceHolder.INSTANCE.enabled;
    }
}
