/*
 * Looks up the fixed set of time windows supplied by TimeSlots, either by id or by the time they
 * contain.
 */
package wallpaper.update;

import android.util.SparseArray;

import app.monitor.TimeSlots;

// 用于管理时间窗口
public class WindowRegistry {
    private SparseArray windows = TimeSlots.createTimeSlotArray();

    /**
     * Scans in the SparseArray's ascending key order and returns the first window containing the
     * time; -1 when none does, which callers treat as no window.
     */
    public int findWindowId(long timeMs) {
        for (int i = 0; i < windows.size(); i++) {
            TimeWindow window = (TimeWindow) windows.valueAt(i);
            if (window.isInWindow(timeMs)) {
                return window.getWindowId();
            }
        }
        return -1;
    }

    /**
     * SparseArray.get returns null for an unknown id, which callers check before use.
     */
    public TimeWindow getWindow(int windowId) {
        TimeWindow timeWindow = (TimeWindow) windows.get(windowId);
        return timeWindow;
    }

}
