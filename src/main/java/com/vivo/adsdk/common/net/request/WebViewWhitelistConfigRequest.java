/*
 * Fetches the WebView whitelist configuration and turns the response body into a map from type
 * number to URL list. The URL is built from the hybrid-platform and general information, the app
 * store version code and the md5 currently held by WhiteListManager. parseNetworkResponse reads
 * the body, passes it through HttpUtils.getDecryptEntity and parses the JSON. It then stores the
 * returned md5 back into WhiteListManager, so the next request sends it. Checked failures are
 * thrown without being declared, through sneakyThrow.
 */
package com.vivo.adsdk.common.net.request;

import android.content.Context;

import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.net.UrlHelpers;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.web.whitelist.WhiteListManager;
import com.vivo.adsdk.vivohttp.Request;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webView白名单请求
 */
public class WebViewWhitelistConfigRequest extends Request<Map<Integer, List<String>>> {
    /**
     * Application context set by from(); appendGeneralInfo reads it for the app store version
     * code.
     */
    private Context mContext;


    /**
     * 解析json 返回Map<type,urlList>
     */
    @Override
    public Map<Integer, List<String>> parseNetworkResponse(final int statusCode, InputStream inputStream, final Map<String, String> headers) throws DataLoadError {
        try {
            if (statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    // Reads the whole stream into memory before decoding it, because the charset
                    // has to be known first.
                    final byte[] bytes = HttpUtils.inputStreamToByteArray(inputStream);
                    // Uses the charset named in the response headers, falling back to utf-8; an
                    // unknown name makes the next line throw UnsupportedEncodingException, which
                    // the handler below turns into error 102.
                    final String charset = HttpUtils.parseCharset(headers, "utf-8");
                    String responseStr = new String(bytes, charset);
                    // 解密
                    JSONObject responseData;
                    try {
                        // Decryption and JSON parsing share one try, so a failure in either step
                        // is logged and raised as error 106.
                        responseStr = HttpUtils.getDecryptEntity(responseStr);
                        responseData = new JSONObject(responseStr);
                    } catch (JSONException e) {
                        VADLog.e("Request", "decrypt entity response JSONException, ", e);
                        throw new DataLoadError(106);
                    } catch (Exception e) {
                        VADLog.e("Request", "decrypt entity response Exception, ", e);
                        throw new DataLoadError(106);
                    }
                    // Logs the full decrypted body only when the test server is in use.
                    if (VivoADSdkConfig.getInstance().isUseTestServer()) {
                        VADLog.d("Request", "responseData: " + responseStr);
                    }
                    if (responseData.has("object")) {
                        JSONObject object = (JSONObject) responseData.get("object");
                        String md5 = object.getString("md5");
                        // The md5 is stored before webviewCtrl is read, so it is updated even if a
                        // missing webviewCtrl makes the next line throw.
                        WhiteListManager.getInstance().setMd5(md5);
                        JSONObject object1 = object.getJSONObject("webviewCtrl");
                        Map<Integer, List<String>> params = new HashMap<>();
                        // Only the keys "1" to "7" are read; absent keys add no entry and other
                        // keys are ignored. For example, {"2":["a","b"],"9":["c"]} gives
                        // {2:[a,b]}.
                        for (int i = 1; i <= 7; i++) {
                            if (object1.has(i + "")) {
                                JSONArray jsonArray = object1.getJSONArray(i + "");
                                List<String> list = new ArrayList<>();
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    // toString() turns any element, string or not, into its text
                                    // form.
                                    list.add(jsonArray.get(j).toString());
                                }
                                List<String> listdata = new ArrayList<>(list);
                                params.put(i, listdata);
                            }

                        }
                        return params;
                    }
                } catch (UnsupportedEncodingException e) {
                    VADLog.e("Request", "parse entityRequest network response", e);
                } catch (JSONException e) {
                    VADLog.e("Request", "parse entityRequest network response", e);
                } catch (Exception e) {
                    VADLog.e("Request", "parse entityRequest network response", e);
                }
            }
            // Reached on a non-200 status, on a body without "object", or after one of the
            // handlers above has logged an exception.
            throw new DataLoadError(102);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    //构造器
    public WebViewWhitelistConfigRequest(Context context) {
        this.mContext = context;
        setRequestedPriority(1);
    }

    //获取一个白名单request
    public static WebViewWhitelistConfigRequest from(Context context) {
        // Keeps the application context rather than the caller's context.
        return new WebViewWhitelistConfigRequest(context.getApplicationContext());
    }


    @Override
    protected void appendGeneralInfo() {
        HashMap<String, String> hashMap = new HashMap<>();
        UrlHelpers.appendHybridPlatformInfo(hashMap);
        UrlHelpers.appendGreneralInfomation(hashMap, "");
        hashMap.put("appstoreVersion", String.valueOf(CommonHelper.getAppStoreVersionCode(mContext)));
        // Sends the md5 stored by the last successful parse.
        hashMap.put("md5", WhiteListManager.getInstance().getMd5());

        //添加params参数  hashmap
        addParams(hashMap);
    }

    @Override
    public HttpURLConnection createUrlConnection(String url) {
        return HttpUtils.createUrlConnection(url, true, null);
    }

    @Override
    public String getSecurityUrl(String url) {
        return HttpUtils.processUrl(url);
    }

    // 将受检异常原样抛出，不需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown unchanged. The RuntimeException
        // return type lets callers write "throw sneakyThrow(...)", which the compiler accepts as
        // ending the method.
        throw (T) thrown;
    }
}
