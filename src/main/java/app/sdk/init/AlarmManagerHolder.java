/*
 * Caches the system AlarmManager. It is fetched once through the application context, so the
 * static field keeps no caller's activity or service alive.
 */
package app.sdk.init;

import android.app.AlarmManager;
import android.content.Context;

public abstract class AlarmManagerHolder {

    private static AlarmManager alarmManager;

    public static AlarmManager getAlarmManager(Context context) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        }

        return alarmManager;
    }
}
