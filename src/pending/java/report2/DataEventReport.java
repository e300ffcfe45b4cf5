/*
 * Builds the upload body for one data event. It sets the common request fields for the event's
 * module, then one event entry with network subtype, main SIM, mapped type, params JSON, start
 * time and rid, then the shared status, reason and pk. The result is UTF-8 JSON bytes, or null
 * when serialization yields empty text. Unlike the single and trace reports, it attaches no
 * identifiers and does not call fillEventParams.
 */
package report2;

import android.text.TextUtils;

import com.vivo.vcode.bean.DataEvent;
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
 * Uploads a single data event.
 */
public class DataEventReport extends BaseReport {

    private final DataEvent dataEvent;


    public DataEventReport(DataEvent event) {
        this.dataEvent = event;
        Map<String, String> params = event.getParams();
        // A null or empty event map leaves params empty, so toJson receives an empty map.
        if (params != null && !params.isEmpty()) {
            this.params.putAll(params);
        }
    }

    @Override
    protected byte[] getPostData() throws UnsupportedEncodingException {
        LogUtil.i("VCode/VisualizationReport", "upload data " + dataEvent.getModuleId());
        PostEventDataDto postEventDataDto = new PostEventDataDto();

        // Set common fields
        CommonParamsUtils.setCommonParams(postEventDataDto, dataEvent.getModuleId(), CommonParamsUtils.getVersionInfo(dataEvent.getModuleId()));

        // Initialize
        List<PostEventDataDto.PostEvent> reportDataList = new ArrayList<>();

        PostEventDataDto.PostEvent dataEventDto = new PostEventDataDto.PostEvent();
        dataEventDto.setNo(String.valueOf(NetworkUtils.getNetWorkSubType()));
        dataEventDto.setEventId(dataEvent.getEventId());
        dataEventDto.setMs(DeviceUtil.getMainSim(TrackerConfigImpl.getInstance().getContext()));
        dataEventDto.setType(CommonParamsUtils.mapCodeGroup(dataEvent.getEventId()));
        dataEventDto.setParams(JsonParamsCodec.toJson(params));
        // The start time is sent as its decimal string in the to field.
        dataEventDto.setTo(String.valueOf(dataEvent.getStartTime()));
        dataEventDto.setRid(dataEvent.getRid());

        // This runs after all the explicit setters, so status, reason and pk are the last values
        // written.
        fillCommonFields(dataEventDto);

        reportDataList.add(dataEventDto);
        postEventDataDto.setEvents(reportDataList);
        String strJson = JsonUtil.postEventDataDto2json(postEventDataDto);
        LogUtil.d("VCode/VisualizationReport", "upload data list: " + strJson);

        if (!TextUtils.isEmpty(strJson)) {
            // Every Java platform must support UTF-8, so the declared exception does not occur
            // here.
            return strJson.getBytes("UTF-8");
        }
        return null;
    }

}
