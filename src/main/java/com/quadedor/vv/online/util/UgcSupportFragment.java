/*
 * Forwards fragment lifecycle and fragmentation callbacks to one SupportFragmentDelegate built
 * from this fragment, so subclasses get lazy init, visibility and back handling without wiring it
 * themselves. Framework callbacks that build up state (attach, create, activity created, resume,
 * pause, save, hidden and visibility hints) call super first and then the delegate. The teardown
 * callbacks onDestroyView and onDestroy run the delegate first and super last. The host activity
 * is cached in onAttach for subclasses to use.
 */
package com.quadedor.vv.online.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import rh.ISupportFragment;
import rh.SupportFragmentDelegate;

/**
 * Fragment that forwards its lifecycle callbacks to a fragmentation support delegate.
 */
public abstract class UgcSupportFragment extends BaseFragment implements ISupportFragment {
    /**
     * Built during field initialization, so it exists before any lifecycle callback arrives; every
     * override below shares this one instance.
     */
    final SupportFragmentDelegate mSupportDelegate = new SupportFragmentDelegate(this);
    /**
     * Null until onAttach runs; it holds whatever the delegate reports as its activity, not the
     * raw parameter.
     */
    protected FragmentActivity mActivity;

    @Override
    public void onSupportInvisible() {
        mSupportDelegate.onSupportInvisible();
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        mSupportDelegate.startForResult(toFragment, requestCode);
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mSupportDelegate;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        mSupportDelegate.onEnterAnimationEnd(savedInstanceState);
    }

    /** First time the fragment becomes visible after its view is made; subclasses load here. */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        mSupportDelegate.onLazyInitView(savedInstanceState);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return mSupportDelegate.onCreateFragmentAnimator();
    }

    /** The fragment has become visible to the user; subclasses add their work. */
    @Override
    public void onSupportVisible() {
        mSupportDelegate.onSupportVisible();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        mSupportDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Super runs first so the base fragment is set up before the delegate reacts to the
        // created activity.
        mSupportDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mSupportDelegate.onAttach(activity);
        // Cached only after the delegate has seen the activity in onAttach(activity), so it is read from
        // the delegate rather than taken from the parameter.
        mActivity = mSupportDelegate.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSupportDelegate.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return mSupportDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroy() {
        // The delegate is torn down before super, so it still sees a live fragment while it cleans
        // up.
        mSupportDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Same teardown order as onDestroy: delegate first, then super.
        mSupportDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden-state change reaches the delegate only while the fragment is added; on a
        // detached fragment the call stops at super.
        if (isAdded()) {
            mSupportDelegate.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mSupportDelegate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mSupportDelegate.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSupportDelegate.onSaveInstanceState(outState);
    }

    @Override
    public final boolean isSupportVisible() {
        return mSupportDelegate.isSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSupportDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean onBackPressedSupport() {
        // The result comes straight from the delegate; a subclass overrides this to consume the
        // back press itself.
        return mSupportDelegate.onBackPressedSupport();
    }

    @Override
    public void onNewBundle(Bundle savedInstanceState) {
        mSupportDelegate.onNewBundle(savedInstanceState);
    }
}
