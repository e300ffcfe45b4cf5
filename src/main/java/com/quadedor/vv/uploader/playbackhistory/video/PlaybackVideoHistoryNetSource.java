/*
 * Fetches one page of video playback history from the network for a DataSource2 caller and turns
 * the response into a PlaybackVideoHistoryQueryOutput. getInstance hands out a single shared
 * instance. select casts its argument to PlaybackHistoryQueryInput and forwards it to
 * requestHistory. The background hook builds the flat videos list from the per-record beans, so
 * onSuccess passes on an output whose videos field is already filled. Network failures and a
 * response without data both end in onDataNotAvailable.
 */
package com.quadedor.vv.uploader.playbackhistory.video;

import api.ApiUrls;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.uploader.playbackhistory.HistoryVideoBean;
import com.quadedor.vv.uploader.playbackhistory.PlaybackHistoryQueryInput;

import java.util.ArrayList;
import java.util.List;

public class PlaybackVideoHistoryNetSource extends DataSource2 {

    private static PlaybackVideoHistoryNetSource instance;

    private PlaybackVideoHistoryNetSource() {
    }

    /**
     * Creates the instance lazily on the first call, checking again inside the lock so two racing
     * callers don't each build one.
     */
    public static PlaybackVideoHistoryNetSource getInstance() {
        if (instance == null) {
            synchronized (PlaybackVideoHistoryNetSource.class) {
                if (instance == null) {
                    instance = new PlaybackVideoHistoryNetSource();
                }
            }
        }
        return instance;
    }

    public void requestHistory(final LoadCallback callback, PlaybackHistoryQueryInput input) {
        EasyNet.startRequest(ApiUrls.VIDEO_PLAYBACK_HISTORY, input,
            new INetCallback<PlaybackVideoHistoryQueryOutput>() {
                @Override
                public void onFailure(NetException e) {
                    callback.onDataNotAvailable(e);
                }

                @Override
                public void onPreSuccessInBackground(
                    NetResponse<PlaybackVideoHistoryQueryOutput> netResponse) {
                    // With no response there is nothing to prepare, so the hook returns without
                    // touching anything.
                    if (netResponse == null) {
                        return;
                    }
                    PlaybackVideoHistoryQueryOutput queryOutput = netResponse.getData();
                    if (queryOutput != null) {
                        // copy each record's timestamp onto its video
                        List<Videos> list;
                        // With an empty or null videoList, videos is left as parsed. For example,
                        // beans (v1, t1) and (v2, t2) give videos [v1 with timestamp t1, v2 with
                        // timestamp t2], in the same order.
                        if (!ListUtils.isEmpty(queryOutput.videoList)) {
                            list = new ArrayList<>();
                            for (HistoryVideoBean bean : queryOutput.videoList) {
                                Videos video = bean.video;
                                video.timestamp = bean.timestamp;
                                list.add(video);
                            }
                            queryOutput.videos = list;
                        }
                    }
                }

                @Override
                public void onSuccess(NetResponse<PlaybackVideoHistoryQueryOutput> response) {
                    PlaybackVideoHistoryQueryOutput output = response.getData();
                    // A response without data is reported as a failure with a fixed NetException
                    // code rather than as an empty page.
                    if (output == null) {
                        callback.onDataNotAvailable(new NetException(10000));
                        return;
                    }
                    callback.onLoaded(output);
                }
            });
    }

    @Override
    public void select(LoadCallback callback, Object arg) {
        requestHistory(callback, (PlaybackHistoryQueryInput) arg);
    }
}
