/*
 * Runs onLazyLoad once per view lifetime, at the first moment when both the view is ready
 * (onActivityCreated) and the user-visible hint is true, whichever of the two comes second.
 * onDestroyView resets both flags, so a recreated view loads again.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import android.os.Bundle;

import com.quadedor.vv.baselibrary.log.VideoLog;

public abstract class BaseLazyFragment extends BaseFragment {

    private boolean lazyLoaded = false;
    private boolean viewCreated = false;

    /**
     * E.g. a hint set true before onActivityCreated does nothing here; onActivityCreated then
     * performs the load.
     */
    private void tryLazyLoad() {
        if (getUserVisibleHint() && viewCreated) {
            if (!lazyLoaded) {
                onLazyLoad();
                // Set only after onLazyLoad returns, so an exception lets a later call try again.
                lazyLoaded = true;
            }
        }
    }

    protected void onLazyLoad() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lazyLoaded = false;
        viewCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VideoLog.debug("BaseLazyFragment", "setUserVisibleHint " + isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyLoad();
        }
    }
}
