/*
 * Checks an upload's inputs, sends it as a FileUploadRequest, and turns the outcome into one call
 * on the given UploadCallback. Invalid input fails with code 6 without any request. A transport
 * failure passes its own code on; a success must carry a legal uri in the response JSON's data
 * field, or it fails with -1 for a null result or 1 for an illegal uri.
 */
package upload;

import com.vivo.vcodecommon.RuleUtil;

import net.selladex.ResultCallback;

import org.json.JSONObject;

public abstract class FileUploader {

    public static void upload(final String moduleId, final String eventId, byte[] data, String fileName, final UploadCallback callback) {
        // Without a callback there is nobody to report to, so nothing is sent.
        if (callback == null) {
            return;
        }

        if (!RuleUtil.isLegalModuleId(moduleId) || data == null || !RuleUtil.isLegalFileSize(data.length)) {
            callback.onUploadFail(6);
            return;
        }

        new FileUploadRequest(moduleId, eventId, data, fileName, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((JSONObject) result);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onUploadFail(errorCode);
            }

            public void handleResponse(JSONObject result) {
                if (result == null) { // result null
                    callback.onUploadFail(-1);
                    return;
                }
                String uri = result.optString("data");
                if (RuleUtil.isLegalFileUri(uri)) { // uri format must be legal
                    callback.onUploadSuccess(uri);
                } else {
                    callback.onUploadFail(1);
                }
            }

        }).execute();
    }

}
