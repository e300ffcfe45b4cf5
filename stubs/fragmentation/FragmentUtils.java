package fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for the Fragmentation library's fragment helper (minified here; not served): looks up the
 * support fragments of a FragmentManager.
 */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    /** The support fragment of exactly this class (added under its class name), or null. */
    public static CurrentFragment find(FragmentManager fragmentManager, Class<?> cls) {
        Fragment fragment = fragmentManager.findFragmentByTag(cls.getName());
        return fragment instanceof CurrentFragment ? (CurrentFragment) fragment : null;
    }

    /** The support fragment added last, or null. */
    public static Fragment top(FragmentManager fragmentManager) {
        java.util.List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof CurrentFragment) {
                return fragments.get(i);
            }
        }
        return null;
    }
}
