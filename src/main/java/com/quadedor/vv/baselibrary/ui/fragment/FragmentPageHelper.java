package com.quadedor.vv.baselibrary.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.ui.view.ErrorPageView;

/**
 * BaseFragment's page: its views are built by a ComponentDelegate (the content inside the shared
 * frame with its error and loading stubs, or the content layout alone), and the page's start,
 * visibility and end go to the delegate's monitor, as BaseFragment2 does with its own delegate.
 */
public final class FragmentPageHelper {
    private final BaseFragment host;
    private final ComponentDelegate delegate;

    public View rootView;
    public FrameLayout containerView;
    public ErrorPageView errorPageView;

    public FragmentPageHelper(BaseFragment host) {
        this.host = host;
        this.delegate = new ComponentDelegate(host);
    }

    /**
     * The page is created: the monitor hears its start.
     */
    public void restoreState(Bundle savedInstanceState) {
        delegate.startMonitor();
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = delegate.createView(inflater, container, savedInstanceState);
        rootView = delegate.rootView;
        return view;
    }

    /**
     * Called from the host's initContentView, once the root view is inflated: mounts the content
     * into the shared frame and takes the views the host keeps.
     */
    public void prepareContentView() {
        rootView = delegate.rootView;
        delegate.setupContainer();
        containerView = delegate.contentContainer;
    }

    public void showContent() {
        delegate.showContent();
    }

    public void showError(int errorType) {
        delegate.showErrorPage();
        if (delegate.errorPage instanceof ErrorPageView) {
            errorPageView = (ErrorPageView) delegate.errorPage;
        }
    }

    public void onRefreshClick() {
        host.onErrorRefreshApi();
    }

    public void setVisible(boolean visible) {
        delegate.onVisibleChanged(visible);
    }

    public void handleClick() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onStackAdd() {
    }

    public void onStackRemove() {
    }

    /**
     * The page is destroyed: the monitor hears its end.
     */
    public void release() {
        delegate.pauseMonitor();
    }
}
