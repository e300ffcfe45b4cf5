package rh;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;

import fragmentation.SupportFragmentState;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Stand-in for one minified copy of the Fragmentation library's support-fragment delegate (not served
 * here): the lifecycle calls of a c_2 fragment, passed on to the shared SupportFragmentState.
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
            support.d0();
        } else {
            support.A();
        }
    }

    @Override
    protected void dispatchLazyInit(Bundle savedInstanceState) {
        support.a0(savedInstanceState);
    }

    /** onCreateAnimation */
    public Animation A(int transit, boolean enter, int nextAnim) {
        return animation(nextAnim);
    }

    /** onCreateFragmentAnimator */
    public FragmentAnimator B() {
        return animator();
    }

    /** onDestroy */
    public void C() {
    }

    /** onDestroyView */
    public void D() {
        destroyView();
    }

    /** onEnterAnimationEnd */
    public void E(Bundle savedInstanceState) {
    }

    /** onFragmentResult */
    public void F(int requestCode, int resultCode, Bundle data) {
    }

    /** onHiddenChanged */
    public void G(boolean hidden) {
        updateVisible();
    }

    /** onLazyInitView */
    public void H(Bundle savedInstanceState) {
    }

    /** onNewBundle */
    public void I(Bundle newBundle) {
    }

    /** onPause */
    public void J() {
        pause();
    }

    /** onResume */
    public void K() {
        resume();
    }

    /** onSaveInstanceState: the framework keeps the hidden state and the arguments. */
    public void L(Bundle outState) {
    }

    /** onSupportInvisible */
    public void M() {
    }

    /** onSupportVisible */
    public void N() {
    }

    /** setUserVisibleHint */
    public void P(boolean isVisibleToUser) {
        updateVisible();
    }

    /** startForResult */
    public void Q(c_2 to, int requestCode) {
        startForResult(to, requestCode);
    }

    /** isSupportVisible */
    public boolean u() {
        return isVisibleNow();
    }

    /** onActivityCreated */
    public void w(Bundle savedInstanceState) {
    }

    /** onAttach */
    public void x(Activity activity) {
        attach(activity);
    }

    /** onBackPressedSupport: the fragment leaves back to the activity. */
    public boolean y() {
        return false;
    }

    /** onCreate */
    public void z(Bundle savedInstanceState) {
        create(savedInstanceState);
    }
}
