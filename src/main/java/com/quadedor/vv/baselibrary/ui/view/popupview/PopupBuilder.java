package com.quadedor.vv.baselibrary.ui.view.popupview;

import android.content.Context;
import android.view.Gravity;

/**
 * Collects a popup's options and hands them to the popup given to asCustom, which is then shown
 * with show. By default a tap outside and the back key dismiss it, it has a shadow and it
 * animates.
 */
public final class PopupBuilder {

    private boolean dismissOnTouchOutside = true;
    private boolean dismissOnBackPressed = true;
    private boolean hasShadowBg = true;
    private boolean animationEnabled = true;
    private boolean dragEnabled;
    private boolean matchWidth;
    private boolean fromBottom;
    private boolean showOnTop = true;

    private PopupBuilder() {
    }

    /**
     * The popup shows on the window of its own context's activity.
     */
    public static PopupBuilder with(Context context) {
        return new PopupBuilder();
    }

    public PopupBuilder dismissOnTouchOutside(boolean dismiss) {
        dismissOnTouchOutside = dismiss;
        return this;
    }

    public PopupBuilder dismissOnBackPressed(boolean dismiss) {
        dismissOnBackPressed = dismiss;
        return this;
    }

    public PopupBuilder enableShadow() {
        hasShadowBg = true;
        return this;
    }

    public PopupBuilder disableShadow() {
        hasShadowBg = false;
        return this;
    }

    public PopupBuilder disableAnimation() {
        animationEnabled = false;
        return this;
    }

    public PopupBuilder enableDrag() {
        dragEnabled = true;
        return this;
    }

    /**
     * The content fills the window's width.
     */
    public PopupBuilder matchWidth() {
        matchWidth = true;
        return this;
    }

    /**
     * The content stands at the bottom of the window.
     */
    public PopupBuilder fromBottom() {
        fromBottom = true;
        return this;
    }

    /**
     * False puts the popup under the popups already shown.
     */
    public PopupBuilder setShowOnTop(boolean onTop) {
        showOnTop = onTop;
        return this;
    }

    /**
     * Gives the options to the popup; show adds it to the window of this builder's activity.
     */
    public PopupView asCustom(PopupView popup) {
        popup.dismissOnTouchOutside = dismissOnTouchOutside;
        popup.dismissOnBackPressed = dismissOnBackPressed;
        popup.hasShadowBg = hasShadowBg;
        popup.animationEnabled = animationEnabled;
        popup.dragEnabled |= dragEnabled;
        popup.matchWidth |= matchWidth;
        popup.showOnTop = showOnTop;
        if (fromBottom) {
            popup.contentGravity = Gravity.BOTTOM;
        }
        return popup;
    }
}
