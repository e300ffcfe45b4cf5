/*
 * Builds and sends analytics events for media-number pages: a list-exposure event that flattens
 * preview maps and positions into pipe-separated strings, a preview click, a media click and a
 * main-page timing event. MainPageReportData collects ids and timestamps; start records the start
 * time, and finish stores the result and network duration and then sends one timing event through
 * reportMediaNumberMainPageData once a media id and result are present. getInstance returns a new
 * reporter on each call, so only the data holder keeps state.
 */
package seltetix;

import android.text.TextUtils;

import app.buried.BuriedDataHelper;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.session.SessionManager;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.preview_module.pager.view.wallpaper.PreviewState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaNumberReporter {
    public static MediaNumberReporter getInstance() {
        return new MediaNumberReporter();
    }

    public void reportMediaNumberListExpose(String wpId, String mediaId,
                                            String source,
                                            Map previewIdMap,
                                            List previewPosList,
                                            String pageStat,
                                            String WpContentType) {
        try {
            // A null map is treated as empty, giving a total of 0 and an empty preview_list.
            if (previewIdMap == null) {
                previewIdMap = new HashMap();
            }
            int total = previewIdMap.size();
            StringBuilder sb = new StringBuilder();
            Iterator entrys = previewIdMap.entrySet().iterator();
            while (entrys.hasNext()) {
                Map.Entry entry = (Map.Entry) entrys.next();
                // Each entry is written as value-key; for example, an entry "p1" to "3" becomes
                // "3-p1", in the map's iteration order. A non-String key or value throws and is
                // caught below.
                sb.append((String) entry.getValue());
                sb.append("-");
                sb.append((String) entry.getKey());
                sb.append("|");
            }
            // Drops the trailing separator, so "3-p1|5-p2|" becomes "3-p1|5-p2"; an empty builder
            // is left untouched.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            String previewList = sb.toString();
            StringBuilder sb2 = new StringBuilder();
            // previewPosList has no null guard, so a null list throws here and the event is
            // skipped through the catch below.
            Iterator iterator = previewPosList.iterator();
            while (iterator.hasNext()) {
                String position = (String) iterator.next();
                sb2.append(position).append("|");
            }
            if (sb2.length() > 0) {
                sb2.deleteCharAt(sb2.length() - 1);
            }
            String previewPos = sb2.toString();
            BuriedDataHelper.getInstance().newLambdaReportParam("008|38|1|7")
                    .putString("wpid", wpId)
                    .putString("media_id", mediaId)
                    .putString("source", source)
                    .putInt("preview_t", total)
                    .putString("preview_list", previewList)
                    .putString("positionid", previewPos)
                    .putString("page_stat", pageStat)
                    .putString("wpcontent_type", WpContentType)
                    .putString("session_id", SessionManager.Companion.getInstance().getSessionId())
                    .report();
        } catch (Exception e) {
            // Any exception while building or sending is only logged, so a failed exposure never
            // reaches the caller.
            LogUtils2.error("MediaNumberReporter", "reportMediaNumberListExpose,e:" + e);
        }
    }

    /**
     * Sent directly on the calling thread, unlike reportMediaClick, which posts its work to the
     * report dispatcher.
     */
    public void reportPreviewClick(String wpId, String source, String mediaId,
                                   String previewId, String previewPos,
                                   String clickArea, int wpContentType) {
        BuriedDataHelper.getInstance().newLambdaReportParam("008|38|2|10")
                .putString("wpid", wpId)
                .putString("source", source)
                .putString("media_id", mediaId)
                .putString("preview_id", previewId)
                .putString("preview_pos", previewPos)
                .putString("click_area", clickArea)
                .putInt("wpcontent_type", wpContentType)
                .putString("session_id", SessionManager.Companion.getInstance().getSessionId())
                .report();

    }

    /**
     * Parameters map to keys by position rather than by name: wpId goes to wpcontent_type, index
     * to page, page to click_pos and clickArea to graph_style.
     */
    public void reportMediaClick(String mediaId, String wpid,
                                 String wpId, int index, int page,
                                 int orderId, int subOrderId, int clickArea) {
        ThreadDispatcher.getInstance().postReport(new Runnable() {
            @Override
            public void run() {
                // compState defaults to subOrderId and is looked up only for a positive orderId
                // with subOrderId -1; for example, orderId 12 with -1 triggers the lookup, while
                // orderId 0 with -1 reports -1.
                int compState = subOrderId;
                if (orderId > 0 && subOrderId == -1) {
                    compState = ReportDataConverter.getInstance().getCompState(AppContextHolder.getApplication(), orderId, wpid);
                }
                BuriedDataHelper.getInstance().newLambdaReportParam("008|25|6|10")
                        .putString("media_id", mediaId)
                        .putString("wpid", wpid)
                        .putString("wpcontent_type", wpId)
                        .putInt("page", index)
                        .putInt("click_pos", page)
                        .putString("session_id", SessionManager.Companion.getInstance().getSessionId())
                        .putInt("comp_id", orderId)
                        .putInt("comp_state", compState)
                        .putInt("position", PreviewState.instance.getStatus())
                        .putInt("graph_style", clickArea)
                        .report();
            }
        });
    }

    /**
     * Accumulates timing for one main-page load; fields are read directly by
     * reportMediaNumberMainPageData, and the reported flag limits it to one event per instance.
     */
    public static class MainPageReportData {
        private long netStartTime;
        private long adStartTime;
        private String mediaId;
        private String wpId;
        private long totalDuration;
        private long mediaNetDuration;
        private long adDuration;
        private String result;
        private String wpContentType;
        private String source;
        private boolean reported;

        public void setWpId(String wpId) {
            this.wpId = wpId;
        }

        public void setWpContentType(String wpContentType) {
            this.wpContentType = wpContentType;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }


        /**
         * Must run before finish, otherwise netStartTime is 0 and the network duration becomes the
         * whole current epoch time in milliseconds.
         */
        public void start() {
            netStartTime = System.currentTimeMillis();
            adStartTime = System.currentTimeMillis();
        }


        public void finish(String result) {
            this.result = result;
            // The duration is in milliseconds; for example, start at 1000 and finish at 1120 gives
            // 120.
            mediaNetDuration = System.currentTimeMillis() - netStartTime;
            tryReport();
        }

        private void tryReport() {
            // A zero duration, such as finish within the same millisecond as start, sends nothing;
            // because reported stays false, a later finish can still send.
            if (mediaNetDuration == 0) {
                return;
            }
            // If finish runs before the media id or result is set, nothing is sent and a later
            // finish call can retry.
            if (TextUtils.isEmpty(mediaId)) {
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            // The larger of the two durations wins; for example, ad 300 and net 120 give a total
            // of 300.
            totalDuration = Math.max(adDuration, mediaNetDuration);
            if (!reported) {
                MediaNumberReporter.getInstance().reportMediaNumberMainPageData(this);
            }
            // Set after the first call that passes the checks, so later finish calls update fields
            // but send no second event.
            reported = true;
        }

        @Override
        public String toString() {
            // Used by the info log in reportMediaNumberMainPageData; it omits the reported flag.
            return "MediaNumberMainPageReportData{" +
                    "netStartTime=" + netStartTime +
                    ", adStartTime=" + adStartTime +
                    ", mediaId='" + mediaId + '\'' +
                    ", wpId='" + wpId + '\'' +
                    ", totalDuration=" + totalDuration +
                    ", mediaNetDuration=" + mediaNetDuration +
                    ", adDuration=" + adDuration +
                    ", result='" + result + '\'' +
                    ", wpContentType='" + wpContentType + '\'' +
                    ", source='" + source + '\'' +
                    '}';
        }
    }

    public void reportMediaNumberMainPageData(MediaNumberReporter.MainPageReportData reportData) {
        // A null holder is ignored; the private fields are readable here because the holder is a
        // nested class.
        if (reportData == null) {
            return;
        }
        LogUtils2.info("MediaNumberReporter", "reportMediaNumberMainPageData:" + reportData);
        BuriedDataHelper.getInstance().newLambdaReportParam("008|38|1|87")
                .putString("media_id", reportData.mediaId)
                .putString("wpid", reportData.wpId)
                .putLong("totalDuraiton", reportData.totalDuration)
                .putLong("mediaNetDuration", reportData.mediaNetDuration)
                .putLong("adDuration", reportData.adDuration)
                .putString("req_result", reportData.result)
                .putString("wpcontent_type", reportData.wpContentType)
                .putString("source", reportData.source)
                .report();


    }
}
