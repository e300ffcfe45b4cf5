/*
 * Gives IRunnable.IRunnableStub subclasses an empty cancel they may override.
 */
package com.vivo.magazine;

public abstract class MagazineCancelableTask extends IRunnable.IRunnableStub {
    @Override
    public void cancel() {
    }
}
