/*
 * Builds the upload body for one single event in the same way as the data event report. It adds
 * the event's duration, applies fillEventParams for its module and event, and attaches the device
 * identifiers when they are available. Serialization gives UTF-8 JSON bytes, or null for empty
 * text.
 */
package report2;

import android.text.TextUtils;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.DeviceUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.net.PostEventDataDto;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import report.CommonParamsUtils;
import report.JsonParamsCodec;

/**
 * SingleEventReport
 */
public class SingleEventReport extends BaseReport {

    private final SingleEvent singleEvent;


    public SingleEventReport(SingleEvent event) {
        this.singleEvent = event;
        Map<String, String> params = event.getParams();
        // The event's params are copied into the shared map once, here. Later changes to the
        // event's own map do not reach getPostData.
        if (params != null && !params.isEmpty()) {
            this.params.putAll(params);
        }
    }

    @Override
    protected byte[] getPostData() throws UnsupportedEncodingException {
        LogUtil.i("VCode/VisualizationReport", "upload single " + singleEvent.getModuleId());
        PostEventDataDto postEventDataDto = new PostEventDataDto();

        // Set common fields
        CommonParamsUtils.setCommonParams(postEventDataDto, singleEvent.getModuleId(), CommonParamsUtils.getVersionInfo(singleEvent.getModuleId()));

        // Initialize
        List<PostEventDataDto.PostEvent> reportDataList = new ArrayList<>();

        PostEventDataDto.PostEvent singleEventDto = new PostEventDataDto.PostEvent();
        singleEventDto.setNo(String.valueOf(NetworkUtils.getNetWorkSubType()));
        singleEventDto.setEventId(singleEvent.getEventId());
        singleEventDto.setDuration(singleEvent.getDuration());
        singleEventDto.setMs(DeviceUtil.getMainSim(TrackerConfigImpl.getInstance().getContext()));
        singleEventDto.setType(CommonParamsUtils.mapCodeGroup(singleEvent.getEventId()));
        singleEventDto.setParams(JsonParamsCodec.toJson(params));
        singleEventDto.setTo(String.valueOf(singleEvent.getStartTime()));
        singleEventDto.setRid(singleEvent.getRid());

        // fillEventParams runs after the explicit setters, and fillCommonFields runs after it. So
        // if both write status, reason or pk, this report's values are the ones kept.
        CommonParamsUtils.fillEventParams(singleEventDto, singleEvent.getModuleId(), singleEvent.getEventId());
        fillCommonFields(singleEventDto);

        reportDataList.add(singleEventDto);

        String identifiersJson = CommonParamsUtils.getIdentifiersJson();
        // An empty identifiers string leaves ids unset rather than empty.
        if (!TextUtils.isEmpty(identifiersJson)) {
            postEventDataDto.setIds(identifiersJson);
        }

        postEventDataDto.setEvents(reportDataList);
        String strJson = JsonUtil.postEventDataDto2json(postEventDataDto);
        LogUtil.d("VCode/VisualizationReport", "upload single list: " + strJson);

        if (!TextUtils.isEmpty(strJson)) {
            return strJson.getBytes("UTF-8");
        }
        return null;
    }

}
