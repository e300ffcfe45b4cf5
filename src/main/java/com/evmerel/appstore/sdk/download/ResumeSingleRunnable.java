/*
 * Runs the real resume for the package held by ResumeSingleForceStopCallback, on the thread of the
 * handler it was posted to.
 */
package com.evmerel.appstore.sdk.download;

class ResumeSingleRunnable implements Runnable {
    final ResumeSingleForceStopCallback callback;

    ResumeSingleRunnable(ResumeSingleForceStopCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.realResumeForceStopApp(callback.data);
    }
}
