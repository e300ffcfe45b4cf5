/*
 * Builds the signed POST endpoints for accusations when the class is first loaded. The comment,
 * reply and bullet reports use the comment host. The video report, the comment report under the
 * API path and the file upload use the UGC video host, and only the file upload also has
 * monitoring turned on.
 */
package com.quadedor.vv.online.accusation.util;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.UrlConfig;

public abstract class AccusationUrls {
    /**
     * These base URLs are declared before the static block, so they are already set when the block
     * joins them into endpoints.
     */
    private static final String legacyBaseUrl = NetworkHostConfig.getCommentHost();
    private static final String apiBaseUrl = NetworkHostConfig.getUgcVideoHost();

    public static final UrlConfig COMMENT_REPORT_URL;
    public static final UrlConfig REPLY_REPORT_URL;
    public static final UrlConfig BULLET_REPORT_URL;
    public static final UrlConfig VIDEO_REPORT_URL;
    public static final UrlConfig API_COMMENT_REPORT_URL;
    public static final UrlConfig FILE_UPLOAD_URL;

    static {
        COMMENT_REPORT_URL = new UrlConfig(legacyBaseUrl + "/report/comment").usePost().setSign().build();
        REPLY_REPORT_URL = new UrlConfig(legacyBaseUrl + "/report/reply").usePost().setSign().build();
        BULLET_REPORT_URL = new UrlConfig(legacyBaseUrl + "/report/bullet").usePost().setSign().build();
        VIDEO_REPORT_URL = new UrlConfig(apiBaseUrl + "/api/report/video").usePost().setSign().build();
        API_COMMENT_REPORT_URL = new UrlConfig(apiBaseUrl + "/api/report/comment").usePost().setSign().build();
        // This reads the UGC video host again rather than using apiBaseUrl.
        FILE_UPLOAD_URL = new UrlConfig(NetworkHostConfig.getUgcVideoHost() + "/api/report/fileUpload/v2")
                .setSign()
                .usePost()
                .setMonitor()
                .build();
    }
}
