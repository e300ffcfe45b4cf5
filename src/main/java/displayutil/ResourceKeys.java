package displayutil;

/**
 * Names a dimension of the system's resources.
 */
public final class ResourceKeys {
    private ResourceKeys() {
    }

    public static String keyFor(String name) {
        return "android:dimen/" + name;
    }
}
