/*
 * Lazily created singleton, using double-checked locking, that holds one ManagerListener set
 * through setListener and also implements that empty interface itself.
 */
package com.quadedor.vv.ad.manager;

public class AdManager implements ManagerListener {
    private static AdManager instance;
    private ManagerListener listener;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void setListener(ManagerListener listener) {
        this.listener = listener;
    }
}
