/*
 * Process-wide singleton that broadcasts button-text values to java.util.Observer subscribers;
 * getInstance uses double-checked locking on a volatile field. Each setter calls setChanged before
 * notifyObservers, because Observable skips notification otherwise. Observers receive either a
 * String or a Pair argument.
 */
package com.vivo.adsdk.ads.unified.nativead;

import android.util.Pair;

import java.util.Observable;

public class ButtonTextObservable extends Observable {

    private static volatile ButtonTextObservable sButtonTextObservable;

    public static ButtonTextObservable getInstance() {
        if (sButtonTextObservable == null) {
            synchronized (ButtonTextObservable.class) {
                if (sButtonTextObservable == null) {
                    sButtonTextObservable = new ButtonTextObservable();
                }
            }
        }
        return sButtonTextObservable;
    }

    private ButtonTextObservable() {
    }

    public void setDownloadButtonTex(String text) {
        setChanged();
        notifyObservers(text);
    }

    public void setDownloadButtonRemoveTex(Pair<String, Boolean> text) {
        setChanged();
        notifyObservers(text);
    }
}
