/*
 * Measures page load time per scene. markStart stamps the current time under a scene key.
 * reportLoadEnd reads and removes that stamp through takeCostMillis, then sends the elapsed time
 * with a numeric scene code as an immediate event. As a result, each markStart yields at most one
 * report, and a reportLoadEnd with no prior start sends nothing.
 */
package com.quadedor.vv.report.trace;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Map;

public class PageTracer {

    /**
     * Maps a scene key to its start time in epoch milliseconds; calling markStart again for a
     * scene overwrites the earlier stamp.
     */
    private final Map startTimes;

    private static PageTracer instance;

    public static PageTracer getInstance() {
        if (instance == null) {
            synchronized (PageTracer.class) {
                if (instance == null) {
                    instance = new PageTracer();
                }
            }
        }
        return instance;
    }

    /**
     * Known page scenes map to 1 through 5; null, empty or unknown scenes give -1. The nested
     * switch behaves as one flat switch.
     */
    private static int pageSceneCode(String scene) {

        if (TextUtils.isEmpty(scene)) {
            return -1;
        }
        switch (scene) {
            case "uploader_page":
                return 1;
            case "comment_page":
                return 2;
            default: {
                switch (scene) {
                    case "topic_detail_page":
                        return 3;
                    case "aggregation_detail_page":
                        return 4;
                    case "search_mid_page":
                        return 5;
                    default:
                        return -1;
                }
            }
        }
    }

    public PageTracer() {
        this.startTimes = new HashMap();
    }

    public final void markStart(String scene) {
        long timestamp = System.currentTimeMillis();
        this.startTimes.put(scene, timestamp);
    }

    public final void reportLoadEnd(String scene) {

        long cost = takeCostMillis(scene);

        // A negative cost means no start was recorded, so nothing is reported.
        if (cost < 0) {
            return;
        }

        PageLoadEvent event = new PageLoadEvent();
        event.pageCost = String.valueOf(cost);

        int sceneCode = pageSceneCode(scene);
        // Unknown scenes leave pageScene unset. For example, markStart("comment_page") followed by
        // reportLoadEnd 350 ms later sends page_cost "350" and page_scene "2".
        if (sceneCode > 0) {
            event.pageScene = String.valueOf(sceneCode);
        }

        ReportFacade.onSingleImmediateEvent("00267|203", event);

        VideoLog.debugFormat("PageTracer", "loadEnd cost: %sms -> %s, %s",
                cost, scene, sceneCode);
    }

    /**
     * Returns -1 when the scene has no start time. Otherwise it returns the milliseconds since
     * markStart and forgets the start, so a second call for the same scene returns -1.
     */
    public final long takeCostMillis(String scene) {

        if (!this.startTimes.containsKey(scene)) {
            VideoLog.debug("PageTracer", "getCostByScene return (need start ts)");
            return -1L;
        }
        Long start = (Long) this.startTimes.get(scene);

        if (start == null) {
            return -1L;
        }
        this.startTimes.remove(scene);
        long cost = System.currentTimeMillis() - start;
        VideoLog.debugFormat("PageTracer", "getCostByScene cost: %sms -> %s",
                cost, scene);
        return cost;
    }

    @Keep
    static class PageLoadEvent {
        @SerializedName("page_scene")
        public String pageScene;

        @SerializedName("page_cost")
        public String pageCost;

        private PageLoadEvent() {
        }
    }
}
