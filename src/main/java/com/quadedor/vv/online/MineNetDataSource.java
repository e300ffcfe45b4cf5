package com.quadedor.vv.online;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.uploader.ugcuploader.bean.UserDetailBean;
import com.quadedor.vv.uploader.ugcuploader.fragment.UgcUploaderFragment;

/**
 * The data of the uploader page beside the main feed: the feed tells it which video plays, and
 * when the page is opened on its uploader tab, that tab loads this video's uploader.
 */
public final class MineNetDataSource {
    private static final MineNetDataSource INSTANCE = new MineNetDataSource();

    private OnlineVideo currentVideo;

    private MineNetDataSource() {
    }

    public static MineNetDataSource getInstance() {
        return INSTANCE;
    }

    public void setCurrentVideo(OnlineVideo video) {
        currentVideo = video;
    }

    /** Loads the playing video's uploader into the uploader tab among the page's child fragments. */
    public void requestData(Fragment page) {
        OnlineVideo video = currentVideo;
        if (page == null || video == null || TextUtils.isEmpty(video.userId) || !page.isAdded()) {
            return;
        }
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (!(child instanceof UgcUploaderFragment) || ((UgcUploaderFragment) child).delegate == null) {
                continue;
            }
            UgcUploaderFragment uploaderFragment = (UgcUploaderFragment) child;
            UserDetailBean userDetail = uploaderFragment.delegate.userDetail;
            if (userDetail == null) {
                userDetail = new UserDetailBean();
                uploaderFragment.delegate.userDetail = userDetail;
            } else if (video.userId.equals(userDetail.mUploaderId)) {
                // The tab shows this uploader already.
                continue;
            }
            userDetail.mUploaderId = video.userId;
            userDetail.mSource = video.source;
            userDetail.mPlayingVideoId = video.videoId;
            userDetail.mFromAggregationId = video.aggregationId;
            // Style 1 makes the tab's own first initData load it when its view is not made yet.
            userDetail.mEnterStyle = 1;
            if (uploaderFragment.delegate.isViewCreated) {
                uploaderFragment.delegate.loadUserData();
            }
        }
    }
}
