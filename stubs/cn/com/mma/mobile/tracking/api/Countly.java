package cn.com.mma.mobile.tracking.api;

import android.content.Context;
import android.view.View;

import cn.com.mma.mobile.tracking.viewability.origin.CallBack;

/*
 * Stand-in for the MMA ad measurement SDK (another company's tracking service, which this build
 * lacks): no measurement server answers here, so each impression, video impression and click
 * it is handed is answered as failed; init and stop keep nothing.
 */
public class Countly {
    private static final Countly INSTANCE = new Countly();

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public void init(Context context, String configUrl) {
    }

    public void setUrlProcessListener(UrlProcessListener listener) {
    }

    public void disPlayImp(String url, View adView, int adViewType, CallBack callBack) {
        fail(url, callBack);
    }

    public void videoImp(String url, View adView, int adViewType, int videoPlayType, CallBack callBack) {
        fail(url, callBack);
    }

    public void onClick(String url, CallBack callBack) {
        fail(url, callBack);
    }

    public void stop(String url) {
    }

    private static void fail(String url, CallBack callBack) {
        if (callBack != null) {
            callBack.onFailed(url);
        }
    }
}
