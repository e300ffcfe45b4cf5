package androidx.preference;

import android.view.View;

/**
 * The calls a two-state preference takes besides Preference's: bring the row's switch in line with
 * the checked state, and set whether the switch waits for an answer before it changes.
 */
public interface ITwoStateCompat {
    void syncSwitchViewCompat(View view);

    /** Sets the switch's wait state for the given checked state; a preference without a wait has none. */
    default void resetNotWaitChange(boolean isChecked) {
    }
}
