package app.privacy;

/**
 * Receives a progress event identified by an integer type.
 */
public interface PrivacyClickListener {
    void onProgress(int type);
}
