package config;

import org.json.JSONObject;

/**
 * The network layer's config store: the config JSON the network config server sent (the client's
 * address, its operator...). Nothing in the build fetches it yet, so it stays null until then.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile JSONObject configJson;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public JSONObject getConfigJson() {
        return configJson;
    }
}
