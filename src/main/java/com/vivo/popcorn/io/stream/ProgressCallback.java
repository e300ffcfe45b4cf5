/*
 * Callback that channel reads use to report remaining and total bytes.
 */
package com.vivo.popcorn.io.stream;

public interface ProgressCallback {
    void onProgress(int remain, int total);
}
