package config;

/**
 * The app's current report context: the event id the current page reports under (none until a page
 * sets it).
 */
public final class AppConfigManager {
    private static final AppConfigManager INSTANCE = new AppConfigManager();

    public String currentEventId;

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentEventId() {
        return currentEventId;
    }
}
