package switches;

/**
 * The switch that lets the main feed refresh itself after an hour away whatever the network
 * protocol state. The server config holds no such switch and nothing in the app turns it on, so
 * it is off and the feed waits for RefreshConfig's interval with protocol access.
 */
public final class RefreshSwitchManager {
    private static final RefreshSwitchManager INSTANCE = new RefreshSwitchManager();

    private RefreshSwitchManager() {
    }

    public static RefreshSwitchManager getInstance() {
        return INSTANCE;
    }

    public boolean isSwitchOn() {
        return false;
    }
}
