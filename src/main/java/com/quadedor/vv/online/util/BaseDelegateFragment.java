/*
 * Base fragment that forwards its lifecycle, visibility, back-press, animation and fragment-result
 * callbacks to one kh.SupportFragmentDelegate built for this instance, so subclasses get the
 * ISupportFragment behaviour by extending it. Setup callbacks call super first and then the
 * delegate, while onDestroyView and onDestroy call the delegate first. It also offers a static
 * helper that hides the soft keyboard for a view.
 */
package com.quadedor.vv.online.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class BaseDelegateFragment extends com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2 implements kh.ISupportFragment {
    /**
     * Created by the field initializer, so it exists before any lifecycle callback forwards to it;
     * getSupportDelegate hands out this same instance.
     */
    public final kh.SupportFragmentDelegate delegate = new kh.SupportFragmentDelegate(this);
    public BaseDelegateFragment() {
    }

    /**
     * Uses the context's InputMethodManager with the view's window token; the second call, with
     * HIDE_NOT_ALWAYS, runs only when the first call returns true.
     */
    public static void hideSoftKeyboard(Context mContext, View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        this.delegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public kh.SupportFragmentDelegate getSupportDelegate() {
        return this.delegate;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return this.delegate.onCreateFragmentAnimator();
    }

    @Override
    public boolean onBackPressedSupport() {
        return this.delegate.onBackPressedSupport();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        this.delegate.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onSupportInvisible() {
        this.delegate.onSupportInvisible();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        this.delegate.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onNewBundle(Bundle savedInstanceState) {
        this.delegate.onNewBundle(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        this.delegate.onSupportVisible();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.delegate.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.delegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.delegate.onAttach(activity);
        // mActivity is not declared in this class and comes from the base class. It is taken from
        // the delegate after the delegate has handled attachment, not from the activity argument.
        this.mActivity = this.delegate.getActivity();
    }

    @Override
    public void onDestroyView() {
        // Teardown reverses the setup order: the delegate runs before super.onDestroyView and
        // super.onDestroy.
        this.delegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        this.delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.delegate.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.delegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.delegate.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The delegate hears about hidden changes only while the fragment is added; otherwise only
        // super sees them.
        if (this.isAdded()) {
            this.delegate.onHiddenChanged(hidden);
        }

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The animation is whatever the delegate returns; super.onCreateAnimation is not called.
        return this.delegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public final boolean isSupportVisible() {
        return this.delegate.isSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.delegate.setUserVisibleHint(isVisibleToUser);
    }
}
