/*
 * Downloads the wallpapers that DataProvider still lists as not downloaded, as one step of a task
 * chain. execute checks the download directory, submits one job per image to a three-thread pool
 * and then shuts the pool down. Each job fetches its file over HTTP into a temporary file, checks
 * it, renames it and records the result through DataProvider. A monitor thread polls every 200 ms
 * until the pool terminates, then cleans up old images, posts the all-complete event, reports
 * statistics and quits. Listener events go to the main thread, where terminal events also stop the
 * pool and drop the listener list.
 */
package com.vivo.magazine.service_module.autoupdate.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.ScreenImg;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.prefs.WallpaperUpdateSaver;
import com.vivo.base_library.task.ChainTask;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.EncryptUtil2;
import com.vivo.base_library.utils.IoUtils;
import com.vivo.base_library.utils.SizedInputStream;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.WallpaperFileUtils;
import com.vivo.magazine.service_module.autoupdate.wallpaper.MagazineWallpaperUpdater;
import com.vivo.magazine.service_module.sdk.DataProvider;
import com.vivo.magazine.service_module.sdk.MagazineDataManager;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;
import okhttp3.Response;

import app.report2.DataReporter;
import app.report2.FFPMParams;
import app.report2.FFPMReporter;
import interaction.WallpaperEventReporter;
import magazine.image.ImageCleaner;
import magazine.image.WallpaperUpdateReqTimeRecorder;
import app.permission.MSStoragePermissionChecker;
import app.monitor.TimeSlots;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * The pool is shut down at the end of execute, so a second execute on the same instance has every
 * submit rejected.
 */
public class DownloadTask extends ChainTask {
  private static final String TAG = "MUpdater-DTask";

  /**
   * Event codes passed through postEvent to handleEvent; COMPLETE_ALL, FAILED and CANCEL are
   * terminal: they stop the pool and clear the listeners.
   */
  private static final int MESSAGE_DOWNLOAD_START = 0;
  private static final int MESSAGE_DOWNLOAD_COMPLETE_ONE = 1;
  private static final int MESSAGE_DOWNLOAD_COMPLETE_ALL = 2;
  private static final int MESSAGE_DOWNLOAD_FAILED = 3;
  private static final int MESSAGE_DOWNLOAD_CANCEL = 4;

  private MagazineDataManager dataManager;
  /**
   * Raw list of DownloadStateListener, set to null after the first terminal event, after which
   * handleEvent only logs.
   */
  private ArrayList listeners;
  private Handler mainHandler;

  private WallpaperUpdateReqTimeRecorder statsRecorder;
  /**
   * Starts at the number of queued images and drops by one per stored file, so anything not
   * downloaded stays counted as a failure.
   */
  private int failCount;
  private int successCount;
  private volatile boolean userAction;
  private ArrayList imgList;
  private long startTime;
  /**
   * Longest single-job time in ms under one minute; written only on the monitor thread.
   */
  private volatile int maxDownloadCost = 0;
  private HandlerThread monitorThread = new HandlerThread("wallpaper_download_monitor");
  private Handler monitorHandler;
  private String requestType;

  /**
   * Last event handled on the main thread; checkAllDownloaded reads it to skip cleanup after a
   * cancel or failure.
   */
  private int downloadEvent;
  private WallpaperUpdateSaver prefs;
  /**
   * Reason code for the result report; shared by all jobs, so the last job to set it decides what
   * is reported.
   */
  private String downloadFailReason = "";
  private int updateScene;
  private static final long DOWNLOAD_MONITOR_SPAN = 200L;
  private static final long MAX_DOWNLOAD_TIME = 60 * 1000L;
  /**
   * Status code sent with the trace event; -1 means no job has set one.
   */
  private volatile int downloadStatus = -1;
  private volatile String maxDownloadCostImgId;
  private volatile String wallpaperReqType = "3";
  private volatile boolean hasOneDownloadComplete = false;

  /**
   * Runs one image through downloadImage on a pool thread and feeds its elapsed time to the
   * monitor thread.
   */
  class ImageDownloadJob implements Runnable {
    private final DownloadTask owner;
    private ScreenImg image;

    public ImageDownloadJob(DownloadTask owner, ScreenImg image) {
      this.owner = owner;
      this.image = image;
    }

    @Override
    public void run() {
      final long downloadStart = System.currentTimeMillis();
      // The same gate as the submit loop in execute: a job runs only while
      // MagazineWallpaperUpdater.downloading is set or the update scene is 8. A job that was
      // already queued re-checks it here, because the flag may be cleared while it waits for a
      // pool thread.
      if (!MagazineWallpaperUpdater.downloading && !isUpdateSceneCancelled()) {
        LogUtils2.debug(TAG, "preview_update download stopped, task cancelled");
        downloadFailReason = "10";
        return;
      }

      if (image == null) {
        LogUtils2.debug(TAG, "preview_update img info is null, stop download job!");
        downloadFailReason = "6";
        return;
      }

      boolean success = owner.downloadImage(image.getImgId(),
          image.getOnlineUrl(),
          WallpaperFileUtils.downloadDir,
          image.getMd5(),
          image.getVideoUrl(), image.getImgType());

      int downloadCost = (int)(System.currentTimeMillis() - downloadStart);
      // Successful and failed downloads are both timed; the monitor thread decides whether this is
      // the new maximum.
      postDownloadCost(downloadCost);
      // Per-image load events are reported only in scene 1, carrying the result of downloadImage.
      if (updateScene == 1) {
        WallpaperEventReporter.reportLoad("8", image.getImgId(),
                downloadCost,
                success, true, 0L, 0L);
      }
    }

    private void postDownloadCost(int downloadCost) {
      // Posting to the monitor handler keeps the compare-and-set on one thread, so jobs finishing
      // together cannot race on the maximum. Example: costs of 1200, 800 and 61000 ms leave
      // maxDownloadCost at 1200 with the first job's id.
      monitorHandler.post(new Runnable() {
        @Override
        public void run() {
          // 超过一分钟不统计
          if (downloadCost > maxDownloadCost && downloadCost < MAX_DOWNLOAD_TIME) {
            maxDownloadCost = downloadCost;
            maxDownloadCostImgId = image.getImgId();
          }
        }
      });
    }
  }

  /**
   * Callbacks run on the main thread via mainHandler; after onAllDownloadCompleted,
   * onDownloadFailed or onTaskCancel this task calls no listener again.
   */
  public interface DownloadStateListener {
    void onDownloadStart(int wallpaperCount);
    void onOneDownloadCompleted(int updateStatus);
    void onAllDownloadCompleted(int updateStatus, int updateRequestScene);
    void onDownloadFailed();
    void onTaskCancel();
  }

  private ExecutorService executor;

  /**
   * The list passed in is kept as the same reference and cleared on the first terminal event, so
   * the caller's list is emptied too.
   */
  public DownloadTask(Context context, MagazineDataManager manager, ArrayList downloadStateListeners) {
    super(context);
    mainHandler = new Handler(context.getMainLooper());
    this.listeners = downloadStateListeners;
    executor = Executors.newFixedThreadPool(3);
    this.dataManager = manager;
    statsRecorder = new WallpaperUpdateReqTimeRecorder(context);
    prefs = new WallpaperUpdateSaver(AppContextHolder.getApplication());
  }

  /**
   * Setters return this for chaining and must run before execute, whose code and jobs read these
   * values.
   */
  public DownloadTask setUserAction(boolean action) {
    userAction = action;
    return this;
  }

  public DownloadTask setRequestType(String requestType) {
    this.requestType = requestType;
    return this;
  }
  
  /**
   * Scene 8 lets downloads go on after MagazineWallpaperUpdater.downloading is cleared, scene 1
   * adds per-image load reports and scene 9 skips clearing unused files.
   */
  public DownloadTask setUpdateScene(int updateScene) {
    this.updateScene = updateScene;
    return this;
  }

  public DownloadTask setWallpaperReqType(String reqType) {
    this.wallpaperReqType = reqType;
    return this;
  }

  /**
   * The cancel event is posted, so the pool's shutdownNow and the onTaskCancel callbacks run
   * together on the main thread before the listeners are cleared.
   */
  @Override
  public void cancel() {
    LogUtils2.trace(TAG, "cancel ");
    super.cancel();
    postEvent(MESSAGE_DOWNLOAD_CANCEL, 0, true);
  }

  private void notifyDownloadStart(int size) {
    postEvent(MESSAGE_DOWNLOAD_START, size, false);
  }

  private void notifyOneDownloadComplete(int size) {
    postEvent(MESSAGE_DOWNLOAD_COMPLETE_ONE, size, false);
  }

  /**
   * The request time and last-updated time are stored right away on the calling thread, while the
   * mapped result reaches listeners later on the main thread.
   */
  private void notifyAllDownloadComplete(int updateRequestState) {
    LogUtils2.info(TAG, "preview_update notifyAllDownloadComplete state = " + updateRequestState
        + "mUserAction = " + userAction + " mUpdateScene  " + updateScene);
    postEvent(MESSAGE_DOWNLOAD_COMPLETE_ALL, mapStateToResult(updateRequestState), true);
    statsRecorder.addReqTime(System.currentTimeMillis(), true);
    prefs.setLastUpdatedTimeForWallUsing(System.currentTimeMillis());
  }

  private void notifyDownloadFail() {
    postEvent(MESSAGE_DOWNLOAD_FAILED, 0, true);
  }

  /**
   * Returns once the jobs are submitted; the monitor thread detects completion, except on the
   * early exits below, which report and notify directly.
   */
  @Override
  public void execute() {
    LogUtils2.debug(TAG, "preview_update schedule a download job");
    DataReporter.getInstance().reportDownloadStart(wallpaperReqType);

    imgList = queryWallpapers();
    if (imgList == null || imgList.isEmpty()) {
      LogUtils2.debug(TAG, "preview_update no wallpaper need to download");
      // An empty list counts as success: a scheduled run maps state 0 to result 3, and the report
      // carries reason 1 with zero counts.
      notifyAllDownloadComplete(0);
      reportDownloadResult(successCount, failCount, "1");
      return;
    }

    // Every queued image counts as failed until its job stores a file.
    failCount = imgList.size();

    String downloadDir = WallpaperFileUtils.getDownloadDir(mContext);
    if (TextUtils.isEmpty(downloadDir)) {
      LogUtils2.debug(TAG, "preview_update download failed for no dr");
      failTask("7");
      return;
    }
    // Storage permission is checked only when the directory must be created; reason 8 means no
    // permission, 7 a failed mkdirs.
    File cacheDir = new File(downloadDir);
    if (!cacheDir.exists()) {
      MSStoragePermissionChecker mStoragePermissionChecker = new MSStoragePermissionChecker();
      if (!mStoragePermissionChecker.hasStoragePermission(mContext)) {
        LogUtils2.debug(TAG, "preview_update Failed to grant permission: "
          + "WRITE_EXTERNAL_STORAGE, so stop download task");
        failTask("8");
        return;

      }
      if (!cacheDir.mkdirs()) {
        LogUtils2.debug(TAG, "Failed to mkdir " + cacheDir.getAbsolutePath());
        failTask("7");
        return;
      }
    }
    // 创建.nomedia文件
    try {
      // Any exception here fails the whole task with reason 4, while createNewFile returning false
      // is ignored.
      File noMediaFile = new File(cacheDir, ".nomedia");
      if (!noMediaFile.exists()) {
        if (noMediaFile.createNewFile()) {
          LogUtils2.debug(TAG, "preview_update Successfully created "
            +"\".nomedia\" file in external magazine cache directory");
        }
      }
    } catch (Exception e) {
      LogUtils2.warn(TAG, "Can't create \".nomedia\" file in external magazine cache directory");
      failTask("4");
      return;
    }
    // Base for the duration reported when more than one image was queued.
    startTime = System.currentTimeMillis();
    int size = imgList.size();
    notifyDownloadStart(size);
    LogUtils2.info(TAG, "preview_update start download, unDownloadsSize = " + size);

    // The monitor starts before any job is submitted and keeps polling until the pool terminates.
    startMonitorThread();

    Iterator iterator = imgList.iterator();
    while (iterator.hasNext()) {
      ScreenImg image = (ScreenImg) iterator.next();
      // The gate skips rather than stops, so with the gate closed nothing is submitted and the
      // pool terminates right after shutdown.
      if (!(MagazineWallpaperUpdater.downloading || isUpdateSceneCancelled())) {
        continue;
      }

      LogUtils2.debug(TAG, "preview_update submit task for " + image.getTitle()
          + " with id -- " + image.getImgId());
      try {
        executor.submit(new ImageDownloadJob(this, image));
      } catch (RejectedExecutionException e) {
        LogUtils2.error(TAG, "submit rejected, executor may have been shut down.");
        break;
      }
    }

    // shutdown lets submitted jobs run but accepts no more; the monitor's isTerminated poll only
    // turns true after this call.
    executor.shutdown();
  }

  /**
   * Source of the images to download; the third argument is true only in scene 8.
   */
  protected ArrayList queryWallpapers() {
    return DataProvider.getUndownloadedList(mContext, requestType, isUpdateSceneCancelled());
  }

  /**
   * Example: two files stored in a scheduled run gives state 1 and result 4, while a user-started
   * run passes 1 through unchanged.
   */
  private int mapStateToResult(int updateState) {
    // 如果是用户主动触发的壁纸更新
    if (userAction) {
      return updateState;
    }
    // 如果是定时更新壁纸
    switch (updateState) {
      case 0:
        return 3;
      case 1:
        return 4;
      case 2:
        return 5;
      default:
        return updateState;
    }
  }

  /**
   * Runs on the main thread; downloadEvent is recorded even when the listeners are already gone,
   * and null entries are skipped.
   */
  private void handleEvent(int event, int downloadCount) {
    downloadEvent = event;
    if (listeners == null) {
      LogUtils2.error(TAG, "handleEvent, mListeners is null, event=" + event);
      return;
    }
    Iterator iterator = listeners.iterator();
    while (iterator.hasNext()) {
      DownloadStateListener listener = (DownloadStateListener) iterator.next();
      if (listener == null) {
        LogUtils2.error(TAG, "handleEvent, listener is null, event=" + event);
        continue;
      }
      switch (event) {
        case MESSAGE_DOWNLOAD_START: {
          listener.onDownloadStart(downloadCount);
        } break;
        case MESSAGE_DOWNLOAD_COMPLETE_ONE: {
          listener.onOneDownloadCompleted(downloadCount);
        } break;
        case MESSAGE_DOWNLOAD_COMPLETE_ALL: {
          listener.onAllDownloadCompleted(downloadCount, updateScene);
        } break;
        case MESSAGE_DOWNLOAD_FAILED: {
          listener.onDownloadFailed();
        } break;
        case MESSAGE_DOWNLOAD_CANCEL: {
          listener.onTaskCancel();
        } break;
        default: {
          LogUtils2.error(TAG, "handleEvent, unhandled case: " + event);
        } break;
      }
    }

    clearListenersOnEvent(event);
  }

  private void clearListeners() {
    if (listeners != null) {
      listeners.clear();
      listeners = null;
    }
  }

  /**
   * Only terminal events drop the listeners; start and per-image events leave them in place.
   */
  private void clearListenersOnEvent(int event) {
    switch (event) {
      case MESSAGE_DOWNLOAD_COMPLETE_ALL:
      case MESSAGE_DOWNLOAD_FAILED:
      case MESSAGE_DOWNLOAD_CANCEL: {
        clearListeners();
      } break;
      default: {
        // do nothing
      } break;
    }
  }

  /**
   * Returns true only after a file is stored under its final name and marked downloaded. A video
   * is fetched first; on success its first frame is saved and the method calls itself with no
   * video URL to fetch the still image too, and on any video failure retryDownload does the same
   * after flagging the video, so recursion goes at most one level deep.
   */
  private boolean downloadImage(String id, String url, String localPathDir,
                                String expectMD5, String videoUrl, int imgType) {
    // Example: a video URL with imgType 3 gives isVideo false, so types 3 and 4 always take the
    // image URL.
    boolean isVideo = !TextUtils.isEmpty(videoUrl) && imgType != 3 && imgType != 4;
    LogUtils2.debug(TAG, "preview_update isVideo = " + isVideo + "! "
                  +"imageId = " + id + ", " + "imgType = " + imgType + ", "
                  +"videoUrl = " + videoUrl);
    File dirFile = new File(localPathDir);
    if (!dirFile.exists()) {
      dirFile.mkdirs();
    }

    // Data goes to a temporary name first, so a partial file never sits under the final name that
    // gets recorded as downloaded.
    String tmpDownloadSavePath;
    if (isVideo) {
        // get video path
        tmpDownloadSavePath = localPathDir + File.separator +
            WallpaperFileUtils.getTempVideoFileName(id);
    } else {
        // get image path
        tmpDownloadSavePath = localPathDir + File.separator +
            WallpaperFileUtils.getTempImageFileName(id);
    }

    // download
    SizedInputStream lengthLimitInputStream = null;
    InputStream inputStream = null;
    RandomAccessFile downloadFile = null;
    FileOutputStream outputStream = null;
    try {
      // Throws with a "network-error" message when offline or on a mobile network that is not
      // allowed.
      checkNetworkAvailable();
      File tmpDownloadSaveFile = new File(tmpDownloadSavePath);

      // A temp file left by an earlier attempt is removed so the write starts from an empty file.
      if (tmpDownloadSaveFile.exists() && tmpDownloadSaveFile.delete()) {
        LogUtils2.debug(TAG, "preview_update remove tmp file: " + tmpDownloadSavePath);
      }

      if (tmpDownloadSaveFile.createNewFile()) {
        LogUtils2.debug(TAG, "preview_update create a new file");
      }

      Response response =
          OkHttpProxy.get().executeRequest(isVideo ? videoUrl : url);

      // The body's content length is handed to SizedInputStream along with a 32 KB buffered
      // stream.
      if (response != null && response.isSuccessful() && response.body() != null) {
        inputStream = response.body().byteStream();
        lengthLimitInputStream = new
            SizedInputStream(new BufferedInputStream(inputStream, 32 * 1024),
                response.body().contentLength());
      } else {
        // An unusable response closes its body, sets reason 1 and lets a video fall back to its
        // still image.
        LogUtils2.debug(TAG, "[download] response is null!");
        if (response != null && response.body() != null) {
          response.body().close();
        }
        downloadFailReason = "1";
        if (isVideo) {
          return this.retryDownload(id, url, localPathDir, expectMD5, imgType);
        }
        return false;
      }

      byte[] bytes = new byte[1024];
      downloadFile = new RandomAccessFile(tmpDownloadSavePath, "rw");
      downloadFile.seek(0);

      int len;
      while ((len = lengthLimitInputStream.read(bytes)) != -1) {
        downloadFile.write(bytes, 0, len);

        // Checked after every 1 KB chunk: with the gate closed an image is marked not downloaded
        // with reason 10, and a video falls back to its image.
        if (!(MagazineWallpaperUpdater.downloading || isUpdateSceneCancelled())) {
          LogUtils2.debug(TAG, "preview_update download stopped, task cancelled");
          if (isVideo) {
            return this.retryDownload(id, url, localPathDir, expectMD5, imgType);
          } else {
            downloadStatus = 1;
            downloadFailReason = "10";
            DataProvider.updateDownloadStatus(mContext, id,
                "0", "", "");
            return false;
          }
        }
      }

      // Syncing before the MD5 check and the rename makes the bytes reach storage before the file
      // is recorded as downloaded.
      FileDescriptor fd = downloadFile.getFD();
      if (fd != null) {
        fd.sync();
      }
      // Videos are never hashed and type -1 ignores the MD5 verdict; only other failing images end
      // here with reason 12 and status 2. Example: type 0 with a wrong MD5 fails here, type -1
      // with the same file goes on to the rename.
      if (!isVideo && !checkImageValid(tmpDownloadSavePath, expectMD5, imgType)
          && imgType != -1) {
        LogUtils2.debug(TAG, "preview_update check image failed at : "
          + tmpDownloadSavePath);
        downloadFailReason = "12";
        downloadStatus = 2;
      } else {
        try {
          // 图片/视频下载完毕，需要重命名成目标名字
          String tmpDownloadFilePath;
          if (isVideo) {
            tmpDownloadFilePath = localPathDir + File.separator +
                WallpaperFileUtils.getVideoFileName(id);
          } else {
            tmpDownloadFilePath = localPathDir + File.separator +
                WallpaperFileUtils.getImageFileName(id, url);
          }
          File downloadFilePath = new File(tmpDownloadFilePath);

          // If the rename fails the code falls through: an image is marked not downloaded and a
          // video falls back to its image.
          if (tmpDownloadSaveFile.renameTo(downloadFilePath)) {
            String video_first_frame_url = "";
            String first_frame_url = "";
            if (isVideo) {
              // The first frame is written as a JPEG at quality 100 and both local paths are
              // recorded before the still image is fetched.
              Bitmap bitmap = BitmapUtils.getVideoFirstFrame(tmpDownloadFilePath);
              first_frame_url = localPathDir + File.separator +
                  WallpaperFileUtils.getFirstFrameFileName(id);
              File file = new File(first_frame_url);
              outputStream = new FileOutputStream(file);
              bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
              outputStream.flush();
              outputStream.close();
              DataProvider.updateVideoLocalPaths(mContext, id,
                  first_frame_url, tmpDownloadFilePath, imgType);
              // The counters are not touched for the video itself; the nested still-image call
              // counts the item once.
              return downloadImage(id, url, localPathDir, expectMD5, null,
                  imgType);
            } else {
              // For types 3 and 4 the downloaded image itself is stored as the local first frame.
              if (imgType == 3 || imgType == 4) {
                video_first_frame_url = tmpDownloadFilePath;
                DataProvider.updateFirstFrameUrlLocal(mContext, id,
                    video_first_frame_url);
              }
            }

            // Up to three pool threads update both counters, so they change together under the
            // task's lock.
            synchronized (this) {
              successCount = successCount + 1;
              failCount = failCount - 1;
            }

            String md5Value = "";
            // Only type -1 stores an MD5, computed from the saved file since no expected value was
            // checked; a hashing error leaves it empty.
            if (imgType == -1) {
              try {
                md5Value = EncryptUtil2.getFileMd5(tmpDownloadFilePath);
              } catch (Exception e) {
                LogUtils2.error(TAG, "create Md5ForFilePath failed :" + e);
              }
            }

            //update downloaded state
            DataProvider.updateDownloadStatus(mContext, id,
                "1", tmpDownloadFilePath, md5Value);
            LogUtils2.debug(TAG, "notifyOneDownloadComplete imgType " + imgType);
            // The image type travels as the event's int and reaches onOneDownloadCompleted as its
            // argument.
            notifyOneDownloadComplete(imgType);
            hasOneDownloadComplete = true;
            return true;
          }
        } catch (Exception e) {
          // A failed rename target or first-frame save gives reason 11 and status 7.
          downloadFailReason = "11";
          downloadStatus = 7;
        }
      }
      // Videos are not marked here because the fallback image download records the item's status.
      if (!isVideo) {
        DataProvider.updateDownloadStatus(mContext, id, "0", "", "");
      }
    } catch (Exception e) {
      // Status 3 covers messages not matched below; both exceptions from checkNetworkAvailable
      // contain "network-error", so they end as reason 9 and status 4.
      LogUtils2.warn(TAG, "download stopped, task cancelled as exception : " + e.getMessage());
      downloadStatus = 3;
      String errorMessage = e.getMessage();
      if (errorMessage != null) {
        if (errorMessage.contains("network-error")) {
          downloadFailReason = "9";
          downloadStatus = 4;
        } else if (errorMessage.contains("response-error")) {
          downloadFailReason = "1";
          downloadStatus = 5;
        } else if (errorMessage.contains("IOException")) {
          downloadFailReason = "11";
          downloadStatus = 6;
        } else if (errorMessage.contains("timeout")) {
          downloadStatus = 4;
          downloadFailReason = "3";
        }
      }
      // Videos and type 4 items keep their stored status after an exception.
      if (!isVideo && imgType != 4) {
        DataProvider.updateDownloadStatus(mContext, id,"0", "", "");
      }
    } finally {
      // Runs on early returns as well; outputStream may already be closed after a saved first
      // frame.
      IoUtils.closeQuietly(downloadFile);
      IoUtils.closeQuietly(lengthLimitInputStream);
      IoUtils.closeQuietly(inputStream);
      IoUtils.closeQuietly(outputStream);
    }

    // Every failed video path ends in the still-image download.
    if (isVideo) {
      return this.retryDownload(id, url, localPathDir, expectMD5, imgType);
    }

    return false;
  }

  /**
   * Passing null as the video URL makes the nested call take the image path, so it cannot retry
   * again.
   */
  private boolean retryDownload(String id, String url, String localPathDir,
                                String expectMD5, int imgType) {
    // 记录视频下载失败后，改为只下载图片
    DataProvider.saveVideoDownloadFailed(mContext, id);
    return downloadImage(id, url, localPathDir, expectMD5, null,
        imgType);
  }

  /**
   * Types 3 and 4 skip the MD5 check; other types compare the file with the expected MD5.
   */
  private boolean checkImageValid(String tmpDownloadSavePath, String expectMD5, int imgType) {
    if (imgType == 3 || imgType == 4) {
      return true;
    }

    boolean valid = EncryptUtil2.checkFileMd5(tmpDownloadSavePath, expectMD5);
    if (valid) {
      LogUtils2.debug(TAG, "Download complete: " + tmpDownloadSavePath);
    } else {
      LogUtils2.debug(TAG, "Download failed: " + tmpDownloadSavePath);
    }

    return valid;
  }

  /**
   * True only for scene 8; every gate in this class treats it as permission to keep downloading
   * when MagazineWallpaperUpdater.downloading is false.
   */
  private boolean isUpdateSceneCancelled() {
      if (updateScene == 8) {
          return true;
      }
      return false;
  }

  /**
   * Terminal events call shutdownNow first, so queued jobs are dropped and running ones
   * interrupted before listeners hear the outcome.
   */
  private void postEvent(final int event, final int updateRquestState, final boolean needTerminateExecution) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (needTerminateExecution) {
          shutdownExecutor();
        }
        handleEvent(event, updateRquestState);
      }
    });
  }

  /**
   * Reports with the counts so far, then posts the failed event, which stops the pool and drops
   * the listeners.
   */
  private void failTask(String errorCode) {
    reportDownloadResult(successCount, failCount, errorCode);
    notifyDownloadFail();
  }

  /**
   * The ids of all queued images are joined with "|", whatever their result; example: ids A, B and
   * C give "A|B|C".
   */
  private void reportDownloadResult(int successCount, int failCount, String errorReason){
    StringBuffer ids=new StringBuffer();
    int successWallpaperNum = imgList == null ? 0 : imgList.size();
    LogUtils2.warn(TAG,"reportDownloadSuccess, count is "+ successWallpaperNum);
    for(int i=0; i<successWallpaperNum; i++){
      ids.append(((ScreenImg)imgList.get(i)).getImgId());
      if (i<successWallpaperNum-1) {
        ids.append("|");
      }
    }
    HashMap map= DataReporter.getInstance().createBaseParams();
    map.put("wpid", ids.toString());
    map.put("open_time", String.valueOf(System.currentTimeMillis()));
    // The issue value comes from the first queued image only.
    map.put("issue", successWallpaperNum>0?((ScreenImg)imgList.get(0)).getImgVersion():"");
    map.put("download_type", userAction ?"1":"0");// 下载方式为手动或自动
    map.put("num", String.valueOf(successWallpaperNum)); //总数
    map.put("wp_req_type", wallpaperReqType);
    long duration = System.currentTimeMillis() - startTime;
    // One queued image that succeeded reports its own time from maxDownloadCost; more than one
    // reports wall time since startTime; otherwise the field is empty.
    map.put("duration",
            ((successWallpaperNum == 1) && (successCount == successWallpaperNum))
            ? String.valueOf(maxDownloadCost)
            : successWallpaperNum > 1 ? String.valueOf(duration) : "");
    map.put("max_duration",
            successCount > 0 ? String.valueOf(maxDownloadCost) : "");
    // String.valueOf turns a null id into the text null when no job time under a minute was
    // recorded.
    map.put("max_wp",
            String.valueOf(maxDownloadCostImgId));
    map.put("dl_res",
            hasOneDownloadComplete ? "1" : "0");
    map.put("down_fail_wp_num", String.valueOf(failCount));
    map.put("down_succ_wp_num", String.valueOf(successCount));
    map.put("wp_down_fail_reason",errorReason);
    map.put("nt",String.valueOf(NetworkUtils2.getNetworkType(AppContextHolder.getApplication()))); //网络
    DataReporter.getInstance().reportEventByType(8,map);
    LogUtils2.debug(TAG, "preview_update duration=" + duration +", "
        + "mMaxDownloadCost=" + maxDownloadCost + ", "
        + "mMaxDownloadCostImgId=" + maxDownloadCostImgId + ", "
        + "wallpaperReqType = " + wallpaperReqType);
  }

  /**
   * Sends the last downloadStatus as exValue, so -1 means no job set a status.
   */
  private void sendTraceEvent() {
    FFPMParams params = new FFPMParams(2, 1)
      .setSubType("10051_10")
      .setReason("10051_10_2")
      .setExpose("com.vivo.magazine")
      .setExpsrc("com.vivo.magazine");
    Bundle bundle = params.toBundle();
    bundle.putString("exValue", String.valueOf(downloadStatus));
    FFPMReporter.getInstance().reportBundle(bundle);
  }

  /**
   * Scheduled runs only; the undownloaded list is queried again to see how many queued images were
   * stored.
   */
  private void recordDailyStatistics() {
    if (userAction) {
      return;
    }
    ArrayList unDownloadList = DataProvider.getUndownloadedList(mContext, requestType, isUpdateSceneCancelled());
    WallpaperUpdateReqTimeRecorder statsRecord = new WallpaperUpdateReqTimeRecorder(mContext);
    long currentTime = System.currentTimeMillis();
    String date = DateUtils2.formatWallpaperTime(currentTime);
    // Example: 5 queued and 2 still undownloaded gives 3.
    int successInDay = imgList.size() - unDownloadList.size();
    String dateLastSave = statsRecord.getTimeSucDownload();
    int countLastSave = statsRecord.getMaxCountSucDownload();
    // On the same date a lower or equal count keeps the saved value; on a new date the fresh count
    // replaces it. Example: saved 4 today, fresh 3 gives 4.
    successInDay = date.equals(dateLastSave) && successInDay <= countLastSave ? countLastSave : successInDay;
    int fullWallpaperInDay = countLockscreenImages(DataProvider.getCommonImgList(mContext));
    int fullCountLastSave = statsRecord.getMaxCountKeyguard();
    // The lockscreen count never drops below the saved value, whatever the date.
    fullWallpaperInDay = Math.max(fullWallpaperInDay, fullCountLastSave);
    statsRecord.saveDownloadRecord(date, successInDay, fullWallpaperInDay);
    // 当天没有下载成功且处于第0个时间段时，上报一次
    int timeSlot = TimeSlots.getTimeSlotForTime(currentTime);
    if (timeSlot == 0 && successInDay <= 0) {
      sendTraceEvent();
    }
  }

  /**
   * Logs how many queued jobs never started; the pool cannot be reused after this.
   */
  private void shutdownExecutor() {
    if (executor != null) {
      List unexecutes = executor.shutdownNow();
      LogUtils2.debug(TAG, (unexecutes != null ? unexecutes.size() : 0)
          + " executions is not started. Pool is isTerminated "
          + "-- " + executor.isTerminated());
    }
  }

  /**
   * Re-posted by checkAllDownloaded until the pool terminates.
   */
  private Runnable monitorRunnable = new Runnable() {
    @Override
    public void run() {
      checkAllDownloaded();
    }
  };

  /**
   * Starting an already started thread throws IllegalThreadStateException, which is caught and
   * logged.
   */
  private void startMonitorThread() {
    try {
      monitorThread.start();
    } catch (Exception e) {
      LogUtils2.info(TAG, "startMonitorThread: " + e);
    }
    monitorHandler = new Handler(monitorThread.getLooper());
    monitorHandler.postDelayed(monitorRunnable, DOWNLOAD_MONITOR_SPAN);
  }

  /**
   * Runs on the monitor thread every 200 ms; the pool terminates after all submitted jobs end,
   * whether from shutdown in execute or shutdownNow from a terminal event.
   */
  private void checkAllDownloaded() {
    if (executor != null && !executor.isTerminated()) {
      monitorHandler.postDelayed(monitorRunnable, DOWNLOAD_MONITOR_SPAN);
      return;
    }
    LogUtils2.debug(TAG, "checkIfAllDownloadedImpl, " +
            "all downloaded, mHasOneDownloadComplete = " + hasOneDownloadComplete +
            ", mDownloadStatus = " + downloadStatus + ", mDownloadEvent = " + downloadEvent);
    // Cleanup of image records and files is skipped when the run was cancelled or failed.
    if (downloadEvent != MESSAGE_DOWNLOAD_CANCEL &&
            downloadEvent != MESSAGE_DOWNLOAD_FAILED) {
      ImageCleaner.clearImgRecord(mContext, dataManager, updateScene);

      if (updateScene != 9) {
        ImageCleaner.clearUnusedFiles(mContext);
      }
    }
    // State 1 when any job stored a file, otherwise 2; if a terminal event already cleared the
    // listeners, this event only logs.
    notifyAllDownloadComplete(hasOneDownloadComplete ? 1 : 2);
    reportDownloadResult(successCount, failCount, downloadFailReason);
    recordDailyStatistics();
    // quitSafely lets messages already due, such as pending cost updates, run before the looper
    // stops.
    monitorThread.quitSafely();
  }

  /**
   * Counts images whose sideslip flag is not 1.
   */
  private int countLockscreenImages(List images) {
    int count = 0;
    for (ScreenImg img : (List<ScreenImg>) images) {
      if (img.getSideslipShow() != 1) {
        count++;
      }
    }
    LogUtils2.debug(TAG, "reportFFPMLockScreenImageTowFew, canShowLockscreen=" + count + ", total=" + images.size());
    return count;
  }

  /**
   * Non-wifi networks are allowed only for a user-started update or when ServiceSettings permits
   * mobile data.
   */
  private void checkNetworkAvailable() throws Exception {
    if (!NetworkUtils2.isNetworkAvailable(AppContextHolder.getApplication())) {
      LogUtils2.trace(TAG, "failed to download as network is not avaible ");
      downloadFailReason = "9";
      throw new Exception("network-error: lost exception");
    }
    if(!NetworkUtils2.isWifi(AppContextHolder.getApplication())
            // 如果是手动更新壁纸，或者用户允许了非wifi下载，则放行
            && !userAction && !ServiceSettings.getInstance().isUseDataNetwork()) {
      LogUtils2.trace(TAG, "falid to download as current network is not wifi"
              +" and not allowed to download this network");
      downloadFailReason = "0";
      throw new Exception("network-error: Roaming not allowed to download exception");
    }
  }
}
