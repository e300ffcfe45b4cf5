/*
 * Links a tab layout to a pager whose adapter supplies three titled blank pages, then checks there
 * is one tab per page labelled with its title, that tapping a tab turns the pager and that turning
 * the pager selects the matching tab.
 */
package com.torviria.widget.tabs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Tabs over a pager: one tab per page with its title; a tap on a tab turns the pager, and turning the pager selects its tab. */
@RunWith(RobolectricTestRunner.class)
public class VTabLayoutTest {
    @Test
    public void tabsFollowThePagerBothWays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] titles = {"Recommended", "Nature", "Art"};
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        // A minimal adapter: each page is a blank view added to the container and returned as its
        // own key, so isViewFromObject compares by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing the same view that instantiateItem added keeps the container's children
                // in step with the pages the pager holds.
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles come from the array by position; setupWithViewPager reads them to label
                // the tabs.
                return titles[position];
            }
        });
        VTabLayout tabs = new VTabLayout(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabs);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(root);
        // setupWithViewPager runs after the views are attached, and the idle lets the tabs be
        // built and laid out before they are counted.
        tabs.setupWithViewPager(pager);
        ShadowLooper.idleMainLooper();

        assertEquals(3, tabs.getTabCount());
        assertEquals("Nature", tabs.getTabAt(1).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());

        // The click goes to the tab's own view, as a user's tap would, to check the tab-to-pager
        // direction.
        tabs.getTabAt(2).view.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());

        // Turning the pager without smooth scrolling checks the pager-to-tab direction with no
        // scroll animation to wait for.
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, tabs.getSelectedTabPosition());
    }
}
