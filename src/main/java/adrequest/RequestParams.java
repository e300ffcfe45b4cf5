package adrequest;

import com.vivo.adsdk.common.util.WXOpenSDKHelper;

/**
 * The query values an ad request of the web pages carries beside the device info: the installed
 * WeChat's supported API level and its open SDK version, as the ad SDK's own requests send them
 * (wechatVer, openSdkVer); the first is 0 when WeChat is absent, and then neither is sent.
 */
public class RequestParams {

    public int getQueryValue() {
        return WXOpenSDKHelper.getInstance().getWXAppSupportAPI();
    }

    public int getExtraQueryValue() {
        return WXOpenSDKHelper.getInstance().getWXOpenSDKVersionCode();
    }
}
