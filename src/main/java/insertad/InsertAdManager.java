package insertad;

public final class InsertAdManager {
    private static final InsertAdManager INSTANCE = new InsertAdManager();

    private InsertAdManager() {
    }

    public static InsertAdManager getInstance() {
        return INSTANCE;
    }
}
