package listreport;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * Notes each video list request of the feeds that report theirs: whether a tab tap or a pull from
 * the bottom asked for it, the refresh count, the list type and the request id. The event id of
 * this report is not in the project, so the request goes to the video log.
 */
public final class ListReporter {

    private ListReporter() {
    }

    public static void reportListRequest(boolean isTabClick, boolean isFromBottom, int refreshCount, int listType,
            String reqId, boolean isCache) {
        VideoLog.info("ListReporter", "list request: listType = " + listType + ", reqId = " + reqId
                + ", refreshCount = " + refreshCount + ", isTabClick = " + isTabClick
                + ", isFromBottom = " + isFromBottom + ", isCache = " + isCache);
    }
}
