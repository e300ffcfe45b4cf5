package com.quadedor.vv.baselibrary.ui.view;

/**
 * An error page that can show either the no-data state or the network-error state, with the
 * refresh callback of {@link RefreshableView}.
 */
public interface ErrorPageView extends RefreshableView {

    /**
     * @param errorType above 0: no data; otherwise: network error
     */
    void networkErrorOrNot(int errorType);
}
