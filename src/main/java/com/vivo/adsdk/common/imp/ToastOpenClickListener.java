/*
 * Click handler for the install-complete toast. It opens the installed app, either at once or
 * through the host's dismiss action after reporting the click to the host listener.
 */
package com.vivo.adsdk.common.imp;

import android.view.View;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.ToastClickListener;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.thread.SafeRunnable;

class ToastOpenClickListener implements View.OnClickListener{
        final IActionDismiss dismiss;
        final ToastClickListener listener;
        final String packageName;
        final ADModel model;

        ToastOpenClickListener(VivoADSDKImp imp, IActionDismiss dismiss, ToastClickListener listener, String packageName, ADModel model) {
            this.dismiss = dismiss;
            this.listener = listener;
            this.packageName = packageName;
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            // With no dismiss action the app opens right away, and the host listener is not
            // called.
            if (dismiss == null) {
                CommonHelper.openAppSafely(VAdContext.getGAppContext(), packageName);
            } else {
                if (listener != null) {
                    // The model given to the listener is looked up again by package name in the
                    // singleton's map rather than taken from the model field, so it can be null.
                    listener.onToastClick(VivoADSDKImp.getInstance().getADModelMap().get(packageName));
                }
                // The stored model field only feeds BuryPort.getADModel for the dismiss call;
                // OpenAppRunnable later reads packageName from this object.
                dismiss.doActionDismiss(new SafeRunnable(new OpenAppRunnable(this)), 100, BuryPort.getADModel(model));
            }
        }
    }
