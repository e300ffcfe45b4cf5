/*
 * A server response envelope whose public fields hold a result code, an older retcode, a message,
 * a data payload and tracing ids. Each overridden getter returns the key string that matches one
 * of these field names. isSuccess is true when either code field is 0.
 */
package com.quadedor.vv.export.network;

import androidx.annotation.Keep;

import com.quadedor.vv.netlibrary.IServerResponse;

@Keep
public class HostServerResponse implements IServerResponse {
    private static final String REAL_REQ_ID = "realReqId";
    /**
     * Starts at -1 rather than the int default 0, so a code that is never set cannot pass
     * isSuccess.
     */
    public int code = -1;

    @Deprecated
    public int retcode = -1;
    public Object data;
    public String globalUid;
    public String msg;
    public String realReqId;
    public String serverTraceId;

    @Override // com.quadedor.vv.netlibrary.IServerResponse
    public boolean isSuccess() {
        // Either field alone is enough: for example, code -1 with retcode 0 still counts as
        // success.
        return this.code == 0 || this.retcode == 0;
    }

    @Override // com.quadedor.vv.netlibrary.IServerResponse
    public String getRealReqIdFieldName() {
        return REAL_REQ_ID;
    }

    @Override // com.quadedor.vv.netlibrary.IServerResponse
    public String getMessageFieldName() {
        return "msg";
    }

    @Override // com.quadedor.vv.netlibrary.IServerResponse
    public String getDataFieldName() {
        return "data";
    }

    @Override // com.quadedor.vv.netlibrary.IServerResponse
    public String getCodeFieldName() {
        return "code";
    }

    @Override // com.quadedor.vv.netlibrary.IServerResponse
    public String getCodeFieldName2() {
        return "retcode";
    }

    @Override // com.quadedor.vv.netlibrary.IServerResponse
    public String getGlobalUidFieldName() {
        return "globalUid";
    }

    @Override // com.quadedor.vv.netlibrary.IServerResponse
    public String getServerTraceIdFieldName() {
        return "serverTraceId";
    }

    @Override // com.quadedor.vv.netlibrary.IServerResponse
    public boolean isDataUnchanged() {
        return false;
    }
}
