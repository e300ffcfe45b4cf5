package cn.com.miaozhen.mobile.tracking.viewability.origin;

/*
 * Stand-in for the Miaozhen ad measurement SDK's result callback (another company's SDK).
 */
public interface MzCallBack {
    void onSuccess(String url);

    void onFailed(String url);
}
