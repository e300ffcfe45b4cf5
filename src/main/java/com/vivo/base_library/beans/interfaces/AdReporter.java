/*
 * Reports loading, exposure and click events for an ad described by a FlowAdReporterSupport, and
 * also reports a dislike with its URL and reason.
 */
package com.vivo.base_library.beans.interfaces;

public interface AdReporter {
    /**
     * 加载上报
     */
    void reportLoading(FlowAdReporterSupport support);

    /**
     * 曝光上报
     */
    void reportExpose(FlowAdReporterSupport support);

    /**
     * 点击上报
     */
    void reportClick(FlowAdReporterSupport support);

    void reportAdDislike(String dislikeUrl, String dislikeReason);
}
