/*
 * Network callback that turns a video-detail response into a PlayerBean for a
 * PlayerModel.LoadListener. Network failures are passed through unchanged. A success with no data,
 * no current video or a failed conversion becomes onLoadFailed with a NetException of code 0,
 * whose message names what was missing. Otherwise the OnlineVideo gets the response's real request
 * id, and PageItemFactory builds the PlayerBean passed to onLoaded.
 */
package com.quadedor.vv.small.detail.detailpage.controller;

import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.model.PlayerModel;
import com.quadedor.vv.small.network.output.SmallVideoDetailOutput;
import com.quadedor.vv.small.utils.PageItemFactory;

class SmallVideoPreloadRetryModel$1  implements INetCallback<SmallVideoDetailOutput> {
    /**
     * Must be non-null, because every path calls it without a check.
     */
    final PlayerModel.LoadListener listener;

    SmallVideoPreloadRetryModel$1(SmallVideoPreloadRetryModel model, PlayerModel.LoadListener listener) {
        this.listener = listener;
    }

    /**
     * on failure.
     *
     * @param exception net exception
     */
    @Override
    public void onFailure(NetException exception) {
        listener.onLoadFailed(exception);
    }

    /**
     * on success.
     *
     * @param netResponse response
     */
    @Override
    public void onSuccess(NetResponse<SmallVideoDetailOutput> netResponse) {
        SmallVideoDetailOutput smallVideoDetailOutput = netResponse.getData();
        if (null == smallVideoDetailOutput) {
            listener.onLoadFailed(new NetException(0, "null == smallVideoDetailOutput"));
            return;
        }
        Videos video = smallVideoDetailOutput.currentVideo;
        if (null == video) {
            listener.onLoadFailed(new NetException(0, "null == video"));
            return;
        }
        OnlineVideo onlineVideo = VideoConverter.toOnlineVideo(video, System.currentTimeMillis(),
                0, 2);
        if (null == onlineVideo) {
            listener.onLoadFailed(new NetException(0, "onlineVideo == null"));
            return;
        }

        // Set before createPlayerBean, so the OnlineVideo it receives already carries the request
        // id.
        onlineVideo.realReqId = netResponse.getRealReqId();

        PlayerBean playerBean = PageItemFactory.createPlayerBean(onlineVideo);
        listener.onLoaded(playerBean);
    }
}
