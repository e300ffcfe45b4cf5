/*
 * Declares two no-argument callbacks, onHide and onShow, for hide and show events.
 */
package app.receiver;

public interface LifecycleListener {
    void onHide();

    void onShow();
}
