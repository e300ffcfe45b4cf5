// Stand-in for the phone maker's device information (android.util.FtDeviceInfo), a class of its
// ROM that only its phones carry. It names the device's form ("foldable", ...); this machine runs
// no maker ROM and is a plain phone.
package android.util;

public class FtDeviceInfo {
    private FtDeviceInfo() {
    }

    public static String getDeviceType() {
        return "phone";
    }
}
