package rh;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;

import fragmentation.SupportFragmentState;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Stand-in for one minified copy of the Fragmentation library's support-fragment delegate (not served
 * here): the lifecycle calls of an ISupportFragment, passed on to the shared SupportFragmentState.
 */
public class SupportFragmentDelegate extends SupportFragmentState {
    private final ISupportFragment support;

    public SupportFragmentDelegate(ISupportFragment support) {
        super(support);
        this.support = support;
    }

    @Override
    protected void dispatchVisible(boolean visible) {
        if (visible) {
            support.onSupportVisible();
        } else {
            support.onSupportInvisible();
        }
    }

    @Override
    protected void dispatchLazyInit(Bundle savedInstanceState) {
        support.onLazyInitView(savedInstanceState);
    }

    /** onCreateAnimation */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return animation(nextAnim);
    }

    /** onCreateFragmentAnimator */
    public FragmentAnimator onCreateFragmentAnimator() {
        return animator();
    }

    /** onDestroy */
    public void onDestroy() {
    }

    /** onDestroyView */
    public void onDestroyView() {
        destroyView();
    }

    /** onEnterAnimationEnd */
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    /** onFragmentResult */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** onHiddenChanged */
    public void onHiddenChanged(boolean hidden) {
        updateVisible();
    }

    /** onLazyInitView */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** onNewBundle */
    public void onNewBundle(Bundle newBundle) {
    }

    /** onPause */
    public void onPause() {
        pause();
    }

    /** onResume */
    public void onResume() {
        resume();
    }

    /** onSaveInstanceState: the framework keeps the hidden state and the arguments. */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** onSupportInvisible */
    public void onSupportInvisible() {
    }

    /** onSupportVisible */
    public void onSupportVisible() {
    }

    /** setUserVisibleHint */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        updateVisible();
    }

    /** startForResult */
    public void startForResult(ISupportFragment to, int requestCode) {
        super.startForResult(to, requestCode);
    }

    /** isSupportVisible */
    public boolean isSupportVisible() {
        return isVisibleNow();
    }

    /** onActivityCreated */
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    /** onAttach */
    public void onAttach(Activity activity) {
        attach(activity);
    }

    /** onBackPressedSupport: the fragment leaves back to the activity. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** onCreate */
    public void onCreate(Bundle savedInstanceState) {
        create(savedInstanceState);
    }
}
