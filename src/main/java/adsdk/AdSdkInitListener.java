package adsdk;

/**
 * Start-up callbacks of the third-party ad SDKs: each SDK's success or failure by its type, a
 * missing ad configuration, and the overall failure or success.
 */
public interface AdSdkInitListener {
    void onSdkInitSuccess(int vendor);

    void onSdkInitFail(int vendor, int errorCode, String msg);

    void onNetConfigException();

    void onInitFail();

    void success();
}
