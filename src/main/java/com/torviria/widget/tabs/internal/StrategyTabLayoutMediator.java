/*
 * Wraps a TabLayoutMediator so that a ViewPager2 binding configures its tabs through a
 * TabConfigurationStrategy; attach only forwards to the wrapped mediator.
 */
package com.torviria.widget.tabs.internal;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 以{@link VTabLayoutInternal.TabConfigurationStrategy}配置标签的{@link TabLayoutMediator}
 */
public final class StrategyTabLayoutMediator {
    private final TabLayoutMediator mediator;

    public StrategyTabLayoutMediator(@NonNull VTabLayoutInternal tabLayout, @NonNull ViewPager2 viewPager,
                                     @NonNull VTabLayoutInternal.TabConfigurationStrategy strategy) {
        // The cast holds only for TabItem tabs; addTab likewise requires TabItem.
        mediator = new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> strategy.onConfigureTab((VTabLayoutInternal.TabItem) tab, position));
    }

    public void attach() {
        mediator.attach();
    }
}
