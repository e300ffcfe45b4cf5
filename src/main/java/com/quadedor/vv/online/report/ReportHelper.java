/*
 * Turns a list of videos into trace events off the calling thread. reportBigDataAsync hands the
 * list to a shared thread pool. reportItems then asks the EventBuilder for one event per video at
 * that video's stored position, and sends the whole batch in a single call.
 */
package com.quadedor.vv.online.report;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.report.ReportFacade;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.trace.TraceEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class ReportHelper {

    /**
     * Implementations must return a TraceEvent; reportItems casts the result, so any other type
     * throws ClassCastException on the pool thread.
     */
    public interface EventBuilder {
        Object buildEvent(BaseVideo video, int position);
    }

    public static void reportBigDataAsync(final List<? extends BaseVideo> data, final EventBuilder eventBuilder) {
        VideoLog.debug("ReportHelper", "reportBigDataAysc: dataCopy.size:" + data.size());
        // The same list is read later on a pool thread, so callers must not change it after this
        // call.
        ExecutorUtils.getThreadPoolExecutor().execute(() -> reportItems(data, eventBuilder));
    }

    private static void reportItems(List<? extends BaseVideo> data, EventBuilder eventBuilder) {
        // An empty list is logged as an error and nothing is sent.
        if (data.size() == 0) {
            VideoLog.error("ReportHelper", "reportItem: data.size() == 0");
            return;
        }
        List<Event> list = new ArrayList<>();
        int size = data.size();

        BaseVideo video;
        for (int x = 0; x < size; ++x) {
            video = data.get(x);
            // This is the position stored on the video, not its index in the list.
            int pos = video.getPosition();
            list.add((TraceEvent)eventBuilder.buildEvent(video, pos));
        }
        ReportFacade.onTraceImediateEventBySDK(list);
    }
}
