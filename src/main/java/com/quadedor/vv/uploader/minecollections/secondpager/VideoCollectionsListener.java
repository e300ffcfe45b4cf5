package com.quadedor.vv.uploader.minecollections.secondpager;

import com.quadedor.vv.netlibrary.NetException;

/**
 * What a VideoCollectionsLoader tells its pages. Load type 0 is the first page, 2 a further page.
 */
public interface VideoCollectionsListener {
    void onLoadSuccess(VideoCollectionsQueryOutput output, int loadType);

    void onNoMoreData();

    void onLoadError(int loadType, NetException netException);

    void onNoData();

    void hideLoading();

    void onScrollToPosition(int position, String videoId);
}
