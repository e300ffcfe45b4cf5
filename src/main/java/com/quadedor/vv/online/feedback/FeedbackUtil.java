/*
 * Static helpers for the feedback flow: building the request body for a content type, collecting
 * and uploading logs, building the reason list, sending the feedback request and reporting the
 * chosen problem. uploadLog copies the collected log to a timestamped text file, zips it, uploads
 * the zip as multipart form data and reports through FeedbackResultCallback.onUploaded. It passes
 * either the server's file record or a FeedbackInputExt holding the failure reason. submitFeedback
 * posts a FeedbackInput and maps the outcome to callback calls and a toast. FeedbackDialogCallback
 * chains them: upload first, then submit with the attachment.
 */
package com.quadedor.vv.online.feedback;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.cachelog.CacheLog;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.FileUploadBean;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.FileUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.netlibrary.MultipartFormData;
import com.quadedor.vv.online.net.OnlineApiConfig;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.share.base.model.FeedbackReportBean;
import com.quadedor.vv.share.dislike.config.DislikeConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipOutputStream;

public abstract class FeedbackUtil {

  /**
   * publishType picks which id/title pair fills the input. 113, 116, 114, 115 and 119 each select
   * one pair with a fixed contentType; any other value falls back to the video pair with
   * CONTENT_TYPE_VIDEO and reqId. For example, 114 copies the comment id and title and sets
   * contentType 2, and the arguments for other types are ignored.
   */
  public static FeedbackInput createFeedbackInput(int publishType, String videoDataId,
          String videoDataTitle, String wallpaperDataId, String wallpaperDataTitle, String articleDataId,
          String articleTitle, String ugcDataId, String ugcContentTitle,
          String ugcCommentDataId, String ugcCommentDataTitle, String videoSource,
          String wallpaperSource, String traceId, String reqId, String shareUrl, String reqUrl, String ugcSubCommentId,
          String ugcSubCommentTitle) {
    FeedbackInput input = new FeedbackInput();
    input.traceId = traceId;
    input.shareUrl = shareUrl;
    input.reqUrl = reqUrl;
    if (publishType == 113) {
      input.contentTitle = wallpaperDataTitle;
      input.contentId = wallpaperDataId;
      input.contentType = 3;
      input.contentSource = wallpaperSource;
    } else if (publishType == 116) {
      input.contentTitle = articleTitle;
      input.contentId = articleDataId;
      input.contentType = 8;
      input.contentSource = "VIVOUGC";
    } else if (publishType == 114) {
      input.contentTitle = ugcCommentDataTitle;
      input.contentId = ugcCommentDataId;
      input.contentType = 2;
      input.contentSource = "VIVOUGC";
    } else if (publishType == 115) {
      input.contentTitle = ugcContentTitle;
      input.contentId = ugcDataId;
      input.contentType = 7;
      input.contentSource = "VIVOUGC";
    } else if (publishType == 119) {
      input.contentTitle = ugcSubCommentTitle;
      input.contentId = ugcSubCommentId;
      input.contentType = 9;
      input.contentSource = "VIVOUGC";
    } else {
      input.contentTitle = videoDataTitle;
      input.contentId = videoDataId;
      input.contentType = FeedbackInput.CONTENT_TYPE_VIDEO;
      input.contentSource = videoSource;
      input.reqId = reqId;
    }
    return input;
  }


  /**
   * Copies and zips files on the calling thread before the request starts; FeedbackDialogCallback
   * calls it from a pool thread.
   */
  public static void uploadLog(FeedbackResultCallback callBack) {
    File f = CacheLog.collectLogs();
    FeedbackInputExt feedbackInputExt = new FeedbackInputExt();
    // No log: report a failure reason with null data and stop before touching the cache directory.
    if (f == null) {
      VideoLog.debug("FeedbackUtil", "log is null");
      if (callBack != null) {
        String string = ResourceUtils.getString(R.string.log_fail_no_log);
        feedbackInputExt.logFailReason = string;
        callBack.onUploaded(null, feedbackInputExt);
      }
      return;
    }

    // Falls back to the internal cache when getExternalCacheDir returns null because external
    // storage is unavailable.
    File cacheDir = GlobalContext.get().getExternalCacheDir();
    if (cacheDir == null) {
      cacheDir = GlobalContext.get().getCacheDir();
    }
    // Both names use the current time in milliseconds, but from separate calls, so the text and
    // zip names can differ.
    File destFile = new File(cacheDir
        + File.separator + System.currentTimeMillis() + ".txt");
    // The copy result is not checked here. A missing copy is caught by the exists test below,
    // which throws into the compress-failure path.
    FileUtils.copyFile(f.getPath(), destFile.getPath());

    File zipFile = new File(cacheDir
        + File.separator +  System.currentTimeMillis() + ".zip");
    File file;
    try {
      file = new File(destFile.getPath());
      if (!file.exists()) {
        throw new FileNotFoundException(destFile.getPath() + "no such file found");
      }
      ZipOutputStream out = null;
      FileOutputStream dest = null;
      try {
        dest = new FileOutputStream(zipFile);
        CheckedOutputStream checksum = new CheckedOutputStream(dest, new CRC32());
        out = new ZipOutputStream(checksum);
        FileUtils.addToZip(file, out, "");
      } finally {
        // closing the zip stream also closes the underlying file stream
        if (out != null) {
          out.close();
          // Cleared so the next check does not close the file stream a second time.
          dest = null;
        }
        if (dest != null) {
          dest.close();
        }
      }
    } catch (IOException e) {
      // On failure both temp files are deleted and no request is made. The reason text gets the
      // exception message appended.
      VideoLog.error("FeedbackUtil", "compress fail" + e.getMessage());
      if (callBack != null) {
        String string = ResourceUtils.getString(R.string.log_fail_compress_fail);
        feedbackInputExt.logFailReason = string + e.getMessage();
        callBack.onUploaded(null, feedbackInputExt);
      }

      FileUtils.deleteRecursive(zipFile);
      FileUtils.deleteRecursive(destFile);
      return;
    }
    // This config object is shared, and each call replaces its form data.
    UrlConfig uploadConfig = OnlineApiConfig.feedbackUploadConfig;
    // A text part from=1 is sent alongside the zip, which goes under the form key "file".
    MultipartFormData multipartFormData = new MultipartFormData.Builder().addTextPart("from","1").build();

    String fromKey = "file";
    MultipartFormData.FilePart part =
        new MultipartFormData.FilePart(zipFile.getName(), "application/zip", zipFile.getAbsolutePath());
    multipartFormData.fileParts.put(fromKey, part);
    uploadConfig.setUpload().setMultipartFormData(multipartFormData);
    uploadConfig.usePost();
    EasyNet.startRequest(uploadConfig, null, new INetCallback<FileUploadBean>() {
      @Override
      public void onSuccess(NetResponse<FileUploadBean> response) {
        // The temp files are deleted once the request finishes, on success and on failure alike.
        FileUtils.deleteRecursive(zipFile);
        FileUtils.deleteRecursive(destFile);

        FileUploadBean data = response.getData();
        if (data != null) {
          // Tags the returned record with fileType 3 before handing it on. A null body is passed
          // on as null data with no failure reason.
          data.fileType = 3;
        }

        if (callBack != null) {
          callBack.onUploaded(data, null);
        }
      }

      @Override
      public void onFailure(NetException e) {
        FileUtils.deleteRecursive(zipFile);
        FileUtils.deleteRecursive(destFile);

        if (callBack != null) {
          String string = ResourceUtils.getString(R.string.log_fail_upload_fail);
          feedbackInputExt.logFailReason = string + e.getErrorMsg();
          callBack.onUploaded(null, feedbackInputExt);
        }
      }
    });
  }

  /**
   * Makes one FeedbackData per string in the array resource, with feedbackId set to its 0-based
   * index, so the third string gets id 2. An empty array gives an empty list.
   */
  public static List buildFeedbackTips() {
    List feedbackData = new ArrayList();
    String[] titleArray = ResourceUtils.getStringArray(R.array.ugc_feedback_tips);
    int i = 0;
    for (String title : titleArray) {
      FeedbackData data = new FeedbackData();
      data.feedbackId = i;
      data.feedbackTitle = title;
      feedbackData.add(data);
      i++;
    }
    return feedbackData;
  }

  /**
   * Does nothing for a null bean. Otherwise it writes the problem number as a string into the bean
   * and sends the bean as an immediate trace event.
   */
  public static void reportProblem(FeedbackReportBean bean, int problem) {
    if (bean == null) {
      return;
    }
    bean.problem = String.valueOf(problem);
    ReportFacade.onTraceImmediateEvent("263|001|01|203", bean);
  }

  /**
   * With a null callback both outcomes return before any toast. videoRoastIcon picks the roast
   * messages; otherwise the message depends on DislikeConfig's not-interested setting.
   */
  public static void submitFeedback(boolean videoRoastIcon, FeedbackInput input, FeedbackResultCallback callBack) {
    EasyNet.startRequest(OnlineApiConfig.feedbackConfig, input, new INetCallback<Object>() {
      @Override
      public void onSuccess(NetResponse<Object> response) {
        if (callBack == null) {
          return;
        }
        callBack.onSubmitted();

        int toastId = -1;
        if (videoRoastIcon) {
          toastId = R.string.kxk_string_roast_submit_toast;
        } else {
          DislikeConfig config = DislikeConfig.getInstance();
          if(config.isModifyNotInterestedEnabled()) {
            toastId = R.string.kxk_feedback_str;
          } else {
            toastId = R.string.vv_base_thank_you_feedback;
          }
        }
        ToastUtils.showResourceToast(toastId);
      }

      @Override
      public void onFailure(NetException e) {
        if (callBack == null) {
          return;
        }
        int toastId;
        if (videoRoastIcon) {
          callBack.onRejected();
          toastId = R.string.kxk_string_roast_submit_failure;
        } else {
          // Outside the roast case, a failed request still reaches the caller as onSubmitted and
          // shows the same toast as success.
          callBack.onSubmitted();

          DislikeConfig config = DislikeConfig.getInstance();
          if(config.isModifyNotInterestedEnabled()) {
            toastId = R.string.kxk_feedback_str;
          } else {
            toastId = R.string.vv_base_thank_you_feedback;
          }
        }
        ToastUtils.showResourceToast(toastId);
      }
    });
  }
}
