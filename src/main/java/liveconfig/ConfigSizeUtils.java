package liveconfig;

public class ConfigSizeUtils {
}
