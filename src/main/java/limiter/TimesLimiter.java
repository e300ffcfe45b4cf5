package limiter;

import android.content.Context;

import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.JsonUtil2;
import com.vivo.base_library.utils.LogUtils2;

import prefs.PreferenceHelper;

/**
 * A utility class for limiting the number of times a certain action can be executed in a day.
 * One instance tracks one key.
 */
public class TimesLimiter {

    private final String Tag = "TimesLimiter";

    private TimesLimit limit;
    private final String key;
    private final Context context;


    /**
     * Same flow as ProcessTimesLimiter, but the record lives in PreferenceHelper instead of system
     * settings.
     */
    public TimesLimiter(Context context, String key, int maxTimes) {
        this.key = key;
        this.context = context;
        this.limit = readFromPrefs();
        if (limit == null) {
            limit = new TimesLimit(maxTimes);
        } else {
            limit.setMaxTimes(maxTimes);
        }
    }

    /**
     * A missing key gives null here; a parse failure is caught and also turns into null.
     */
    private TimesLimit readFromPrefs() {
        try {
            String s = PreferenceHelper.getInstance(context).getString(key, null);
            return JsonUtil2.fromJson(s, TimesLimit.class);
        } catch (Exception e) {
            LogUtils2.debug(Tag, "readFromPrefs: key = " + key + ", error=" + e);
            return null;
        }
    }

    private void saveToPrefs() {
        try {
            PreferenceHelper.getInstance(context).putString(key, JsonUtil2.toJson(limit));
        } catch (Exception e) {
            LogUtils2.error(Tag, "saveToPrefs: key = " + key + ", error=" + e);
        }
    }

    /**
     * Records a usage of the action.
     */
    public void recordUse() {
        long lastTime = limit.getLastTime();
        long currentTime = System.currentTimeMillis();
        // The first use on a new day restarts the count at 1.
        if (DateUtils2.isDifferentDay(lastTime, currentTime)) {
            limit.setTimes(1);
        } else {
            limit.setTimes(limit.getTimes() + 1);
        }
        limit.setLastTime(currentTime);
        saveToPrefs();
    }

    /**
     * Get the maximum number of uses for the action for the day.
     *
     * @return the maximum number of uses per day
     */
    public int getTimes() {
        return limit.getMaxTimes();
    }

    /**
     * Checks if the maximum number of uses for the action has been reached for the day.
     *
     * @return true if the maximum number of uses has been reached, false otherwise
     */
    public boolean isLimitReached() {
        // A day change means no limit yet, whatever the stored count says.
        boolean isNewDay = DateUtils2.isDifferentDay(limit.getLastTime(), System.currentTimeMillis());
        if (isNewDay) {
            return false;
        }
        LogUtils2.debug(Tag, key + " isReachMaxTimes: " + limit.getTimes());
        return limit.getMaxTimes() <= limit.getTimes();
    }

    /**
     * Clears the usage record saved in the preferences.
     */
    public void reset() {
        // Only the stored string is cleared; the in-memory limit keeps its count until a new
        // instance reads the empty value.
        try {
            PreferenceHelper.getInstance(context).putString(key, "");
        } catch (Exception e) {
            LogUtils2.error(Tag, "reset :e " + e);
        }
    }

    /**
     * Sets the maximum number of times a certain action can be executed in a day.
     *
     * @param maxTimes The maximum number of times the action can be executed in a day.
     */
    public void setMaxTimes(int maxTimes) {
        // limit is set in the constructor, so this guard never fails; the new maximum is saved at
        // the next recordUse.
        if (null != limit)
            limit.setMaxTimes(maxTimes);
    }
}
