/*
 * Implements the dialog bridge by posting numbered messages to a handler on the main looper, so
 * dialog work runs on the UI thread whatever thread calls it. The log labels pair the codes: 0
 * start, 1 dismiss, 2 destroy, 3 recovery, 4 progress, 5 show and 6 update. Text setters and state
 * queries skip the handler and go straight to the live VivoUpgradeActivityDialog, doing nothing
 * when none exists. removeDialog clears the shared dialog info directly. startActivityDialog
 * launches that activity, from the top activity when one is tracked.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Log2;
import com.vivo.upgradelibrary.common.modulebridge.DialogHolder;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeProvider;
import com.vivo.upgradelibrary.common.modulebridge.ModuleState;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.utils.AppUtils;
import com.vivo.upgradelibrary.moduleui.common.UiModuleManager;
import com.vivo.upgradelibrary.moduleui.dialog.IDialogUI;
import com.vivo.upgradelibrary.normal.upgrademode.PermissionResultListener;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public final class UpgradeDialogManager implements DialogBridge {
    public DialogHandler handler = null;

    /**
     * The handler is created lazily under a lock on the activity class. The second null check
     * stops two threads from each building a handler.
     */
    public final DialogHandler getHandler() {
        if (this.handler == null) {
            synchronized (VivoUpgradeActivityDialog.class) {
                if (this.handler == null) {
                    DialogHandler dialogHandler = new DialogHandler(this, Looper.getMainLooper());
                    this.handler = dialogHandler;
                }
            }
        }
        return this.handler;
    }

    @Override
    public final void start() {
        Log2.info("UpgradeDialogManager", "DIALOG_START");
        // A pending destroy, such as the delayed one, is dropped and posted again at once, so it
        // is queued ahead of the start message and runs first.
        if (getHandler().hasMessages(2)) {
            getHandler().removeMessages(2);
            destroyDialog();
        }
        getHandler().obtainMessage(0).sendToTarget();
    }

    public static void startActivityDialog(boolean isRecovery) {
        Intent in;
        Activity act = null;
        ModuleBridgeProvider provider = ModuleBridge.provider;
        Context context = provider.getContext();
        if (context == null) {
            Log2.info("UpgradeDialogManager", "startActivityDialog : context is null ");
            return;
        }
        // When the library is set to use a new task, the top activity is never looked up and the
        // provider's context is used.
        if (!UpgradeModleBuilder.issNeedUpgradeActivityInNewTask()) {
            act = provider.getActivityTracker().getTopActivity();
            if (act != null) {
                context = act;
            }
            Log2.info("UpgradeDialogManager", "startActivityDialog " + "activity =" + act);
        }
        Log2.info("UpgradeDialogManager", "startActivityDialog " + "isRecovery :" + isRecovery);
        in = new Intent(context, VivoUpgradeActivityDialog.class);
        // The new-task flag is needed whenever the intent is started from the provider's context
        // rather than from an activity.
        if (UpgradeModleBuilder.issNeedUpgradeActivityInNewTask()) {
            in.addFlags(268435456);
            Log2.info("UpgradeDialogManager", "in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); " + "activity =" + act);
        } else if (act == null) {
            in.addFlags(268435456);
            Log2.info("UpgradeDialogManager", "in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); " + "activity =" + act);
        }
        if (isRecovery) {
            // Marks the launch as a recovery for the activity to read.
            in.putExtra("intent_start_activity_show_back_flag", true);
        }
        AppUtils.startActivity(context, in);
    }

    @Override
    public final void destroyDialog() {
        Log2.info("UpgradeDialogManager", "DIALOG_DESTROY");
        getHandler().obtainMessage(2).sendToTarget();
    }

    @Override
    public final void updateDialog() {
        Log2.info("UpgradeDialogManager", "DIALOG_UPDATE");
        getHandler().obtainMessage(6).sendToTarget();
    }

    @Override
    public final void delayDestroyDialog() {
        Log2.info("UpgradeDialogManager", "DELAY DIALOG_DESTROY");
        dismissDialog();
        // The dialog is dismissed now and destroyed 350 ms later. A start in between cancels that
        // wait and destroys the dialog at once.
        getHandler().sendMessageDelayed(getHandler().obtainMessage(2), 350L);
    }

    @Override
    public final void dismissDialog() {
        Log2.info("UpgradeDialogManager", "DIALOG_DISMISS");
        getHandler().obtainMessage(1).sendToTarget();
    }

    @Override
    public final void showDialog() {
        Log2.info("UpgradeDialogManager", "DIALOG_SHOW");
        getHandler().obtainMessage(5).sendToTarget();
    }

    @Override
    public final void removeDialog() {
        Log2.info("UpgradeDialogManager", "DIALOG_REMOVE");
        ModuleState state = DialogHolder.state;
        // This runs at once, unlike the other actions. With no dialog info,
        // UiModuleManager.tryToRecoveryUpgrade returns false.
        state.dialogInfo = null;
    }

    @Override
    public final void recoverActivity() {
        Log2.info("UpgradeDialogManager", "ACTIVITY_RECOVERY");
        getHandler().obtainMessage(3).sendToTarget();
    }

    @Override
    public final void tryToRecoveryUpgrade() {
        UiModuleManager.tryToRecoveryUpgrade();
    }

    @Override
    public final boolean isDialogActive() {
        return VivoUpgradeActivityDialog.isActive();
    }

    @Override
    public final boolean isDialogForeground() {
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        // A finishing or absent activity counts as not in the foreground.
        if (activity != null && !activity.isFinishing()) {
            return activity.mIsForeground;
        }
        return false;
    }

    @Override
    public final void updateProgress(int progress) {
        // The progress value travels in arg1 of message 4.
        getHandler().obtainMessage(4, progress, 0).sendToTarget();
    }

    @Override
    public final void setDialogText(int id, String value) {
        IDialogUI dialogUi = getDialogUI();
        if (dialogUi != null) {
            ((DialogUi) dialogUi).setDialogText(id, value);
        }
    }

    @Override
    public final void setViewText(View targetView, String text) {
        IDialogUI dialogUi = getDialogUI();
        if (dialogUi != null) {
            ((DialogUi) dialogUi).setViewText(targetView, text);
        }
    }

    @Override
    public final void requestStoragePermission(String[] permissionStrings, PermissionResultListener listener) {
        VivoUpgradeActivityDialog.requestStoragePermission(permissionStrings, listener);
    }

    public static IDialogUI getDialogUI() {
        VivoUpgradeActivityDialog dialog = VivoUpgradeActivityDialog.getActivity();
        if (dialog == null) {
            return null;
        }
        return dialog.getiDialogUI();
    }
}
