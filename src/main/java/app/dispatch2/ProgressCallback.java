/*
 * Notified with an app id and that app's new integer status.
 */
package app.dispatch2;

public interface ProgressCallback {

    void onStatusChanged(String appId, int status);
}
