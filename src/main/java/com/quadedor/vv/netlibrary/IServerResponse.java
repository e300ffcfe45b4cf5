/*
 * Describes a server's JSON envelope by the names of its code, data and message fields and of
 * optional id fields, plus success and unchanged checks. The optional names default to null.
 */
package com.quadedor.vv.netlibrary;

import androidx.annotation.Keep;

@Keep
public interface IServerResponse {

    @Deprecated
    String getCodeFieldName2();

    String getCodeFieldName();

    String getDataFieldName();

    default String getRealReqIdFieldName() {
        return null;
    }

    default String getServerTraceIdFieldName() {
        return null;
    }

    String getMessageFieldName();

    default String getGlobalUidFieldName() {
        return null;
    }

    boolean isSuccess();

    boolean isDataUnchanged();

}
