/*
 * Web callback for the custom-layout process, which sends its events through the static
 * BuriedDataReporter. reportAdEvent and onReportData both funnel into reportPreviewAction, so
 * every bundle reaches the same reportBuriedData call. report instead builds its own command-20
 * bundle.
 */
package app.web.callback;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.pager.view.BuriedDataReporter;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.util.ReporterHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewWebCallback extends BaseWebCallback {

    @Override
    public void clearAdReporterCache() {
        // The wallpaper cache and the service-holder cache are cleared independently, and each one
        // is skipped when its holder is null.
        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().clearAdCache();
        }
        if (BuriedDataReporter.getServiceHolder() != null) {
            BuriedDataReporter.getServiceHolder().clearAdCache(new Bundle());
        }
    }

    @Override
    public void onClickRefresh(String transAdInfo, String shownTime, String index, String why,
        String cacheStr) {

    }

    @Override
    public void reportAdEvent(int action, String eventId, String url) {
        Bundle bundle = new Bundle();
        // Command 22 marks an ad event; the event id travels under adInfo and the url under data.
        bundle.putInt("cmd", 22);
        bundle.putInt("action", action);
        bundle.putString("adInfo", eventId);
        bundle.putString("data", url);
        this.reportPreviewAction(bundle);
    }

    @Override
    public void onReportData(Bundle bundle) {
        reportPreviewAction(bundle);
    }

    @Override
    public void report(String position, String data, String url, String algoId) {
        try {
            // An empty or null data string skips the parse and is sent unchanged.
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                // A page field set to 5 is added to the JSON; for example {"a":1} is sent as
                // {"a":1,"page":5}.
                jsonObject.put("page", 5);
                data = jsonObject.toString();
            }
        } catch (JSONException e) {
            // When parsing fails, the error is only logged and the original, unparsed data string
            // is still sent below.
            LogUtils2.error("PreviewWebCallback", "report " + e);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 20);
        bundle.putString("eventId", position);
        bundle.putString("data", data);
        bundle.putString("url", url);
        bundle.putString("algoId", algoId);
        // The current lock state code is read at send time and attached to every report.
        bundle.putString("lockStatus", ReporterHelper.getStateCode());
        BuriedDataReporter.reportBuriedData(bundle);
    }

    @Override
    public void runClickAction(Runnable runnable) {
        if (runnable != null) {
            // The action runs right away on the calling thread; a null runnable is ignored.
            runnable.run();
        }
    }

    @Override
    public void reportPreviewAction(Bundle bundle) {
        BuriedDataReporter.reportBuriedData(bundle);
    }

}
