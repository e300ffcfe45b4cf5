/*
 * Serializes a payload holding one event entry that carries only status, reason and pk into UTF-8
 * JSON bytes. No module-level common fields are set on the request.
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
 * Reports only the common status fields (status, reason, pk), without an rid.
 */
public class EncryptStatusReport extends BaseReport {
    @Override
    protected byte[] getPostData() throws UnsupportedEncodingException {
        PostEventDataDto postEventDataDto = new PostEventDataDto();

        // Initialize
        List<PostEventDataDto.PostEvent> reportDataList = new ArrayList<>();

        PostEventDataDto.PostEvent postEvent = new PostEventDataDto.PostEvent();
        // Status and reason come from setStatus and setReason. If neither was called, they are 0
        // and null.
        fillCommonFields(postEvent);

        reportDataList.add(postEvent);
        postEventDataDto.setEvents(reportDataList);
        String strJson = JsonUtil.postEventDataDto2json(postEventDataDto);
        LogUtil.d("EncryptReport", "upload status list: " + strJson);

        // Empty or null JSON yields null instead of bytes.
        if (!TextUtils.isEmpty(strJson)) {
            return strJson.getBytes("UTF-8");
        }
        return null;
    }

}
