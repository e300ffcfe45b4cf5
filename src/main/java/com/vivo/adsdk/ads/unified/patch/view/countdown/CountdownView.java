/*
 * Runs a one-second skip countdown over a patch ad and closes the ad when it reaches zero or when
 * the close button is tapped. setData seeds the counter from the ad model. Attaching to a window
 * starts the ticks, and each tick is a DRIFT_VALUE message that reschedules itself while time
 * remains. Losing window focus pauses the countdown and regaining it resumes it, unless feedback
 * mode is set. Each tick also reports elapsed percentage to an optional PlayProgressListener, and
 * both close paths notify CountdownListener and report the close.
 */
package com.vivo.adsdk.ads.unified.patch.view.countdown;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.PlayProgressListener;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataReportUtil;
import com.vivo.adsdk.common.model.ADModel;

public class CountdownView extends FrameLayout {

    /**
     * Serves both as the message code for a tick and as the extra second added to the counter in
     * setData.
     */
    private final static int DRIFT_VALUE = 1;
    /**
     * Starts at 15 and is kept if setData is never called.
     */
    private int mCountDown = 15;
    private int mCountDownDefault = 15;
    private ADModel mADModel;
    private TextView mSkipTextView;
    private CountdownListener mCountdownListener;
    private PlayProgressListener mPlayProgressListener;
    private boolean mIsFeedback = false;
    private boolean mIsStop = false;
    private boolean mCreated = false;

    /**
     * Created without a Looper, so it binds to the looper of the thread that constructs the view,
     * and every tick runs there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == DRIFT_VALUE) {
                // The first tick is sent with no delay, so the counter drops right away. With
                // getCountDownTime returning 5, the counter starts at 6 and the first shown value
                // is 5.
                mCountDown--;
                mSkipTextView.setText(PatchDataProcessUtil.getCountDownTime(mCountDown));
                if (mPlayProgressListener != null && mCountDown >= 0 && mCountDownDefault != 0) {
                    // Elapsed share of the initial value. With a default of 6 and a counter of 5,
                    // this gives (6 - 5) * 100 / 6 = 16. At 0 it gives 100.
                    int mProgress = (int) (((mCountDownDefault - mCountDown) * 100F / mCountDownDefault));
                    if (mPlayProgressListener != null) {
                        mPlayProgressListener.setProgress(mProgress);
                    }
                }
                // Reschedules only while time remains, so the chain of ticks ends by itself at
                // zero.
                if (mCountDown > 0) {
                    mHandler.sendEmptyMessageDelayed(DRIFT_VALUE, 1000);
                } else {
                    if (mCountdownListener != null) {
                        mCountdownListener.close(1000);
                        // The close is reported only when a listener is set, because it sits
                        // inside the null check.
                        PatchDataReportUtil.closeAd(mADModel, 0);
                    }
                }

            }
            return false;
        }
    });

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View mSkipView = mLayoutInflater.inflate(R.layout.view_patch_countdown_layout, this);

        mSkipTextView = mSkipView.findViewById(R.id.tv_skip);
        // A tap closes with reason 1001 and reports 1. The countdown path reports 0 instead.
        mSkipView.findViewById(R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCountdownListener != null) {
                    mCountdownListener.close(1001);
                    PatchDataReportUtil.closeAd(mADModel, 1);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHandler != null) {
            // Sends the tick code immediately. Each attach starts a new chain, and detaching
            // removes the pending ticks.
            mHandler.sendEmptyMessage(1);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountDown();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        //窗口失去焦点时暂停倒计时；窗口重新获得焦点时继续倒计时
        if (hasWindowFocus) {
            //如果不是反馈场景，且已停止过倒计时，则继续倒计时
            if (!mIsFeedback && mIsStop && mHandler != null) {
                // Clears any tick still queued before resuming, so only one chain of ticks runs.
                stopCountDown();
                mHandler.sendEmptyMessage(DRIFT_VALUE);
                mIsStop = false;
            }
        } else {
            //失去焦点时，如果不是反馈场景，则停止倒计时
            if (!mIsFeedback) {
                stopCountDown();
                // Records the pause so that only a countdown paused here is resumed when focus
                // returns.
                mIsStop = true;
            }
        }
    }


    public void setCountdownListener(CountdownListener mCountdownListener) {
        this.mCountdownListener = mCountdownListener;
    }

    public void setData(ADModel mADModel) {
        this.mADModel = mADModel;
        // Adds one second because the first tick decrements at once. The seeded value is then what
        // the first tick shows.
        mCountDown = PatchDataProcessUtil.getCountDownTime(mADModel) + DRIFT_VALUE;
        //记录初始值，用于计算播放进度
        mCountDownDefault = mCountDown;
    }

    public void setIsFeedback(boolean isFeedback) {
        this.mIsFeedback = isFeedback;
    }

    public void setPlayProgressListener(PlayProgressListener playProgressListener) {
        this.mPlayProgressListener = playProgressListener;
    }


    public interface CountdownListener {
        void close(int reason);         /* reason : 1000 倒计时结束自动关闭; 1001 点击关闭; */
    }

    /**
     * Drops queued ticks without resetting the counter, so a later tick continues from the current
     * value.
     */
    public void stopCountDown() {
        if (mHandler != null) {
            mHandler.removeMessages(DRIFT_VALUE);
        }

    }
}
