package com.quadedor.vv.small.videocontainer.recommend;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.small.videocontainer.VideoDataController;

import java.util.List;

/**
 * The data controller of a feed page (MainVideoDataController for the main feed): its page items
 * and pager adapter, loading, refreshing and paging, and the reports that follow the pager.
 */
public interface DetailDataController extends VideoDataController {
    List getPageItems();

    PagerAdapter getAdapter();

    void setData(List<Object> items);

    /** @param refresh whether the load replaces the items */
    void loadData(boolean refresh);

    void loadMoreData();

    void finishLoadMore();

    boolean hasNoMoreData();

    String getLoadMoreText();

    boolean canRefresh();

    void refresh(boolean fromTabClick, boolean fromBottom, String scrollId);

    void resetPosition();

    void onPageSelected(int position);

    void onScrollIdle(int position);

    void onResume();

    void onPause();

    void resumeLoad();

    /** Holds the list loads back until resumeLoad. */
    void pauseLoad();

    /** Drops a list load held back by pauseLoad. */
    void cancelLoad();

    void resumeReport();

    void reportPlayStatus();

    void onAccountChanged();

    void onProtocolBlocked();

    void enterFullScreen(FragmentActivity activity);
}
