/*
 * Counts immediate reports over mobile data against a cap of 1000. The count lives in a static
 * field loaded once from default shared preferences, and each change is saved with apply().
 * Nothing here checks the date; the count returns to 0 only through resetReportTimes.
 */
package app.report2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.StorageContextUtils;

public abstract class ReportTimesLimiter {

    private static final String REPORT_TIMES_PREFERENCE_KEY = "current_report_times_one_day";
    private static final int REPORT_LIMIT_DAILY = 1000;

    private static int reportTimesToday = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(AppContextHolder.getApplication())).
            getInt(REPORT_TIMES_PREFERENCE_KEY, 0);

    public static int getReportTimesToday() {return reportTimesToday;}

    public static boolean isReportLimitReached() {
        return reportTimesToday >= REPORT_LIMIT_DAILY;
    }

    public static void incrementReportTimes() {
        // Stops at the cap, so this method never raises the stored value past 1000.
        if (reportTimesToday >= REPORT_LIMIT_DAILY) {
            return;
        }
        reportTimesToday++;
        saveReportTimes();
    }
    
    public static void resetReportTimes() {
        reportTimesToday = 0;
        saveReportTimes();
    }
    
    private static void saveReportTimes() {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(AppContextHolder.getApplication())).edit();
        edit.putInt(REPORT_TIMES_PREFERENCE_KEY, reportTimesToday);
        // apply() writes in the background, unlike the synchronous commit in AlgoIdStore.
        edit.apply();
    }

}
