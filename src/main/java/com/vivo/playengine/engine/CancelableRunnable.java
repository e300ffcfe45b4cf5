/*
 * A Runnable that can also be cancelled; the default cancel does nothing, so implementers choose
 * whether to override it.
 */
package com.vivo.playengine.engine;

public interface CancelableRunnable extends Runnable {
    default void cancel() {
    }
}
