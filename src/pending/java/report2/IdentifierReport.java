/*
 * Produces a request body holding only the device identifiers JSON and the module id mid, as UTF-8
 * JSON bytes, with no event list.
 */
package report2;

import android.text.TextUtils;

import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.net.PostEventDataDto;

import java.io.UnsupportedEncodingException;

import report.CommonParamsUtils;

/**
 * Uploads the device identifiers for a module id.
 */
public class IdentifierReport extends BaseReport {

    private final String mid;


    public IdentifierReport(String mid) {
        this.mid = mid;
    }

    @Override
    protected byte[] getPostData() throws UnsupportedEncodingException {
        PostEventDataDto postEventDataDto = new PostEventDataDto();

        String identifiersJson = CommonParamsUtils.getIdentifiersJson();
        // Without identifiers, the method returns null before building any JSON.
        if (TextUtils.isEmpty(identifiersJson)) {
            return null;
        }
        // Status, reason and pk are never applied, because no event entry is created.
        postEventDataDto.setIds(identifiersJson);
        postEventDataDto.setMid(mid);
        String strJson = JsonUtil.postEventDataDto2json(postEventDataDto);
        LogUtil.d("VCode/VisualizationReport", "upload identifierJson list: " + strJson);

        if (!TextUtils.isEmpty(strJson)) {
            return strJson.getBytes("UTF-8");
        }
        return null;
    }

}
