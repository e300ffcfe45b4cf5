package kh;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import fragmentation.SupportFragmentState;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Stand-in for another minified copy of the Fragmentation library's support-fragment delegate (not
 * served here): the lifecycle calls of a c_2 fragment, passed on to the shared SupportFragmentState.
 */
public class e_2 extends SupportFragmentState {
    private final c_2 support;

    public e_2(c_2 support) {
        super(support);
        this.support = support;
    }

    @Override
    protected void dispatchVisible(boolean visible) {
        if (visible) {
            support.z();
        } else {
            support.q();
        }
    }

    @Override
    protected void dispatchLazyInit(Bundle savedInstanceState) {
        support.y(savedInstanceState);
    }

    /** onCreate */
    public void A(Bundle savedInstanceState) {
        create(savedInstanceState);
    }

    /** onCreateAnimation */
    public Animation B(int transit, boolean enter, int nextAnim) {
        return animation(nextAnim);
    }

    /** onCreateFragmentAnimator */
    public FragmentAnimator C() {
        return animator();
    }

    /** onDestroy */
    public void D() {
    }

    /** onDestroyView */
    public void E() {
        destroyView();
    }

    /** onEnterAnimationEnd */
    public void F(Bundle savedInstanceState) {
    }

    /** onFragmentResult */
    public void G(int requestCode, int resultCode, Bundle data) {
    }

    /** onHiddenChanged */
    public void H(boolean hidden) {
        updateVisible();
    }

    /** onLazyInitView */
    public void I(Bundle savedInstanceState) {
    }

    /** onNewBundle */
    public void J(Bundle newBundle) {
    }

    /** onPause */
    public void K() {
        pause();
    }

    /** onResume */
    public void L() {
        resume();
    }

    /** onSaveInstanceState: the framework keeps the hidden state and the arguments. */
    public void M(Bundle outState) {
    }

    /** onSupportInvisible */
    public void N() {
    }

    /** onSupportVisible */
    public void O() {
    }

    /** setUserVisibleHint */
    public void R(boolean isVisibleToUser) {
        updateVisible();
    }

    /** Brings the fragment's support visibility up to date with its current state (hidden, resumed). */
    public void refresh() {
        updateVisible();
    }

    /** hideSoftInput: a touch in the fragment's area closes the soft keyboard over its view. */
    public void onInteraction() {
        View view = fragment.getView();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /** isSupportVisible */
    public boolean v() {
        return isVisibleNow();
    }

    /** onActivityCreated */
    public void x(Bundle savedInstanceState) {
    }

    /** onAttach */
    public void y(Activity activity) {
        attach(activity);
    }

    /** onBackPressedSupport: the fragment leaves back to the activity. */
    public boolean z() {
        return false;
    }
}
