/*
 * Downloads an ad material file over HTTP, resuming from a partial temp file, then hands the
 * finished bytes to MaterialDownload for storage in a directory chosen by the request's flags.
 * customConnecttion reads the temp file's length, asks the server for the remaining bytes with a
 * Range header and records that offset in rangeStart. Under the same LOCK, parseNetworkResponse
 * checks a 206 reply against that offset, appends the body, stores the file and deletes the temp
 * copy. call runs the request on the current thread with network checks and retries, and submit
 * queues it on the shared download pool; the builder-style setters configure it before use.
 */
package com.vivo.adsdk.common.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.net.DataLoadError;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.vivohttp.Request;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.adsdk.vivohttp.ThreadPoolManager;
import com.vivo.ic.NetUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.channels.Channels;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONArray;

public class ImmersiveAdFileRequest extends Request<File> {
    private static final String TAG = "AdFileRequest";

    public static final int REAL_PRIORITY = 1;
    public static final int NATIVE_EXPRESS_PRIORITY = 2;
    public static final int HOT_PRIORITY = 3;
    public static final int SPARE_PRIORITY = 4;
    public static final int OTHER_PRIORITY = 5;

    /**
     * Zero-length array used only as a monitor; it guards rangeStart and the whole of
     * parseNetworkResponse within this instance.
     */
    private byte[] LOCK = new byte[0];

    private boolean mIsPre = false;
    private boolean mIsInteractive = false;
    private boolean isSpareAd = false;
    private boolean isScreenButton = false;
    private boolean isNativeExpress = false;
    /**
     * When true, call refuses to run without Wi-Fi, and the flag is also passed to
     * HttpUtils.transferStream.
     */
    private boolean onlyWifi;

    private String mFileName;
    /**
     * Byte offset sent in the Range header; a 206 response is accepted only if the temp file's
     * length still equals it.
     */
    private long rangeStart;

    /**
     * Passed through to every MaterialDownload put method except putNativeExpressMaterial, which
     * takes no such argument.
     */
    private JSONArray deleteMaterial;

    public static ImmersiveAdFileRequest from(boolean onlyWifi) {
        return new ImmersiveAdFileRequest(onlyWifi);
    }

    private ImmersiveAdFileRequest(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
        /*Default priority*/
        setRequestedPriority(NATIVE_EXPRESS_PRIORITY);
    }

    /**
     * The temp name is the material name with a "temp" prefix, so "a.mp4" becomes "tempa.mp4";
     * with mFileName unset it yields "tempnull", so setFileName must be called first.
     */
    private String tempFileName() {
        StringBuilder sb = new StringBuilder();
        sb.append("temp").append(mFileName);
        return sb.toString();
    }

    @Override
    public HttpURLConnection createUrlConnection(String url) {
        return HttpUtils.createUrlConnection(url, true, null);
    }

    @Override
    public void customConnecttion(URLConnection conn) {
        super.customConnecttion(conn);
        // A temp file left by an earlier attempt means part of the body is already on disk; 4096
        // bytes present gives "Range: bytes=4096-" and rangeStart 4096. Zero sends no Range
        // header, so the server returns the whole file.
        long currentpos = downloadedTmpFileLength();
        if (currentpos != 0) {//resume from the bytes already in the temp file
            conn.setRequestProperty("Range", "bytes=" + currentpos + "-");
            setRangeStart(currentpos);
        }
    }

    /**
     * 删除临时文件
     */
    public void delTmpFile() {
        String name = tempFileName();
        File tempFile = new File(MaterialDownload.getTempMaterialPath(), name);
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * 获取临时文件的大小
     */
    public long downloadedTmpFileLength() {
        String name = tempFileName();
        File tempFile = new File(MaterialDownload.getTempMaterialPath(), name);
        // A missing file counts as zero bytes, which makes customConnecttion request the whole
        // file.
        if (tempFile.exists()) {
            return tempFile.length();
        }
        return 0;
    }

    /**
     * 设置需要删除的素材
     */
    public ImmersiveAdFileRequest setDeleteMaterial(JSONArray deleteMaterial) {
        this.deleteMaterial = deleteMaterial;
        return this;
    }

    public ImmersiveAdFileRequest setFileName(String name) {
        this.mFileName = name;
        return this;
    }

    public void setRangeStart(long rangeStart) {
        synchronized (LOCK) {
            this.rangeStart = rangeStart;
        }
    }

    public ImmersiveAdFileRequest setPreLoad(boolean isPre) {
        this.mIsPre = isPre;
        return this;
    }

    public ImmersiveAdFileRequest setInteractive(boolean isInteractive) {
        this.mIsInteractive = isInteractive;
        return this;
    }

    public ImmersiveAdFileRequest setIsSpareAd(boolean isSpareAd) {
        this.isSpareAd = isSpareAd;
        return this;
    }

    /**
     * 是否全屏按钮素材
     *
     * @param isScreenButton T/F
     * @return this
     */
    public ImmersiveAdFileRequest setIsScreenButton(boolean isScreenButton) {
        this.isScreenButton = isScreenButton;
        return this;
    }

    /**
     * 用于区分NativeExpressView与来源
     *
     * @param isNativeExpress  true-用于NativeExpressView素材下载，false-用于其它地方素材下载
     * @return this
     */
    public ImmersiveAdFileRequest setIsNativeExpress(boolean isNativeExpress) {
        this.isNativeExpress = isNativeExpress;
        return this;
    }

    @Override
    public File parseNetworkResponse(int responseCode, InputStream responseStream, Map<String, String> header) throws DataLoadError {

        // Held for the whole parse so rangeStart can't change between the length check and the
        // seek.
        synchronized (LOCK) {

            RandomAccessFile tempros = null;
            // A 406 or 416 (range not satisfiable) drops the temp file, so the next attempt starts
            // from byte zero; null is returned without raising an error.
            if (responseCode == 406 || responseCode == 416) {
                delTmpFile();
                return null;
            } else if ((responseCode != HttpURLConnection.HTTP_OK) && (responseCode != HttpURLConnection.HTTP_PARTIAL)) {
                return null;
            }

            /*If the material already exists with the expected length, it is returned directly.*/

            String storePath;
            // Resolves where a finished copy of this URL would live, checking interactive first,
            // then screen button, then the general path keyed on the spare and native-express
            // flags.
            if (mIsInteractive) {
                storePath = MaterialDownload.getInteractiveMaterialPath(getUrl());
            } else if (isScreenButton) {
                storePath = MaterialDownload.getScreenButtonMaterialPath(getUrl());
            } else {
                storePath = MaterialDownload.getPath(getUrl(), isSpareAd, isNativeExpress);
            }
            File realFile = new File(storePath);
            try {
                //The material exists and the length of the response header matches the length of the real file.

                if (responseStream != null && header != null) {
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String contentLength = header.get("Content-Length");
                        if (!TextUtils.isEmpty(contentLength)
                                && TextUtils.isDigitsOnly(contentLength)) {
                            // For a 200 reply with Content-Length 52000 and a stored file of 52000
                            // bytes, the body is not read and the stored file is returned; an
                            // absent file has length 0, so a zero Content-Length matches too.
                            long numContentLength = Long.parseLong(contentLength);
                            if (numContentLength == realFile.length()) {
                                return realFile;
                            }
                        }
                    } else if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                        String contentRange = header.get("Content-Range");

                        if (!TextUtils.isEmpty(contentRange)) {
                            // Content-Range looks like "bytes 4096-51999/52000"; the last "/"
                            // piece, 52000, is the full size compared against the stored file. A
                            // "*" total fails isDigitsOnly, so the code falls through to
                            // downloading.
                            String[] ranges = contentRange.split("/");
                            if (ranges != null && ranges.length > 0) {
                                //The part after '/' is the total length of the material.
                                String totalLen = ranges[ranges.length - 1];
                                if (TextUtils.isDigitsOnly(totalLen)) {
                                    long numContentLength = Long.parseLong(totalLen);
                                    if (numContentLength == realFile.length()) {
                                        return realFile;
                                    }
                                }
                            }
                        }
                    }
                }

                //The downloaded material is first written to the temporary directory, then stored into the material directory.
                String tempFileName = tempFileName();
                File tempFile = new File(MaterialDownload.getTempMaterialPath(), tempFileName);

                // The parent directory may not exist on a first download; the result of mkdirs is
                // only logged.
                File tmp = tempFile.getParentFile();
                if (tmp != null && !tmp.exists()) {
                    VADLog.d(TAG, "create temp dir:" + tmp.mkdirs());
                }
                VADLog.d(TAG, "save file to tempFile: " + tempFile.getAbsolutePath());
                // Mode "rw" creates the file if it is absent and keeps existing bytes, which
                // resuming relies on.
                tempros = new RandomAccessFile(tempFile, "rw");

                if (responseCode == HttpURLConnection.HTTP_PARTIAL) {//断点续传：临时文件长度需与range起点一致
                    long currentDataLenth = tempros.length();
                    // If the temp file's size changed after the Range header was built, the
                    // appended bytes would land at the wrong offset, so the response is rejected
                    // with 102.
                    if (currentDataLenth != rangeStart) {
                        throw new DataLoadError(102);
                    }
                    tempros.seek(rangeStart);
                }

                // On a 200 reply there is no seek, so writing starts at offset 0 from the
                // beginning of any existing temp file.
                if (responseStream != null) {
                    // Read the response flow into the tempFile
                    HttpUtils.transferStream(onlyWifi, responseStream, Channels.newOutputStream(tempros.getChannel()));
                }

                if (tempFile.exists()) {
                    //Write the material after downloading the file
                    boolean result = false;

                    // Storage is tried in flag order: screen button, spare, interactive, native
                    // express, then general; the first flag that is set wins.
                    if (isScreenButton) {
                        // 全屏按钮素材
                        result = MaterialDownload.putScreenButtonMaterial(getUrl(), new FileInputStream(tempFile), deleteMaterial);
                    } else if (isSpareAd) {
                        result = MaterialDownload.putSpareMaterial(getUrl(), new FileInputStream(tempFile), deleteMaterial);
                    } else if (mIsInteractive) {
                        // Interactive advertising material storage
                        result = MaterialDownload.putInteractiveMaterial(getUrl(), new FileInputStream(tempFile), deleteMaterial);
                    } else if (isNativeExpress) {
                        // Material for NativeExpressView is saved to the Native Express directory
                        result = MaterialDownload.putNativeExpressMaterial(getUrl(), new FileInputStream(tempFile));
                    } else {
                        // General materials go to the pre-load store when marked as preload or
                        // larger than 3 MiB (3145728 bytes); otherwise the real store is tried
                        // first, with pre-load as the fallback.
                        if (mIsPre || tempFile.length() > 3 * 1024 * 1024) {
                            result = MaterialDownload.putPreMaterial(getUrl(), new FileInputStream(tempFile), deleteMaterial);
                        } else {
                            result = MaterialDownload.putRealMaterial(getUrl(), new FileInputStream(tempFile), deleteMaterial);
                            if (!result) {
                                result = MaterialDownload.putPreMaterial(getUrl(), new FileInputStream(tempFile), deleteMaterial);
                            }
                        }
                    }

                    // The temp file is removed only after a successful store; on failure it stays
                    // on disk, and the next attempt sends a Range header from its length.
                    if (result) {
                        tempFile.delete();
                    } else {
                        throw new DataLoadError(102);
                    }
                } else {
                    throw new DataLoadError(102);
                }
            } catch (Throwable e) {
                // Any throwable, including the DataLoadErrors thrown above, is logged and rethrown
                // as code 102, so callers see a single code for all I/O and storage failures.
                VADLog.e(TAG, "parseNetworkResponse error", e);
                throw new DataLoadError(102);
            } finally {
                if (tempros != null) {
                    try {
                        tempros.close();
                    } catch (Exception e1) {
                        VADLog.w(TAG, e1.getMessage() + "");
                    }
                }
            }

            // Reached only after a successful store; it returns the destination path resolved
            // earlier, not the temp file.
            return realFile;
        }


    }


    @Override
    public File call() {
        long start = System.currentTimeMillis();
        Context context = VAdContext.getGAppContext();
        // Fails fast with 101 when there is no app context or no connection, or when Wi-Fi is
        // required but absent; the callback is optional everywhere in this method.
        if (context == null || NetUtils.isConnectNull(context)
                || (onlyWifi && !NetUtils.isConnectWifi(context))) {
            if (requestCallback != null) {
                requestCallback.onFailed(101, System.currentTimeMillis() - start, "");
            }
            return null;
        }

        appendGeneralInfo();

        String url = getRequestUrl();
        String ip;
        try {
            // If getSecurityUrl throws, 108 is reported and no attempt is made; its result, not
            // url, is what execute receives.
            ip = getSecurityUrl(url);
        } catch (DataLoadError e) {
            if (requestCallback != null) {
                requestCallback.onFailed(108, System.currentTimeMillis() - start, "");
            }
            return null;
        }

        // With a retry count of zero or less the loop is skipped and 101 is reported.
        int retry = getRetryTimes();

        for (int i = 0; i < retry; i++) {

            // Connectivity is rechecked before each attempt, and losing it between attempts ends
            // the call with 101.
            if (!NetUtils.isConnectNull(context) && (!onlyWifi || NetUtils.isConnectWifi(context))) {
                try {

                    File result = execute(ip);

                    if (requestCallback != null) {
                        // Whatever execute returns, null included, is passed to onSuccess.
                        requestCallback.onSuccess(result);
                    }

                    return result;
                } catch (DataLoadError e) {
                    // A 107 is reported only on the final attempt and only when a callback exists;
                    // every other error moves on to the next attempt, and when attempts run out
                    // the code falls through to a 101 report.
                    if (i == retry - 1 && 107 == e.getErrorCode()) {
                        if (requestCallback != null) {
                            requestCallback.onFailed(e.getErrorCode(), System.currentTimeMillis() - start, "");
                            return null;
                        }
                    }
                    continue;
                }
            } else {
                if (requestCallback != null) {
                    requestCallback.onFailed(101, System.currentTimeMillis() - start, "");
                }
                return null;
            }
        }
        if (requestCallback != null) {
            requestCallback.onFailed(101, System.currentTimeMillis() - start, "");
        }
        return null;
    }

    @Override
    public Future<File> submit() {
        // Queued on the shared download pool instead of running on the caller's thread; the pool
        // also receives the callback.
        return ThreadPoolManager.getInstance().submitDownload(this, requestCallback);
    }
}
