/*
 * Posts a JSON request for one module's configuration. BaseHttpRequest drives the call and takes
 * its request type, config, URL and body from these overrides. createTransform hands the response
 * to a ModuleResponseParser bound to the same inherited moduleId. The body carries common request
 * parameters rather than module data. The module info is looked up only to check that the module
 * is known and to log it.
 */
package vcode.module;

import android.text.TextUtils;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.core.CoreConfig;
import com.vivo.vcodeimpl.net.RequestConfigDto;

import net.params.RequestInfo;
import net.selladex.BaseHttpRequest;
import net.selladex.JsonTransform;
import net.selladex.RequestConfig;
import net.selladex.ResultCallback;

import report.CommonParamsUtils;

import java.io.UnsupportedEncodingException;

public class ModuleHttpRequest extends BaseHttpRequest {
    private static final String TAG = RuleUtil.genTag("ModuleHttpRequest");

    public ModuleHttpRequest(String url, ResultCallback resultCallback) {
        super(url, null, resultCallback);
    }

    @Override
    protected JsonTransform createTransform() {
        return new ModuleResponseParser(moduleId);
    }

    @Override
    protected int getRequestType() {
        return 4;
    }

    @Override
    protected RequestConfig getRequestConfig() {
        // Sent as plain UTF-8 JSON, neither compressed nor encrypted, with request options taken
        // from ConfigManager.
        return new RequestConfig.Builder()
                .contentType("application/json;charset=utf-8")
                .option(ConfigManager.getRequestOption())
                .compress(false)
                .encrypt(false)
                .build();
    }

    @Override
    protected byte[] getPostBody() throws UnsupportedEncodingException {
        String postString = buildRequestBody();
        // A null or empty body gives a null byte array.
        if (!TextUtils.isEmpty(postString)) {
            return postString.getBytes("UTF-8");
        }
        return null;
    }

    @Override
    protected String buildUrl(String urlToUse, RequestInfo info) {
        // The URL is used exactly as given, and RequestInfo is ignored.
        return urlToUse;
    }


    private String buildRequestBody() {
        ModuleInfo moduleInfo = CoreConfig.getModuleInfo(moduleId);
        LogUtil.i(TAG, "request module " + moduleInfo);
        // For an unknown module no body is built, so getPostBody returns null.
        if (moduleInfo == null) {
            LogUtil.e(TAG, "get post string error");
            return null;
        }

        RequestConfigDto requestParams = new RequestConfigDto();
        CommonParamsUtils.fillRequestConfig(requestParams);

        String requestBody = JsonUtil.requestConfigDto2json(requestParams);
        // The full parameters are logged only in sensitive-log test mode.
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.i(TAG,
                    "moduleId = " + moduleInfo.getModuleId() + " requestParams = " + requestBody);
        }
        return requestBody;
    }
}
