/*
 * Opens the app whose package name comes from the owning ToastOpenClickListener; that listener
 * wraps it in SafeRunnable and hands it to IActionDismiss.doActionDismiss.
 */
package com.vivo.adsdk.common.imp;

import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.VAdContext;

class OpenAppRunnable implements Runnable {
    final ToastOpenClickListener owner;

    OpenAppRunnable(ToastOpenClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CommonHelper.openAppSafely(VAdContext.getGAppContext(), owner.packageName);
    }
}
