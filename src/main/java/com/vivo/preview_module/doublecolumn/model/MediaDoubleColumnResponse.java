/*
 * Describes a media two-column server reply by naming the reply fields to read. It judges success
 * from stat.
 */
package com.vivo.preview_module.doublecolumn.model;

import com.quadedor.vv.netlibrary.IServerResponse;
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnBean;
import com.vivo.preview_module.doublecolumn.bean.MediaNumberDoubleColumnBean;

import java.util.List;

public class MediaDoubleColumnResponse implements IServerResponse {
    /**
     * Both are public and null until assigned; nothing in this class fills them.
     */
    public MediaNumberDoubleColumnBean data;
    public List<DoubleColumnBean> resList;
    /**
     * Public and 0 by default, a value that isSuccess treats as success.
     */
    public int stat;

    @Override
    public String getCodeFieldName() {
        return "stat";
    }

    @Override
    public String getCodeFieldName2() {
        return "retcode";
    }


    @Override
    public String getDataFieldName() {
        return "data";
    }

    @Override
    public String getGlobalUidFieldName() {
        return "globalUid";
    }

    @Override
    public String getMessageFieldName() {
        return "msg";
    }

    @Override
    public String getRealReqIdFieldName() {
        return "realReqId";
    }

    @Override
    public String getServerTraceIdFieldName() {
        return "serverTraceId";
    }

    @Override
    public boolean isDataUnchanged() {
        return false;
    }

    /**
     * Only 0 and 200 count as success here, unlike DoubleColumnCollectionListResponse, which also
     * accepts 400058.
     */
    @Override
    public boolean isSuccess() {
        return stat == 0 || stat == 200;
    }

}
