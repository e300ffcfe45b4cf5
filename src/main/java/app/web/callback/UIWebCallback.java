/*
 * Web callback for processes that are neither the preview process nor custom-layout ones. It sends
 * every report through ReportServiceHolder. reportAdEvent and report build bundles in the same
 * layout as PreviewWebCallback, but onReportData and clearAdReporterCache keep the BaseWebCallback
 * no-ops, so those calls have no effect here.
 */
package app.web.callback;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.util.ReporterHelper;
import app.webcache.ReportServiceHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class UIWebCallback extends BaseWebCallback {

    @Override
    public void reportAdEvent(int action, String eventId, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 22);
        bundle.putInt("action", action);
        bundle.putString("adInfo", eventId);
        bundle.putString("data", url);
        // The command-22 bundle goes through reportPreviewAction, so it ends up in
        // ReportServiceHolder like every other report from this class.
        this.reportPreviewAction(bundle);
    }

    @Override
    public void report(String position, String data, String url, String algoId) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                // Adds page 5 to non-empty JSON data; for example {"k":2} is sent as
                // {"k":2,"page":5}.
                jsonObject.put("page", 5);
                data = jsonObject.toString();
            }
        } catch (JSONException e) {
            // On a parse error the original data string is still sent, without the page field.
            LogUtils2.error("UIWebCallback", "report " + e);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 20);
        bundle.putString("eventId", position);
        bundle.putString("data", data);
        bundle.putString("url", url);
        bundle.putString("algoId", algoId);
        bundle.putString("lockStatus", ReporterHelper.getStateCode());
        // Sent with command 20 and the lock state read at send time, the same fields
        // PreviewWebCallback uses.
        ReportServiceHolder.Companion.reportData(bundle);
    }


    @Override
    public void runClickAction(Runnable runnable) {
        if (runnable != null) {
            // Runs synchronously and ignores a null runnable.
            runnable.run();
        }
    }

    @Override
    public void reportPreviewAction(Bundle bundle) {
        ReportServiceHolder.Companion.reportData(bundle);
    }

}
