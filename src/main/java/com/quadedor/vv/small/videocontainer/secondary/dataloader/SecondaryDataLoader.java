package com.quadedor.vv.small.videocontainer.secondary.dataloader;

import com.quadedor.vv.online.smallvideo.EpisodeDataLoader;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailCallback;

import java.util.List;

/**
 * An uploader's video list as an EpisodeDataLoader: the paging is UploaderSmallVideoListDataManager's
 * (first page, later pages, earlier pages), whose answers go on to the callbacks with this
 * loader's identifier; an empty or failed page is told as a failure of its load type.
 */
public class SecondaryDataLoader extends EpisodeDataLoader implements SmallVideoDetailCallback {
    private final UploaderSmallVideoListDataManager dataManager;

    public SecondaryDataLoader(UgcVideoSmallVideoListInput input, int pageType, String identify) {
        super(identify);
        dataManager = new UploaderSmallVideoListDataManager(input, pageType, identify);
        dataManager.addListener(this);
    }

    /** With auto request on, the first page is requested at once. */
    public void setAutoRequest(boolean autoRequest) {
        if (autoRequest) {
            dataManager.clear();
        }
    }

    @Override
    public List getItems() {
        return dataManager.getVideos();
    }

    @Override
    public boolean hasMore() {
        return dataManager.hasMore();
    }

    @Override
    public void loadMoreData() {
        dataManager.reload();
    }

    @Override
    public void loadPrevious(int loadType) {
        dataManager.selectIndex(loadType);
    }

    @Override
    public void onDataChanged(List list, int loadType, boolean hasMore, boolean hasPrevious, Object payload) {
        notifyDataChanged(list, loadType, hasMore, hasPrevious);
    }

    /** The data manager's empty page. */
    @Override
    public void onPageSelected(int loadType) {
        notifyFailed(loadType, null);
    }

    /** The data manager's failed page. */
    @Override
    public void onPageReleased(int loadType) {
        notifyFailed(loadType, null);
    }
}
