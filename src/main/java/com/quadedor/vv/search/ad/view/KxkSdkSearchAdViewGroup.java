/*
 * A RelativeLayout container for a search ranking ad. When setIsThird marks it as a bidding ad, it
 * asks BaseVideoManager for an unlock event each time a touch ends, unless UnlockManager reports
 * locked. The unlock callbacks only log, and the touch itself is always passed on to the children
 * as usual, whatever the unlock result.
 */
package com.quadedor.vv.search.ad.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;

public class KxkSdkSearchAdViewGroup extends RelativeLayout {
    private boolean isThird;

    public KxkSdkSearchAdViewGroup(Context context) {
        super(context);
    }

    public KxkSdkSearchAdViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KxkSdkSearchAdViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KxkSdkSearchAdViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Ordinary ads, and any touch while locked, skip the unlock request entirely.
        if (!isThird || UnlockManager.isLocked()) {
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Sent on ACTION_UP only, so one tap makes one request; it goes out before super
            // dispatches the same event, with an empty Bundle and a null last argument.
            BaseVideoManager.getInstance().unlockEvent(1001, new IUnlockResult() {
                @Override
                public void onUnlockSuccess(Bundle result) {
                    VideoLog.error("KxkSdkSearchAdViewGroup"," dispatchTouchEvent onUnlockSuccess");
                }

                @Override
                public void onUnlockFailed() {
                    VideoLog.error("KxkSdkSearchAdViewGroup","dispatchTouchEvent onUnlockFailed");
                }

                @Override
                public void onPullUnlockPage() {
                    VideoLog.error("KxkSdkSearchAdViewGroup","dispatchTouchEvent onPullUnlockPage");
                }
            }, new Bundle(), null);
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Set by SearchRankAdDelegate on each bind that has an ad; false until then.
     */
    public void setIsThird(boolean isThird) {
        this.isThird = isThird;
    }
}
