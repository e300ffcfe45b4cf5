package com.torviria.widget.vpoppush.popbaselayout.baselayout;

/**
 * The pop push base of the widget library; here only its state listener type, under its short name.
 */
public abstract class VBasePopPushInternal {

    /**
     * Told when a pop push is shown and when it goes (with the reason it went).
     */
    public abstract static class PopStateListener {
        public abstract void onDismiss(Object popup, int dismissType);

        public abstract void onShow(Object popup);
    }
}
