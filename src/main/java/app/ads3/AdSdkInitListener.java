/*
 * Declares five callbacks: start, progress, failure with two codes and a message, cancel, and
 * success.
 */
package app.ads3;

public interface AdSdkInitListener {
    void onProgress(int progress);

    void onFailure(int error, int result, String message);

    void onStart();

    void onCancel();

    void success();
}
