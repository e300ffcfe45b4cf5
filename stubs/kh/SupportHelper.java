package kh;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import fragmentation.FragmentUtils;

/**
 * Stand-in for a minified copy of the Fragmentation library's fragment helper (not served here).
 */
public final class SupportHelper {
    private SupportHelper() {
    }

    /** The support fragment added last, when it is an ISupportFragment; else null. */
    public static ISupportFragment getTopFragment(FragmentManager fragmentManager) {
        Fragment top = FragmentUtils.top(fragmentManager);
        return top instanceof ISupportFragment ? (ISupportFragment) top : null;
    }
}
