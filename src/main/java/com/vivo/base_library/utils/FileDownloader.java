/*
 * Downloads a URL to a fixed directory and file name, skipping the network when the file already
 * exists and matches the expected MD5. downloadFile first makes sure the directory exists. It then
 * either returns early for a matching file or reads the whole response body through the shared
 * HTTP proxy, writes it over the file and checks the MD5 again. A null or empty MD5 turns off both
 * checks. Each exit calls closeQuietly, and exceptions are logged and reported as false.
 */
package com.vivo.base_library.utils;

import android.text.TextUtils;

import com.vivo.base_library.okhttp.OkHttpProxy;

import java.io.File;
import java.io.FileOutputStream;

public class FileDownloader {
    private String directory;
    private String fileName;

    public FileDownloader(String directory, String fileName) {
        this.directory = directory;
        this.fileName = fileName;
    }

    /**
     * Returns true if the path already exists; otherwise returns the result of mkdirs, which is
     * false when creation fails.
     */
    private boolean ensureDirectory() {
        File file = new File(this.directory);
        if (file.exists()) {
            return true;
        }
        // mkdirs also creates any missing parent directories.
        return file.mkdirs();
    }

    /**
     * A null or empty md5 counts as a match, so any existing file is reused as is.
     */
    private boolean isChecksumMatch(String md5, String filePath) {
        return TextUtils.isEmpty(md5) || EncryptUtil2.checkFileMd5(filePath, md5);
    }

    public boolean downloadFile(String url, String md5) {
        FileOutputStream fileOutputStream = null;
        try {
            if (ensureDirectory()) {
                File file = new File(this.directory + "/" + this.fileName);
                // The early return is reached only when the file exists and its checksum matches
                // or no checksum was given.
                if (file.exists() && (!file.exists() || isChecksumMatch(md5, this.directory + "/" + this.fileName))) {
                    LogUtils2.debug("FileDownloader", "file already exists and md5 is correct. ");
                    IoUtils.closeQuietly(null);
                    return true;
                }
                LogUtils2.debug("FileDownloader", "download file : " + url);
                // The whole body is held in memory as one byte array before anything is written.
                byte[] bytes = OkHttpProxy.get().executeRequest(url).body().bytes();
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(bytes);
                if (file.exists()) {
                    // The MD5 is computed from the file on disk after the write, not from the
                    // downloaded bytes.
                    boolean result = !TextUtils.isEmpty(md5) ? EncryptUtil2.checkFileMd5(this.directory + "/" + this.fileName, md5) : true;
                    LogUtils2.debug("FileDownloader", "file download result. " + result + ", md5 " + md5);
                    IoUtils.closeQuietly(fileOutputStream);
                    return result;
                }
                IoUtils.closeQuietly(fileOutputStream);
                return false;
            }
            IoUtils.closeQuietly(null);
            return false;
        } catch (Exception e) {
            LogUtils2.warn("FileDownloader", "download err: " + e.getCause());
            IoUtils.closeQuietly(fileOutputStream);
            return false;
        } catch (Throwable th) {
            IoUtils.closeQuietly(fileOutputStream);
            throw th;
        }
    }
}
