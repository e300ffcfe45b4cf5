/*
 * Builds image-set playback reports and sends them at once through ReportFacade. Both methods fill
 * a new ImageSetDataReportBean the same way: caller values go in directly, the play position and
 * the first-play flag become strings, the device id and OAID from DeviceIdProxy fill two id
 * fields, and the channel field is left null. reportImageSetDuration adds the watched seconds as
 * duration and uses its own event id; otherwise the two payloads match, so a change to the shared
 * fields has to be made in both methods.
 */
package com.quadedor.vv.small.report.imageset;

import android.content.Context;

import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.DeviceIdProxy;

public abstract class ImageSetReportHelper {

    public static void reportImageSetPlay(Context context, String playId, String videoFrom, String pageSource, String topicId
            , int playPos, boolean isFirstPlay) {
        ImageSetDataReportBean params = new ImageSetDataReportBean();
        params.fromChannelId = null;
        // pageSourceId carries the device id and currentPageId carries the OAID, both looked up
        // through the passed Context.
        params.pageSourceId = String.valueOf(DeviceIdProxy.getInstance().getDeviceId(context));
        params.playId = playId;
        params.playPos = String.valueOf(playPos);
        params.videoFrom = videoFrom;
        params.detailPageSource = pageSource;
        params.currentPageId = String.valueOf(DeviceIdProxy.getInstance().getOaid(context));
        // The default "0" becomes "1" when isFirstPlay is true, so the field is always one of
        // those two strings.
        params.firstReqFirstPlay = "0";
        params.contentId = topicId;
        if (isFirstPlay) {
            params.firstReqFirstPlay = "1";
        }
        // 埋点id：004|083|113|203，上报机制：实时主动
        ReportFacade.onTraceImmediateEvent("004|083|113|203", params);
    }

    /**
     * @param second          此次播放视频播放时长
     */
    public static void reportImageSetDuration(Context context, String playId, String videoFrom, String pageSource, String topicId
            , int playPos, boolean isFirstPlay, int second) {
        ImageSetDataReportBean params = new ImageSetDataReportBean();
        // second is written as a decimal string, so 15 becomes "15", with no unit conversion here.
        params.duration = String.valueOf(second);
        params.fromChannelId = null;
        params.pageSourceId = String.valueOf(DeviceIdProxy.getInstance().getDeviceId(context));
        params.playId = playId;
        params.playPos = String.valueOf(playPos);
        params.videoFrom = videoFrom;
        params.detailPageSource = pageSource;
        params.currentPageId = String.valueOf(DeviceIdProxy.getInstance().getOaid(context));
        params.firstReqFirstPlay = "0";
        params.contentId = topicId;
        if (isFirstPlay) {
            params.firstReqFirstPlay = "1";
        }
        // 埋点id：004|083|30|203，上报机制：实时主动
        ReportFacade.onTraceImmediateEvent("004|083|30|203", params);
    }
}
