package com.quadedor.vv.online.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import rh.c_2;
import rh.e_2;

/**
 * Fragment that forwards its lifecycle callbacks to a fragmentation support delegate.
 */
public abstract class UgcSupportFragment extends BaseFragment implements c_2 {
    /**
     * Created with the fragment itself, so the delegate exists before any lifecycle callback
     * forwards to it.
     */
    final e_2 mSupportDelegate = new e_2(this);
    protected FragmentActivity mActivity;

    @Override
    public void A() {
        mSupportDelegate.M();
    }

    public void startForResult(c_2 toFragment, int requestCode) {
        mSupportDelegate.Q(toFragment, requestCode);
    }

    @Override
    public e_2 E() {
        return mSupportDelegate;
    }

    @Override
    public void P(Bundle savedInstanceState) {
        mSupportDelegate.E(savedInstanceState);
    }

    @Override
    public void a0(Bundle savedInstanceState) {
        onLazyInitView(savedInstanceState);
    }

    /** First time the fragment becomes visible after its view is made; subclasses load here. */
    public void onLazyInitView(Bundle savedInstanceState) {
        mSupportDelegate.H(savedInstanceState);
    }

    @Override
    public FragmentAnimator c() {
        return mSupportDelegate.B();
    }

    @Override
    public void d0() {
        onSupportVisible();
    }

    /** The fragment has become visible to the user; subclasses add their work. */
    public void onSupportVisible() {
        mSupportDelegate.N();
    }

    @Override
    public void j0(int requestCode, int resultCode, Bundle data) {
        mSupportDelegate.F(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forwarded after super so the delegate runs once the framework has finished its own
        // activity-created work.
        mSupportDelegate.w(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mSupportDelegate.x(activity);
        // Cached only after the delegate has seen the activity in x(activity), so it is read from
        // the delegate rather than taken from the parameter.
        mActivity = mSupportDelegate.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSupportDelegate.z(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return mSupportDelegate.A(transit, enter, nextAnim);
    }

    @Override
    public void onDestroy() {
        // Delegate teardown runs before super.onDestroy(), while fragment state is still intact.
        mSupportDelegate.C();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Delegate is told before the view is destroyed, so it can still reach the view hierarchy.
        mSupportDelegate.D();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden-state changes are forwarded only while the fragment is attached to an activity.
        if (isAdded()) {
            mSupportDelegate.G(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mSupportDelegate.J();
    }

    @Override
    public void onResume() {
        super.onResume();
        mSupportDelegate.K();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSupportDelegate.L(outState);
    }

    @Override
    public final boolean p() {
        return mSupportDelegate.u();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSupportDelegate.P(isVisibleToUser);
    }

    @Override
    public boolean w() {
        return mSupportDelegate.y();
    }

    @Override
    public void t(Bundle savedInstanceState) {
        mSupportDelegate.I(savedInstanceState);
    }
}
