package com.quadedor.vv.baselibrary.ui.view.popupview;

/**
 * Told by a PopupView how it shows, is dragged and goes, and asked how long it animates.
 */
public interface PopupViewCallback {

    void onPopupShow();

    /**
     * The popup starts to go; the popup's onHide tells it.
     */
    void onPopupHide();

    /**
     * The popup is gone.
     */
    void onPopupDismiss();

    /**
     * The content is dragged down by value px.
     */
    void onPopupScrolled(int value);

    /**
     * 1 while the content is dragged, 0 once it is let go.
     */
    void onPopupScrollStateChanged(int state);

    int getPopupOpenDuration();

    int getPopupCloseDuration();

    /**
     * The content is dragged: offset 0 is fully open, 1 fully closed.
     */
    default void onSlideOffset(float offset, boolean opening) {
    }

    /**
     * The popup's host is to finish, as when an item in it leads elsewhere.
     */
    default void onFinish() {
    }

    /**
     * The popup's close button was tapped.
     */
    default void onClose() {
    }
}
