/*
 * Requests a time-limited performance boost from whichever vendor performance service the device
 * offers, reaching each one only through reflection so the code still loads where those classes
 * are absent. The Android Q and BoostFramework routines pass BoostConfig's current model
 * configuration and return the service's result code, while both MTK routines return defaultResult
 * on every path. Static fields keep the last service instance and method looked up and cache the
 * MTK scenario and handle across calls.
 */
package com.vivo.installer;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.vivo.base_library.utils.LogUtils2;

public abstract class PerfBoostHelper {
    /**
     * Returned when a precondition fails and by both MTK routines; qcomDefault and androidQDefault
     * instead mark a reflective call that failed after the config check.
     */
    protected static int defaultResult = -100007;
    protected static int qcomDefault = -1;
    protected static int androidQDefault = -100;

    /**
     * Shared by the Q, MTK and BoostFramework routines; each call overwrites them with the
     * instance and method it found.
     */
    private static Object perfServiceInstance;
    private static Method boostMethod;
    /**
     * -1 means not yet resolved; getScenarioForMtk is retried on each call until it yields another
     * value.
     */
    private static int scenario = -1;

    private static Object powerHalService = null;
    /**
     * Handle from scnReg, kept across calls so the scenario is registered only once; -1 means not
     * registered.
     */
    private static int powerHandle = -1;
    private static Method scnConfigMethod = null;
    private static Method scnEnableMethod = null;

    /**
     * Reads the static int SCN_APP_LAUNCH from the wrapper interface; a missing class or field
     * lands in the catch and yields -1.
     */
    private static int getScenarioForMtk() {
        try {
            Class<?> defaultWrapperCls = Class.forName("com.mediatek.perfservice.IPerfServiceWrapper");
            Field spawnLaunchField = defaultWrapperCls.getDeclaredField("SCN_APP_LAUNCH");
            if (spawnLaunchField != null) {
                return spawnLaunchField.getInt(null);
            }
        } catch (Throwable t) {
            LogUtils2.errorWithThrowable("InstallAcquireLock", "getScenarioForMtk error : " + t.getMessage(), t);
        }
        return -1;
    }

    protected static int perfLockAcquireAndroidQ(Context context) {
        if (context == null) {
            LogUtils2.warn("InstallAcquireLock", "perLockAcquireAndroidQ fialed context == null");
            return defaultResult;
        }
        // Stays androidQDefault if reflection fails after the config check, for example when the
        // class is missing or invoke throws.
        int resultCode = androidQDefault;
        LogUtils2.debug("InstallAcquireLock", "perLockAcquireAndroidQ enter");
        try {
            if (BoostConfig.getCurrentModelBoostConfig() == null) {
                LogUtils2.warn("InstallAcquireLock", "perLockAcquireAndroidQ BoostConfig.getCurrentModelBoostConfig() == null");
                return defaultResult;
            }
            Class<?> vivoPerfCls = Class.forName("com.vivo.framework.vperf.VivoPerfManager");
            perfServiceInstance = vivoPerfCls.getConstructor().newInstance();
            boostMethod = vivoPerfCls.getMethod("perfLockAcquire", int.class, int[].class);
            // Passes 60000 and the per-model config array; a null return fails the Integer
            // unboxing, which is caught and also leaves androidQDefault.
            resultCode = (Integer)boostMethod.invoke(perfServiceInstance, 60000, BoostConfig.getCurrentModelBoostConfig());


        } catch (NoSuchMethodException e) {
            LogUtils2.warnWithThrowable("InstallAcquireLock", "perfLockAcquire NoSuchMethodException error " + e.getMessage(), e);
        } catch (Throwable e) {
            LogUtils2.errorWithThrowable("InstallAcquireLock", "perfLockAcquire error " + e.getMessage(), e);
        }
        return resultCode;
    }

    protected static int perfLockAcquireForMtkNewPlatform() {
        LogUtils2.debug("InstallAcquireLock", "performFunctionForMtk enter");
        try {
            Method getInstanceMethod, makePowerHalMgrMethod, scnRegMethod;
            Object factoryCls;

            // Each lookup step returns defaultResult early when it produces null.
            Class<?> mtkCls = Class.forName("com.mediatek.powerhalmgr.PowerHalMgrFactory");
            getInstanceMethod = mtkCls.getMethod("getInstance");
            if (getInstanceMethod == null) {
                LogUtils2.warn("InstallAcquireLock", "perfLockAcquireForMtkNewPlatform getInstanceMethod == null ");
                return defaultResult;
            }
            makePowerHalMgrMethod = mtkCls.getMethod("makePowerHalMgr");
            if (makePowerHalMgrMethod == null) {
                LogUtils2.warn("InstallAcquireLock", "perfLockAcquireForMtkNewPlatform makePowerHalMgrMethod == null ");
                return defaultResult;
            }
            factoryCls = getInstanceMethod.invoke(null);
            if (factoryCls == null) {
                LogUtils2.warn("InstallAcquireLock", "perfLockAcquireForMtkNewPlatform factoryCls == null ");
                return defaultResult;
            }
            powerHalService = makePowerHalMgrMethod.invoke(factoryCls);
            if (powerHalService == null) {
                LogUtils2.warn("InstallAcquireLock", "perfLockAcquireForMtkNewPlatform sPowerHalService == null");
                return defaultResult;
            }
            final Class<?> halService = Class.forName("com.mediatek.powerhalmgr.PowerHalMgr");
            scnRegMethod = halService.getMethod("scnReg");
            if (scnRegMethod == null) {
                LogUtils2.warn("InstallAcquireLock", "perfLockAcquireForMtkNewPlatform scnRegMethod == null");
                return defaultResult;
            }
            // Registration happens only while no handle is cached; later calls reuse it.
            if (powerHandle == -1) {
                powerHandle = (int)scnRegMethod.invoke(powerHalService);
            }
            if (powerHandle == -1) {
                LogUtils2.warn("InstallAcquireLock", "perfLockAcquireForMtkNewPlatform sPowerHandle == -1");
                return defaultResult;
            }

            scnConfigMethod = halService.getMethod("scnConfig", int.class, int.class, int.class, int.class, int.class, int.class);
            scnEnableMethod = halService.getMethod("scnEnable", int.class, int.class);

            if (scnConfigMethod == null) {
                LogUtils2.warn("InstallAcquireLock", "perfLockAcquireForMtkNewPlatform sScnConfigMethod == null");
                return defaultResult;
            }
            if (scnEnableMethod == null) {
                LogUtils2.warn("InstallAcquireLock", "perfLockAcquireForMtkNewPlatform sScnEnableMethod == null");
                return defaultResult;
            }
            LogUtils2.debug("InstallAcquireLock", "perfLockAcquireForMtkNewPlatform real start ");
            // All six scnConfig calls are applied to the handle before scnEnable is called on it
            // with 60000.
            scnConfigMethod.invoke(powerHalService, powerHandle, 1, 0, 4, 0, 0);
            scnConfigMethod.invoke(powerHalService, powerHandle, 1, 1, 4, 0, 0);
            scnConfigMethod.invoke(powerHalService, powerHandle, 3, 0, 3000000, 0, 0);
            scnConfigMethod.invoke(powerHalService, powerHandle, 3, 1, 3000000, 0, 0);
            scnConfigMethod.invoke(powerHalService, powerHandle, 35, 100, 0, 0, 0);
            scnConfigMethod.invoke(powerHalService, powerHandle, 45, 1, 0, 0, 0);
            scnEnableMethod.invoke(powerHalService, powerHandle, 60000);

        } catch (Throwable t) {
            LogUtils2.errorWithThrowable("InstallAcquireLock", "perfLockAcquireForMtkNewPlatform error : " + t.getMessage(), t);

        }
        // Both success and failure end with defaultResult; only the logs tell them apart.
        return defaultResult;
    }

    protected static int perfLockAcquireMTK() {
        LogUtils2.debug("InstallAcquireLock", "performFunctionForMtk enter");
        try {
            Class<?> mtkCls = Class.forName("com.mediatek.perfservice.PerfServiceWrapper");
            perfServiceInstance = mtkCls.getConstructor().newInstance();
            boostMethod = mtkCls.getMethod("boostEnableTimeoutMs", int.class, int.class);

            // Only the scenario is cached; the wrapper instance and method are looked up again on
            // every call.
            if (scenario == -1) {
                scenario = getScenarioForMtk();
            }
            LogUtils2.debug("InstallAcquireLock", "sScenario = " + scenario + ",sBoostTimeOut = 60000");
            // The boost is requested only when a scenario was found; otherwise the method falls
            // through to defaultResult.
            if (perfServiceInstance != null && boostMethod != null && scenario != -1) {
                boostMethod.invoke(perfServiceInstance, scenario, 60000);
                LogUtils2.debug("InstallAcquireLock", "performFunctionForMtk boostEnableTimeoutMs success");
                return defaultResult;
            }
        } catch (Throwable e) {
            LogUtils2.errorWithThrowable("InstallAcquireLock", "perfLockAcquireMTK error " + e.getMessage(), e);
        }
        return defaultResult;
    }

    protected static int perfLockAcquireQCOM(Context context) {
        if (context == null) {
            LogUtils2.warn("InstallAcquireLock", "perfLockAcquireQCOM fialed context == null");
            return defaultResult;
        }
        // qcomDefault is returned if reflection fails after the config check.
        int resultCode = qcomDefault;
        LogUtils2.debug("InstallAcquireLock", "perfLockAcquireQCOM enter");
        try {
            if (BoostConfig.getCurrentModelBoostConfig() == null) {
                LogUtils2.warn("InstallAcquireLock", "perfLockAcquireQCOM BoostConfig.getCurrentModelBoostConfig() == null");
                return defaultResult;
            }
            LogUtils2.debug("InstallAcquireLock", "perfLockAcquireQCOM valid");
            Class<?> qcomCls = Class.forName("android.util.BoostFramework");
            perfServiceInstance = qcomCls.getConstructor().newInstance();
            boostMethod = qcomCls.getMethod("perfLockAcquire", int.class, int[].class);
            resultCode = (Integer)boostMethod.invoke(perfServiceInstance, 60000, BoostConfig.getCurrentModelBoostConfig());
            // The log treats a non-negative code as success; the code goes back to the caller
            // unchanged.
            LogUtils2.debug("InstallAcquireLock", "perfLockAcquireQCOM requestResult: " + resultCode + (resultCode >= 0 ? " success" : " fail"));
        } catch (NoSuchMethodException e) {
            LogUtils2.warnWithThrowable("InstallAcquireLock", "perfLockAcquire NoSuchMethodException error " + e.getMessage(), e);
        } catch (Throwable e) {
            LogUtils2.errorWithThrowable("InstallAcquireLock", "perfLockAcquire error " + e.getMessage(), e);
        }
        return resultCode;
    }
}
