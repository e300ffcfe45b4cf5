/*
 * Sends search-topic events and keeps a process-wide map of keys marked as reported. Callers can
 * check a key before reporting again and can drop a group of keys that share a prefix. Reporting
 * itself neither reads nor writes the map.
 */
package com.quadedor.vv.comment.report;

import com.quadedor.vv.comment.report.bean.SearchTopicReportBean;
import com.quadedor.vv.report.ReportFacade;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class SearchTopicReporter {
    /**
     * Only the keys matter; every value stored by markReported is true.
     */
    private static Map topicKeys = new HashMap<String, Boolean>();

    public static void markReported(String key) {
        topicKeys.put(key, true);
    }

    public static void reportSearchTopic(String topicId, String contentId, String requestId) {
        SearchTopicReportBean bean = new SearchTopicReportBean();
        bean.requestId = requestId;
        bean.mTopicId = topicId;
        bean.contentId = contentId;
        ReportFacade.onTraceImmediateEvent("052|009|02|203", bean);
    }

    public static boolean isMarked(String topicId) {
        return topicKeys.containsKey(topicId);
    }

    public static void clearMarksWithPrefix(String prefix) {
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // map.
        Iterator<Map.Entry<String, Boolean>> itr = topicKeys.entrySet().iterator();
        while (itr.hasNext()) {
            String key = itr.next().getKey();
            if (key.startsWith(prefix)) {
                itr.remove();
            }
        }
    }
}
