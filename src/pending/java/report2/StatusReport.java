/*
 * Builds a body with one event entry carrying only the rid plus status, reason and pk, as UTF-8
 * JSON bytes. No module-level common fields are set.
 */
package report2;

import android.text.TextUtils;

import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.net.PostEventDataDto;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports the status and reason of an event identified by its rid.
 */
public class StatusReport extends BaseReport {

    private final String rid;


    public StatusReport(String rid, int status, String reason) {
        this.rid = rid;
        // The values go through the base setters, so fillCommonFields copies them into the event
        // in getPostData.
        setStatus(status);
        setReason(reason);
    }

    @Override
    protected byte[] getPostData() throws UnsupportedEncodingException {
        LogUtil.i("VCode/VisualizationReport", "upload status " + rid);
        PostEventDataDto postEventDataDto = new PostEventDataDto();

        // Initialize
        List<PostEventDataDto.PostEvent> reportDataList = new ArrayList<>();

        PostEventDataDto.PostEvent statuEventDto = new PostEventDataDto.PostEvent();
        // The rid is set directly from the constructor argument. It is the only event field apart
        // from those fillCommonFields writes.
        statuEventDto.setRid(rid);

        fillCommonFields(statuEventDto);

        reportDataList.add(statuEventDto);
        postEventDataDto.setEvents(reportDataList);
        String strJson = JsonUtil.postEventDataDto2json(postEventDataDto);
        LogUtil.d("VCode/VisualizationReport", "upload status list: " + strJson);

        // Null is returned when the JSON text is empty.
        if (!TextUtils.isEmpty(strJson)) {
            return strJson.getBytes("UTF-8");
        }
        return null;
    }

}
