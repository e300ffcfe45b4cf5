package adreport;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.MonitorUrl;
import com.vivo.base_library.beans.interfaces.FlowAdReporterSupport;
import com.vivo.base_library.utils.DataReporter;

import java.util.HashSet;
import java.util.List;

/**
 * Sends a feed ad's monitor URLs (load, expose, click) once per ad each, and the dislike an ad's
 * feedback dialog chose, through DataReporter's URL pool.
 */
public class AdReporter implements com.vivo.base_library.beans.interfaces.AdReporter {

    @Override
    public void reportLoading(FlowAdReporterSupport support) {
        if (support != null && !support.isLoadEventReported()) {
            support.setLoadEventReported(send(support.getLoad()));
        }
    }

    @Override
    public void reportExpose(FlowAdReporterSupport support) {
        if (support != null && !support.isExposeEventReported()) {
            support.setExposeEventReported(send(support.getExpose()));
        }
    }

    @Override
    public void reportClick(FlowAdReporterSupport support) {
        if (support != null && !support.isClickEventReported()) {
            support.setClickEventReported(send(support.getClick()));
        }
    }

    /** The dislike URL of the chosen feedback, with the chosen reasons' keys. */
    @Override
    public void reportAdDislike(String dislikeUrl, String dislikeReason) {
        if (TextUtils.isEmpty(dislikeUrl)) {
            return;
        }
        HashSet<String> urls = new HashSet<>();
        urls.add(TextUtils.isEmpty(dislikeReason) ? dislikeUrl
                : Uri.parse(dislikeUrl).buildUpon().appendQueryParameter("reason", dislikeReason).build().toString());
        DataReporter.getInstance(AppContextHolder.getContext()).reportUrls(urls);
    }

    /** Whether there was anything to send; the event counts as reported once it is queued. */
    private boolean send(List<MonitorUrl> monitorUrls) {
        if (monitorUrls == null || monitorUrls.isEmpty()) {
            return false;
        }
        HashSet<String> urls = new HashSet<>();
        for (MonitorUrl monitorUrl : monitorUrls) {
            if (monitorUrl != null && !TextUtils.isEmpty(monitorUrl.getUrl())) {
                urls.add(monitorUrl.getUrl());
            }
        }
        if (urls.isEmpty()) {
            return false;
        }
        DataReporter.getInstance(AppContextHolder.getContext()).reportUrls(urls);
        return true;
    }
}
