package live;

public final class ConfigFlagManager {
    private static final ConfigFlagManager INSTANCE = new ConfigFlagManager();

    private ConfigFlagManager() {
    }

    public static ConfigFlagManager getInstance() {
        return INSTANCE;
    }
}
