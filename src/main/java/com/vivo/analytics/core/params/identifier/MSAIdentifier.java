/*
 * Obtains device IDs through the MSA library loaded by reflection, and returns empty values when
 * the API level or the library is missing. init checks the API level, calls JLibrary.InitEntry,
 * and lets ReflectiveIdentifier start the SDK. The SDK's listener proxy receives the ID supplier
 * asynchronously. A CountDownLatch links that callback to the getters, which wait for it at most
 * timeoutSeconds per call and then query the supplier by reflection. Getters return "" until init
 * has run.
 */
package com.vivo.analytics.core.params.identifier;

import android.content.Context;
import android.os.Build;

import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.PublicApi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@PublicApi
class MSAIdentifier implements IdentifierSource {
    private static final String TAG = "MSAIdentifier";

    /**
     * Result codes compared with InitSdk's return value; only INIT_ERROR_RESULT_DELAY is used, and
     * it is accepted as success alongside 0.
     */
    private static final int INIT_ERROR_BEGIN = 1008610;
    private static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    private static final int INIT_ERROR_LOAD_CONFIGFILE = 1008613;
    private static final int INIT_ERROR_RESULT_DELAY = 1008614;
    private static final int INIT_HELPER_CALL_ERROR = 1008615;

    /**
     * Public and mutable; init compares the running API level against it, so changing it before
     * init changes which devices are tried.
     */
    public static int sMinSdkVersion = Build.VERSION_CODES.M;

    private final IdentifierSource impl;
    /**
     * Written only by init; false until init runs, so getters called earlier return "" without
     * reaching impl.
     */
    private boolean supported;

    MSAIdentifier(int timeoutSeconds) {
        impl = new ReflectiveIdentifier(timeoutSeconds);
    }

    @Override
    public boolean init(Context context) {
        // With the default of M (23), a device at API 22 gets false, and init returns false
        // without loading any class.
        supported = Build.VERSION.SDK_INT >= sMinSdkVersion;
        if (supported) {
            Class clazz = null;
            //类存在
            try {
                clazz = Class.forName("com.bun.miitmdid.core.JLibrary");
            } catch (Exception e) {
                Logger.e(TAG, "MSAIdentifier JLibrary class not found");
            }

            if (clazz != null) {
                try {
                    // A failure here is only logged; initialization still goes on to impl.init.
                    Method InitEntry = clazz.getMethod("InitEntry", Context.class);
                    InitEntry.invoke(null, context);
                } catch (Throwable e) {
                    if (Logger.isVerbose()) {
                        Logger.e(TAG, "com.bun.miitmdid.core.JLibrary.InitEntry", e);
                    } else {
                        Logger.e(TAG, "com.bun.miitmdid.core.JLibrary.InitEntry:" + e.getMessage());
                    }
                }
                // Returns impl's result while supported stays true, so later getters still
                // delegate even if the SDK start failed; impl then answers "" without waiting.
                return impl.init(context);
            } else {
                supported = false;
            }
        }
        return supported;
    }
    @Override
    public String getAAID() {
        return supported ? impl.getAAID() : "";
    }

    @Override
    public String getGUID() {
        return supported ? impl.getGUID() : "";
    }

    @Override
    public String getOAID() {
        return supported ? impl.getOAID() : "";
    }

    @Override
    public String getUDID() {
        return supported ? impl.getUDID() : "";
    }

    @Override
    public String getVAID() {
        return supported ? impl.getVAID() : "";
    }

    @Override
    public boolean isSupported() {
        // Short-circuits, so an unsupported instance never blocks on impl's latch.
        return supported && impl.isSupported();
    }

    /**
     * Drives the SDK through reflection: init starts it with a proxy listener, and the latch plus
     * the ready flag let getters wait for the supplier object that the callback delivers.
     */
    static class ReflectiveIdentifier implements IdentifierSource {
        private final int timeoutSeconds;
        /**
         * Opened once, either by init on a failed start or by the OnSupport callback; never reset.
         */
        private final CountDownLatch mReadyLatch = new CountDownLatch(1);

        /**
         * Volatile because the SDK callback thread writes it and getter threads read it; stays
         * null if no callback supplied a matching object.
         */
        private volatile Object idSupplier;
        private Class idSupplierClass;

        private volatile boolean ready;

        ReflectiveIdentifier(int timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
        }

        @Override
        public boolean init(Context context) {
            boolean bRet = false;
            // Starts at -1, so any reflective failure below falls into the else branch and
            // releases waiters at once.
            int err = -1;
            try {
                if (Logger.isVerbose()) {
                    Logger.d(TAG,"init mas sdk");
                }
                idSupplierClass = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                Class clazz = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
                Class iclazz = Class.forName("com.bun.miitmdid.core.IIdentifierListener");

                SupportListener supportListener = new SupportListener();
                Method InitSdk = clazz.getMethod("InitSdk", Context.class, boolean.class, iclazz);
                // Dynamic proxy implementing the SDK's listener interface; every call on it is
                // routed to SupportListener.invoke.
                Object interObject = Proxy.newProxyInstance(supportListener.getClass().getClassLoader(),
                        new Class[]{iclazz}, supportListener);
                err = (int) InitSdk.invoke(null, context, true, interObject);
            } catch (Throwable e) {
                Logger.e(TAG, e.toString());
            }
            if (Logger.isVerbose()) {
                Logger.d(TAG,"init mas code: " + err);
            }
            // Success (0) or the delayed-result code means the callback is still expected, so the
            // latch stays closed; any other code, such as INIT_ERROR_DEVICE_NOSUPPORT, marks ready
            // and returns false.
            if (err == INIT_ERROR_RESULT_DELAY || err == 0) {
                bRet = true;
            } else {
                ready = true;
                mReadyLatch.countDown();
            }
            return bRet;
        }

        @Override
        public String getAAID() {
            // Skips waiting once the callback or a failed init has set ready. If the wait times
            // out, ready stays false, so each later call waits again.
            if (!ready) {
                waitUntilReady();
            }
            try {
                // A null supplier means no callback arrived in time or init failed; the method
                // then returns "".
                if (idSupplier != null) {
                    Method getAAID = idSupplierClass.getMethod("getAAID");
                    String result = "";
                    result = (String) getAAID.invoke(idSupplier);
                    return result;
                }
            } catch (Throwable e) {
                if (Logger.isVerbose()) {
                    Logger.e(TAG, "MSA getAAID:", e);
                } else {
                    Logger.e(TAG, "MSA getAAID Exception: " + e.getMessage());
                }
            }

            return "";
        }

        @Override
        public String getGUID() {
            // Always empty; this source never supplies a GUID.
            return "";
        }

        @Override
        public String getOAID() {
            if (!ready) {
                waitUntilReady();
            }
            try {
                if (idSupplier != null) {
                    Method getAAID = idSupplierClass.getMethod("getOAID");
                    String result = "";
                    result = (String) getAAID.invoke(idSupplier);
                    return result;
                }
            } catch (Throwable e) {
                if (Logger.isVerbose()) {
                    Logger.e(TAG, "MSA getOAID:", e);
                } else {
                    Logger.e(TAG, "MSA getOAID Exception:" + e.getMessage());
                }
            }
            return "";
        }

        @Override
        public String getUDID() {
            if (!ready) {
                waitUntilReady();
            }
            try {
                if (idSupplier != null) {
                    Method getAAID = idSupplierClass.getMethod("getUDID");
                    String result = "";
                    result = (String) getAAID.invoke(idSupplier);
                    return result;
                }
            } catch (Throwable e) {
                if (Logger.isVerbose()) {
                    Logger.e(TAG, "MSA getUDID:", e);
                } else {
                    Logger.e(TAG, "MSA getUDID Exception: " + e.getMessage());
                }
            }
            return "";
        }

        @Override
        public String getVAID() {
            if (!ready) {
                waitUntilReady();
            }
            try {
                if (idSupplier != null) {
                    Method getAAID = idSupplierClass.getMethod("getVAID");
                    String result = "";
                    result = (String) getAAID.invoke(idSupplier);
                    return result;
                }
            } catch (Throwable e) {
                if (Logger.isVerbose()) {
                    Logger.e(TAG, "MSA getVAID:", e);
                } else {
                    Logger.e(TAG, "MSA getVAID Exception:" + e.getMessage());
                }
            }
            return "";
        }

        @Override
        public boolean isSupported() {
            if (!ready) {
                waitUntilReady();
            }
            boolean issupported = false;
            try {
                if (idSupplier != null) {
                    Method supported = idSupplierClass.getMethod("isSupported");
                    issupported = (Boolean) supported.invoke(idSupplier);
                    return issupported;
                }
            } catch (Throwable e) {
                if (Logger.isVerbose()) {
                    Logger.e(TAG, "MSA isSupported", e);
                } else {
                    Logger.e(TAG, "MSA isSupported Exception:" + e.getMessage());
                }
            }
            return false;
        }

        /**
         * Waits at most timeoutSeconds; a timeout returns silently with the latch still closed.
         */
        private void waitUntilReady() {
            if (Logger.isVerbose()) {
                Logger.d(TAG, "checkIsReady()");
            }
            try {
                mReadyLatch.await(timeoutSeconds, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                if (Logger.isVerbose()) {
                    Logger.e(TAG, "await timeout! ", e);
                } else {
                    Logger.e(TAG, "await timeout! " + e.getMessage());
                }
            }
        }


        /**
         * 接收 OnSupport 回调，保存 IdSupplier 并结束等待。
         */
        class SupportListener implements InvocationHandler {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Only OnSupport is handled; any other method call on the proxy returns null.
                if (method.getName().equals("OnSupport")) {
                    for (int i = 0; i < args.length; i++) {
                        if (args[i] == null) {
                            continue;
                        }
                        // Boolean arguments are not stored; isSupported later reads the flag from
                        // the supplier itself.
                        if (args[i].getClass().getName().equalsIgnoreCase("java.lang.Boolean")) {
                            Boolean flg = (Boolean) args[i];
                        } else {
                                // Keeps any argument the supplier class can hold; if several
                                // match, the last one wins.
                                if (idSupplierClass.isAssignableFrom(args[i].getClass())) {
                                    idSupplier = args[i];
                                }
                        }
                    }
                    // The supplier is written before the latch opens, so a waiter released by it
                    // sees the stored object.
                    mReadyLatch.countDown();
                    ready = true;
                }
                return null;
            }
        }
    }
}
