/*
 * Receives the result of the topic detail request and forwards it to a DataSource2.LoadCallback. A
 * failure is logged and passed on, and an empty response body is reported as NetException(10000).
 * Otherwise the background hook fills the online videos before onSuccess hands the data to
 * onLoaded.
 */
package com.quadedor.vv.small.topic.data;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.videocontainer.secondary.topic.VideoTopicDetailOutput;

import logging.Logger;

class VideoTopicDetailNetDataSource$1 implements INetCallback<VideoTopicDetailOutput> {
    VideoTopicDetailNetDataSource outer;
    final DataSource2.LoadCallback callback;

    VideoTopicDetailNetDataSource$1(VideoTopicDetailNetDataSource outer, final DataSource2.LoadCallback loadCallback) {
        this.callback = loadCallback;
    }

    @Override
    public void onFailure(NetException exception) {
        Logger.logException(exception);
        this.callback.onDataNotAvailable(exception);
    }

    @Override
    public void onPreSuccessInBackground(NetResponse<VideoTopicDetailOutput> response) throws NetException {
        if (response.getData() == null) {
            this.callback.onDataNotAvailable(new NetException(10000));
            return;
        }
        // Reached only with non-null data, since the check above returns first; the cursor passed
        // is the empty string.
        VideoTopicDetailNetDataSource.fillOnlineVideos(null, response, "");
    }

    @Override
    public void onSuccess(NetResponse<VideoTopicDetailOutput> response) {
        // Checked again here so onLoaded is never called with null data.
        if (response.getData() == null) {
            this.callback.onDataNotAvailable(new NetException(10000));
            return;
        }
        Logger.logDebug("VideoTopicListNetDataSource", "response：" + response.getData());
        callback.onLoaded(response.getData());
    }
}
