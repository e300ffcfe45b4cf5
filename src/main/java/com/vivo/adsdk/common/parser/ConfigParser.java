/*
 * Reads the SDK media configuration response and pushes its values into the shared VivoADSdkConfig
 * singleton, then returns that singleton's MediaConfig. A response without an "object" key changes
 * nothing and still returns the current config. A non-1 code or a negative status throws
 * VivoAdParseError instead.
 */
package com.vivo.adsdk.common.parser;

import android.content.Context;

import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.VivoAdParseError;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class ConfigParser extends BaseParser<MediaConfig> {
    private static final String TAG = "ConfigParser";

    @Override
    protected MediaConfig parseData(JSONObject mediaObject) throws VivoAdParseError {
        // When the response is null or lacks "object", no error is raised, and the previously
        // stored config is returned unchanged.
        if (mediaObject != null && mediaObject.has("object")) {

            int mediaCode = JsonParserUtil.getInt("code", mediaObject);
            String msg = JsonParserUtil.getString("msg", mediaObject);
            VADLog.d(TAG, "parse sdk config, code: " + mediaCode + " msg: " + msg);

            if (mediaCode == 1) {
                JSONObject dataObject = JsonParserUtil.getObject("object", mediaObject);

                String mediaId = JsonParserUtil.getString("mediaId", dataObject);

                String pkgName = JsonParserUtil.getString("appIds", dataObject);

                int status = JsonParserUtil.getInt("status", dataObject);
                int vhsConfig = JsonParserUtil.getInt("vhsConfig", dataObject,0);

                // A negative status aborts with error 102 before refreshMediaConfig runs, so the
                // stored config keeps its previous values.
                if (status < 0) {
                    throw new VivoAdParseError(new DataLoadError(102), "media config status < 0");
                }

                String validPositionIds = JsonParserUtil.getString("positionConfigs", dataObject);

                //external url security control config
                String externaUrlConfig = JsonParserUtil.getString("linkSecurity", dataObject);

                //js invoke sdk api config
                String jsEventConfig = JsonParserUtil.getString("js", dataObject);

                //exposure control
                int exposureArea = JsonParserUtil.getInt("exposureArea", dataObject,
                        50);
                int expoureReport = JsonParserUtil.getInt("eventReporting", dataObject,
                        0);
                int dldType = JsonParserUtil.getInt("directDownload", dataObject, 0);
                //splash material cache config
                String controlStrategy = JsonParserUtil.getString("splashMaterialCacheList", dataObject);

                Context context = VAdContext.getGAppContext();

                // Every value is written through this single call on the shared config, using the
                // global application context.
                VivoADSdkConfig.getInstance().getMediaConfig().
                        refreshMediaConfig(context, mediaId, status, vhsConfig,pkgName, validPositionIds,
                                externaUrlConfig, jsEventConfig, exposureArea,
                                expoureReport, dldType, controlStrategy);

            } else {
                // Any code other than 1 throws error 103 carrying that code in the message.
                VivoAdParseError parseError = new VivoAdParseError(new DataLoadError(103),
                        "query sdk config error: " + mediaCode);
                throw parseError;
            }

        }
        // The return value is the singleton's config, not a fresh object, so callers share it with
        // the rest of the SDK.
        return VivoADSdkConfig.getInstance().getMediaConfig();
    }
}
