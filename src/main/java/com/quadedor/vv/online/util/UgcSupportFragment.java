package com.quadedor.vv.online.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import rh.c_2;
import rh.SupportFragmentDelegate;

/**
 * Fragment that forwards its lifecycle callbacks to a fragmentation support delegate.
 */
public abstract class UgcSupportFragment extends BaseFragment implements c_2 {
    /**
     * Created with the fragment itself, so the delegate exists before any lifecycle callback
     * forwards to it.
     */
    final SupportFragmentDelegate mSupportDelegate = new SupportFragmentDelegate(this);
    protected FragmentActivity mActivity;

    @Override
    public void A() {
        mSupportDelegate.onSupportInvisible();
    }

    public void startForResult(c_2 toFragment, int requestCode) {
        mSupportDelegate.startForResult(toFragment, requestCode);
    }

    @Override
    public SupportFragmentDelegate E() {
        return mSupportDelegate;
    }

    @Override
    public void P(Bundle savedInstanceState) {
        mSupportDelegate.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void a0(Bundle savedInstanceState) {
        onLazyInitView(savedInstanceState);
    }

    /** First time the fragment becomes visible after its view is made; subclasses load here. */
    public void onLazyInitView(Bundle savedInstanceState) {
        mSupportDelegate.onLazyInitView(savedInstanceState);
    }

    @Override
    public FragmentAnimator c() {
        return mSupportDelegate.onCreateFragmentAnimator();
    }

    @Override
    public void d0() {
        onSupportVisible();
    }

    /** The fragment has become visible to the user; subclasses add their work. */
    public void onSupportVisible() {
        mSupportDelegate.onSupportVisible();
    }

    @Override
    public void j0(int requestCode, int resultCode, Bundle data) {
        mSupportDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forwarded after super so the delegate runs once the framework has finished its own
        // activity-created work.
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
        // Delegate teardown runs before super.onDestroy(), while fragment state is still intact.
        mSupportDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Delegate is told before the view is destroyed, so it can still reach the view hierarchy.
        mSupportDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden-state changes are forwarded only while the fragment is attached to an activity.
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
    public final boolean p() {
        return mSupportDelegate.isSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSupportDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean w() {
        return mSupportDelegate.onBackPressedSupport();
    }

    @Override
    public void t(Bundle savedInstanceState) {
        mSupportDelegate.onNewBundle(savedInstanceState);
    }
}
