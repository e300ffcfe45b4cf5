/*
 * Shared data source that fetches one page of video collections through EasyNet and reports it to
 * a LoadCallback. Before the result is handed on, a background pre-success step records request
 * identifiers and splits the page: videos whose status is not 1, or that are private to another
 * user, move from videos into invalidVideos. The identifiers live in fields of the single shared
 * instance, so the getters return whatever the latest response to reach that step wrote. Callers
 * go through getInstance, then call either loadVideos or the generic select.
 */
package com.quadedor.vv.uploader.minecollections.secondpager;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.account.AccountState;
import api.ApiUrls;
import com.quadedor.vv.baselibrary.model.DataSource2;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.Videos;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的合集-视频合集
 */

public class VideoCollectionsNetSource extends DataSource2 {
    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private VideoCollectionsNetSource(){

    }

    public static VideoCollectionsNetSource instance;

    /**
     * Creates the instance on first use; the second null check, inside the class lock, stops two
     * threads that both saw null from each building an instance.
     */
    public static  VideoCollectionsNetSource getInstance() {
        if(instance ==null){
            synchronized (VideoCollectionsNetSource.class){
                if(instance==null){
                    instance = new VideoCollectionsNetSource();
                }
            }
        }
        return instance;
    }

    /**
     * A response with a body goes to onLoaded; a null body or a failed request goes to
     * onDataNotAvailable.
     */
    public void loadVideos(LoadCallback callback, VideoCollectionsQueryInput queryInput) {
        EasyNet.startRequest(ApiUrls.videoCollections, queryInput, new INetCallback<VideoCollectionsQueryOutput>() {
            @Override
            public void onSuccess(NetResponse<VideoCollectionsQueryOutput> response) {
                VideoCollectionsQueryOutput   data =   response.getData();
                if(data==null){
                    // Code 10000 is how this source flags a reply that came back without data.
                    callback.onDataNotAvailable(new NetException(10000));
                }else {
                    callback.onLoaded(data);
                }
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<VideoCollectionsQueryOutput> response) {
                // These overwrite the values from any earlier response and stay null until the
                // first response gets here.
                realReqId = response.getRealReqId();
                traceId = response.getServerTraceId();
                reqUrl = response.getUrl();

                // Null response data is left for onSuccess, which reports it as error 10000.
                VideoCollectionsQueryOutput videoCollectionsQueryOutput = response.getData();
                if (videoCollectionsQueryOutput == null) {
                    return;
                }

                List<Videos> videos = videoCollectionsQueryOutput.videos;
                List<Videos> invalidVideos = new ArrayList<>();

                // A null or empty list skips the loop, which leaves invalidVideos an empty list
                // rather than null.
                if (!ListUtils.isEmpty(videos)) {
                    Iterator<Videos> iterator = videos.iterator();
                    Videos video;
                    // Iterator.remove keeps the walk valid while entries leave the list. For
                    // example, another user's video with status 1 and privacy -1 moves, while the
                    // same video owned by the signed-in openId stays; TextUtils.equals also counts
                    // two null ids as equal.
                    while (iterator.hasNext()) {
                        video = iterator.next();
                        // 状态异常或他人的私密视频归为无效视频
                        if (video.getStatus() != 1 || (video.getPrivacyStatus() == -1 && !TextUtils.equals(video.getUserId(), AccountState.openIdValue))) {
                            invalidVideos.add(video);
                            iterator.remove();
                        }
                    }
                }

                videoCollectionsQueryOutput.videos = videos;
                // Any invalidVideos list the server sent is replaced by the list built here.
                videoCollectionsQueryOutput.invalidVideos = invalidVideos;
            }

            @Override
            public void onFailure(NetException e) {
                callback.onDataNotAvailable(e);
            }
        });
    }

    /**
     * Returns the id captured from the most recent response, and the two getters below work the
     * same way.
     */
    public String getRealReqId() {
        return realReqId;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public String getTraceId() {
        return traceId;
    }

    private String reqUrl;
    private String realReqId;
    private String traceId;

    /**
     * Casts the untyped input, so anything other than a VideoCollectionsQueryInput throws
     * ClassCastException.
     */
    @Override
    public void select(LoadCallback callback, Object queryInput) {
        loadVideos(callback,  (VideoCollectionsQueryInput)queryInput);
    }
}
