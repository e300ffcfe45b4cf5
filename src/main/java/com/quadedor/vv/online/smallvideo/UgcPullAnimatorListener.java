package com.quadedor.vv.online.smallvideo;

/**
 * What the video pages' load-more footer asks its page while the list is pulled up: whether it may
 * be pulled and load more, the text it shows, and the pull's start and end.
 */
public interface UgcPullAnimatorListener {

    String getLoadMoreText();

    void onPullStart();

    boolean canPull();

    boolean canLoadMore();

    void onCompleted();
}
