/*
 * Sends note report events through ReportFacade. createReportBean copies the request, content and
 * algorithm ids from an OnlineVideo into a fresh KxkNoteReportBean. Each report method then sets
 * one extra field and sends the bean immediately under its own event id. The beans are built per
 * call and never shared.
 */
package com.quadedor.vv.note.report;

import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

import java.util.Map;

public abstract class NoteReportUtils {
    /**
     * A null video still yields a bean, with the three ids left null.
     */
    public static KxkNoteReportBean createReportBean(OnlineVideo onlineVideo) {
        KxkNoteReportBean bean = new KxkNoteReportBean();
        if (onlineVideo != null) {
            bean.requestId = onlineVideo.ugcReqId;
            bean.contentId = onlineVideo.videoId;
            bean.algId = onlineVideo.traceId;
        }
        return bean;
    }

    public static void reportPraiseStatus(OnlineVideo onlineVideo, int status) {
        KxkNoteReportBean bean = createReportBean(onlineVideo);
        bean.praiseStatus = status;
        ReportFacade.onTraceImmediateEvent("336|010|01|203", bean);
    }

    /**
     * Sends one event per map key, each on its own bean. Map values are ignored, and a null or
     * empty map, or a null video, sends nothing.
     */
    public static void reportTopics(Map topicList, OnlineVideo onlineVideo) {
        if (Utils.isEmpty(topicList) || onlineVideo == null) {
            return;
        }
        for (Object topicId : topicList.entrySet()) {
            // Keys must be Strings; any other key type throws ClassCastException here.
            String topicIdString = (String) ((Map.Entry) topicId).getKey();
            KxkNoteReportBean bean = createReportBean(onlineVideo);
            bean.topicId = topicIdString;
            ReportFacade.onTraceImmediateEvent("336|002|02|203", bean);
        }
    }

    public static void reportOperationType(OnlineVideo onlineVideo, int type) {
        KxkNoteReportBean bean = createReportBean(onlineVideo);
        bean.operationType = type;
        ReportFacade.onTraceImmediateEvent("336|003|300|203", bean);
    }
}
