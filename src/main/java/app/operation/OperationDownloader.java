/*
 * Downloads operation images and videos into hidden folders under the app's download directory,
 * and deletes cached files that belong to an operation. The two public download methods choose the
 * dynamic or general folder and hand off to downloadToFile. downloadToFile streams the HTTP body
 * into a temporary file and checks its MD5 for ordinary images. It then renames the file to its
 * final name and, for videos, saves the first frame beside it as a JPEG. Callers read the outcome
 * from a DownloadResult, while clearStaleFiles deletes the cover file and scans the general folder
 * for matching files.
 */
package app.operation;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.Crc64Util;
import com.vivo.base_library.utils.EncryptUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.WallpaperFileUtils;
import com.vivo.magazine.service_module.operation.general.GeneralOperationBean;
import okhttp3.Response;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.util.List;

public class OperationDownloader {
    /**
     * Used only to resolve the download directory that both folder paths are built on.
     */
    private Context context;

    /**
     * Each return from downloadToFile sets exactly one field: a path with a null code on success,
     * or a null path with code "1" (no usable response), "3" (socket timeout) or "4" (any other
     * failure, including a failed MD5 check or rename).
     */
    public static class DownloadResult {
        private String errorCode;
        private String filePath;

        public DownloadResult(String filePath, String errorCode) {
            this.filePath = filePath;
            this.errorCode = errorCode;
        }

        public String getErrorCode() {
            return this.errorCode;
        }

        public String getFilePath() {
            return this.filePath;
        }
    }

    public OperationDownloader(Context context) {
        this.context = context;
    }

    /**
     * The name stem uses detailIconId for detail icons and imageId otherwise. Videos are fetched
     * from imgLibraryId rather than url, and the MD5 check runs only for ordinary images with
     * skipCheck false.
     */
    private DownloadResult downloadToFile(String detailIconId, boolean isDynamic, String imageId, String url, String dirPath, String md5, boolean usePlainName, boolean isDetailIcon, boolean isVideo, String imgLibraryId, boolean skipCheck) {
        String dynamicPrefix = "dynamic_";
        String dynamicImageFileName;
        String tempPath;
        // Missing parent folders are created first; if that fails, createNewFile below throws and
        // the call ends with code "4".
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Detail icon takes precedence over video. For example, isDynamic false with imageId "42"
        // gives the stem "general_operation_42", and isDynamic true gives "dynamic_42".
        if (isDetailIcon) {
            dynamicImageFileName = new StringBuilder().append("general_operation_detail_icon_").append(detailIconId).toString();
        } else if (isVideo) {
            dynamicImageFileName = new StringBuilder().append("general_operation_video_").append(imageId).toString();
        } else {
            dynamicImageFileName = new StringBuilder().append(isDynamic ? "dynamic_" : "general_operation_").append(imageId).toString();
        }

        // The body is written to this temp path and moved to the final name only after the checks
        // below pass.
        if (isVideo) {
            tempPath = dirPath + File.separator + WallpaperFileUtils.getTempVideoFileName(dynamicImageFileName);
        } else {
            tempPath = dirPath + File.separator + WallpaperFileUtils.getTempImageFileName(dynamicImageFileName);
        }

        RandomAccessFile randomAccessFile = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            Response response;
            byte dataBuffer[];
            File localFile = new File(tempPath);
            // A temp file left from an earlier attempt is removed so the download starts from an
            // empty file.
            if (localFile.exists() && localFile.delete()) {
                StringBuilder sb = new StringBuilder();
                LogUtils2.debug("DynamicDownloader", sb.append("remove tmp file: ").append(tempPath).toString());
            }
            if (localFile.createNewFile()) {
                LogUtils2.debug("DynamicDownloader", "create a new file");
            }
            if (isVideo) {
                response = OkHttpProxy.get().executeRequest(imgLibraryId);
            } else {
                response = OkHttpProxy.get().executeRequest(url);
            }
            // A null response, a non-2xx status or a missing body ends the call with code "1"; the
            // body is closed when present so its connection is released.
            if (response != null && response.isSuccessful() && response.body() != null) {
                inputStream = response.body().byteStream();
                dataBuffer = new byte[1024];
                randomAccessFile = new RandomAccessFile(tempPath, "rw");
                randomAccessFile.seek(0L);
            } else {
                LogUtils2.debug("DynamicDownloader", "[download] response is null!");
                if (response != null && response.body() != null) {
                    response.body().close();
                }
                return new DownloadResult(null, "1");
            }

            // Copies the body in 1024-byte chunks until read returns -1 at end of stream; a read
            // timeout here reaches the SocketTimeoutException handler below.
            while (true) {
                int length = inputStream.read(dataBuffer);
                if (length == -1) {
                    break;
                }
                randomAccessFile.write(dataBuffer, 0, length);
            }
            // Syncs to disk so the MD5 check and the rename see the complete file.
            FileDescriptor fd = randomAccessFile.getFD();
            if (fd != null) {
                fd.sync();
            }

            // A mismatch is only logged and falls through to code "4", leaving the data at the
            // temp path.
            if (!isDetailIcon && !isVideo && !skipCheck && !verifyFile(tempPath, md5)) {
                LogUtils2.debug("DynamicDownloader", "check image failed at : " + tempPath);
            } else {
                try {
                    // Rebuilds the same stem computed above from the same arguments.
                    if (isDetailIcon) {
                        dynamicImageFileName = "general_operation_detail_icon_" + detailIconId;
                    } else {
                        if (isVideo) {
                            // 视频格式保存
                            dynamicImageFileName = "general_operation_video_" + imageId;
                        } else {
                            dynamicImageFileName = (isDynamic ? "dynamic_" : "general_operation_") + imageId;
                        }
                    }
                    // With isDynamic true this is the bare prefix "dynamic_", so for imageId "42"
                    // and usePlainName set the final name is built from "dynamic_" alone, without
                    // the id.
                    String plainName = !isDynamic ? "general_operation_" + imageId : dynamicPrefix;
                    // The video test comes first, so videos ignore usePlainName; only the
                    // plain-image branch passes url to getImageFileName.
                    String absolutePath = dirPath + File.separator + (isVideo ? WallpaperFileUtils.getVideoFileName(dynamicImageFileName) : usePlainName ? WallpaperFileUtils.getVideoFileName(plainName) : WallpaperFileUtils.getImageFileName(dynamicImageFileName, url));
                    // If renameTo returns false, the method falls through to code "4" with the
                    // data still at the temp path.
                    boolean changeName = localFile.renameTo(new File(absolutePath));
                    if (changeName) {
                        // The first frame is written at full JPEG quality to the video path plus
                        // ".jpg"; any exception while extracting or writing it is caught below, so
                        // the call reports code "4" although the renamed video stays in place.
                        if (isVideo) {
                            // 保存视频首帧为jpg
                            Bitmap firstFram = BitmapUtils.getVideoFirstFrame(absolutePath);
                            File filePicPath = new File(absolutePath + ".jpg");
                            fileOutputStream = new FileOutputStream(filePicPath);
                            firstFram.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                        return new DownloadResult(absolutePath, null);
                    }
                } catch (Exception e) {
                    // This catch only logs, so failures in naming, renaming or frame saving end as
                    // code "4" instead of reaching the outer handlers.
                    LogUtils2.error("DynamicDownloader", "downloadInternal");
                }
            }
        } catch (SocketTimeoutException e) {
            // A SocketTimeoutException from the request or the copy loop is the only failure
            // reported as code "3".
            StringBuilder sb = new StringBuilder();
            LogUtils2.warn("DynamicDownloader", sb.append("download timeout : ").append(e.getLocalizedMessage()).toString());
            return new DownloadResult(null, "3");
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            LogUtils2.error("DynamicDownloader", sb.append("download stoped, task cancelled as exception : ").append(e).toString());
        } finally {
            // Runs on every exit, including the early returns, so the file and body streams are
            // released whichever path is taken.
            Crc64Util.closeQuietly(randomAccessFile);
            Crc64Util.closeQuietly(inputStream);
            Crc64Util.closeQuietly(fileOutputStream);
        }
        return new DownloadResult(null, "4");
    }


    private String getDynamicDir() {
        // Dynamic downloads live in the ".dynamic" subfolder, beside the general folder from
        // getGeneralDir.
        return WallpaperFileUtils.getDownloadDir(this.context) + File.separator + ".dynamic";
    }

    private static boolean verifyFile(String path, String md5) {
        StringBuilder sb;

        // The result comes straight from EncryptUtil2.checkFileMd5; this wrapper only adds a
        // success or failure log line.
        if (EncryptUtil2.checkFileMd5(path, md5)) {
            sb = new StringBuilder();
            LogUtils2.debug("DynamicDownloader", sb.append("Download complete: ").append(path).toString());
            return true;
        }
        StringBuilder sb2 = new StringBuilder();
        LogUtils2.debug("DynamicDownloader", sb2.append("Download failed: ").append(path).toString());
        return false;
    }

    public void clearStaleFiles(GeneralOperationBean gossipImageBean) {
        // Nothing is deleted, not even the cover, when the bean has no image list or the general
        // folder is missing or cannot be listed.
        if (gossipImageBean.getImages() == null) {
            return;
        }
        File file = new File(getGeneralDir());
        if (!file.exists()) {
            return;
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return;
        }
        // The cover URL is treated as a local file path and deleted once, before the per-image
        // pass.
        String coverPath = gossipImageBean.getCoverUrl();
        if (!TextUtils.isEmpty(coverPath)) {
            File coverFile = new File(coverPath);
            StringBuilder sb = new StringBuilder();
            LogUtils2.info("DynamicDownloader", sb.append("delete: ").append(coverFile.getName()).toString());
            coverFile.delete();
        }
        List<GeneralOperationBean.ImageBean2> images = gossipImageBean.getImages();
        for (GeneralOperationBean.ImageBean2 imageBean : images) {
            // Every image scans the whole listing taken once above, so a file already deleted for
            // an earlier image stays in the array and its second delete just returns false.
            int length = listFiles.length;
            int i = 0;
            while (i < length) {
                File child = listFiles[i];
                // A match anywhere in the name counts, so an id that is a substring of another
                // file's name removes that file too.
                if (child.getName().contains(imageBean.getImgLibraryId())) {
                    StringBuilder sb = new StringBuilder();
                    LogUtils2.info("DynamicDownloader", sb.append("delete: ").append(child.getName()).toString());
                    child.delete();
                }
                // This test runs the other way: it matches when the stored local path contains the
                // file's name.
                if (!TextUtils.isEmpty(imageBean.getHeadPortraitLocal()) && imageBean.getHeadPortraitLocal().contains(child.getName())) {
                    StringBuilder sb2 = new StringBuilder();
                    LogUtils2.info("DynamicDownloader", sb2.append("delete head local: ").append(child.getName()).toString());
                    child.delete();
                }
                i++;
            }
        }
    }

    /**
     * The last argument becomes skipCheck, so passing true skips the MD5 check; these downloads
     * are never treated as detail icons or videos.
     */
    public DownloadResult downloadGeneral(boolean isDynamic, String imageId, String url, String md5, boolean usePlainName, boolean cache) {
        String generalDir;
        if (isDynamic) {
            generalDir = getDynamicDir();
        } else {
            generalDir = getGeneralDir();
        }
        return downloadToFile(null, isDynamic, imageId, url, generalDir, md5, usePlainName, false, false, null, cache);

    }


    /**
     * videoUrl reaches downloadToFile as imgLibraryId and is requested in place of url; no MD5 is
     * checked, and a first-frame JPEG is saved beside the video.
     */
    public DownloadResult downloadDynamic(boolean isDynamic, String imageId, boolean usePlainName, String videoUrl) {
        String generalDir;
        if (isDynamic) {
            generalDir = getDynamicDir();
        } else {
            generalDir = getGeneralDir();
        }
        return downloadToFile(null, isDynamic, imageId, null, generalDir, null, usePlainName, false, true, videoUrl, false);
    }

    public String getGeneralDir() {
        // clearStaleFiles lists only this folder, so files in the dynamic folder are not matched
        // there.
        return WallpaperFileUtils.getDownloadDir(this.context) + File.separator + ".general_operation";
    }
}
