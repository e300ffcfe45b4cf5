package trace;

import androidx.annotation.Keep;

/**
 * The expose trace of a video of the feed: the video, the scene it plays in and the page it came from.
 */
@Keep
public class ExposeTraceBean {
    public String videoId;
    public int sceneType;
    public int pageFrom;

    public ExposeTraceBean(String videoId) {
        this.videoId = videoId;
    }
}
