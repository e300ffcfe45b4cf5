/*
 * Upload request for a batch of locally stored single events. getRequestBody builds one JSON
 * document from the events. Each stored record is parsed: records that fail to parse are reported
 * to QualityManager and dropped, and the rest get encoded parameters, common fields and their
 * record metadata. buildRequestConfig asks for a secure, response-checked octet-stream request,
 * with compression and encryption set from the constructor flags, and responses go to a
 * PassThroughTransform.
 */
package singlereport;

import android.text.TextUtils;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ReportSwitchUtil;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.net.PostEventDataDto;

import event.EventRecord;
import net.selladex.BaseHttpRequest;
import net.selladex.JsonTransform;
import net.selladex.PassThroughTransform;
import net.selladex.RequestConfig;
import net.selladex.ResultCallback;

import quality.QualityManager;
import report.CommonParamsUtils;
import report.JsonParamsCodec;
import report.ParamsFiller;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SingleEventUploadRequest extends BaseHttpRequest {
    private static final String TAG = RuleUtil.genTag("SingleHttpRequest");
    // 需要上传的事件列表
    private final List<EventRecord> events;
    private boolean compressEnabled;
    private boolean encryptEnabled;
    private final VersionInfo versionInfo;
    private final String url;

    SingleEventUploadRequest(String appId, ResultCallback apiCallback, List<EventRecord> needUploadSingleEventList, String url, VersionInfo versionInfo, boolean enabledCompress, boolean enabledEncrypt) {
        super(appId, null, apiCallback);
        this.events = needUploadSingleEventList;
        this.url = url;
        this.versionInfo = versionInfo;
        this.compressEnabled = enabledCompress;
        this.encryptEnabled = enabledEncrypt;
    }

    /**
     * Returns null when from is past the end and clips a to that is past the end. For example, a
     * 10-character string with from 8 and to 12 gives the last two characters, and from 10 gives
     * an empty string.
     */
    public static String substringSafe(String longString, final int from, final int to) {
        if (from > longString.length()) {
            return null;
        } else if (to > longString.length()) {
            return longString.substring(from);
        } else {
            return longString.substring(from, to);
        }
    }

    // 按指定长度分段打印日志
    public static void logLongString(String longString, int splitChar) {
        // splitChar is the maximum chunk length in characters, not a separator.
        int MaxLength = splitChar;
        if (longString.length() <= MaxLength) {
            LogUtil.d(TAG, "upload single list: " + longString); //loglongstring走到这里就直接输出完整长度的日志了
            return;
        }
        // Ceiling division. For example, length 8000 with chunk length 3800 gives 2 plus a
        // remainder, so count is 3, and the chunks are 0–3800, 3800–7600 and 7600–8000, the last
        // clipped by substringSafe. Because from is always below the length here, substringSafe
        // never returns null in this loop.
        int count = longString.length() / MaxLength;
        if (longString.length() % MaxLength != 0) {
            count += 1;
        }

        for (int i = 0; i < count; i++) {
            int from = MaxLength * i;
            int to = MaxLength * (i + 1);
            String dsubstring = substringSafe(longString, from, to);
            LogUtil.d(TAG, "upload single list: " + dsubstring);
        }
    }

    private String buildEventJson() {
        LogUtil.i(TAG, "upload single " + appId); //log关键事件 上传单事件
        //封装请求类
        PostEventDataDto postEventDataDto = new PostEventDataDto();
        CommonParamsUtils.setCommonParams(postEventDataDto, appId, versionInfo);
        ArrayList postEvents = new ArrayList();
        //遍历本地获取到的事件列表, 并封装到请求 dto
        for (int i = 0; i < events.size(); i++) {
            EventRecord event = events.get(i);
            //getData() 为本地存储的事件 json
            SingleEvent singleEvent = JsonUtil.json2singleEvent(event.getData());

            if (singleEvent == null) {
                // if source single empty
                QualityManager.getInstance().onDiscardOne(appId, 100, event.getEventId());
                continue;
            }
            Map eventParam = singleEvent.getParams(); // 参数有哪些
            // 编码参数
            Map encodeParam = ParamsFiller.encodeParams(singleEvent.getModuleId(), singleEvent.getEventId(), eventParam);
            // When encoding returns null, the raw parameters are sent unchanged.
            if (encodeParam != null) {
                eventParam = encodeParam;
            }

            //请求结构体
            PostEventDataDto.PostEvent tmpPostEvent = new PostEventDataDto.PostEvent();
            CommonParamsUtils.fillEventParams(tmpPostEvent, appId, singleEvent.getEventId());

            // no, rid, ms and the end time come from the stored record; event id, duration and
            // start time come from the parsed event.
            tmpPostEvent.setNo(event.getNo());
            tmpPostEvent.setEventId(singleEvent.getEventId());
            tmpPostEvent.setRid(event.getRid());
            tmpPostEvent.setDuration(singleEvent.getDuration());
            tmpPostEvent.setMs(event.getMs());
            // The type field is the group that mapCodeGroup assigns to the event id.
            String groupMapping = CommonParamsUtils.mapCodeGroup(singleEvent.getEventId()); //根据eventId找到属于那个分组

            tmpPostEvent.setType(groupMapping);
            tmpPostEvent.setParams(JsonParamsCodec.encode(eventParam));
            tmpPostEvent.setSct(ReportSwitchUtil.getSct(appId, singleEvent.getEventId()));
            // Start and end times are sent as decimal strings.
            tmpPostEvent.setSt(String.valueOf(singleEvent.getStartTime()));
            tmpPostEvent.setTo(String.valueOf(event.getEventTime()));

            postEvents.add(tmpPostEvent);
        }

        // If every record was dropped, an empty list is still set on the dto.
        postEventDataDto.setEvents(postEvents);
        String postEventDataDtoJson = JsonUtil.postEventDataDto2json(postEventDataDto);
        // for test 需要配置模式以及开启敏感日志
        if (TestUtil.isLogSensitiveTestMode()) {
            // The full body is written to the debug log only in the sensitive-log test mode, split
            // into chunks of 3800 characters.
            logLongString(postEventDataDtoJson, 3800);
        }
        return postEventDataDtoJson;
    }


    @Override
    protected JsonTransform createResponseParser() {
        return new PassThroughTransform();
    }

    @Override
    protected RequestConfig buildRequestConfig() {
        return new RequestConfig.Builder()
                .contentType("application/octet-stream") // content-type
                .url(this.url)
                .compress(compressEnabled) //isGzipEnable
                .secure(true)
                .checkResponse(true)
                .encrypt(encryptEnabled)
                .build();
    }

    @Override
    protected byte[] getRequestBody() throws UnsupportedEncodingException {
        // Each call rebuilds the JSON from the event list; an empty result gives a null body.
        String bodyString = buildEventJson();
        if (!TextUtils.isEmpty(bodyString)) {
            // The charset-name overload of getBytes declares UnsupportedEncodingException, which
            // is passed on to the caller.
            return bodyString.getBytes("UTF-8");
        } else {
            return null;
        }
    }

    /**
     * 重试次数
     */
    @Override
    protected int getMaxRetry() {
        // Retry limit that this request reports to the base request.
        return 2;
    }
}
