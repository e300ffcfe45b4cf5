/*
 * Decides whether an interrupted upgrade dialog should be brought back, using the shared
 * ModuleState held by DialogHolder and the stored upgrade state for the current key. The dialog is
 * always torn down first. Recovery then goes ahead only when a context and saved dialog info
 * exist, the notification module is not active, and the stored status is missing or below 80. On
 * recovery it cancels any running upgrade request before asking the dialog bridge to recover the
 * activity.
 */
package com.vivo.upgradelibrary.moduleui.common;

import com.vivo.upgradelibrary.common.log.Log2;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.AppContextBridge;
import com.vivo.upgradelibrary.common.modulebridge.DialogHolder;
import com.vivo.upgradelibrary.common.modulebridge.ModuleState;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeFlags;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeState;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeStateKey;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeStateStore;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.upgraderequest.ChainManagerBase;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppRequestManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.UpgradeRequestManager;
import com.vivo.upgradelibrary.moduleui.notification.NotificationUiState;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public abstract class UiModuleManager {

    public static boolean tryToRecoveryUpgrade() {
        Log2.info("UIModuleManager", "tryToRecoveryUpgrade " + "VivoUpgradeActivityDialog.isActive()>>" + VivoUpgradeActivityDialog.isActive() + "VivoUpgradeActivityDialog.isDialogInfoExists()>>");
        ModuleState moduleState = DialogHolder.state;
        DialogBridge dialog = moduleState.getDialogBridge();
        // This runs before every check, so the current dialog is destroyed even when the method
        // then returns false.
        dialog.destroyDialog();
        if (ModuleBridge.provider.getContext() == null || moduleState.dialogInfo == null) {
            return false;
        }
        if (((NotificationUiState) moduleState.notificationModule).active) {
            return false;
        }
        UpgradeFlags stateStore = UpgradeStateStore.instance;
        UpgradeStateKey keyProvider = AppContextBridge.keyProvider;
        // A status of 80 or more counts as installed
        UpgradeState state = (UpgradeState) stateStore.states.get(keyProvider.getKey());
        Log2.info("UIModuleManager", "tryToRecoveryUpgrade " + "haveInstalled>>" + (state != null && state.status.get() >= 80));
        UpgradeState currentState = (UpgradeState) stateStore.states.get(keyProvider.getKey());
        // A missing state counts as not installed, so recovery is attempted. A status of 80 or
        // more falls through and returns false.
        if (currentState == null || currentState.status.get() < 80) {
            Log2.info("UIModuleManager", "tryToRecoveryUpgrade" + "stopAllQueryThread");
            AppRequestManager requestManager = UpgradeRequestManager.instance;
            ChainManagerBase request = requestManager.currentRequest;
            if (request != null) {
                request.cancel();
            }
            // The slot is cleared even when no request was running, so the manager holds no
            // request once recovery starts.
            requestManager.currentRequest = null;
            Log2.info("UIModuleManager", "tryToRecoveryUpgrade" + "recovery mDialog");
            dialog.recoverActivity();
            return true;
        }
        return false;
    }
}
