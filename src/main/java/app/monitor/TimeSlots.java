/*
 * Splits the day into four six-hour slots keyed by their start hour (0, 6, 12, 18). Its methods
 * map between slots, their broadcast actions, the following slot and timestamps. The slot
 * constants serve as both SparseArray keys and switch labels. The action strings are what
 * createTimeSlotIntentFilter listens for and what getSlotForAction decodes.
 */
package app.monitor;

import android.content.IntentFilter;
import android.util.SparseArray;

import com.vivo.base_library.utils.DateUtils2;

import wallpaper.update.TimeWindow;

public abstract class TimeSlots {
    public static final int SLOT_00_06 = 0;  // 00:00 - 06:00
    public static final int SLOT_06_12 = 6;  // 06:00 - 12:00
    public static final int SLOT_12_18 = 12; // 12:00 - 18:00
    public static final int SLOT_18_24 = 18; // 18:00 - 24:00

    // 动作定义
    public static final String ACTION_EARLY_MORNING = "com.vivo.magazine.ACTION_EARLY_MORNING";
    public static final String ACTION_MORNING = "com.vivo.magazine.ACTION_MORNING";
    public static final String ACTION_NOON = "com.vivo.magazine.ACTION_NOON";
    public static final String ACTION_NIGHT = "com.vivo.magazine.ACTION_NIGHT";

    /**
     * 依次检查 0、6、12、18 点，返回第一个匹配的小时值
     * @return 匹配的小时值（0、6、12或18），都不匹配时返回 -1
     */
    public static int getCurrentTimeSlot() {
        // -1 is returned when none of the four hours match, and getNextTimeSlot and
        // getActionForSlot pass that case through as -1 and null.
        if (DateUtils2.isOnHour(SLOT_00_06)) {
            return SLOT_00_06;
        } else if (DateUtils2.isOnHour(SLOT_06_12)) {
            return SLOT_06_12;
        } else if (DateUtils2.isOnHour(SLOT_12_18)) {
            return SLOT_12_18;
        } else if (DateUtils2.isOnHour(SLOT_18_24)) {
            return SLOT_18_24;
        }
        return -1;
    }

    public static IntentFilter createTimeSlotIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(TimeSlots.ACTION_EARLY_MORNING);
        filter.addAction(TimeSlots.ACTION_MORNING);
        filter.addAction(TimeSlots.ACTION_NOON);
        filter.addAction(TimeSlots.ACTION_NIGHT);
        return filter;
    }

    public static SparseArray createTimeSlotArray() {
        SparseArray<TimeWindow> times = new SparseArray<>();
        // Each entry is keyed by a slot's start hour and built from that hour twice plus the next
        // slot's start; the 18 entry wraps round to 0. Keys go in ascending order, which is the
        // order SparseArray.append expects for a plain append.
        times.append(TimeSlots.SLOT_00_06, new TimeWindow(TimeSlots.SLOT_00_06, TimeSlots.SLOT_00_06, TimeSlots.SLOT_06_12));
        times.append(TimeSlots.SLOT_06_12, new TimeWindow(TimeSlots.SLOT_06_12, TimeSlots.SLOT_06_12, TimeSlots.SLOT_12_18));
        times.append(TimeSlots.SLOT_12_18, new TimeWindow(TimeSlots.SLOT_12_18, TimeSlots.SLOT_12_18, TimeSlots.SLOT_18_24));
        times.append(TimeSlots.SLOT_18_24, new TimeWindow(TimeSlots.SLOT_18_24, TimeSlots.SLOT_18_24, TimeSlots.SLOT_00_06));
        return times;
    }

    /**
     * 获取下一个时间槽
     * @param currentSlot 当前时间槽
     * @return 下一个时间槽
     */
    public static int getNextTimeSlot(int currentSlot) {
        // Cycles 0 to 6 to 12 to 18 and back to 0. Any other input, including -1, gives -1.
        switch (currentSlot) {
            case SLOT_00_06:
                return SLOT_06_12;
            case SLOT_06_12:
                return SLOT_12_18;
            case SLOT_12_18:
                return SLOT_18_24;
            case SLOT_18_24:
                return SLOT_00_06;
            default:
                return -1;
        }
    }

    /**
     * 获取指定槽位对应的Action
     * @param slot 时间槽
     * @return 对应的Action字符串
     */
    public static String getActionForSlot(int slot) {
        // Any value other than the four slot hours gives null.
        switch (slot) {
            case SLOT_00_06:
                return ACTION_EARLY_MORNING;
            case SLOT_06_12:
                return ACTION_MORNING;
            case SLOT_12_18:
                return ACTION_NOON;
            case SLOT_18_24:
                return ACTION_NIGHT;
            default:
                return null;
        }
    }

    /**
     * 根据传入 timestamp 的小时，返回其后一个时间段的起始小时
     * @param timestamp 时间戳
     * @return 0、6、12 或 18
     */
    public static int getTimeSlotForTime(long timestamp) {
        int hour = DateUtils2.getHourOfDay(timestamp);
        // Worked cases: hour 3 gives 6, hour 8 gives 12, hour 14 gives 18, and hour 20 gives 0. A
        // negative hour also falls through to 0.
        if (hour < 0 || hour >= 6) {
            if (hour >= 6 && hour < 12) {
                return TimeSlots.SLOT_12_18;
            } else if (hour >= 12 && hour < 18) {
                return TimeSlots.SLOT_18_24;
            } else {
                return TimeSlots.SLOT_00_06;
            }
        } else {
            return TimeSlots.SLOT_06_12;
        }
    }

    /**
     * 将Action转换为对应的槽位
     * @param action Action字符串
     * @return 对应的槽位，如果不匹配则返回-1
     */
    public static int getSlotForAction(String action) {
        // Null and unrecognised strings both give -1. For the four known actions this is the
        // inverse of getActionForSlot.
        if (action == null) {
            return -1;
        }

        if (action.equals(TimeSlots.ACTION_NIGHT)) {
            return TimeSlots.SLOT_18_24;
        } else if (action.equals(TimeSlots.ACTION_MORNING)) {
            return TimeSlots.SLOT_06_12;
        } else if (action.equals(TimeSlots.ACTION_NOON)) {
            return TimeSlots.SLOT_12_18;
        } else if (action.equals(TimeSlots.ACTION_EARLY_MORNING)) {
            return TimeSlots.SLOT_00_06;
        }

        return -1;
    }
}
