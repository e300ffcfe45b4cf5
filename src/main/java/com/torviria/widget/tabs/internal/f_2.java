package com.torviria.widget.tabs.internal;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * {@link TabLayoutMediator}的短名：以{@link VTabLayoutInternal.q_2}配置标签，a()即attach()
 */
public final class f_2 {
    private final TabLayoutMediator mediator;

    public f_2(@NonNull VTabLayoutInternal tabLayout, @NonNull ViewPager2 viewPager,
               @NonNull VTabLayoutInternal.q_2 strategy) {
        mediator = new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> strategy.a((VTabLayoutInternal.p_2) tab, position));
    }

    public void a() {
        mediator.attach();
    }
}
