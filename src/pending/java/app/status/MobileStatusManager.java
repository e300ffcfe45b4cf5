/*
 * Reads device status values published by a system service and returns, for each configured event,
 * a map from status name to string value. start reads a metadata switch; when it equals 1, start
 * registers a handler on "statusThread" and posts message 1, and that message makes tryBindAie
 * run. Binding finds the "vcode" service by reflection, fetches a shared-memory holder and links a
 * death recipient. Failed binds retry with growing delays, and a binder death clears the state and
 * schedules a rebind. getStatus reads a serialized Map from that shared memory under the same
 * lock.
 */
package app.status;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.ArrayMap;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.core.ThreadManager;
import com.vivo.vcodetransfer.EventTransferNative;
import com.vivo.vcodetransfer.IEventTransfer;
import com.vivo.vcodetransfer.ashmemholder.ASharedMemoryHolderCompat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MobileStatusManager {

    private static final String tag = RuleUtil.genTag("MobileStatusManager");

    /**
     * Guards eventTransfer and sharedMemory, which binding, reading and the death recipient all
     * read or replace.
     */
    private static final Object lock = new Object();

    /**
     * Counts consecutive failed binds. It is reset to zero on success and stretches the retry
     * delay.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    private static ASharedMemoryHolderCompat sharedMemory;

    private static IEventTransfer eventTransfer = null;

    private abstract static class SingletonHolder {
        private static final MobileStatusManager instance = new MobileStatusManager();
    }

    private MobileStatusManager() {
    }

    public static MobileStatusManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns the integer under "system_status_service_switch" in a fixed package's metadata. It
     * returns -1 when the package is not found or has no metadata, and Bundle.getInt gives 0 when
     * only the key is missing.
     */
    public static int getSystemStatusSwitch(Context context) {
        try {
            final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.vivo.aiengine", PackageManager.GET_META_DATA);

            if (applicationInfo != null && applicationInfo.metaData != null) {
                return applicationInfo.metaData.getInt("system_status_service_switch");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(tag, "aie not support mobile status");
        }

        return -1;
    }

    /**
     * Returns null if the event has no config or no status names. Otherwise each name maps to its
     * shared-memory value, to "-100" when the data lacks that name, or to "-101" for every name
     * when no data could be read.
     */
    public Map getStatus(String appId, String event) {

        ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(appId, event);
        if (eventConfig == null) {
            return null;
        }
        List<String> statusNames = eventConfig.getStatusNames();
        if (statusNames == null || statusNames.size() == 0) {
            return null;
        }
        Map mapStatusData = readStatusFromSharedMemory();
        Map<String, String> maps = new ArrayMap<>();
        for (String status : statusNames) {
            String value;
            if (mapStatusData != null) {
                value = (String) mapStatusData.get(status);
                if (value == null) {
                    value = -100 + "";
                }
            } else {
                value = -101 + "";
            }
            maps.put(status, value);
        }

        return maps;
    }

    private void scheduleStatusTask(int step, long delay){
        ThreadManager.getInstance().sendMessageDelayed("statusThread", step, delay);
    }

    /**
     * Only messages with what equal to 1 start a bind attempt, and returning true marks every
     * message as handled.
     */
    private void registerStatusCallback() {
        ThreadManager.getInstance().registerCallback("statusThread", 1, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null && msg.what == 1) {
                    tryBindAie();
                }
                return true;
            }
        });
    }

    /**
     * On failure the retry count is incremented and the delay is count × 3000 ms while the count
     * was at most 3, which gives 3, 6, 9 and 12 seconds. After that the count stays at 4 and
     * retries repeat every 1800000 ms, which is 30 minutes.
     */
    private void tryBindAie() {
        LogUtil.d(tag, "try to bind aie. mRetryCount:" + retryCount.get());
        synchronized (lock) {
            if (doBind()) {
                retryCount.set(0);
                LogUtil.d(tag, "bind aie success!");
                // Drops any bind message still queued on statusThread so that a success is not
                // followed by another bind attempt.
                ThreadManager.getInstance().removeMessages("statusThread", 1);
            } else {
                LogUtil.d(tag, "bind aie fail!");
                if (retryCount.get() <= 3) {
                    scheduleStatusTask(1, retryCount.incrementAndGet() * 3000);
                } else {
                    scheduleStatusTask(1, 1800000);
                }
            }
        }
    }

    /**
     * Returns true only when it holds a service interface and a non-null shared-memory holder and
     * has linked the death recipient. An eventTransfer that already exists is reused, but the
     * holder is fetched again on every call.
     */
    private boolean doBind() {
        LogUtil.i(tag, "dobind.");
        synchronized (lock) {
            try {
                if (eventTransfer == null) {
                    IBinder binder = null;
                    try {
                        // Looks up the service through reflection on android.os.ServiceManager;
                        // any reflective failure counts as a failed bind.
                        Class<?> clzServiceManager = Class.forName("android.os.ServiceManager");
                        //service manager
                        Method getService = clzServiceManager.getDeclaredMethod("checkService", String.class);
                        // checkService is static, which is why the receiver is null; a null binder
                        // is treated as failure below.
                        binder = (IBinder) getService.invoke(null, "vcode");
                    } catch (Exception e) {
                        LogUtil.e(tag, "getService error.");
                        return false;
                    }
                    if (binder != null) {
                        eventTransfer = EventTransferNative.asInterface(binder);
                        if (eventTransfer == null) {
                            return false;
                        }
                    } else {
                        LogUtil.e(tag, "getService error.");
                        return false;
                    }
                }
                sharedMemory = eventTransfer.getASharedMemoryHolderCompat();
                if (sharedMemory == null) {
                    return false;
                }
                eventTransfer.asBinder().linkToDeath(new AieDeathRecipient(), 0);
                return true;
            } catch (RemoteException e) {
                LogUtil.e(tag, "get AShm error. " + e.getMessage());
            } catch (Exception e) {
                LogUtil.e(tag, "get AShm unexcepted error. " + e.getMessage());
            }
            // This point is reached only after an exception. It releases any holder already
            // obtained and clears both fields, so the next attempt starts with a fresh lookup.
            if (sharedMemory != null) {
                sharedMemory.release();
            }
            eventTransfer = null;
            sharedMemory = null;
            return false;
        }
    }

    /**
     * Returns null when nothing is bound, when the memory yields no bytes, or when deserialization
     * fails or produces null. Holding the lock stops binderDied from releasing the memory during a
     * read.
     */
    private Map readStatusFromSharedMemory() {
        synchronized (lock) {
            Map mapStatusData = null;
            ObjectInputStream objInputStream = null;
            byte[] b = null;
            if (eventTransfer != null && sharedMemory != null) {
                try {
                    b = sharedMemory.getAshMemData();
                    if (b == null) {
                        return null;
                    }
                    // The overrides allow only classes that isStatusDataClass accepts and refuse
                    // every proxy. A refused class throws InvalidClassException, which is logged,
                    // and the method returns null.
                    objInputStream = new ObjectInputStream(new ByteArrayInputStream(b)) {
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                            if (!isStatusDataClass(desc.getName())) {
                                throw new InvalidClassException(desc.getName(), "unexpected class in status data");
                            }
                            return super.resolveClass(desc);
                        }

                        @Override
                        protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                            throw new InvalidClassException("proxy", "unexpected class in status data");
                        }
                    };

                    Object o = objInputStream.readObject();
                    if (o != null) {
                        mapStatusData = (Map) o;
                    }
                } catch (IOException | ClassNotFoundException e1) {
                    LogUtil.e(tag, "getStatus error");
                } catch (Exception e1) {
                    LogUtil.e(tag, "getStatus error");
                } finally {
                    IoUtil.closeQuietly(objInputStream);
                }
                return mapStatusData;
            } else {
                return null;
            }
        }
    }

    /**
     * Accepts names that start with java.lang. or java.util. after any array markers are removed.
     * For example, "[I" leaves the one-letter primitive code "I" and is accepted, and
     * "[Ljava.lang.String;" is unwrapped to java.lang.String. Names that are not arrays are
     * checked as given.
     */
    private static boolean isStatusDataClass(String name) {
        if (name == null) {
            return false;
        }
        String component = name;
        while (component.startsWith("[")) {
            component = component.substring(1);
        }
        if (!component.equals(name)) {
            if (component.length() == 1) {
                return true;
            }
            if (component.startsWith("L") && component.endsWith(";")) {
                component = component.substring(1, component.length() - 1);
            }
        }
        return component.startsWith("java.lang.") || component.startsWith("java.util.");
    }

    /**
     * Declared as an inner class so that its callback can schedule a rebind through this manager.
     */
    final class AieDeathRecipient implements IBinder.DeathRecipient {
        @Override
        public void binderDied() {
            LogUtil.i(tag, "binderDied");
            synchronized (lock) {
                if (eventTransfer != null) {
                    sharedMemory.release();
                    eventTransfer = null;
                    sharedMemory = null;
                }
            }
            // Posts a bind attempt one second later. If that attempt fails, retries continue from
            // the current retry count.
            scheduleStatusTask(1, 1000L);
        }
    }

    /**
     * Logs and does nothing else unless the switch reads exactly 1; otherwise the first bind
     * attempt is posted one second later.
     */
    public void start() {
        if (getSystemStatusSwitch(TrackerConfigImpl.getInstance().getContext()) == 1) {
            registerStatusCallback();
            scheduleStatusTask(1, 1000L);
        } else {
            LogUtil.e(tag, "failed! aie not support mobile status");
        }
    }
}
