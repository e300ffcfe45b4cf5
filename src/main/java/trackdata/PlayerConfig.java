package trackdata;

import android.util.SparseArray;

/**
 * What a tracked player reports under: the app and the played content's ids, and the analytics
 * event id sent when play starts, resumes, pauses and stops.
 */
public class PlayerConfig {
    /**
     * Index of the play time (the time spent in the state just left) among a report's values.
     */
    public static final int KEY_PLAY_TIME = 7;

    private static volatile SparseArray<String> keyNames = new SparseArray<>();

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

    /**
     * The names under which a report's changing values are sent, by value index (KEY_PLAY_TIME).
     */
    public static void setKeyNames(SparseArray<String> names) {
        keyNames = names != null ? names : new SparseArray<>();
    }

    public static String getKeyName(int index, String defaultName) {
        return keyNames.get(index, defaultName);
    }
}
