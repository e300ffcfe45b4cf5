package limiter;

import android.content.Context;

import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.JsonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;

/**
 * A utility class for limiting the number of times a certain action can be executed in a day.
 * One instance tracks one key.
 */
public class ProcessTimesLimiter {

    private final String TAG = "ProcessTimesLimiter";

    private TimesLimit limit;
    private final String key;
    private final Context context;


    /**
     * A stored record keeps its day count and last-use time, but maxTimes always comes from the
     * caller, so a changed limit applies at once.
     */
    public ProcessTimesLimiter(Context context, String key, int maxTimes) {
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
     * An empty or unparsable setting gives null here, and the constructor then starts a fresh
     * record.
     */
    private TimesLimit readFromPrefs() {
        try {
            String s = SettingGlobalHolder.getSystemSettingsManager().getString(context, key, "");
            return JsonUtil2.fromJson(s, TimesLimit.class);
        } catch (Exception e) {
            LogUtils2.debug(TAG, "readFromPrefs: key = " + key + ", error=" + e);
            return null;
        }
    }

    /**
     * A failed write is only logged; the in-memory count still moves on, so it can drift from the
     * stored one.
     */
    private void saveToPrefs() {
        try {
            SettingGlobalHolder.getSystemSettingsManager().putString(context, key, JsonUtil2.toJson(limit));
        } catch (Exception e) {
            LogUtils2.error(TAG, "saveToPrefs: key = " + key + ", error=" + e);
        }
    }


    /**
     * Records a usage of the action.
     */
    public void recordUse() {
        // The first use on a new day resets the count to 1 instead of adding to yesterday's.
        long lastTime = limit.getLastTime();
        long currentTime = System.currentTimeMillis();
        if (DateUtils2.isDifferentDay(lastTime, currentTime)) {
            limit.setTimes(1);
        } else {
            limit.setTimes(limit.getTimes() + 1);
        }
        limit.setLastTime(currentTime);
        saveToPrefs();
    }

    /**
     * Checks if the maximum number of uses for the action has been reached for the day.
     *
     * @return true if the maximum number of uses has been reached, false otherwise
     */
    public boolean isLimitReached() {
        // A record last touched on another day counts as unused, even before recordUse has reset
        // it.
        boolean isNewDay = DateUtils2.isDifferentDay(limit.getLastTime(), System.currentTimeMillis());
        if (isNewDay) {
            return false;
        }
        LogUtils2.debug(TAG, key + " isReachMaxTimes: " + limit.getTimes());
        // With maxTimes 3 and times 3 this returns true; maxTimes 0 or below blocks even the first
        // use of a day.
        return limit.getMaxTimes() <= limit.getTimes();
    }

    @Override
    public String toString() {
        return "ProcessTimesLimiter{" +
                "mKey='" + key + '\'' +
                ", mTimesLimit=" + limit +
                '}';
    }
}
