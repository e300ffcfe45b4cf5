package loading;

/**
 * The loading animations (Lottie files in the assets) of the short-video pages.
 */
public final class LoadingAnimationConfig {
    private static final LoadingAnimationConfig INSTANCE = new LoadingAnimationConfig();

    private LoadingAnimationConfig() {
    }

    public static LoadingAnimationConfig getInstance() {
        return INSTANCE;
    }

    /** The looping animation of a feed refresh, as VideoRefreshHeaderLayout plays it. */
    public String getRefreshAnimation() {
        return "vv_base_ugc_refresh.json";
    }
}
