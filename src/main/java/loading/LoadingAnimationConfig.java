package loading;

public final class LoadingAnimationConfig {
    private static final LoadingAnimationConfig INSTANCE = new LoadingAnimationConfig();

    private LoadingAnimationConfig() {
    }

    public static LoadingAnimationConfig getInstance() {
        return INSTANCE;
    }
}
