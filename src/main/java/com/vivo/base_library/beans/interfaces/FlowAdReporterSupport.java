/*
 * Supplies the load, expose and click monitor URL lists for an ad. Each list is paired with a
 * reported flag that the caller can set and read, so it can tell whether that event was already
 * reported.
 */
package com.vivo.base_library.beans.interfaces;

import com.vivo.base_library.beans.MonitorUrl;

import java.util.List;

public interface FlowAdReporterSupport {
    List<MonitorUrl> getLoad();

    void setLoadEventReported(boolean reported);

    boolean isLoadEventReported();

    List<MonitorUrl> getExpose();

    void setExposeEventReported(boolean reported);

    boolean isExposeEventReported();

    List<MonitorUrl> getClick();

    void setClickEventReported(boolean reported);

    boolean isClickEventReported();
}
