package cn.com.miaozhen.mobile.tracking.api;

import android.content.Context;
import android.view.View;

import cn.com.miaozhen.mobile.tracking.viewability.origin.MzCallBack;

/*
 * Stand-in for the Miaozhen ad measurement SDK (another company's tracking service, which this build
 * lacks): no measurement server answers here, so each impression, video impression and click
 * it is handed is answered as failed; init and stop keep nothing.
 */
public class MzCountly {
    private static final MzCountly INSTANCE = new MzCountly();

    public static MzCountly sharedInstance() {
        return INSTANCE;
    }

    public void init(Context context, String configUrl) {
    }

    public void disPlayImp(String url, View adView, int adViewType, MzCallBack callBack) {
        fail(url, callBack);
    }

    public void videoImp(String url, View adView, int adViewType, int videoPlayType, MzCallBack callBack) {
        fail(url, callBack);
    }

    public void onClick(String url, MzCallBack callBack) {
        fail(url, callBack);
    }

    public void stop(String url) {
    }

    private static void fail(String url, MzCallBack callBack) {
        if (callBack != null) {
            callBack.onFailed(url);
        }
    }
}
