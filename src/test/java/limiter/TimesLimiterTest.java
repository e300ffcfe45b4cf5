/*
 * Uses one preference key with a limit of 2: the limit is not reached after zero or one recordUse,
 * and is reached after two. New limiters on the same key read the stored count of 2, reached with
 * a limit of 2 but not 3. reset clears the count, so a new limiter with a limit of 2 is no longer
 * at it.
 */
package limiter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The day's uses are kept in the app's preferences, so a new limiter sees them until a reset. */
@RunWith(RobolectricTestRunner.class)
public class TimesLimiterTest {

    @Test
    public void countsTheDaysUsesInThePreferencesUpToTheLimit() {
        Context context = RuntimeEnvironment.getApplication();
        String key = "recall_lock_guide_today_show_times";
        TimesLimiter limiter = new TimesLimiter(context, key, 2);
        assertFalse(limiter.isLimitReached());
        limiter.recordUse();
        assertFalse(limiter.isLimitReached());
        limiter.recordUse();
        assertTrue(limiter.isLimitReached());
        assertTrue(new TimesLimiter(context, key, 2).isLimitReached());
        assertFalse(new TimesLimiter(context, key, 3).isLimitReached());

        limiter.reset();
        assertFalse(new TimesLimiter(context, key, 2).isLimitReached());
    }
}
