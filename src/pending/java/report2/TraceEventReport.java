/*
 * Builds the upload body for one trace event. It sets the common request fields for the module,
 * then one event entry with type, network subtype, main SIM, params JSON, the event's pierce
 * params as preParams, start time and rid. Status, reason and pk follow, then event-specific
 * params, then identifiers when present. Serialization gives UTF-8 JSON bytes, or null.
 */
package report2;

import android.text.TextUtils;

import com.vivo.vcode.bean.TraceEvent;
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
 * TraceEventReport
 */
public class TraceEventReport extends BaseReport {

    private final TraceEvent traceEvent;


    public TraceEventReport(TraceEvent event) {
        this.traceEvent = event;
        Map<String, String> params = event.getParams();
        if (params != null && !params.isEmpty()) {
            this.params.putAll(params);
        }
    }

    @Override
    protected byte[] getPostData() throws UnsupportedEncodingException {
        LogUtil.i("VCode/VisualizationReport", "upload data " + traceEvent.getModuleId());
        PostEventDataDto postEventDataDto = new PostEventDataDto();

        // Set common fields
        CommonParamsUtils.setCommonParams(postEventDataDto, traceEvent.getModuleId(), CommonParamsUtils.getVersionInfo(traceEvent.getModuleId()));

        // Initialize
        List<PostEventDataDto.PostEvent> reportDataList = new ArrayList<>();

        PostEventDataDto.PostEvent traceEventDto = new PostEventDataDto.PostEvent();
        traceEventDto.setEventId(traceEvent.getEventId());
        traceEventDto.setType(CommonParamsUtils.mapCodeGroup(traceEvent.getEventId()));
        traceEventDto.setNo(String.valueOf(NetworkUtils.getNetWorkSubType()));
        traceEventDto.setMs(DeviceUtil.getMainSim(TrackerConfigImpl.getInstance().getContext()));
        traceEventDto.setParams(JsonParamsCodec.toJson(params));
        // Pierce params are encoded separately into preParams and are never copied into the shared
        // params map.
        traceEventDto.setPreParams(JsonParamsCodec.toJson(traceEvent.getPierceParams()));
        traceEventDto.setTo(String.valueOf(traceEvent.getStartTime()));
        traceEventDto.setRid(traceEvent.getRid());
        // Here fillCommonFields runs before fillEventParams, the reverse of the single event
        // report. So if fillEventParams writes status, reason or pk, its values replace this
        // report's.
        fillCommonFields(traceEventDto);
        CommonParamsUtils.fillEventParams(traceEventDto, traceEvent.getModuleId(), traceEvent.getEventId());

        reportDataList.add(traceEventDto);

        String identifiersJson = CommonParamsUtils.getIdentifiersJson();
        // ids stays unset when the identifiers string is empty.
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
