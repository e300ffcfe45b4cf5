package com.quadedor.vv.small.doublecolumn.search.frequency;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of a FrequencyChecker, in the order they run.
 */
public class HandlerChainBuilder {
    final List<FrequencyHandler> handlers = new ArrayList<>();

    public HandlerChainBuilder append(FrequencyHandler handler) {
        handlers.add(handler);
        return this;
    }
}
