/*
 * Receives a request's UrlConfig with a timestamp, result code and error message.
 */
package com.quadedor.vv.netlibrary;

public interface ReportListener {

    void onReport(UrlConfig config, long timestamp, int resultCode, String errorMsg);
}
