/*
 * Stamps the wall-clock time of the latest down, up, move and cancel touch events fed in by a
 * view. hasUserAction then answers whether any of those happened within a time window, or at all.
 * Callers must route touch events into one of the record methods before querying; otherwise every
 * stamp stays unset.
 */
package com.vivo.base_library.utils;

import android.view.MotionEvent;

public class UserActionChecker {
    // 用户最后操作的时间（按下， 移动，抬起， 取消）
    private long lastUpTime = -1, lastDownTime = -1, lastMoveTime = -1;
    /**
     * A value of -1 marks an action type that has never been recorded.
     */
    private long lastCancelTime = -1;

    public UserActionChecker() {

    }

    /**
     * 记录用户触摸操作（按下、抬起、移动、取消）的时间
     *
     * @param event
     */
    public void recordTouchTimes(MotionEvent event) {
        // The action is compared masked, so a POINTER_DOWN or POINTER_UP carrying a
        // pointer index above zero is recorded as well.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                lastUpTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                lastMoveTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_CANCEL:
                lastCancelTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    /**
     * Identical to recordTouchTimes, so either one updates the same four stamps.
     */
    public void recordTouchTimesCopy(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                lastUpTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                lastMoveTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_CANCEL:
                lastCancelTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    /**
     * 判断用户是否有操作
     *
     * @param timeLimit 时间限制
     * @return true 在时间限制内用户有操作
     */
    public boolean hasUserAction(long timeLimit) {
        // For a never-recorded stamp, the logged diff is the current time plus one, not a real
        // interval.
        String result = "hasUserAction: ," +
                "timeLimit:" + timeLimit +
                ",mLastActionDownTimeStamp:" + lastDownTime +
                ",mLastActionUpTimeStamp:" + lastUpTime +
                ",mLastActionMoveTimeStamp:" + lastMoveTime +
                ",mLastActionCancelTimeStamp:" + lastCancelTime +
                ",downDiff:" + (System.currentTimeMillis() - lastDownTime) +
                ",upDiff:" + (System.currentTimeMillis() - lastUpTime) +
                ",moveDiff:" + (System.currentTimeMillis() - lastMoveTime) +
                ",cancelDiff:" + (System.currentTimeMillis() - lastCancelTime);
        LogUtils2.info("UserActionChecker", result);
        // A zero or negative limit means no window: the result is true once any stamp has been
        // set.
        if (timeLimit <= 0) {
            // 无时间限制：只要有过任何操作即可
            return !(lastUpTime == -1 && lastDownTime == -1 && lastMoveTime == -1 && lastCancelTime == -1);
        }
        // Example: with a limit of 3000 and the last move 1000 ms ago, the result is true. An
        // unset -1 stamp gives a difference near the current epoch time, which never falls within
        // any practical limit. The absolute value also counts a stamp later than now, which can
        // happen if the clock is set back.
        return (Math.abs(System.currentTimeMillis() - lastDownTime) < Math.abs(timeLimit))
                || (Math.abs(System.currentTimeMillis() - lastUpTime) < Math.abs(timeLimit))
                || (Math.abs(System.currentTimeMillis() - lastMoveTime) < Math.abs(timeLimit))
                || (Math.abs(System.currentTimeMillis() - lastCancelTime) < Math.abs(timeLimit));
    }
}
