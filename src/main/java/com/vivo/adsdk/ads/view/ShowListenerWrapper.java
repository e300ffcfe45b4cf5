package com.vivo.adsdk.ads.view;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Hands a dialog's show on to a listener held weakly; a null or collected listener is skipped.
 */
public class ShowListenerWrapper<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {
    private final WeakReference<T> listenerRef;

    public ShowListenerWrapper(T listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        T listener = listenerRef.get();
        if (listener != null) {
            listener.onShow(dialog);
        }
    }
}
