/*
 * Lazily created singleton that picks the performance-lock routine in PerfBoostHelper matching the
 * device and records an install status. setInstallStatus also releases one count of a
 * CountDownLatch when one is present, letting a waiting thread continue. acquirePerfLock needs the
 * context field set and otherwise returns defaultResult.
 */
package com.vivo.installer;

import android.content.Context;
import android.os.PowerManager;

import java.util.concurrent.CountDownLatch;

import com.vivo.base_library.utils.LogUtils2;

public class InstallManager {
    private static volatile InstallManager instance;

    private Context context;
    private CountDownLatch countDownLatch = null;
    /**
     * Holds defaultResult until setInstallStatus stores a real code.
     */
    private int installStatus = PerfBoostHelper.defaultResult;

    private PowerManager.WakeLock wakeLock = null;
    private PowerManager powerManager = null;

    public static InstallManager getInstance() {
        // Double-checked locking on a volatile field; instance is never given a context here, so
        // acquirePerfLock returns defaultResult until one is set.
        if (instance == null) {
            synchronized (InstallManager.class) {
                if (instance == null) {
                    instance = new InstallManager();
                }
            }
        }
        return instance;
    }

    /**
     * Counts the latch down when one exists, then stores the state; with no latch it only stores
     * the state.
     */
    protected void setInstallStatus(int state) {
        if (countDownLatch != null) {
            countDownLatch.countDown();
            LogUtils2.debug("PackageInstallManager", "countDownLatch  mCountDownLatch count " + countDownLatch.getCount());
        }
        installStatus = state;
    }

    /**
     * Checks run in a fixed order and the first match wins: an Android Q device takes the Q
     * routine even on MTK or Qualcomm hardware, and a device matching none of the checks gets
     * defaultResult.
     */
    protected int acquirePerfLock() {
        if (context == null) {
            LogUtils2.warn("PackageInstallManager", "perLockAcquire fialed context == null");
            return PerfBoostHelper.defaultResult;
        }
        if (PlatformUtils.isAndroidQ()) {
            // on android Q
            LogUtils2.debug("PackageInstallManager", "perLockAcquire perfLockAcquireAndroidQ");
            return PerfBoostHelper.perfLockAcquireAndroidQ(context);
        }
        if (BoostConfig.isMtkProductModel()) {
            // on Mtk platform
            LogUtils2.debug("PackageInstallManager", "perLockAcquire isMtkProductModel");
            return PerfBoostHelper.perfLockAcquireMTK();
        }
        if (BoostConfig.isMtkNewBoostFramework()) {
            LogUtils2.debug("PackageInstallManager", "perLockAcquire isMtkNewBoostFramework");
            return PerfBoostHelper.perfLockAcquireForMtkNewPlatform();
        }
        if (PlatformUtils.isQualcommPlatform()) {
            // on Qualcomm Platform
            LogUtils2.debug("PackageInstallManager", "perLockAcquire QCMPlateform");
            return PerfBoostHelper.perfLockAcquireQCOM(context);
        }
        LogUtils2.debug("PackageInstallManager", "none plateform");
        return PerfBoostHelper.defaultResult;
    }

}
