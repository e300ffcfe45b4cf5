/*
 * Hands each tick and the finish of an Android CountDownTimer to a CountDownListener; nothing is
 * counted until the inherited start() is called.
 */
package com.quadedor.vv.ad.baselibrary.utils;

import android.os.CountDownTimer;

/**
 * A countdown that hands its ticks and its end to a listener.
 */
public class CountDownTimer2 extends CountDownTimer {
    private final CountDownListener listener;

    public CountDownTimer2(long millisInFuture, long countDownInterval, CountDownListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With a null listener the timer still runs, but its ticks and end reach nobody.
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
