/*
 * Singleton that sends fault records through FFPMBuilder on the report thread. reportWithReason
 * and reportFfpm fill an FFPMParams with level 2, trouble 1 and fixed expose and source package
 * names, then turn it into a Bundle. reportBundle drops null and hands the rest to a task posted
 * with postReport. That task checks network permission and the blocking setting, reads the seven
 * keys back and builds the record; any exception is logged, never thrown.
 */
package app.report2;

import android.os.Bundle;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;

import vivo.app.ffpm.FFPMBuilder;

public class FFPMReporter {
    private static volatile FFPMReporter instance;
    
    private FFPMReporter() {}
    
    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to every
     * thread.
     */
    public static FFPMReporter getInstance() {
        if (instance == null) {
            synchronized (FFPMReporter.class) {
                if (instance == null) {
                    instance = new FFPMReporter();
                }
            }
        }
        return instance;
    }
    
    private void reportBundleAsync(Bundle b) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when it is posted, so a change in between is
                // honoured.
                if (b == null || !NetworkPermissionChecker.hasPermission()
                        || MagazineSettingsManager.isBlocked()) {
                    LogUtils2.warn("FFPMReporter", "can not report FFPM, has Permission:  " + NetworkPermissionChecker.hasPermission());
                    return;
                }
                int level;
                int trouble;
                String subType;
                String reason;
                String expose;
                String expsrc;
                String exValue;
                try {
                    // getInt gives 0 for a missing key and getString gives null.
                    level = b.getInt("level");
                    trouble = b.getInt("trouble");
                    subType = b.getString("subType");
                    reason = b.getString("reason");
                    expose = b.getString("expose");
                    expsrc = b.getString("expsrc");
                    exValue = b.getString("exValue");
                    // 10051 and the app's version name identify the record; exValue goes into
                    // extra-data slot 1.
                    new FFPMBuilder(10051, CommonUtil2.getVersionNameWithContext(AppContextHolder.getApplication()),
                            level, trouble).setSubType(subType).setReason(reason).setExpose(expose)
                            .setExpsrc(expsrc).setExData(1, exValue).buildAndRecord();
                } catch (Exception e) {
                    LogUtils2.error("FFPMReporter", "report FFPM fail as: " + e.getMessage());
                }
            }
        });
    }
    
    public void reportBundle(Bundle b) {
        if (b == null) {
            return;
        }
        
        reportBundleAsync(b);
    }
    
    public void reportWithReason(String subType , String reason) {
        // Passes an empty string as exValue.
        reportFfpm(subType, reason, "");
    }

    public void reportFfpm(String subType, String reason, String exValue) {
        FFPMParams params = new FFPMParams(2, 1)
                .setSubType(subType)
                .setReason(reason)
                .setExpose("com.android.systemui")
                .setExpsrc("com.vivo.magazine")
                .setExValue(exValue);
        reportBundle(params.toBundle());
    }
}
