package app.privacy;

import android.app.Activity;

/**
 * Privacy prompt identified by a key, reporting results through a callback.
 */
public interface PrivacyDialog {

    /**
     * Get the key of the privacy dialog
     */
    String getKey();

    /**
     * Show the privacy dialog
     */
    void showDialog(Activity activity, PrivacyDialogCallback callback, int pagePosition, int style);

    /**
     * Return the dialog is showing
     */
    boolean isShowing();
}
