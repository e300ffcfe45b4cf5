package switches;

public final class RefreshSwitchManager {
    private static final RefreshSwitchManager INSTANCE = new RefreshSwitchManager();

    private RefreshSwitchManager() {
    }

    public static RefreshSwitchManager getInstance() {
        return INSTANCE;
    }
}
