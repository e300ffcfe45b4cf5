/*
 * Wraps the analytics SDK: init() registers the application once with an identifier provider, and
 * the two track methods forward events after rewriting them. init() must succeed before tracking,
 * because both track methods check the static flag and drop events with only a debug log until it
 * is true. Every path catches exceptions and logs them as warnings, so callers never see a failure
 * other than a false return from init().
 */
package app.vcode;

import android.app.Application;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcodeimpl.identifier.IIdentifier;

public abstract class VCodeSdkHelper {
    private static final String TAG = "VCodeSDKHelper";
    /**
     * Set only after TrackerConfig.init returns normally. A failed or skipped init leaves it
     * false, so a later init() call tries again.
     */
    private static boolean initialized = false;

    /**
     * Returns true when already initialised or when registration succeeds. It returns false when
     * no Application is available yet or registration throws.
     */
    public static boolean init() {
        try {
            if (initialized) {
                return true;
            }
            final Application application = AppContextHolder.getApplication();
            if (application == null) {
                return false;
            }
            // Identifier provider. Every identifier that is returned is gated on
            // NetworkPermissionChecker.hasPermission(), and null is returned until the user agrees. SN,
            // GAID, GUID and ASID are always null.
            TrackerConfig.init(application, false, new IIdentifier() {
                @Override
                public String getSN() {
                    return null;
                }

                @Override
                public String getAaid() {
                    if (!NetworkPermissionChecker.hasPermission()) {
                        LogUtils2.error(VCodeSdkHelper.TAG, "getAaid not agree yet.");
                        return null;
                    }
                    return CommonUtil2.getAaid(application);
                }

                @Override
                public String getGaid() {
                    return null;
                }

                @Override
                public String getOaid() {
                    if (!NetworkPermissionChecker.hasPermission()) {
                        LogUtils2.error(VCodeSdkHelper.TAG, "getOaid not agree yet.");
                        return null;
                    }
                    return CommonUtil2.getOaid(application);
                }

                @Override
                public String getVaid() {
                    if (!NetworkPermissionChecker.hasPermission()) {
                        LogUtils2.error(VCodeSdkHelper.TAG, "getVaid not agree yet.");
                        return null;
                    }
                    return CommonUtil2.getVaid(application);
                }

                @Override
                public String getDid() {
                    if (!NetworkPermissionChecker.hasPermission()) {
                        LogUtils2.error(VCodeSdkHelper.TAG, "getEmmcid not agree yet.");
                        return null;
                    }
                    return CommonUtil2.getDeviceIdentifier(application);
                }

                @Override
                public String getGuid() {
                    return null;
                }

                @Override
                public String getEmmcid() {
                    if (!NetworkPermissionChecker.hasPermission()) {
                        LogUtils2.error(VCodeSdkHelper.TAG, "getEmmcid not agree yet.");
                        return null;
                    }
                    return CommonUtil2.getEmmcId();
                }

                @Override
                public String getAsid() {
                    return null;
                }
            });
            LogUtils2.info(TAG, "initVCodeSDK");
            // Set last, so an exception thrown by TrackerConfig.init leaves tracking disabled.
            initialized = true;
            return true;
        } catch (Exception e) {
            LogUtils2.warn(TAG, "initVCodeSDK err " + e);
            return false;
        }
    }

    /**
     * Tracking is dropped silently before init. A null event or event id raises an exception that
     * is caught and logged as a warning.
     */
    public static void singleTrack(SingleEvent singleEvent, boolean appendSuffix) {
        if (!initialized) {
            LogUtils2.debug(TAG, "VCode sdk not inited");
            return;
        }
        try {
            String eventId = singleEvent.getEventId();
            // Appends "|008" at most once. "A01" with appendSuffix true becomes "A01|008",
            // "A01|008" stays as it is, and with appendSuffix false the id is never changed.
            String eventId2 = (appendSuffix && !eventId.endsWith("|008")) ? singleEvent.getEventId() + "|008" : eventId;
            // Builds a new event from only the id and params of the incoming one, with "008" as
            // the first argument, the current wall-clock milliseconds and 0L. Any other data on
            // the passed event is not carried over.
            SingleEvent singleEvent2 = new SingleEvent("008", eventId2, System.currentTimeMillis(), 0L, singleEvent.getParams());
            LogUtils2.debug(TAG, "vcode singleTrack: " + singleEvent2);
            Tracker.onSingleEvent(singleEvent2);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "singleTrack err " + e);
        }
    }

    public static void traceTrack(TraceEvent traceEvent, boolean appendSuffix) {
        if (!initialized) {
            LogUtils2.debug(TAG, "VCode sdk not inited");
            return;
        }
        try {
            String eventId = traceEvent.getEventId();
            String eventId2 = (appendSuffix && !eventId.endsWith("|008")) ? traceEvent.getEventId() + "|008" : eventId;
            // Same suffix rule as singleTrack. The rebuilt event keeps only the id and params and
            // is given "008" as its first argument.
            TraceEvent traceEvent2 = new TraceEvent("008", eventId2, traceEvent.getParams());
            LogUtils2.debug(TAG, "vcode traceTrack: " + traceEvent2);
            Tracker.onTraceEvent(traceEvent2);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "traceTrack err " + e);
        }
    }
}
