// Stand-in for the phone maker's build information (android.os.FtBuild), a class of its ROM that
// only its phones carry. It reads the ROM's version and region from system properties; this machine
// runs no maker ROM, so unless a property says otherwise the version is 0 and the region domestic.
package android.os;

public class FtBuild {
    private FtBuild() {
    }

    public static float getRomVersion() {
        try {
            return Float.parseFloat(SystemProperties.get("ro.rom.version", "0"));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static boolean isOverSeas() {
        return "yes".equals(SystemProperties.get("ro.product.overseas", "no"));
    }

    public static boolean isMTKPlatform() {
        return SystemProperties.get("ro.hardware", "").toLowerCase().startsWith("mt");
    }

    public static String getFirstOsVersion() {
        return SystemProperties.get("ro.rom.first_version", "0");
    }
}
