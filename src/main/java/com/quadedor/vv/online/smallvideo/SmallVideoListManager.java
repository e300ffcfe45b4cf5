/*
 * Declares a holder of a video list that tracks the current index and loading state, notifies
 * SmallVideoLoadCallback listeners, and can refresh or release.
 */
package com.quadedor.vv.online.smallvideo;

import java.util.List;

public interface SmallVideoListManager {

    void addListener(SmallVideoLoadCallback listener);

    void removeListener(SmallVideoLoadCallback listener);

    List getVideos();

    boolean isLoading();

    int getCurrentIndex();

    void setCurrentIndex(int index);

    void release();

    void refresh();
}
