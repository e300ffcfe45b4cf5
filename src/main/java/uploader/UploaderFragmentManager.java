package uploader;

public final class UploaderFragmentManager {
    private static final UploaderFragmentManager INSTANCE = new UploaderFragmentManager();

    private UploaderFragmentManager() {
    }

    public static UploaderFragmentManager getInstance() {
        return INSTANCE;
    }
}
