package fragmentation;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Stand-in for the Fragmentation library's support-activity delegate (minified here; not served): keeps
 * the activity's fragment stack in one container. Each fragment is added under its class name and put
 * on the back stack; back goes to the top fragment first, then pops, and finishes the activity at the
 * root.
 */
public class FragmentDelegate {
    /** Launch modes of startFragment. */
    public static final int STANDARD = 0;
    public static final int SINGLETOP = 1;
    public static final int SINGLETASK = 2;

    private final ISupportActivity support;
    private final FragmentActivity activity;
    private FragmentAnimator animator;
    private int containerId;

    public FragmentDelegate(ISupportActivity support) {
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    public void onCreate(Bundle savedInstanceState) {
        support.initFragmentation();
    }

    /** Takes the activity's fragment animator. */
    public void initialize() {
        animator = support.createFragmentAnimator();
    }

    public FragmentAnimator getAnimator() {
        if (animator == null) {
            animator = support.createFragmentAnimator();
        }
        return animator;
    }

    public void onPostCreate(Bundle savedInstanceState) {
        // Fragments restored by the framework are already in place; nothing more to set up.
    }

    public void onDestroy() {
        animator = null;
    }

    /** No transition animation holds touches back, so the activity always dispatches them. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    private FragmentManager manager() {
        return activity.getSupportFragmentManager();
    }

    public void loadRootFragment(int containerId, CurrentFragment root) {
        this.containerId = containerId;
        String tag = root.getClass().getName();
        if (manager().findFragmentByTag(tag) != null) {
            return;
        }
        manager().beginTransaction().add(containerId, (Fragment) root, tag).addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public void startFragment(CurrentFragment to, int launchMode) {
        FragmentManager manager = manager();
        String tag = to.getClass().getName();
        Fragment top = FragmentUtils.top(manager);
        Fragment existing = manager.findFragmentByTag(tag);
        if ((launchMode == SINGLETOP && top != null && top.getClass() == to.getClass())
                || (launchMode == SINGLETASK && existing != null)) {
            if (launchMode == SINGLETASK && existing != top) {
                manager.popBackStackImmediate(tag, 0);
            }
            newBundle(existing, ((Fragment) to).getArguments());
            return;
        }
        FragmentAnimator anim = getAnimator();
        FragmentTransaction transaction = manager.beginTransaction();
        if (anim != null) {
            transaction.setCustomAnimations(anim.getEnter(), anim.getExit(), anim.getPopEnter(), anim.getPopExit());
        }
        if (top != null) {
            transaction.hide(top);
        }
        transaction.add(containerId, (Fragment) to, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    private static void newBundle(Fragment fragment, Bundle arguments) {
        if (fragment instanceof rh.ISupportFragment) {
            ((rh.ISupportFragment) fragment).onNewBundle(arguments);
        } else if (fragment instanceof kh.ISupportFragment) {
            ((kh.ISupportFragment) fragment).onNewBundle(arguments);
        }
    }

    public void hideFragment(Class<?> cls, boolean addToBackStack) {
        Fragment fragment = manager().findFragmentByTag(cls.getName());
        if (fragment == null || fragment.isHidden()) {
            return;
        }
        FragmentTransaction transaction = manager().beginTransaction().hide(fragment);
        if (addToBackStack) {
            transaction.addToBackStack(cls.getName());
        }
        transaction.commitAllowingStateLoss();
    }

    public void onBackPressed() {
        Fragment top = FragmentUtils.top(manager());
        if ((top instanceof rh.ISupportFragment && ((rh.ISupportFragment) top).onBackPressedSupport()) || (top instanceof kh.ISupportFragment && ((kh.ISupportFragment) top).onBackPressedSupport())) {
            return;
        }
        support.handleBack();
    }

    /** Pops the top fragment, or finishes the activity when only the root is left. */
    public void handleBack() {
        if (manager().getBackStackEntryCount() > 1) {
            manager().popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(activity);
        }
    }
}
