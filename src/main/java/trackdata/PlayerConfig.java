package trackdata;

/**
 * What a tracked player reports under: the app and the played content's ids, and the analytics
 * event id sent when play starts, resumes, pauses and stops.
 */
public class PlayerConfig {
    public final String appId;
    public final String uniqueId;
    public final String requestId;
    public final String startUrl;
    public final String resumeUrl;
    public final String pauseUrl;
    public final String stopUrl;

    public PlayerConfig(String appId, String uniqueId, String requestId, String startUrl, String resumeUrl,
                        String pauseUrl, String stopUrl) {
        this.appId = appId;
        this.uniqueId = uniqueId;
        this.requestId = requestId;
        this.startUrl = startUrl;
        this.resumeUrl = resumeUrl;
        this.pauseUrl = pauseUrl;
        this.stopUrl = stopUrl;
    }
}
