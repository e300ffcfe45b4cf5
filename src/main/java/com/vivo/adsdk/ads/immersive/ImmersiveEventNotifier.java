/*
 * Process-wide Observable that passes an ad id to every registered observer when that ad's
 * download state or progress changes; both notify methods send the same argument.
 */
package com.vivo.adsdk.ads.immersive;

import java.util.Observable;

public class ImmersiveEventNotifier extends Observable {
    private volatile static ImmersiveEventNotifier instance;

    public static ImmersiveEventNotifier getInstance() {
        // Double-checked locking on the volatile field creates a single instance across threads.
        if(instance == null) {
            synchronized (ImmersiveEventNotifier.class) {
                if(instance == null) {
                    instance = new ImmersiveEventNotifier();
                    return instance;
                }
            }
        }
        return instance;
    }

    public void notifyStateChanged(String adId) {
        // notifyObservers skips the observers unless setChanged was called first.
        this.setChanged();
        this.notifyObservers(adId);
    }

    private ImmersiveEventNotifier() {}

    public void notifyProgressChanged(String adId) {
        this.setChanged();
        this.notifyObservers(adId);
    }

}
