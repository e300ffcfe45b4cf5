/*
 * Checks whether each of three third-party ad SDKs is present on the classpath and reported ready
 * by its status helper. Each public check first calls its private status check. The Gdt and Ks
 * checks then load further SDK classes by name and answer false on ClassNotFoundException.
 */
package app.welrilia;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import q7.GdtSdkStatus;
import q7.KsSdkStatus;
import q7.TtSdkStatus;

public abstract class AdSdkAvailability {
    public static boolean isGdtAvailable() {
        if (!isGdtStatusReady()) {
            return false;
        }
        try {
            Class.forName("com.qq.e.comm.managers.IGDTAdManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isKsAvailable() {
        if (!isKsStatusReady()) {
            return false;
        }
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            Class.forName("com.kwad.sdk.api.KsLoadManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isTtAvailable() {
        if (!isTtStatusReady()) {
            return false;
        }
        // Reached only after isTtStatusReady has read this same field, so the class is already
        // known to load and the result is true.
        String branch = TTAdSdk.BRANCH;
        return true;
    }

    private static boolean isGdtStatusReady() {
        try {
            // Loading the SDK class first means a missing SDK returns false from the catch before
            // GdtSdkStatus is called.
            Class.forName("com.qq.e.comm.managers.status.SDKStatus");
            return GdtSdkStatus.isReady();
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isKsStatusReady() {
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            return KsSdkStatus.isReady();
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isTtStatusReady() {
        try {
            // A missing TTAdSdk class surfaces as NoClassDefFoundError, which is caught here so
            // that the check returns false.
            String branch = TTAdSdk.BRANCH;
            return TtSdkStatus.isReady();
        } catch (Exception | NoClassDefFoundError e) {
            return false;
        }
    }
}
