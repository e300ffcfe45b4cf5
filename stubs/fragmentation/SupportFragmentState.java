package fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Stand-in for the Fragmentation library's support-fragment delegate (not served here), the work shared
 * by its two minified copies rh.SupportFragmentDelegate and kh.SupportFragmentDelegate: keeps the
 * fragment's activity and its support visibility (resumed, not hidden, visible to the user), runs the
 * fragment's lazy init once before it first becomes visible after its view is made, and starts fragments
 * through the activity's delegate.
 */
public abstract class SupportFragmentState {
    /** Argument under which a fragment started for a result keeps its request code. */
    public static final String KEY_REQUEST_CODE = "fragmentation_arg_request_code";

    protected final Fragment fragment;
    protected FragmentActivity activity;
    private Bundle savedState;
    private boolean resumed;
    private boolean visible;
    private boolean lazyInitDone;

    protected SupportFragmentState(CurrentFragment fragment) {
        this.fragment = (Fragment) fragment;
    }

    /** Hands the change to the fragment's onSupportVisible / onSupportInvisible. */
    protected abstract void dispatchVisible(boolean visible);

    /** Hands the first visible moment to the fragment's onLazyInitView. */
    protected abstract void dispatchLazyInit(Bundle savedInstanceState);

    public FragmentActivity getActivity() {
        return activity;
    }

    protected void attach(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    protected void create(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    protected void resume() {
        resumed = true;
        updateVisible();
    }

    protected void pause() {
        resumed = false;
        updateVisible();
    }

    protected void destroyView() {
        visible = false;
        lazyInitDone = false;
    }

    protected void updateVisible() {
        Fragment parent = fragment.getParentFragment();
        boolean now = resumed && fragment.isAdded() && !fragment.isHidden() && fragment.getUserVisibleHint()
                && (parent == null || (!parent.isHidden() && parent.getUserVisibleHint()));
        if (now == visible) {
            return;
        }
        visible = now;
        if (now && !lazyInitDone) {
            lazyInitDone = true;
            dispatchLazyInit(savedState);
        }
        dispatchVisible(now);
    }

    protected boolean isVisibleNow() {
        return visible;
    }

    protected FragmentAnimator animator() {
        return activity instanceof ISupportActivity ? ((ISupportActivity) activity).getFragmentAnimator()
                : new DefaultNoAnimator();
    }

    protected Animation animation(int nextAnim) {
        return nextAnim == 0 || activity == null ? null : AnimationUtils.loadAnimation(activity, nextAnim);
    }

    protected void startForResult(CurrentFragment to, int requestCode) {
        Fragment target = (Fragment) to;
        Bundle arguments = target.getArguments() != null ? target.getArguments() : new Bundle();
        arguments.putInt(KEY_REQUEST_CODE, requestCode);
        target.setArguments(arguments);
        ((ISupportActivity) activity).getFragmentDelegate().startFragment(to, FragmentDelegate.STANDARD);
    }
}
