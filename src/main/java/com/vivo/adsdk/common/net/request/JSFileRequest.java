/*
 * Downloads a file into a local cache path that JsUtils derives from the request URL and mVersion,
 * resuming a partial download with an HTTP Range header when bytes are already on disk. call()
 * checks connectivity, secures the URL and retries execute(); execute() opens the connection and
 * follows at most one 301/302 redirect. parseNetworkResponse() either returns the already complete
 * file or writes the body into it at the resume offset. buildConnection() calls
 * customConnecttion(), which records that offset in mRangeStart, and parseNetworkResponse() later
 * checks the file against it under LOCK. Failures reach the callback as integer codes, and the
 * cached file is deleted when the download finally fails.
 */
package com.vivo.adsdk.common.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.util.JsUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.vivohttp.HttpConfig;
import com.vivo.adsdk.vivohttp.HttpMethod;
import com.vivo.adsdk.vivohttp.Request;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.adsdk.vivohttp.ThreadPoolManager;
import com.vivo.adsdk.vivohttp.net.HttpConnectionUtils;
import com.vivo.ic.NetUtils;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.Channels;
import java.util.Map;
import java.util.concurrent.Future;

public class JSFileRequest extends Request<File> {

    private static final String TAG = "JSFileRequest";
    /**
     * Per-instance monitor that keeps setRangeStart() and parseNetworkResponse() from interleaving
     * on mRangeStart.
     */
    private final byte[] LOCK = new byte[0];
    /**
     * Checked before and during retries, and also passed to HttpUtils.transferStream during the
     * copy.
     */
    private final boolean mOnlyWifi;
    /**
     * Byte offset sent in the Range header; a 206 body is written only if the file is still
     * exactly this long.
     */
    private long mRangeStart;
    /**
     * Part of the cache file name, so it must be set before call() for the download, cleanup and
     * resume to use the same path.
     */
    private String mVersion;

    private JSFileRequest(boolean onlyWifi) {
        mOnlyWifi = onlyWifi;
        setRequestedPriority(2);
    }

    @Override
    public File call() {
        // Start time used to report elapsed milliseconds in every onFailed call.
        long requestTime = System.currentTimeMillis();
        Context context = VAdContext.getGAppContext();
        // Without an app context or a usable connection (Wi-Fi when mOnlyWifi), the request fails
        // at once with code 101 and no attempt is made.
        if (context == null || NetUtils.isConnectNull(context)
                || (mOnlyWifi && !NetUtils.isConnectWifi(context))) {
            if (requestCallback != null) {
                requestCallback.onFailed(101, System.currentTimeMillis() - requestTime, "");
            }
            return null;
        }

        appendGeneralInfo();
        String url = getRequestUrl();
        try {
            // A DataLoadError while securing the URL ends the request with code 108 and no
            // retries.
            url = getSecurityUrl(url);
        } catch (DataLoadError ignored) {
            if (requestCallback != null) {
                requestCallback.onFailed(108, System.currentTimeMillis() - requestTime, "");
            }
            return null;
        }

        // If this is zero or negative the loop is skipped and the request goes straight to the
        // final 101 failure.
        int retry = getRetryTimes();

        for (int i = 0; i < retry; i++) {
            // Connectivity is rechecked before each attempt because it can drop or switch off
            // Wi-Fi between retries.
            if (NetUtils.isConnectNull(context) || (mOnlyWifi && !NetUtils.isConnectWifi(context))) {
                if (requestCallback != null) {
                    requestCallback.onFailed(101, System.currentTimeMillis() - requestTime, "");
                }
                return null;
            }
            try {
                // execute() returns a file or throws, so result is non-null here.
                File result = execute(url);
                if (requestCallback != null) {
                    requestCallback.onSuccess(result);
                    // After a successful download, a different cached file reported by
                    // getFirstCacheFile is deleted, leaving only the new URL/version file; this
                    // cleanup runs only when a callback is set.
                    String oldFile = JsUtils.getFirstCacheFile(context);
                    String newFile = JsUtils.getFileName(context, getUrl(), mVersion);
                    if (!oldFile.equals(newFile)) {
                        File old = new File(oldFile);
                        if (old.exists()) {
                            old.delete();
                        }
                    }
                }
                return result;
            } catch (DataLoadError error) {
                // Only a timeout (107) on the last attempt is reported with its own code; other
                // errors and earlier timeouts just start the next attempt.
                if ((i == retry - 1) && (107 == error.getErrorCode())) {
                    if (requestCallback != null) {
                        requestCallback.onFailed(error.getErrorCode(), System.currentTimeMillis() - requestTime, "");
                        //delete exception file
                        delFile();
                        return null;
                    }
                }
            }
        }

        // All attempts failed without a final timeout: report 101 and drop the partial file so the
        // next request starts from byte zero.
        if (requestCallback != null) {
            requestCallback.onFailed(101, System.currentTimeMillis() - requestTime, "");
            //delete exception file
            delFile();
        }

        return null;
    }

    @Override
    protected File execute(final String url) throws DataLoadError {
        // One stream/connection pair serves the original request and the other the single redirect
        // hop, so the finally block can release both.
        InputStream is = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        HttpURLConnection urlConnection = null;

        try {
            connection = buildConnection(url);
            connection.connect();
            int responseCode = connection.getResponseCode();
            VADLog.d(TAG, "execute: responseCode " + responseCode);
            switch (responseCode) {
                case 200:
                case 206:
                    is = connection.getInputStream();
                    return parseNetworkResponse(responseCode, is, convertHeaders(connection.getHeaderFields()));
                // Only one redirect is followed; a redirect without a location header, or a
                // second-hop status other than 200/206, falls through to 101.
                case 301:
                case 302:
                    String newUrl = connection.getHeaderField("location");
                    if (TextUtils.isEmpty(newUrl)) {
                        break;
                    }

                    urlConnection = buildConnection(newUrl);
                    urlConnection.connect();
                    responseCode = urlConnection.getResponseCode();
                    if (responseCode != 200 && responseCode != 206) {
                        break;
                    }

                    inputStream = urlConnection.getInputStream();
                    return parseNetworkResponse(responseCode, inputStream, convertHeaders(urlConnection.getHeaderFields()));
                default:
                    break;
            }
        } catch (SocketTimeoutException e) {
            // A timeout is the only failure mapped to 107, which call() handles specially on its
            // last attempt.
            throw new DataLoadError(107);
        } catch (EOFException e) {
            // EOF, other I/O errors and anything else are only logged here and end in the 101
            // thrown below.
            VADLog.d(TAG, "execute: EOFException " + e.getMessage());
        } catch (IOException e) {
            VADLog.d(TAG, "execute: IOException " + e.getMessage());
        } catch (Exception e) {
            VADLog.d(TAG, "execute: Exception " + e.getMessage());
        } finally {
            try {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                VADLog.d(TAG, "execute: Exception " + e.getMessage());
            }
        }

        throw new DataLoadError(101);
    }

    /**
     * Turns a 200/206 response into the cached file, skipping the write when the file on disk
     * already matches the size the server reports.
     */
    @Override
    public File parseNetworkResponse(int statusCode, InputStream inputStream, Map<String, String> headers) throws DataLoadError {
        File existResultFile;
        synchronized (LOCK) {
            RandomAccessFile randomAccessFile = null;

            switch (statusCode) {
                case 200:
                case 206:
                    // The directory is created before the file is opened for writing.
                    final File file = new File(JsUtils.getFileName(VAdContext.getGAppContext(), getUrl(), mVersion));
                    JsUtils.createJSDirectory(VAdContext.getGAppContext());

                    try {
                        boolean fileExist = false;
                        if (inputStream != null && headers != null) {
                            // A full 200 response counts as already downloaded when Content-Length
                            // is positive and equals the local length, e.g. a header of 5000 with
                            // a 5000-byte file.
                            if (statusCode == 200) {
                                String contentLength = headers.get("Content-Length");
                                if (!TextUtils.isEmpty(contentLength) && TextUtils.isDigitsOnly(contentLength)) {
                                    long contentLengthTotal = Long.parseLong(contentLength);
                                    if (contentLengthTotal > 0 && contentLengthTotal == file.length()) {
                                        fileExist = true;
                                    }
                                }
                            } else {
                                String contentRange = headers.get("Content-Range");
                                if (!TextUtils.isEmpty(contentRange)) {
                                    // For 206 the total follows the last '/', e.g. "bytes
                                    // 4096-4999/5000" gives 5000; a total such as "*" is not all
                                    // digits and forces a write.
                                    String[] splits = contentRange.split("/");
                                    if (splits.length > 0) {
                                        contentRange = splits[splits.length - 1];
                                        if (TextUtils.isDigitsOnly(contentRange)) {
                                            long rangeTotal = Long.parseLong(contentRange);
                                            if (rangeTotal == file.length()) {
                                                fileExist = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (fileExist) {
                            return file;
                        }

                        VADLog.d(TAG, "save file to path: " + file.getAbsolutePath());
                        randomAccessFile = new RandomAccessFile(file, "rw");
                        if (statusCode == 206) {
                            // A 206 body continues the file only if its length still equals the
                            // offset requested; e.g. after a Range of 4096, a file now 4100 bytes
                            // long fails with 102.
                            if (randomAccessFile.length() != mRangeStart) {
                                throw new DataLoadError(102);
                            }
                            randomAccessFile.seek(mRangeStart);
                        }
                        if (inputStream != null) {
                            HttpUtils.transferStream(mOnlyWifi, inputStream, Channels.newOutputStream(randomAccessFile.getChannel()));
                        }
                        return file;
                    } catch (Throwable e) {
                        VADLog.e(TAG, "parseNetworkResponse error", e);
                        throw new DataLoadError(102);
                    } finally {
                        if (randomAccessFile != null) {
                            try {
                                randomAccessFile.close();
                            } catch (Exception e) {
                                VADLog.w(TAG, e.getMessage() + "");
                            }
                        }
                    }
                // A 406 deletes the cached file, so the next attempt sends no Range header.
                case 406:
                    existResultFile = null;
                    delFile();
                    break;
                default:
                    existResultFile = null;
                    break;
            }
        }
        return existResultFile;
    }

    /**
     * Returns true only if the file for the current URL and version existed and was deleted.
     */
    private boolean delFile() {
        String filePath = JsUtils.getFileName(VAdContext.getGAppContext(), getUrl(), mVersion);
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                return file.delete();
            }
        }
        return false;
    }

    public static JSFileRequest from(boolean onlyWifi) {
        return new JSFileRequest(onlyWifi);
    }

    @Override
    public Future<File> submit() {
        // Runs the request on the download pool of ThreadPoolManager rather than the general
        // queue.
        return ThreadPoolManager.getInstance().submitDownload(this, requestCallback);
    }

    @Override
    public void customConnecttion(URLConnection connection) {
        super.customConnecttion(connection);

        // If 4096 bytes are already cached, this sends "Range: bytes=4096-" and records 4096 as
        // mRangeStart; with no file or an empty one, no Range is sent and a 200 overwrites from
        // the start.
        long fileSize = downloadedFileLength();
        if (fileSize != 0) {
            connection.setRequestProperty("Range", "bytes=" + fileSize + "-");
            setRangeStart(fileSize);
        }
    }

    /**
     * Returns 0 both when the file is missing and when it is empty.
     */
    public long downloadedFileLength() {
        File file = new File(JsUtils.getFileName(VAdContext.getGAppContext(), getUrl(), mVersion));
        return file.exists() ? file.length() : 0L;
    }

    public void setRangeStart(long start) {
        synchronized (LOCK) {
            mRangeStart = start;
        }
    }

    public JSFileRequest setVersion(String version) {
        mVersion = version;
        return this;
    }

    /**
     * Used for both the first request and the redirect, so each connection gets the same timeouts
     * and headers and a Range based on the current file length.
     */
    private HttpURLConnection buildConnection(String url) throws MalformedURLException, ProtocolException {
        HttpURLConnection connection = HttpConnectionUtils.openConnection(new URL(url));
        connection.setConnectTimeout(getConnectTimeout());
        connection.setReadTimeout(getReadTimeout());
        Map<String, String> headers = getHeaderParams();
        HttpConnectionUtils.setHeaders(headers, connection);
        HttpConnectionUtils.setHeaders(HttpConfig.getInstance().getHeaders(), connection);
        connection.setUseCaches(false);
        connection.setDoInput(isDoInput());
        connection.setDoOutput(isDoOutput());
        HttpMethod method = getMethod();
        // GET is used when no method is configured.
        String methodStr = (method == null ? HttpMethod.GET : method).getValue();
        connection.setRequestMethod(methodStr);
        // Must run last, after the request method is set, so the Range header and mRangeStart
        // reflect the file length at the moment of connecting.
        customConnecttion(connection);
        return connection;
    }
}
