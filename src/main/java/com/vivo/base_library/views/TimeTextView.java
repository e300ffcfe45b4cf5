/*
 * Text view that shows the milliseconds elapsed since a given SystemClock.elapsedRealtime value
 * and refreshes it whenever the main thread's message queue goes idle, until stop() is called.
 * Exceptions thrown while drawing are logged instead of propagating.
 */
package com.vivo.base_library.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.base_library.utils.LogUtils2;

public class TimeTextView extends AppCompatTextView {

    private static final String TAG = "TimeTextView";

    public TimeTextView(@NonNull Context context) {
        super(context);
    }

    public TimeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            LogUtils2.error(TAG, "onDraw :e " + e);
        }

    }

    /**
     * Volatile so that a stop() from another thread is seen by the idle handler running on the
     * main thread.
     */
    private volatile boolean mIsStopped;

    public void start(final long startElapsedRealtime) {
        mIsStopped = false;
        // The handler stays registered while it returns true; after stop() it runs once more and
        // is then removed. Each start() adds another handler, and all of them share this flag.
        Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            long duration = SystemClock.elapsedRealtime() - startElapsedRealtime;
            setText(String.valueOf(duration));
            return !mIsStopped;
        });
        setText(String.valueOf(SystemClock.elapsedRealtime() - startElapsedRealtime));
    }

    public void stop() {
        mIsStopped = true;
    }

}
