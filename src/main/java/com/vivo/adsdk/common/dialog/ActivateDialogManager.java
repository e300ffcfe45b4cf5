/*
 * Decides whether to show an activation dialog for an ad over the Activity held by contextRef, and
 * then builds and shows it. showActivateDialog runs a chain of guards and returns at the first one
 * that fails: a live Activity, a visible decor window, the top-of-stack rule, not finishing, a
 * non-null model, listener and auto-open config, and no dialog already showing. It then picks a
 * CountdownDialog or an AskOpenDialog by the activate style. dialogRef and dialogShown are static,
 * so every manager instance shares them: after one show, no other dialog is shown until
 * dismissDialog clears both.
 */
package com.vivo.adsdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADAutoOpen;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ActivationDataUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.web.VivoADSDKWebView;

import java.lang.ref.WeakReference;

/**
 * 管理激活dialog的显示
 */
public class ActivateDialogManager {
    private static final String TAG = "a";
    /**
     * Static and shared by all instances. It is weak so a dialog whose Activity is gone can be
     * collected. It stays null until a style 1 or style 2 dialog is built, and dismissDialog
     * resets it.
     */
    private static WeakReference<Dialog> dialogRef;
    /**
     * Weak so this manager never keeps the Activity alive; when get() returns null,
     * showActivateDialog returns early.
     */
    public WeakReference<Context> contextRef;
    /**
     * 判断dialog是否已经显示过
     */
    public static boolean dialogShown = false;


    /**
     * 显示激活dialog
     *
     * @param adModel       广告信息
     * @param clickListener 点击回调
     */
    public void showActivateDialog(ADModel adModel, View.OnClickListener clickListener) {
        Context context = contextRef.get();
        if (context == null) {
            VADLog.d(TAG, "Context is null");
            return;
        }
        if (!(context instanceof Activity)) {
            VADLog.d(TAG, "Context is not Activity");
            return;
        }
        // 判断界面是否在栈顶,谁为顶显示谁，界面不存在或者界面不在前台 不显示
        final Activity activity = (Activity) context;
        Window window = activity.getWindow();
        // 判断activity是否已经显示在窗口上
        if (window == null) {
            VADLog.d(TAG, "activity isn't visible!");
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            VADLog.d(TAG, "activity isn't visible!");
            return;
        }
        // Only a decor window that is currently VISIBLE counts, so a backgrounded or hidden
        // Activity stops here.
        if (decorView.getWindowVisibility() != View.VISIBLE) {
            VADLog.d(TAG, "activity isn't visible!");
            return;
        }
        final String currentClassName = context.getClass().getName();
        boolean isTop = ActivationDataUtil.isActivityTop(VivoADSDKWebView.class.getName(), context);

        // The dialog goes ahead when the web view activity is on top. Otherwise all three must
        // hold: personalized landing page status on, the context not itself the web view class,
        // and the context's own class on top; if any one fails, the method returns. Example: isTop
        // false, status true, and context is another activity that is on top, so the checks pass.
        if (!isTop && (!VivoADSDKImp.getInstance().isPersonalizedLandingPageStatus() || VivoADSDKWebView.class.getName().equals(currentClassName) || !ActivationDataUtil.isActivityTop(currentClassName, context))) {
            VADLog.d(TAG, "VivoADSDKWebView and is not top and 个性化落地页 is not top");
            return;
        }

        if (activity.isFinishing()) {
            VADLog.d(TAG, "Context is not Activity or Activity isFinishing");
            return;
        }
        if (adModel == null) {
            VADLog.d(TAG, "ADModel is null");
            return;
        }
        if (clickListener == null) {
            VADLog.d(TAG, "clickListener is null");
            return;
        }
        ADAutoOpen adAutoOpen = adModel.getADAutoOpen();
        ADAppInfo adAppInfo = adModel.getAppInfo();
        if (adAutoOpen == null) {
            VADLog.d(TAG, "ADAutoOpen is null");
            return;
        }
        // Checks the live dialog rather than the dialogShown flag, so two dialogs are never
        // stacked.
        if (isDialogShowing()) {
            VADLog.d(TAG, "ActivateDialog is show");
            return;
        }
        // Style 1 builds the countdown dialog and style 2 the ask dialog. Any other style builds
        // nothing and leaves dialogRef as it was.
        if (adAutoOpen.getActivateStyle() == 1) {
            CountdownDialog countdownDialog = new CountdownDialog(context, adAutoOpen, adAppInfo, clickListener);
            dialogRef = new WeakReference<Dialog>(countdownDialog);
        } else if (adAutoOpen.getActivateStyle() == 2) {
            AskOpenDialog askOpenDialog = new AskOpenDialog(context, adAppInfo, clickListener);
            dialogRef = new WeakReference<Dialog>(askOpenDialog);
        }
        if (null != dialogRef) {
            Dialog dialog = dialogRef.get();
            // dialogShown blocks a second show even after the earlier dialog has closed by itself
            // through cancel or focus loss; only dismissDialog clears it.
            if (dialog != null && !dialogShown) {
                dialog.show();
                dialogShown = true;
            }
        }
    }

    /**
     * 判断激活dialog是否正在显示
     *
     * @return true 显示中
     */
    public static boolean isDialogShowing() {
        // Before any dialog was built, or after dismissDialog, there is nothing to check.
        if (dialogRef == null) {
            return false;
        }
        Dialog dialog = dialogRef.get();
        // Also false when the weak reference has been cleared.
        return dialog != null && dialog.isShowing();
    }

    public ActivateDialogManager(Context context) {
        this.contextRef = new WeakReference<>(context);
    }


    /**
     * Dismisses the stored dialog if it is still reachable and logs any Throwable from that. It
     * then always clears dialogRef and dialogShown, so the next showActivateDialog call can show
     * again.
     */
    public void dismissDialog() {
        if (dialogRef != null) {
            Dialog dialog = dialogRef.get();
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Throwable throwable) {
                    VOpenLog.w(TAG, "" + throwable.getMessage());
                }
            }
        }
        dialogRef = null;
        dialogShown = false;
    }
}
