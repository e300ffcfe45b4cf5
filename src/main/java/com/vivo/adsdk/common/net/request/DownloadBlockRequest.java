/*
 * Asks the server for download-related app details and returns an ADAppInfo built from the reply's
 * "object" JSON. Callers create an instance with from(context) and call setAdModel before
 * addPostParams, because addPostParams reads the token, ids and materials from the model.
 * addPostParams then builds, signs and encrypts the form body. customConnecttion marks that body
 * as form-encoded, and parseNetworkResponse decrypts the reply, turning each failure it catches
 * into a DataLoadError.
 */
package com.vivo.adsdk.common.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.net.UrlHelpers;
import com.vivo.adsdk.common.net.ViVoADRequestUrl;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.vivohttp.Request;
import com.vivo.security.AccountSignUtils;
import com.vivo.security.jni.SecurityCryptor;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadBlockRequest extends Request<ADAppInfo> {

    /**
     * 3 * 1000 = 3000; the value is not read inside this class.
     */
    public static final long requestTimeout = 3 * 1000;

    /**
     * Holds the application context that from() passes in, not the caller's own context.
     */
    private Context mContext;
    private ADModel adModel;

    private DownloadBlockRequest(Context context) {
        mContext = context;
        // Priority 1, while AdStringRequest uses 0.
        setRequestedPriority(1);
    }

    public static DownloadBlockRequest from(Context context) {
        return new DownloadBlockRequest(context.getApplicationContext());
    }

    @Override
    public HttpURLConnection createUrlConnection(String url) {
        return HttpUtils.createUrlConnection(url, true, null);
    }

    /**
     * Fills a map, drops empty values, signs the rest to get s, joins every pair as key=value
     * text, encrypts it and posts only param and jvq. Any exception is logged and the request is
     * returned without post params.
     */
    public DownloadBlockRequest addPostParams(String webUrl, String downloadUrl) {
        try {
            HashMap<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(downloadUrl)) {
                // Strips the query string, so "host/app.apk?x=1" becomes "host/app.apk"; the '?'
                // is escaped because split takes a regex.
                String[] dString = downloadUrl.split("\\?");
                downloadUrl = dString[0];
                params.put("downloadUrl", downloadUrl);
            }

            if (!TextUtils.isEmpty(webUrl)) {
                String[] wString = webUrl.split("\\?");
                webUrl = wString[0];
                params.put("webUrl", webUrl);
            }

            // adModel must already be set; with a null model this throws, the catch below logs it,
            // and no post params are attached.
            String token = adModel.getToken();
            params.put("token", token);
            params.put("adUuid", adModel.getAdUUID());
            params.put("dspId", adModel.getDspId());
            List<ADMaterial> materialList = adModel.getMaterials();
            if (null != materialList && !materialList.isEmpty()) {
                // Only the first material's id is sent.
                params.put("realMaterialsId", materialList.get(0).getMaterialUUID());
            }
            UrlHelpers.appendHybridPlatformInfo(params);
            UrlHelpers.appendGreneralInfomation(params, adModel.getPositionID());
            params.put("appstoreVersion", String.valueOf(CommonHelper.getAppStoreVersionCode(mContext)));
            // Null or empty values are dropped so they are neither signed nor sent; a null dspId,
            // for example, never appears.
            HashMap<String, String> newParams = new HashMap<>();
            for (HashMap.Entry<String, String> entry : params.entrySet()) {
                if (TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                newParams.put(entry.getKey(), entry.getValue());
            }
            // The signature covers the filtered map and is then URL-decoded; decode errors are
            // only logged, and the undecoded value is kept.
            String url = AccountSignUtils.getPostSign(mContext, ViVoADRequestUrl.QUERY_DOWNLOAD_URL, newParams);
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (IllegalArgumentException e) {
                VOpenLog.d("Request", e.getMessage() + "");
            } catch (UnsupportedEncodingException e) {
                VOpenLog.d("Request", e.getMessage() + "");
            } catch (Exception e) {
                VOpenLog.d("Request", e.getMessage() + "");
            }
            // s is added after signing, so it is not part of its own signature input.
            newParams.put("s", url);

            // Pair order follows HashMap iteration and is not fixed; values are joined without
            // URL-encoding.
            Iterator<Map.Entry<String, String>> it = newParams.entrySet().iterator();
            StringBuilder paramBuild = new StringBuilder();
            while (it.hasNext()) {
                Map.Entry<String, String> entity = it.next();
                String key = entity.getKey();
                String value = entity.getValue();

                if (!TextUtils.isEmpty(key)) {
                    key = key + "=" + value;
                    // The first pair gets no leading "&", so {a=1, b=2} becomes "a=1&b=2" in map
                    // order.
                    if (TextUtils.isEmpty(paramBuild)) {
                        paramBuild.append(key);
                    } else {
                        paramBuild.append("&");
                        paramBuild.append(key);
                    }
                }
            }
            String query = paramBuild.toString();
            if (TextUtils.isEmpty(query)) {
                return this;
            }
            // The native cryptor encrypts the whole query; a null result is logged, and param is
            // then sent as "".
            byte[] paramEntity = SecurityCryptor.nativeBase64Encrypt(query.getBytes("utf-8"));
            if (null == paramEntity) {
                VADLog.e("Request", "SecurityCryptor nativeBase64Encrypt failed! encryptData==null,params=" + query);
            }

            // The plain pairs are cleared, so only param and jvq go out as POST parameters.
            newParams.clear();
            newParams.put("param", paramEntity != null ? new String(paramEntity) : "");
            newParams.put("jvq", "1.0.9");
            addPostParams(newParams);
        } catch (UnsupportedEncodingException e) {
            VADLog.e("Request", "parse post request params UnsupportedEncodingException:", e);
        } catch (Exception e) {
            VADLog.e("Request", "parse post request params exception:", e);
        }

        return this;
    }

    @Override
    protected void customConnecttion(URLConnection connection) {
        super.customConnecttion(connection);
        // Matches the form body that addPostParams attaches.
        connection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
    }

    public DownloadBlockRequest setAdModel(ADModel model) {
        adModel = model;
        return this;
    }

    @Override
    public ADAppInfo parseNetworkResponse(int statusCode, InputStream data, Map<String, String> headers) throws DataLoadError {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            ADAppInfo appInfo;
            try {
                // Unlike AdStringRequest, there is no gzip handling here; the body is read as is.
                byte[] bytes = HttpUtils.inputStreamToByteArray(data);
                String responseData = new String(bytes, HttpUtils.parseCharset(headers, "utf-8"));

                JSONObject jsonObject = null;
                try {
                    // Decryption is always attempted, with no plain-JSON fallback; a decrypt or
                    // parse failure is logged and wrapped in DataLoadError(106).
                    responseData = HttpUtils.getDecryptEntity(responseData);
                    jsonObject = new JSONObject(responseData);
                } catch (JSONException e) {
                    VADLog.e("Request", "decrypt entity response JSONException, ", e);
                    throw new DataLoadError(106);
                } catch (Exception e) {
                    VADLog.e("Request", "decrypt entity response Exception, ", e);
                    throw new DataLoadError(106);
                }
                if (VivoADSdkConfig.getInstance().isUseTestServer()) {
                    VADLog.d("Request", "responseData: " + responseData);
                }

                // Expects a JSON object under "object"; a missing key or another type throws, and
                // the outer catch turns that into DataLoadError(102).
                JSONObject objectJson = (JSONObject) jsonObject.get("object");
                appInfo = new ADAppInfo(objectJson);
            } catch (UnsupportedEncodingException e) {
                VADLog.e("Request", "parse entityRequest network response", e);
                throw new DataLoadError(102);
            } catch (Exception e) {
                VADLog.e("Request", "parse entityRequest network response", e);
                throw new DataLoadError(102);
            }
            return appInfo;
        }

        // Non-200 statuses also end in DataLoadError(102).
        throw new DataLoadError(102);
    }

}
