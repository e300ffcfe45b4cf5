/*
 * Declares the operations of an HTTP download connection: attaching a DownloadInfo and URL, adding
 * request headers, sending the request, reading the response code, headers and body stream, and
 * closing.
 */
package com.vivo.ic.dm.network;

import android.content.Context;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.StopRequestException;

import java.io.IOException;
import java.io.InputStream;

public interface IHttpDownload {

    void sendRequest() throws StopRequestException;

    int getResponseCode() throws IOException;

    String getHeader(String name);

    InputStream openResponseEntity() throws IOException;

    void close();

    void attachDownloadInfo(Context context, DownloadInfo info, String url);

    void addRequestHeaders();

    void addRequestProperty(String field, String newValue);

    int getExpectResponseCode();
}
