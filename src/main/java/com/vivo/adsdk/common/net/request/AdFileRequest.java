/*
 * Downloads one ad material file over HTTP, resuming from a partial temp file, and hands the
 * result to a material store. call() checks connectivity (optionally Wi-Fi only), signs the URL
 * and retries execute(). execute() opens the connection, follows at most one redirect, and passes
 * the body to parseNetworkResponse(). While the connection is built, customConnecttion() adds a
 * Range header from the length of a temp file named from mFileName and records that offset in
 * rangeStart. parseNetworkResponse() checks rangeStart against the temp file before appending,
 * then gives the finished file to a TransferCallback or to a MaterialDownload store chosen by the
 * type flags.
 */
package com.vivo.adsdk.common.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.vivohttp.HttpConfig;
import com.vivo.adsdk.vivohttp.HttpMethod;
import com.vivo.adsdk.vivohttp.Request;
import com.vivo.adsdk.vivohttp.ThreadPoolManager;
import com.vivo.adsdk.vivohttp.VivoHttpLogger;
import com.vivo.adsdk.vivohttp.net.HttpConnectionUtils;
import com.vivo.ic.NetUtils;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

import org.json.JSONArray;

/**
 * Configure it with the chained setters before submit(). The flags choose both the destination
 * path and the store the download is put into.
 */
public class AdFileRequest extends Request<File> {
    private static final String TAG = "AdFileRequest";
    private boolean onlyWifi;
    private String mFileName;
    private long rangeStart;
    /**
     * Zero-length array used only as a monitor; it guards rangeStart and the whole of
     * parseNetworkResponse.
     */
    private byte[] LOCK = new byte[0];
    private boolean mIsPre = false;
    /**
     * When set, this callback takes precedence over every type flag, both for the final path and
     * for storing the temp file.
     */
    private TransferCallback mTransferCallback;
    private JSONArray deleteMaterial;
    private boolean mIsInteractive = false;
    private boolean isSpareAd = false;
    private boolean isScreenButton = false;
    private boolean isNativeExpress = false;
    /**
     * Priority levels; the constructor starts each request at NATIVE_EXPRESS_PRIORITY (2).
     */
    public static final int REAL_PRIORITY = 1;
    public static final int NATIVE_EXPRESS_PRIORITY = 2;
    public static final int HOT_PRIORITY = 3;
    public static final int SPARE_PRIORITY = 4;
    public static final int OTHER_PRIORITY = 5;


    /**
     * Alternative destination: destFilePath gives where the finished file lives for a URL, and
     * transfer stores the downloaded temp file, returning false to make the download fail with
     * 102.
     */
    public interface TransferCallback {
        boolean transfer(String url, File file, JSONArray deleteMaterial);
        String destFilePath(String url);
    }

    private AdFileRequest(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
        setRequestedPriority(NATIVE_EXPRESS_PRIORITY);
    }

    /**
     * Only factory. onlyWifi is fixed for the life of the request and is also passed to the stream
     * copy.
     */
    public static AdFileRequest from(boolean onlyWifi) {
        return new AdFileRequest(onlyWifi);
    }

    @Override
    public File call() {
        final long startDate = System.currentTimeMillis();
        Context context = VAdContext.getGAppContext();
        // Fails fast with 101 when there is no app context, no network, or Wi-Fi is required but
        // absent.
        if (context == null || NetUtils.isConnectNull(context) || onlyWifi && !NetUtils.isConnectWifi(context)) {
            if (requestCallback != null) {
                requestCallback.onFailed(101, System.currentTimeMillis() - startDate, "");
            }
            return null;
        }
        appendGeneralInfo();
        String url = getRequestUrl();
        try {
            // A DataLoadError from signing the URL is reported as 108, and no connection is
            // attempted.
            url = getSecurityUrl(url);
        } catch (DataLoadError ex) {
            if (requestCallback != null) {
                requestCallback.onFailed(108, System.currentTimeMillis() - startDate, "");
            }
            return null;
        }

        int retryTimes = getRetryTimes();
        for (int i = 0; i < retryTimes; i++) {
            // Each attempt rechecks the network because it may change between retries; losing it
            // ends the loop at once with 101.
            boolean netOpen = !NetUtils.isConnectNull(context);
            if (netOpen && (!onlyWifi || NetUtils.isConnectWifi(context))) {
                try {
                    // A 406 response makes execute return null, which is still passed to
                    // onSuccess.
                    File file = execute(url);
                    if (requestCallback != null) {
                        requestCallback.onSuccess(file);
                    }
                    return file;
                } catch (DataLoadError ex) {
                    // Only a timeout (107) on the last attempt is reported with its own code; any
                    // other error moves on to the next attempt. With retryTimes 3, timeouts on
                    // attempts 0, 1 and 2 give onFailed(107).
                    if (i == retryTimes - 1 && ex.getErrorCode() == 107) {
                        if (requestCallback != null) {
                            requestCallback.onFailed(ex.getErrorCode(), System.currentTimeMillis() - startDate, "");
                            return null;
                        }
                    }
                }
            } else {
                if (requestCallback != null) {
                    requestCallback.onFailed(101, System.currentTimeMillis() - startDate, "");
                }
                return null;
            }
        }
        // Reached when retryTimes is zero or the last attempt failed with a code other than 107.
        if (requestCallback != null) {
            requestCallback.onFailed(101, System.currentTimeMillis() - startDate, "");
        }
        return null;
    }

    @Override
    protected File execute(String url) throws DataLoadError {
        HttpURLConnection conn = null;
        InputStream in = null;
        HttpURLConnection connTemp = null;
        InputStream inTemp = null;
        try {
            conn = buildConnection(url);
            conn.connect();
            int code = conn.getResponseCode();
            VivoHttpLogger.logDebug(TAG, "execute: responseCode " + code);
            // 406 is accepted here so parseNetworkResponse can discard the stale temp file.
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL || code == 406) {
                in = conn.getInputStream();
                return parseNetworkResponse(code, in, Request.convertHeaders(conn.getHeaderFields()));
            }else if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP) { // 当前文件下载链接发生了重定向
                // Only one redirect hop is followed, and only a 200 or 206 from it is parsed. The
                // target gets the same headers and Range header through buildConnection.
                String movedUrl = conn.getHeaderField("location");
                if (!TextUtils.isEmpty(movedUrl)) {
                    connTemp = buildConnection(movedUrl);
                    connTemp.connect();
                    int codeTemp = connTemp.getResponseCode();
                    if (codeTemp == HttpURLConnection.HTTP_OK || codeTemp == HttpURLConnection.HTTP_PARTIAL) {
                        inTemp = connTemp.getInputStream();
                        return parseNetworkResponse(codeTemp, inTemp, Request.convertHeaders(connTemp.getHeaderFields()));
                    }
                }
            } else if (code == 416) {
                // 416 means the stored offset cannot be served, so the temp file is removed and
                // the next attempt starts from byte 0.
                delTmpFile();
            }
        } catch (SocketTimeoutException e) {
            // Timeouts are the only failure mapped to 107, the code call() treats specially on the
            // last retry.
            throw new DataLoadError(107);
        } catch (EOFException e) {
            VivoHttpLogger.logError(TAG, "execute: EOFException " + e.getMessage());
        } catch (IOException e) {
            VivoHttpLogger.logError(TAG, "execute: IOException " + e.getMessage());
        } catch (Exception e) {
            VivoHttpLogger.logError(TAG, "execute: Exception " + e.getMessage());
        } finally {
            // Streams are closed before their connections are disconnected; the outer catch keeps
            // a cleanup failure from escaping.
            try {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ioe) {
                        //ignore
                    }
                }
                if (inTemp != null) {
                    try {
                        inTemp.close();
                    } catch (IOException ioe) {
                        //ignore
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
                if (connTemp != null) {
                    connTemp.disconnect();
                }
            } catch (Exception e) {
                VivoHttpLogger.logError(TAG, "execute: Exception " + e.getMessage());
            }
        }
        // Paths that do not return end here as 101, including redirects without a usable target
        // and exceptions that were only logged.
        throw new DataLoadError(101);
    }

    /**
     * Applies the timeouts, the request's own headers, then the global HttpConfig headers.
     * customConnecttion runs last so it can add Range to this connection.
     */
    private HttpURLConnection buildConnection(String url) throws MalformedURLException, ProtocolException {
        final HttpURLConnection conn = HttpConnectionUtils.openConnection(new URL(url));

        conn.setConnectTimeout(getConnectTimeout());

        conn.setReadTimeout(getReadTimeout());

        HttpConnectionUtils.setHeaders(getHeaderParams(), conn);
        HttpConnectionUtils.setHeaders(HttpConfig.getInstance().getHeaders(), conn);

        conn.setUseCaches(false);

        conn.setDoInput(this.isDoInput());

        conn.setDoOutput(this.isDoOutput());

        HttpMethod method;
        // Falls back to GET when no method was set.
        if (this.getMethod() != null) {
            method = this.getMethod();
        } else {
            method = HttpMethod.GET;
        }

        //设置RequestMethod
        conn.setRequestMethod(method.getValue());

        customConnecttion(conn);

        return conn;
    }

    @Override
    public void customConnecttion(URLConnection conn) {
        super.customConnecttion(conn);
        // The resume offset equals the bytes already in the temp file: with 5000 bytes the header
        // is "bytes=5000-" and rangeStart becomes 5000. With no temp file no header is sent and
        // rangeStart is not touched.
        long startIndex = downloadedTmpFileLength();
        if (startIndex != 0) {
            conn.setRequestProperty("Range", "bytes=" + startIndex + "-");
            setRangeStart(startIndex);
        }
    }

    @Override
    public File parseNetworkResponse(int respondCode, InputStream in, Map<String, String> headers) throws DataLoadError {
        // The whole parse runs under LOCK so rangeStart cannot change between the length check and
        // the seek.
        synchronized (LOCK) {
            // A 406 discards the temp file and yields no file.
            if (respondCode == 406) {
                delTmpFile();
                return null;
            }
            if (respondCode != HttpURLConnection.HTTP_OK && respondCode != HttpURLConnection.HTTP_PARTIAL) {
                return null;
            }
            File fileAll = null;
            RandomAccessFile raf = null;
            String filePath = getFilePath();
            fileAll = new File(filePath);
            try {
                if (in != null && headers != null) {
                    // A 200 whose Content-Length equals the size of the already-stored final file
                    // returns that file without reading the body; Content-Length 2048 against a
                    // 2048-byte file rewrites nothing.
                    if (respondCode == HttpURLConnection.HTTP_OK) {
                        String lengthKey = "Content-Length";
                        String sLen = headers.get(lengthKey);
                        if (!TextUtils.isEmpty(sLen) && TextUtils.isDigitsOnly(sLen)) {
                            long totalLen = Long.parseLong(sLen);
                            if (totalLen == fileAll.length() && totalLen > 0) {
                                return fileAll;
                            }
                        }
                    } else if (respondCode == HttpURLConnection.HTTP_PARTIAL) {
                        // For 206 the total after the slash is compared: "bytes 1000-4999/5000"
                        // against a 5000-byte final file returns it at once.
                        String lengthKey = "Content-Range";
                        String contentRange = headers.get(lengthKey);
                        if (!TextUtils.isEmpty(contentRange)) {
                            String[] ranges = contentRange.split("/");
                            if (ranges != null && ranges.length > 0) {
                                String sRange = ranges[ranges.length - 1];
                                // An unknown total such as "*" fails the digit check, so the body
                                // is downloaded.
                                if (TextUtils.isDigitsOnly(sRange)) {
                                    long newTotalLen = Long.parseLong(sRange);
                                    if (newTotalLen == fileAll.length()) {
                                        return fileAll;
                                    }
                                }
                            }
                        }
                    }
                }
                String tempFileName = tempFileName();
                File saveFile = new File(MaterialDownload.getTempMaterialPath(), tempFileName);
                File saveDir = saveFile.getParentFile();
                if (saveDir != null && !saveDir.exists()) {
                    boolean mkdirs = saveDir.mkdirs();
                    VADLog.d(TAG, "create temp dir:" + mkdirs);
                }
                VADLog.d(TAG, "save file to tempFile: " + saveFile.getAbsolutePath());
                // "rw" mode creates the temp file when it is absent and keeps existing bytes,
                // which a resume needs.
                raf = new RandomAccessFile(saveFile, "rw");
                if (respondCode == HttpURLConnection.HTTP_PARTIAL) {
                    // A partial body is appended only when the temp file still has exactly
                    // rangeStart bytes. Otherwise the file changed after the Range header was
                    // built, and the download fails with 102.
                    if (raf.length() != rangeStart) {
                        throw new DataLoadError(102);
                    }
                    raf.seek(rangeStart);
                }
                if (in != null) {
                    OutputStream os = Channels.newOutputStream(raf.getChannel());
                    // Copies the body into the file channel from the current position, passing
                    // onlyWifi through to the copy.
                    HttpUtils.transferStream(onlyWifi, in, os);
                }
                if (saveFile.exists()) {
                    boolean putResult = false;
                    if (mTransferCallback != null) {
                        putResult = mTransferCallback.transfer(getUrl(), saveFile, deleteMaterial);
                    } else {
                        // The store is tried in fixed order: screen button, spare, interactive,
                        // native express, then the default. getFilePath checks interactive before
                        // screen button.
                        if (isScreenButton) {
                            putResult = MaterialDownload.putScreenButtonMaterial(getUrl(), new FileInputStream(saveFile), deleteMaterial);
                        } else if (isSpareAd) {
                            putResult = MaterialDownload.putSpareMaterial(getUrl(), new FileInputStream(saveFile), deleteMaterial);
                        } else if (mIsInteractive) {
                            putResult = MaterialDownload.putInteractiveMaterial(getUrl(), new FileInputStream(saveFile), deleteMaterial);
                        } else if (isNativeExpress) {
                            putResult = MaterialDownload.putNativeExpressMaterial(getUrl(), new FileInputStream(saveFile));
                        } else {
                            // Preload files, and any file over 3 MiB (3,145,728 bytes), go to the
                            // preload store. A 4 MB file from a non-preload request goes there
                            // too.
                            if (mIsPre || saveFile.length() > 3 * 1024 * 1024) {
                                // 预加载素材或过大的素材加入到预加载缓存队列
                                putResult = MaterialDownload.putPreMaterial(getUrl(), new FileInputStream(saveFile), deleteMaterial);
                            } else {
                                // 大小符合要求的素材先按真实素材处理，失败则按预加载素材处理
                                putResult = MaterialDownload.putRealMaterial(getUrl(), new FileInputStream(saveFile), deleteMaterial);
                                if (!putResult) {
                                    putResult = MaterialDownload.putPreMaterial(getUrl(), new FileInputStream(saveFile), deleteMaterial);
                                }
                            }
                        }
                    }
                    // The temp file is deleted only after a successful store. A failed store
                    // leaves it in place for a later resume and fails with 102.
                    if (putResult) {
                        saveFile.delete();
                    } else {
                        throw new DataLoadError(102);
                    }
                } else {
                    throw new DataLoadError(102);
                }
            } catch (Throwable e) {
                VADLog.e(TAG, "parseNetworkResponse error", e);
                throw new DataLoadError(102);
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception e) {
                        VADLog.w(TAG, "" + e.getMessage());
                    }
                }
            }
            // filePath was read before storing. If it was empty, the path is read again now that
            // the material is stored, and a path that is still empty fails with 102.
            if (TextUtils.isEmpty(filePath)) {
                String secondPath = getFilePath();
                if (TextUtils.isEmpty(secondPath)) {
                    throw new DataLoadError(102);
                } else {
                    fileAll = new File(secondPath);
                }
            }
            return fileAll;
        }
    }

    /**
     * Looks up the destination in this order: callback, interactive, screen button, then the
     * general store keyed by the spare and native express flags.
     */
    private String getFilePath() {
        String filePath = null;
        if (mTransferCallback != null) {
            filePath = mTransferCallback.destFilePath(getUrl());
        } else {
            if (mIsInteractive) {
                filePath = MaterialDownload.getInteractiveMaterialPath(getUrl());
            } else if (isScreenButton) {
                filePath = MaterialDownload.getScreenButtonMaterialPath(getUrl());
            } else {
                filePath = MaterialDownload.getPath(getUrl(), isSpareAd, isNativeExpress);
            }
        }
        return filePath;
    }

    /**
     * Only affects the default store choice, sending the file to the preload store.
     */
    public AdFileRequest setPreLoad(boolean isPre) {
        mIsPre = isPre;
        return this;
    }

    /**
     * Set this before downloading, since the temp file name derives from it; a null name gives
     * "tempnull".
     */
    public AdFileRequest setFileName(String fileName) {
        mFileName = fileName;
        return this;
    }

    public AdFileRequest setDeleteMaterial(JSONArray deleteMaterial) {
        this.deleteMaterial = deleteMaterial;
        return this;
    }

    public AdFileRequest setInteractive(boolean interactive) {
        mIsInteractive = interactive;
        return this;
    }

    public AdFileRequest setIsSpareAd(boolean spareAd) {
        isSpareAd = spareAd;
        return this;
    }

    public AdFileRequest setIsScreenButton(boolean screenButton) {
        isScreenButton = screenButton;
        return this;
    }

    public AdFileRequest setIsNativeExpress(boolean nativeExpress) {
        isNativeExpress = nativeExpress;
        return this;
    }

    private String tempFileName() {
        return "temp" + mFileName;
    }

    /**
     * Called for 406 and 416 responses so the next request downloads from byte 0.
     */
    public void delTmpFile() {
        String tempFileName = tempFileName();
        File file = new File(MaterialDownload.getTempMaterialPath(), tempFileName);
        if (file.exists()) {
            file.delete();
        }
    }

    public AdFileRequest setTransferCallback(TransferCallback callback) {
        mTransferCallback = callback;
        return this;
    }

    /**
     * Used as the Range offset; it is zero when the temp file is absent.
     */
    public long downloadedTmpFileLength() {
        String tempFileName = tempFileName();
        File file = new File(MaterialDownload.getTempMaterialPath(), tempFileName);
        if (file.exists()) {
            return file.length();
        } else {
            return 0L;
        }
    }


    public void setRangeStart(long rangeStart) {
        synchronized (LOCK) {
            this.rangeStart = rangeStart;
        }
    }


    /**
     * Queued through ThreadPoolManager's download submission, with the same requestCallback that
     * call() reports to.
     */
    @Override
    public Future<File> submit() {
        return ThreadPoolManager.getInstance().submitDownload(this, requestCallback);
    }
}
