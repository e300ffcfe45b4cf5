package com.vivo.preview_module.doublecolumn.bean;

import com.quadedor.vv.netlibrary.IServerResponse;

/**
 * Supplies the status rule and fixed key names for a server reply whose status sits in stat and
 * whose payload sits in data.
 */
public class DoubleColumnResponse implements IServerResponse {
    public int stat;
    public Object data;
    @Override
    public boolean isSuccess() {
        // Success means stat is 0 or 200, so 404 gives false. Because an int field starts at 0, an
        // instance whose stat was never set counts as success.
        return stat==0||stat==200;
    }
    @Override
    public boolean isDataUnchanged() {
        return false;
    }
    @Override
    public String getCodeFieldName() {
        return "stat";
    }
    @Override
    public String getCodeFieldName2() {
        return "retcode";
    }
    @Override
    public String getMessageFieldName() {
        return "msg";
    }
    @Override
    public String getDataFieldName() {
        return "data";
    }
    @Override
    public String getServerTraceIdFieldName() {
        return "serverTraceId";
    }
    @Override
    public String getRealReqIdFieldName() {
        return "realReqId";
    }
    @Override
    public String getGlobalUidFieldName() {
        return "globalUid";
    }
}
