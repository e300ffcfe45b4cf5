/*
 * Checks the two wallpaper timers under Robolectric, where nothing runs until the test drains the
 * main looper. DynamicAlarm schedules a real AlarmManager alarm, so the test fires that alarm's
 * PendingIntent itself. NewDynamicAlarm waits for time-tick broadcasts, so the test sends those by
 * hand around a short sleep. The third test races two threads adding tasks to show the returned
 * ids never collide.
 */
package com.vivo.magazine.service_module.operation.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The operation wallpapers' timers: DynamicAlarm runs a task when its alarm broadcast comes, NewDynamicAlarm at the first time tick past its time. */
@RunWith(RobolectricTestRunner.class)
public class DynamicAlarmTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Names of the tasks that ran, in order; JUnit builds a fresh instance for each test, so each
     * test starts with an empty list.
     */
    private final List<String> ran = new ArrayList<>();

    @Test
    public void runsTheTaskWhenItsAlarmGoesOff() throws Exception {
        DynamicAlarm alarm = new DynamicAlarm(app);
        alarm.addTimer("operation-7", 60_000L, new DynamicAlarm.NamedRunnable("operation-7") {
            @Override
            public void run() {
                // name is the field NamedRunnable keeps from its constructor, so the list records
                // which timer fired.
                ran.add(name);
            }
        });
        // Lets the alarm's registration and scheduling finish on the main looper before the shadow
        // is asked for the alarm.
        ShadowLooper.idleMainLooper();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Sends the scheduled PendingIntent at once instead of waiting out the 60 000 ms.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("operation-7"), ran);
        // a broadcast of the same action from elsewhere (another token) runs nothing
        app.sendBroadcast(new Intent("vivo.intent.action.DYNAMIC_ACTION").putExtra("request_code", 0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ran.size());
    }

    @Test
    public void runsTheTaskAtTheFirstTimeTickPastItsTime() throws Exception {
        NewDynamicAlarm alarm = new NewDynamicAlarm(app);
        alarm.addTask("dynamic-wallpaper", System.currentTimeMillis() + 300, () -> ran.add("dynamic-wallpaper"));
        ShadowLooper.idleMainLooper();
        // This tick comes before the 300 ms have passed, so the task must stay pending.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertEquals(0, ran.size());
        // Sleeping 400 ms carries the clock past the task's time, so the next tick finds it due.
        Thread.sleep(400);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("dynamic-wallpaper"), ran);
        // once done it stops listening: a later tick runs nothing again
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ran.size());
    }

    @Test
    public void tasksAddedFromTwoThreadsAtOnceGetTheirOwnIds() throws Exception {
        NewDynamicAlarm alarm = new NewDynamicAlarm(app);
        Set<Integer> ids = ConcurrentHashMap.newKeySet();
        Runnable adds = () -> {
            // Long.MAX_VALUE keeps every task from ever coming due, so only the id handling is
            // exercised.
            for (int i = 0; i < 2000; i++) ids.add(alarm.addTask("wallpaper-" + i, Long.MAX_VALUE, () -> { }));
        };
        Thread other = new Thread(adds);
        other.start();
        adds.run();
        other.join();
        // Two threads of 2000 adds each give 4000 distinct ids only if no id is handed out twice.
        assertEquals(4000, ids.size());
    }
}
