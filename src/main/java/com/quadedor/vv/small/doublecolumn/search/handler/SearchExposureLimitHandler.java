/*
 * Refuses the card once SearchCardConfig's count of cards of this type shown today reaches
 * MagazineConfig's searchCardMaxShownCount. With a maximum of 3, counts 0 to 2 pass and 3 stops
 * the chain.
 */
package com.quadedor.vv.small.doublecolumn.search.handler;

import android.content.Context;

import com.quadedor.vv.small.doublecolumn.search.config.SearchCardConfig;
import com.quadedor.vv.small.doublecolumn.search.frequency.FrequencyHandler;

import com.quadedor.vv.baselibrary.config.MagazineConfig;

/**
 * Today's shown count stays under the configured most (searchCardMaxShownCount).
 */
public class SearchExposureLimitHandler implements FrequencyHandler {
    @Override
    public boolean canShow(Context context, String type) {
        return SearchCardConfig.InstanceHolder.INSTANCE.getShownCount(type)
                < MagazineConfig.getInstance().getSearchCardMaxShownCount();
    }
}
