/*
 * Keeps a window of RANGE positions over a circular list of mTotalNum items and asks the callback
 * to load data for that window. The constructor and onListChange set the window's start and derive
 * its end with wraparound. onPositionChanged moves the window when the current position reaches
 * the window's edge in the scroll direction or lies outside it. Each window change ends in
 * readyToRequest(start, end).
 */
package com.vivo.magazine.classloader.wallpaper;

import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.MathUtils;

public class SynoLorInfoRequestTrigger {

    private static final String TAG = "SynoLorInfoRequest";

    /**
     * The window ends at (start + RANGE - 1) mod total; for example, total 8 and start 6 give end
     * (6 + 4) mod 8 = 2.
     */
    public static final int RANGE = 5;

    private int mTotalNum;
    private int mLastRequestStartPos;
    private int mLastRequestEndPos;

    private ICallback mCallback;

    public SynoLorInfoRequestTrigger(ICallback callback, int firstQueryPos, int total) {
        mCallback = callback;
        updateValue(total, firstQueryPos);
        notifyToRequest();
    }

    private boolean inRange(int pos) {
        // When start < end the window is contiguous. Otherwise it wraps past the end of the list;
        // start 6 and end 2 with total 8 covers 6..8 and 0..2.
        if (mLastRequestStartPos < mLastRequestEndPos) {
            return pos >= mLastRequestStartPos && pos <= mLastRequestEndPos;
        } else {
            return (pos >= mLastRequestStartPos && pos <= mTotalNum)
                    || (pos >= 0 && pos <= mLastRequestEndPos);
        }
    }

    private boolean closeToEndEdge(int pos) {
        int offset = mLastRequestEndPos;
        // Matches only when the position, taken mod total, is the window's last index.
        return MathUtils.mod(pos, mTotalNum) == offset;
    }

    private boolean closeToStartEdge(int pos) {
        int offset = mLastRequestStartPos;
        return MathUtils.mod(pos, mTotalNum) == offset;
    }

    private void updateValue(int totalNum, int startPos) {
        mTotalNum = totalNum;
        mLastRequestStartPos = startPos;
        mLastRequestEndPos = MathUtils.mod(mLastRequestStartPos + RANGE - 1, mTotalNum);
        MSLog.i(TAG, "now start: " + mLastRequestStartPos + ", " + mLastRequestEndPos);
    }

    public void onListChange(int newTotal, int queryPosStart) {
        // Rejects negative values and starts outside [0, newTotal), so a total of zero is always
        // rejected; the log shows the old total.
        if (newTotal < 0 || queryPosStart < 0 || queryPosStart >= newTotal) {
            MSLog.d(TAG, "invalid data. " + queryPosStart + ", total: " + mTotalNum);
            return;
        }

        updateValue(newTotal, queryPosStart);
        notifyToRequest();
    }

    public void onPositionChanged(int currentPos, boolean toRight) {
        MSLog.d(TAG, "onPositionChanged, " + currentPos + ", " + toRight
                + ", " + mLastRequestStartPos + ", " + mLastRequestEndPos);
        // Inside the window only an edge hit moves it, but outside it the window always shifts.
        if (inRange(currentPos)) {
            onPositionScrolledInRange(currentPos, toRight);
        } else {
            onPositionScrolledOutOfRange(currentPos, toRight);
        }
    }

    private void onPositionScrolledInRange(int targetPos, boolean toRight) {
        // With total 8 and window 0..4, reaching 4 while going right starts the next window at 5
        // (5..1). Going left from window 5..1 and reaching 5 gives start 0, so the new window 0..4
        // ends just before 5.
        if (toRight && closeToEndEdge(targetPos)) {
            MSLog.d(TAG, "right: bingo, " + targetPos + ", " + mLastRequestEndPos);
            updateValue(mTotalNum, MathUtils.mod(targetPos + 1, mTotalNum));
            notifyToRequest();
        } else if (!toRight && closeToStartEdge(targetPos)) {
            MSLog.d(TAG, "left: bingo, " + targetPos + ", " + mLastRequestStartPos);
            updateValue(mTotalNum, MathUtils.mod(targetPos - RANGE, mTotalNum));
            notifyToRequest();
        }
    }

    private void onPositionScrolledOutOfRange(int targetPos, boolean toRight) {
        if (toRight) {
            // The shift is based on the old window's edges, not on targetPos, so a far jump moves
            // the window by only one step of RANGE.
            updateValue(mTotalNum, MathUtils.mod(mLastRequestEndPos + 1, mTotalNum));
        } else {
            updateValue(mTotalNum, MathUtils.mod(mLastRequestStartPos - RANGE, mTotalNum));
        }
        notifyToRequest();
    }

    private void notifyToRequest() {
        // With no callback the window still moves, but nothing is requested.
        if (mCallback != null) {
            mCallback.readyToRequest(mLastRequestStartPos, mLastRequestEndPos);
        }
    }


    public interface ICallback {
        void readyToRequest(int startPos, int endPos);
    }
}
