package com.torviria.widget.tabs.internal;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 以{@link VTabLayoutInternal.q_2}配置标签的{@link TabLayoutMediator}
 */
public final class StrategyTabLayoutMediator {
    private final TabLayoutMediator mediator;

    public StrategyTabLayoutMediator(@NonNull VTabLayoutInternal tabLayout, @NonNull ViewPager2 viewPager,
                                     @NonNull VTabLayoutInternal.q_2 strategy) {
        mediator = new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> strategy.a((VTabLayoutInternal.p_2) tab, position));
    }

    public void attach() {
        mediator.attach();
    }
}
