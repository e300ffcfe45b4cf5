package com.quadedor.vv.small.doublecolumn.search.frequency;

import android.content.Context;

/**
 * A card may show only when every rule of its chain allows it; the first rule that refuses stops
 * the chain.
 */
public class FrequencyChecker {
    private final HandlerChainBuilder builder;

    public FrequencyChecker(HandlerChainBuilder builder) {
        this.builder = builder;
    }

    public boolean check(Context context, String type) {
        for (FrequencyHandler handler : builder.handlers) {
            if (!handler.canShow(context, type)) {
                return false;
            }
        }
        return true;
    }
}
