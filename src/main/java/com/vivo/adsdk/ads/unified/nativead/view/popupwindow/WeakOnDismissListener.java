package com.vivo.adsdk.ads.unified.nativead.view.popupwindow;

import android.widget.PopupWindow;

import com.vivo.adsdk.ads.unified.nativead.PopupWindowDismissListener;

import java.lang.ref.WeakReference;

/**
 * Hands a feedback popup's dismiss on to the bottom bar's listener, held weakly so the popup does
 * not keep the ad view alive; a null or collected listener is skipped.
 */
public class WeakOnDismissListener<T extends PopupWindowDismissListener> implements PopupWindow.OnDismissListener {
    private final WeakReference<T> listenerRef;

    public WeakOnDismissListener(T listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onDismiss() {
        T listener = listenerRef.get();
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
