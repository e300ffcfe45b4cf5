package live;

public class ConfigFlagManager {
}
