/*
 * Calls realJumpSearchApp on the handler's thread, using the server and search data held by the
 * callback that posted it.
 */
package com.evmerel.appstore.sdk.download;

class JumpSearchRunnable implements Runnable {
    final JumpSearchCallback connectCallback;

    JumpSearchRunnable(JumpSearchCallback jumpSearchCallback) {
        this.connectCallback = jumpSearchCallback;
    }

    @Override
    public void run() {
        JumpSearchCallback jumpSearchCallback = this.connectCallback;
        // Both values are read at run time from the callback's final fields.
        jumpSearchCallback.downloadServer.realJumpSearchApp(jumpSearchCallback.searchData);
    }
}
