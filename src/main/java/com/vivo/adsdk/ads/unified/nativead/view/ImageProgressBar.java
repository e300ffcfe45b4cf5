/*
 * Counts down whole seconds on a Handler, reports the used share as a percentage to a
 * PlayProgressListener, and calls ImagePlayListener when the count reaches zero. setData fixes the
 * total. startCountDown sends the first tick at once, and each tick schedules the next one.
 * stopCountDown and detaching drop the pending tick without resetting the count, so a later start
 * resumes from there. destroy discards the handler for good.
 */
package com.vivo.adsdk.ads.unified.nativead.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.vivo.adsdk.ads.unified.nativead.ImagePlayListener;
import com.vivo.adsdk.ads.unified.nativead.PlayProgressListener;

/**
 * 组图进度条
 */
public class ImageProgressBar extends ProgressBar {

    private final static int MSG_WHAT = 1;
    private final static int DELAY_TIME = 1000;
    private final static int END = 0;

    private Handler mHandler;
    private int mCountDown;
    private int mCountDownDefault;
    private PlayProgressListener progressListener;
    private ImagePlayListener imagePlayListener;

    public ImageProgressBar(Context context) {
        super(context);

        initHandler();
    }

    public ImageProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initHandler();
    }

    public ImageProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initHandler();
    }

    private void initHandler() {
        // Handler(Callback) binds to the looper of the thread that builds the view, so ticks and
        // listener calls run on that thread.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == MSG_WHAT) {
                    // Each tick first uses up one second, and the first tick comes immediately.
                    // With a total of 5, the bar shows 20 at start and completion fires four
                    // seconds later.
                    mCountDown--;
                    if (progressListener != null) {
                        // The non-zero check avoids dividing by zero when the total was never set
                        // or is 0. With a total of 5 and 2 left, progress is 60.
                        if (mCountDown >= 0 && mCountDownDefault != 0) {
                            int progress = (int) ((mCountDownDefault - mCountDown) * 100f / mCountDownDefault);
                            progressListener.setProgress(progress);
                        }
                    }
                    if (mCountDown > 0) {
                        mHandler.sendEmptyMessageDelayed(MSG_WHAT,
                                DELAY_TIME);
                    } else {
                        if (imagePlayListener != null) {
                            imagePlayListener.onImageCompletion();
                        }
                    }
                }
                // Returning false lets the Handler's own handleMessage run too, and that method
                // does nothing here.
                return false;
            }
        });
    }

    /**
     * After this, startCountDown and stopCountDown skip their handler calls, so the view can no
     * longer count.
     */
    public void destroy() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_WHAT);
            mHandler = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_WHAT);
        }
    }

    /**
     * Sets the total and the remaining seconds together, so it also restarts a partly used
     * countdown. The secondary bar is filled to 100.
     */
    public void setData(int countDown) {
        mCountDownDefault = countDown;
        mCountDown = countDown;
        if (progressListener != null) {
            progressListener.setSecondaryProgress(100);
        }
    }

    public void setImagePlayListener(ImagePlayListener imagePlayListener) {
        this.imagePlayListener = imagePlayListener;
    }

    public void setProgressListener(PlayProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void startCountDown() {
        // A finished countdown restarts from the full total, while a stopped one keeps its
        // remaining seconds.
        if (mCountDown == 0) {
            mCountDown = mCountDownDefault;
        }
        if (progressListener != null) {
            progressListener.setVisibility(VISIBLE);
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_WHAT);
        }
    }

    public void stopCountDown() {
        if (progressListener != null) {
            progressListener.setVisibility(GONE);
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_WHAT);
        }
    }
}
