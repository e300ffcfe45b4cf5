package multiwindow;

public final class MultiWindowManager {
    private static final MultiWindowManager INSTANCE = new MultiWindowManager();

    private MultiWindowManager() {
    }

    public static MultiWindowManager getInstance() {
        return INSTANCE;
    }
}
