/*
 * Reacts to game-download guide events for a UserAreaController: it hides or shows the
 * controller's download reminder view and, when asked, shows a snackbar about download management
 * inside the controller's parent container.
 */
package com.quadedor.vv.small.detail.detailpage.view.userarea;

import android.view.View;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.detail.bind.BindGameDownloadHelper;

import snackbar.SnackbarBuilder;

public final class DownloadRemindCallback implements BindGameDownloadHelper.GuideCallback {
    private final UserAreaController controller;

    public DownloadRemindCallback(UserAreaController uac) {
        this.controller = uac;
    }

    @Override
    public void onInstallReady() {
        // Each handler here does nothing while downloadRemindView is null.
        if (controller.downloadRemindView != null) {
            controller.downloadRemindView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPendingResume() {
        if (controller.downloadRemindView != null) {
            controller.downloadRemindView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean canShowManageGuide() {
        // Returns true only after the snackbar is shown; without a context or a container it
        // returns false and shows nothing.
        if (controller.context == null || controller.parentContainer == null) {
            return false;
        }
        new SnackbarBuilder(controller.context, controller.parentContainer, ResourceUtils.getString(R.string.kxk_sdk_game_download_manager_remind), 3000).create().show();
        return true;
    }
}
