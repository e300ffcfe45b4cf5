package com.quadedor.vv.small.doublecolumn.search.frequency;

import android.content.Context;

/**
 * One rule of a FrequencyChecker's chain: whether a card of the given type may show now.
 */
public interface FrequencyHandler {
    boolean canShow(Context context, String type);
}
