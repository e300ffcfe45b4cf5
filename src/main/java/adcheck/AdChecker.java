package adcheck;

import com.quadedor.vv.online.storage.OnlineVideo;

/** Answers the main feed's questions about an ad item in the pager. */
public final class AdChecker {
    private static final AdChecker INSTANCE = new AdChecker();

    private AdChecker() {
    }

    public static AdChecker getInstance() {
        return INSTANCE;
    }

    /** An item is an ad when its video is of one of the ad types. */
    public boolean isAdItem(OnlineVideo video) {
        return video != null && video.isAdsType();
    }

    /** An ad's player is not prepared ahead when there is no video or it asks for no preload. */
    public boolean isPreloadDisabled(OnlineVideo video) {
        return video == null || !video.isNeedPreLoadDetail;
    }
}
