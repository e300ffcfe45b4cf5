package app.privacy;

/**
 * Receives confirm, cancel and dismiss events from a privacy dialog.
 */
public interface PrivacyDialogCallback {
    void onConfirm();
    void onCancel();
    void onDismiss();
}
