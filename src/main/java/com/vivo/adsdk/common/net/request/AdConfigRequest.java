/*
 * Fetches the SDK's media configuration over HTTP and turns the reply into a MediaConfig. The
 * setup overrides add device and platform parameters, open the connection through HttpUtils and
 * ask for gzip encoding. parseNetworkResponse then unzips the body if the headers say so, decodes
 * it as text, decrypts it when needed, and hands the JSON object to the parser given through
 * setBaseParser. A caller must set that parser before the response arrives, or a successful reply
 * yields null.
 */
package com.vivo.adsdk.common.net.request;

import android.content.Context;

import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.net.UrlHelpers;
import com.vivo.adsdk.common.net.VivoAdParseError;
import com.vivo.adsdk.common.parser.BaseParser;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.vivohttp.Request;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :ad config request
 */
public class AdConfigRequest extends Request<MediaConfig> {
    /**
     * Set through setBaseParser; while it is null, parseNetworkResponse returns null even for a
     * good response.
     */
    private BaseParser baseParser;

    public AdConfigRequest() {
        setRequestedPriority(1);
    }

    /**
     * Static factory that builds a fresh request, with the same priority the constructor sets.
     */
    public static AdConfigRequest from() {
        return new AdConfigRequest();
    }

    @Override
    protected void appendGeneralInfo() {
        // Collects the hybrid platform fields and the general fields into one map, adds the app
        // store version only when a global app context exists, and passes everything to addParams
        // in one call.
        HashMap<String, String> params = new HashMap<>();
        UrlHelpers.appendHybridPlatformInfo(params);
        UrlHelpers.appendGreneralInfomation(params, "");
        Context context = VAdContext.getGAppContext();
        if (null != context) {
            params.put("appstoreVersion", String.valueOf(CommonHelper.getAppStoreVersionCode(context)));
        }
        addParams(params);
    }

    @Override
    public HttpURLConnection createUrlConnection(String url) {
        return HttpUtils.createUrlConnection(url, false, null);
    }

    @Override
    protected void customConnecttion(URLConnection urlConnection) {
        super.customConnecttion(urlConnection);
        // Asks for a gzip body; parseNetworkResponse unzips only when the reply's Content-Encoding
        // header contains gzip, so an uncompressed reply still parses.
        urlConnection.setRequestProperty("Accept-Encoding", "gzip");
    }

    @Override
    public String getSecurityUrl(String url) {
        return HttpUtils.processUrl(url);
    }

    public AdConfigRequest setBaseParser(BaseParser parser) {
        this.baseParser = parser;
        return this;
    }

    @Override
    public MediaConfig parseNetworkResponse(int statusCode, InputStream entityStream, Map<String, String> params) throws DataLoadError {
        // Any status other than 200 skips parsing and ends in DataLoadError(102), as does any
        // exception that reaches the outer handlers below.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            boolean needDecrypt = true;
            boolean isGzip = false;
            GZIPInputStream gzipInputStream = null;
            try {
                if (null != params) {
                    // The header key is looked up exactly as written, but its value is lowercased,
                    // so "GZIP" and "x-gzip" both count as gzip.
                    isGzip = (params.get("Content-Encoding") != null) && (params.get("Content-Encoding").toLowerCase().contains("gzip"));
                    String resType = params.get("ad-origin-data");
                    // Decryption is needed only when the ad-origin-data header is absent; any
                    // value that is present, "1" or "0" alike, makes the body be tried as plain
                    // JSON first.
                    needDecrypt = !((resType != null) || "1".equals(resType));
                }
                byte[] bytes;
                if (isGzip) {
                    gzipInputStream = new GZIPInputStream(entityStream);
                    bytes = HttpUtils.inputStreamToByteArray(gzipInputStream);
                } else {
                    bytes = HttpUtils.inputStreamToByteArray(entityStream);
                }

                // The text charset comes from the headers through parseCharset, with utf-8 passed
                // as the default.
                String entityResponse = new String(bytes, HttpUtils.parseCharset(params, "utf-8"));
                JSONObject jsonObject;
                // Without the header, the body is always decrypted before JSON parsing, and a
                // failure at either step is logged and raised as DataLoadError(106).
                if (needDecrypt) {
                    try {
                        entityResponse = HttpUtils.getDecryptEntity(entityResponse);
                        jsonObject = new JSONObject(entityResponse);
                    } catch (JSONException jsonException) {
                        VADLog.e("Request", "decrypt entity response JSONException, ", jsonException);
                        throw new DataLoadError(106);
                    } catch (Exception e) {
                        VADLog.e("Request", "decrypt entity response Exception, ", e);
                        throw new DataLoadError(106);
                    }
                } else {
                    // plain response expected; fall back to decrypting when it is not valid JSON
                    try {
                        jsonObject = new JSONObject(entityResponse);
                    } catch (JSONException jsonException) {
                        // Only a JSONException from the plain parse triggers this decrypt retry;
                        // other failures of the plain parse go to error 106 below.
                        try {
                            entityResponse = HttpUtils.getDecryptEntity(entityResponse);
                            jsonObject = new JSONObject(entityResponse);
                        } catch (JSONException jsonException1) {
                            VADLog.e("Request", "decrypt entity response JSONException, ", jsonException1);
                            throw new DataLoadError(106);
                        } catch (Exception e) {
                            VADLog.e("Request", "decrypt entity response Exception, ", e);
                            throw new DataLoadError(106);
                        }
                    } catch (Exception e) {
                        VADLog.e("Request", "decrypt entity response Exception, ", e);
                        throw new DataLoadError(106);
                    }
                }
                // The decoded body is logged only when the test server is configured.
                if (VivoADSdkConfig.getInstance().isUseTestServer()) {
                    VADLog.d("Request", "responseData: " + entityResponse);
                }
                if (null != baseParser) {
                    // The parser's result is cast to MediaConfig, so a parser that returns another
                    // type fails the cast; the generic catch logs that failure and the method ends
                    // in error 102.
                    MediaConfig mediaConfig = (MediaConfig) baseParser.doParseData(jsonObject);
                    return mediaConfig;
                }
                return null;
            } catch (UnsupportedEncodingException e) {
                VADLog.e("Request", "parse entityRequest network response", e);
            } catch (JSONException e) {
                VADLog.e("Request", "parse entityRequest network response", e);
            } catch (VivoAdParseError parseError) {
                VADLog.e("Request", "parse entityRequest network response", parseError);
            } catch (Exception e) {
                VADLog.e("Request", "parse entityRequest network response", e);
            } finally {
                // Only the gzip wrapper is closed here, and any failure to close it is ignored;
                // entityStream itself is not closed in this method.
                if (gzipInputStream != null) {
                    try {
                        gzipInputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        throw new DataLoadError(102);
    }

}
