/*
 * Checks the arguments of a trace upload and starts a TraceUploadRequest, reporting bad input
 * through the callback.
 */
package trace;

import android.text.TextUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.db.interf.VersionInfo;

import java.util.List;

import net.selladex.ResultCallback;

public abstract class TraceRequest {
    private static final String TAG = RuleUtil.genTag("TraceRequest");

    /**
     * A null callback drops the request without notice. An illegal module id, a null or empty
     * list, or an empty URL fails with code 6.
     */
    static void sendTraceRequest(final String url, final String moduleId, final List list, final VersionInfo versionInfo, final ResultCallback iResultCallback, final boolean useSeqId, final boolean reportSign) {
        if (iResultCallback == null) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId) || list == null || list.isEmpty() || TextUtils.isEmpty(url)) {
            iResultCallback.onFailure(6, "report params illegal!");
            return;
        }
        LogUtil.d(TAG, "reportSingleDataList");
        new TraceUploadRequest(moduleId, iResultCallback, list, url, versionInfo, useSeqId, reportSign).execute();
    }
}
