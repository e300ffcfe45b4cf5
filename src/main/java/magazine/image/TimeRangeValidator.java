package magazine.image;

/**
 * Checks a daily query window from the server's config: begin and end as "HH:mm" within one day,
 * begin before end, and an interval of whole minutes greater than 0.
 */
public class TimeRangeValidator {

    public static boolean isValid(String beginTime, String endTime, String intervalMinutes) {
        int begin = minuteOfDay(beginTime);
        int end = minuteOfDay(endTime);
        if (begin < 0 || end < 0 || begin >= end) {
            return false;
        }
        try {
            return Integer.parseInt(intervalMinutes) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The minute of the day of an "HH:mm" time, or -1 when it is no such time. */
    private static int minuteOfDay(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.split(":");
        if (parts.length != 2) {
            return -1;
        }
        try {
            int hour = Integer.parseInt(parts[0]);
            int minute = Integer.parseInt(parts[1]);
            if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                return -1;
            }
            return hour * 60 + minute;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
