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
 * served here): the lifecycle calls of an ISupportFragment, passed on to the shared SupportFragmentState.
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

    /** onCreate */
    public void onCreate(Bundle savedInstanceState) {
        create(savedInstanceState);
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

    /** Brings the fragment's support visibility up to date with its current state (hidden, resumed). */
    public void refresh() {
        updateVisible();
    }

    /** hideSoftInput: a touch in the fragment's area closes the soft keyboard over its view. */
    public void hideSoftInput() {
        View view = fragment.getView();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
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
}
