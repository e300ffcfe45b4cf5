package com.torviria.widget.vpoppush.popbaselayout.baselayout;

/**
 * The pop push base of the widget library; here only its state listener type, under its short name.
 */
public abstract class VBasePopPushInternal {

    /**
     * Told when a pop push is shown (b) and when it goes (a, with the reason it went).
     */
    public abstract static class q_2 {
        public abstract void a(Object popup, int dismissType);

        public abstract void b(Object popup);
    }
}
