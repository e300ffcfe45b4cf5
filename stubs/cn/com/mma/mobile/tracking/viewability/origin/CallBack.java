package cn.com.mma.mobile.tracking.viewability.origin;

/*
 * Stand-in for the MMA ad measurement SDK's result callback (another company's SDK).
 */
public interface CallBack {
    void onSuccess(String url);

    void onFailed(String url);
}
