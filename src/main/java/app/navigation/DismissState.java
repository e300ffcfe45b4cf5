/*
 * Holds process-wide dismissal settings in static fields behind a singleton, so every user of
 * INSTANCE shares the same values.
 */
package app.navigation;

import android.os.Bundle;

public final class DismissState {
    public static final DismissState INSTANCE = new DismissState();

    private static boolean enabled = true;
    private static boolean dismissBeforeOpenLink = false;

    private DismissState() {}

    public final boolean isDismissBeforeOpenLink() {
        return dismissBeforeOpenLink;
    }

    public final void setEnabled(boolean enabled) {
        DismissState.enabled = enabled;
    }

    public final void setDismissBeforeOpenLink(boolean dismissBeforeOpenLink) {
        DismissState.dismissBeforeOpenLink = dismissBeforeOpenLink;
    }

    public final void restoreFromBundle(Bundle bundle) {
        if (bundle != null) {
            // A missing key and a null bundle both reset the flag to false instead of keeping the
            // previous value.
            dismissBeforeOpenLink = bundle.getBoolean("should_dismiss_before_open_link", false);
        } else {
            dismissBeforeOpenLink = false;
        }
    }
}
