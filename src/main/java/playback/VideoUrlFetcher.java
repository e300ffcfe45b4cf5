/*
 * Each call starts one request for the given video id and turns the answer into exactly one
 * callback call: onFailure when the request fails or the response has no usable url, otherwise
 * onSuccess with a new player bean. That bean's uri is the first url returned, and its expiry is
 * taken from the play's timeout.
 */
package playback;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.UriUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.model.OnlineVideoPlayRetryInput;
import com.quadedor.vv.player.model.OnlineVideoRetryModel;
import com.quadedor.vv.player.model.OnlineVideoRetryOutput;
import com.quadedor.vv.player.model.Play;

import java.util.List;

/**
 * Asks the video server (its play url endpoint) for a fresh play url of a video; the answer comes
 * as a player bean holding that url, or as a failure.
 */
public final class VideoUrlFetcher {
    public interface VideoUrlCallback {
        void onSuccess(PlayerBean playerBean);

        void onFailure();
    }

    private VideoUrlFetcher() {
    }

    public static void fetch(String videoId, VideoUrlCallback callback) {
        EasyNet.startRequest(OnlineVideoRetryModel.playUrlV2Config, new OnlineVideoPlayRetryInput(videoId, null),
                new INetCallback<OnlineVideoRetryOutput>() {
                    @Override
                    public void onFailure(NetException ex) {
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(NetResponse<OnlineVideoRetryOutput> response) {
                        // Any level of the response may be missing. A missing level, an empty url
                        // list or an empty first url all end in onFailure.
                        OnlineVideoRetryOutput output = response == null ? null : response.getData();
                        Play play = output == null ? null : output.getPlay();
                        List<String> urls = play == null ? null : play.getUrls();
                        if (urls == null || urls.isEmpty() || TextUtils.isEmpty(urls.get(0))) {
                            callback.onFailure();
                            return;
                        }
                        PlayerBean bean = new PlayerBean();
                        bean.videoId = videoId;
                        bean.videoUri = UriUtils.parse(urls.get(0));
                        // The timeout is in seconds and becomes an absolute expiry in
                        // milliseconds, so a timeout of 300 gives now plus 300000 ms. The long
                        // multiplier keeps the product from overflowing int.
                        bean.urlAvailableTime = System.currentTimeMillis() + play.getTimeout() * 1000L;
                        callback.onSuccess(bean);
                    }
                });
    }
}
