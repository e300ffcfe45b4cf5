/*
 * Counts remote calls and failed remote calls for the current day and rolls them into yesterday's
 * totals at 23:59 local time. onTimeChanged posts the check to the WorkerThread handler. If the
 * time matches and no roll-over has happened yet, today's counts become yesterday's and today's
 * counts restart at zero. The hasRefreshYesterdayData flag keeps repeated ticks within 23:59 from
 * rolling over twice. Any tick at another minute clears the flag so the next day's 23:59 can roll
 * over again.
 */
package com.vivo.magazine.classloader.wallpaper;

import com.vivo.magazine.classloader.util.WorkerThread;

import java.util.Calendar;

public class MagazineRemoteCallDataCollector {

    private static final String TAG = "MagazineStatusDataCollector";

    private static int TRIGGER_REFRESH_COLLECT_HOUR = 23;
    private static int TRIGGER_REFRESH_COLLECT_MINUTE = 59;

    private int mRemoteCallTimesYesterday = 0;
    private int mRemoteCallFailTimesYesterday = 0;
    private int mRemoteCallTimesToday = 0;
    private int mRemoteCallFailTimesToday = 0;
    /**
     * Set by the roll-over and cleared by onTimeChanged at any minute other than 23:59.
     */
    private boolean hasRefreshYesterdayData = false;

    public void addRemoteCallFailTimes() {
        mRemoteCallFailTimesToday += 1;
    }

    public void addRemoteCallTimes() {
        mRemoteCallTimesToday += 1;
    }

    public int getmRemoteCallFailTimesYesterday() {
        return mRemoteCallFailTimesYesterday;
    }

    public int getmRemoteCallTimesYesterday() {
        return mRemoteCallTimesYesterday;
    }

    private boolean isRefreshCollecTime() {
        Calendar c = Calendar.getInstance();
        // True only during the 23:59 minute and only while no roll-over has run in that minute.
        return c.get(Calendar.HOUR_OF_DAY) == TRIGGER_REFRESH_COLLECT_HOUR
                && c.get(Calendar.MINUTE) == TRIGGER_REFRESH_COLLECT_MINUTE
                && !hasRefreshYesterdayData;
    }

    private void refreshDataForYesterday() {
        // Yesterday's getters only report a full day's totals after this copy has run at least
        // once.
        mRemoteCallTimesYesterday = mRemoteCallTimesToday;
        mRemoteCallFailTimesYesterday = mRemoteCallFailTimesToday;
        mRemoteCallTimesToday = 0;
        mRemoteCallFailTimesToday = 0;
        hasRefreshYesterdayData = true;
    }

    public void onTimeChanged() {
        WorkerThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isRefreshCollecTime()) {
                    refreshDataForYesterday();
                } else {
                    Calendar c = Calendar.getInstance();
                    // Example of tick times: 23:59 rolls over, a second 23:59 is skipped because
                    // the flag is set, and 00:00 clears the flag.
                    if (c.get(Calendar.HOUR_OF_DAY) != TRIGGER_REFRESH_COLLECT_HOUR
                            || c.get(Calendar.MINUTE) != TRIGGER_REFRESH_COLLECT_MINUTE) {
                        hasRefreshYesterdayData = false;
                    }
                }
            }
        });
    }
}
