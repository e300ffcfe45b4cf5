/*
 * Counts down five seconds in 500 ms ticks, ignoring each tick. If it finishes without being
 * cancelled, it reports event type 22 through DataReporter. Nothing happens until start is called.
 */
package app.sdk.init;

import android.os.CountDownTimer;

import app.report2.DataReporter;

public class TimeoutTimer extends CountDownTimer {

    public TimeoutTimer() {
        super(5_000, 500);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        DataReporter.getInstance().reportEventByType(22, null);
    }
}
