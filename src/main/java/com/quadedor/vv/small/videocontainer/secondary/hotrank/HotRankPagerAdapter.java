/*
 * Builds the fragment pages for the hot rank popup and serves them to a ViewPager by index. The
 * constructor adds at most one HotRankBottomPopupFragment with its title, and only when
 * HotRankTabConfigManager reports the tab shown. Out-of-range lookups return a blank Fragment or a
 * null title instead of throwing. clear drops each fragment's recyclerView and empties both lists,
 * after which getItemPosition reports the dropped fragments as POSITION_NONE.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quadedor.vv.online.manager.HotRankTabConfigManager;
import com.quadedor.vv.small.SmallVideoFacade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HotRankPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept parallel to pageTitles: index i in both lists belongs to the same page.
     */
    private List fragments = new ArrayList<>();

    private List pageTitles = new ArrayList<>();

    /**
     * Read by HotRankBottomPopupView for the start tab; set only in list mode 0 with the tab
     * shown, to the index of the fragment just added, which is 0.
     */
    int selectedIndex = 0;

    public HotRankPagerAdapter(
        FragmentManager fragmentManager,
        String startType,
        long videoId,
        long startTime,
        String entrance,
        int relateRankId,
        int listmode,
        HotRankCache repository,
        int tab) {
        super(fragmentManager);
        fragments.clear();
        pageTitles.clear();
        boolean hotRankTab2Visable = HotRankTabConfigManager.getInstance().isHotRankTabShown();
        if (hotRankTab2Visable) {
            // List mode 0 passes relateRankId and tab through; any other mode passes 0 for both.
            boolean is2Rank = listmode == 0;
            Fragment fragment =
                HotRankBottomPopupFragment.newInstance(
                    startType,
                    videoId,
                    startTime,
                    entrance,
                    is2Rank ? relateRankId : 0,
                    is2Rank ? tab : 0,
                    listmode);
            ((HotRankBottomPopupFragment) fragment).repository = repository;
            fragments.add(fragment);
            SmallVideoFacade smallVideoFacade = SmallVideoFacade.getInstance();
            pageTitles.add(smallVideoFacade.getHotRankTabTitle(0));
            selectedIndex = is2Rank ? fragments.size() - 1 : selectedIndex;
        }
    }

    @Override
    public final Fragment getItem(int position) {
        // A negative or too-large position yields a new empty Fragment, so callers receive a
        // non-null value.
        if (position < 0 || fragments == null || position >= fragments.size()) {
            return new Fragment();
        }
        return (Fragment) fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        if (position < 0 || pageTitles == null || position >= pageTitles.size()) {
            return null;
        }
        return (CharSequence) pageTitles.get(position);
    }

    public final void clear() {
        if (fragments != null) {
            Iterator i = fragments.iterator();
            while (i.hasNext()) {
                Fragment fragment = (Fragment) i.next();
                if (fragment instanceof HotRankBottomPopupFragment) {
                    ((HotRankBottomPopupFragment) fragment).recyclerView = null;
                }
            }
            fragments.clear();
        }
        if (pageTitles != null) {
            pageTitles.clear();
        }
    }

    /**
     * Does not call the base implementation, so the base adapter's removal of a page fragment does
     * not run here.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {}

    public final void setFragmentListener(HotRankBottomPopupFragment.RankListener rankListener) {
        Iterator i = fragments.iterator();
        while (i.hasNext()) {
            Fragment fragment = (Fragment) i.next();
            if (fragment instanceof HotRankBottomPopupFragment) {
                ((HotRankBottomPopupFragment) fragment).listener = rankListener;
            }
        }
    }

    @Override
    public final int getItemPosition(Object object) {
        if (object instanceof Fragment) {
            // A listed fragment reports its index, one no longer listed returns POSITION_NONE, and
            // a non-fragment object falls back to the base result.
            if (fragments.contains(object)) {
                return fragments.indexOf(object);
            } else {
                return POSITION_NONE;
            }
        } else {
            return super.getItemPosition(object);
        }
    }
}
