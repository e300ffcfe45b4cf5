/*
 * Fetches one video's detail from the network and hands the converted OnlineVideo to a DataSource2
 * load callback. Both select overloads cast the untyped inputs to SmallVideoDetailInput and
 * delegate: the one taking an activity goes to requestWithActivity and returns EasyNet's int
 * result, the other goes to request. Both paths pick the endpoint through buildUrlConfig and route
 * EasyNet's callbacks into the shared notifyFailure and handleResponse, so they report results the
 * same way.
 */
package com.quadedor.vv.small.detail.detailpage.model;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.network.input.SmallVideoDetailInput;
import com.quadedor.vv.small.network.output.SmallVideoDetailOutput;

import com.quadedor.vv.small.network.ApiUrls;

public class SmallVideoDetailNetDataSource extends DataSource2 {
    @Override
    public int select(FragmentActivity activity, int requestId, LoadCallback loadCallback, Object inputs) {
        // If inputs is not a SmallVideoDetailInput, this throws ClassCastException before any
        // request starts.
        return requestWithActivity(activity, requestId, loadCallback, (SmallVideoDetailInput) inputs);
    }

    @Override
    public void select(LoadCallback loadCallback, Object inputs) {
        request(loadCallback, (SmallVideoDetailInput) inputs);
    }

    private UrlConfig buildUrlConfig(SmallVideoDetailInput input) {
        UrlConfig urlConfig;
        // queryScene 1 (QUERY_SCENE_BROWSER_PUSH) selects the browser-push detail endpoint. Every
        // other value uses the default detail endpoint.
        if (input.queryScene == 1) {
            urlConfig = ApiUrls.browserPushVideoDetailUrl;
        } else {
            urlConfig = ApiUrls.videoDetailUrl;
        }
        return urlConfig;
    }

    /**
     * Prints the stack trace whether or not a callback is given. Unlike handleResponse, it
     * tolerates a null callback.
     */
    private void notifyFailure(NetException exception, LoadCallback callback) {
        exception.printStackTrace();
        if (callback != null) {
            callback.onDataNotAvailable(exception);
        }
    }

    private void handleResponse(NetResponse<SmallVideoDetailOutput> netResponse, LoadCallback loadCallback) {
        SmallVideoDetailOutput output = netResponse.getData();
        // Missing output, a missing current video and a failed conversion all produce NetException
        // code 10000, so callers cannot tell them apart by code.
        if (output == null) {
            loadCallback.onDataNotAvailable(new NetException(10000));
            return;
        }
        Videos video = output.currentVideo;
        if (null == video) {
            loadCallback.onDataNotAvailable(new NetException(10000));
            return;
        }
        // Converts with the current time and the fixed arguments 0 and 2, the same values the
        // preload retry callback passes.
        OnlineVideo onlineVideo = VideoConverter.toOnlineVideo(video, System.currentTimeMillis(), 0, 2);
        if(onlineVideo != null) {
            // realReqId is set before onLoaded, so the callback already sees it.
            onlineVideo.realReqId = netResponse.getRealReqId();
            loadCallback.onLoaded(onlineVideo);
        } else {
            loadCallback.onDataNotAvailable(new NetException(10000));
        }
    }

    public int requestWithActivity(FragmentActivity activity, int requestId, LoadCallback loadCallback, SmallVideoDetailInput input) {
        return EasyNet.startRequest(activity, buildUrlConfig(input), input, new INetCallback<SmallVideoDetailOutput>() {
            @Override
            public void onFailure(NetException exception) {
                notifyFailure(exception, loadCallback);
            }

            @Override
            public void onSuccess(NetResponse<SmallVideoDetailOutput> netResponse) {
                handleResponse(netResponse, loadCallback);
            }
        });
    }

    public void request(LoadCallback loadCallback, SmallVideoDetailInput input) {
        // Same flow as requestWithActivity, but with no activity and no return value.
        EasyNet.startRequest(buildUrlConfig(input), input, new INetCallback<SmallVideoDetailOutput>() {
            @Override
            public void onFailure(NetException exception) {
                notifyFailure(exception, loadCallback);
            }

            @Override
            public void onSuccess(NetResponse<SmallVideoDetailOutput> netResponse) {
                handleResponse(netResponse, loadCallback);
            }
        });
    }
}
