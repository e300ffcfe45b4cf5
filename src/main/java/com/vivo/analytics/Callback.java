/*
 * Declares result codes and the single method of a listener that VivoSDKTracker.registerCallback
 * attaches per app id. The thirty codes are all distinct and fall into the 100s, 200s, 300s and
 * 400s.
 */
package com.vivo.analytics;

import com.vivo.analytics.core.event.Event;

import java.util.List;

@PublicApi
public interface Callback {
    int CODE_APPID_FORBID = 402;
    int CODE_DISABLE_UPLOAD = 406;
    int CODE_EVENT_EXCEED_MAX_LENGTH = 403;
    int CODE_EVENT_FORBID = 408;
    int CODE_IMM_UPLOAD_FAIL = 213;
    int CODE_INIT_SUCCEED = 100;
    int CODE_INVAID_INTERCEPT = 404;
    int CODE_INVALID_UDID = 405;
    int CODE_NET_COMPRESS_EXCEPTION = 203;
    int CODE_NET_ENCRYPT_EXCEPTION = 204;
    int CODE_NET_ENCRYPT_LENGTH_EXCEPTION = 205;
    int CODE_NET_HTTP_ERROR_EXCEPTION = 208;
    int CODE_NET_HTTP_EXCEPTION = 206;
    int CODE_NET_HTTP_IO_EXCEPTION = 207;
    int CODE_NET_LIMIT = 401;
    int CODE_NET_NO_MATCH_EXCEPTION = 202;
    int CODE_NET_SERVER_EXCEPTION = 209;
    int CODE_NET_UNAVAILABLE_EXCEPTION = 201;
    int CODE_NOT_INIT = 103;
    int CODE_NO_DATA = 210;
    int CODE_NO_JSON_DATA = 211;
    int CODE_NULL_APP_ID = 101;
    int CODE_NULL_CONFIG = 102;
    int CODE_NULL_CONTEXT = 104;
    int CODE_RETRY_FAIL = 212;
    int CODE_SAVE_EXCEPTION = 301;
    int CODE_SAVE_SUCCEED = 300;
    int CODE_TRAFFIC_STATUS_LIMITED = 407;
    int CODE_UPDATE_CONFIG = 400;
    int CODE_UPLOAD_SUCCEED = 200;
    String MSG_UPDATE_CONFIG = "needUpdateConfig!";

    /**
     * Implementations compare i against the constants above; a new code must not reuse any
     * existing value, or listeners could not tell the cases apart.
     */
    void onRespond(int i, String str, List<Event> list, String str2);
}
