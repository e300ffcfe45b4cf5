/*
 * Builds buried-data events for ad loading and sends them through BuriedDataHelper, one event id
 * per method. Each event is built with a fluent chain of put calls that ends in report. The
 * current SessionManager session id is read at send time, so events sent in different sessions
 * carry different ids. Both instance methods return quietly without sending when the wallpaper
 * info is null.
 */
package app.ad.report;

import com.vivo.base_library.session.SessionManager;
import com.vivo.magazine.BaseWallpaperInfo;

import app.buried.BuriedDataHelper;

/**
 * 广告状态上报
 */
public class AdStatusReporter {
    /**
     * Returns an empty string instead of null when either the info or its ad info is missing, so
     * the positionid field is always a non-null string.
     */
    private String getAdPositionId(BaseWallpaperInfo info) {
        String positionId = "";
        if (info != null) {
            if (info.getAdInfo() != null) {
                positionId = info.getAdInfo().adPositionId;
            }
        }
        return positionId;
    }

    /**
     * 广告加载失败原因上报
     */
    public static void reportFailReason(String reason) {
        // Static and carrying no wallpaper info, so a failure reason can be sent even when no info
        // object exists.
        BuriedDataHelper.getInstance().newLambdaReportParam("008|32|6|3518").putString("reason", reason).report();
    }

    /**
     * 上报广告加载状态
     *
     * @param statusType     请求状态
     * @param isLoadTimeout  是否超时
     * @param isSlip         是否滑走
     */
    public void reportLoadStatus(BaseWallpaperInfo info, String requestId, int statusType,
                                 int isLoadTimeout, int isSlip, String adPositionId) {
        // Nothing is reported for a null info, since its adId is needed for the id field.
        if (info == null) {
            return;
        }
        // The position id comes from the caller here, unlike reportAdResult, which derives it from
        // the info.
        BuriedDataHelper.getInstance().newLambdaReportParam("008|32|5|3383")
                .putInt("status_type", statusType)
                .putInt("is_loading_timeout", isLoadTimeout)
                .putInt("is_slip", isSlip)
                .putString("request_id", requestId)
                .putString("id", info.adId)
                .putString("positionid", adPositionId)
                .putString("session_id", SessionManager.Companion.getInstance().getSessionId())
                .report();
    }

    /**
     * 上报广告结果
     *
     * @param info       壁纸信息
     * @param statusType 请求状态
     * @param timestamp  时间戳
     * @param result     请求结果
     */
    public void reportAdResult(BaseWallpaperInfo info,
                               String requestId, int statusType,
                               long timestamp, int result) {
        // Same null rule as reportLoadStatus: without an info no event is built.
        if (info == null) {
            return;
        }
        BuriedDataHelper.getInstance().newLambdaReportParam("008|57|3|3505")
                .putInt("status_type", statusType)
                .putString("request_id", requestId)
                .putString("id", info.adId)
                .putString("positionid", getAdPositionId(info))
                .putLong("timestamp", timestamp)
                .putString("session_id", SessionManager.Companion.getInstance().getSessionId())
                .putInt("result", result)
                .report();
    }
}
