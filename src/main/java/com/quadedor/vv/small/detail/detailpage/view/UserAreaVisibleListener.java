/*
 * Copies the user area's expand state into the delegate's isUserAreaShowing flag and hides the
 * auto-scroll hint on expand; the countdown callback checks the flag before showing the hint.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import com.quadedor.vv.small.detail.detailpage.view.userarea.UserAreaController;

final class UserAreaVisibleListener implements UserAreaController.ExpandChangeListener {

    final DetailPageDelegate detail;

    UserAreaVisibleListener(DetailPageDelegate detail) {
        this.detail = detail;
    }

    @Override
    public void onExpandChanged(boolean isExpand) {
        detail.isUserAreaShowing = isExpand;

        if (isExpand) {
            detail.setAutoScrollHintShown(false);
        }
    }
}
