package appconfig;

public class AppConfigManager {
}
