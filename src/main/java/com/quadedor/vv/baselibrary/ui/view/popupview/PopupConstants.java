package com.quadedor.vv.baselibrary.ui.view.popupview;

/**
 * Constants shared by popups.
 */
public final class PopupConstants {

    private PopupConstants() {
    }

    /**
     * Where a popup is in its life: Showing and Dismissing while its animation runs.
     */
    public enum PopupStatus {
        Showing, Show, Dismissing, Dismiss
    }
}
