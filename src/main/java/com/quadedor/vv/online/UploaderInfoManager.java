package com.quadedor.vv.online;

import android.app.Activity;

import com.quadedor.vv.online.storage.OnlineVideo;

/** Hands the playing video's uploader to the SDK's own uploader page beside the feed. */
public final class UploaderInfoManager {
    private static final UploaderInfoManager INSTANCE = new UploaderInfoManager();

    private UploaderInfoManager() {
    }

    public static UploaderInfoManager getInstance() {
        return INSTANCE;
    }

    /** The page loads this video's uploader when it is opened on its uploader tab. */
    public void showUploader(Activity activity, OnlineVideo video, int sourceType) {
        MineNetDataSource.getInstance().setCurrentVideo(video);
    }
}
