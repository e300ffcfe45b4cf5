/*
 * Tracks how often each operation position has been shown, today and in total, and keeps a list of
 * position ids that have hit a limit. It also builds OnlineVideo objects from link query
 * parameters. recordShow bumps the counters, checkOperateLimit compares them with the limits
 * carried by the video, and addExcludeId appends the position to a capped exclusion list. The
 * counter data and the list are loaded lazily from SpUtils JSON on first use and then held in
 * fields of the shared instance, and each change is written back on a pool thread. getExcludeIds
 * reports the list and, on a new day, drops positions held back only by the daily cap.
 */
package com.quadedor.vv.small.doublecolumn;

import android.net.Uri;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.DateUtils3;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.UriUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkManualOperationSaveData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * sdk运营位记录管理器
 */
public class DoubleColumnOperateManager {

  /**
   * 运营位最大展示总次数、每天最大展示次数<posid, UgcSdkManualOperationSaveData.ManualOperationData>
   */
  private UgcSdkManualOperationSaveData operateSaveData;
  /**
   * 排除展示的运营位id
   */
  private UgcSdkManualOperationSaveData.ManualOperationListHolder excludeIdsData;
  /**
   * 排除运营位id的时间
   */
  private long excludeIdsTime;

  /**
   * Created lazily by getInstance under a class lock, so every caller shares the same cached
   * counters and exclusion list.
   */
  private static DoubleColumnOperateManager sInstance;
  public static DoubleColumnOperateManager getInstance() {
    if (sInstance == null) {
      synchronized (DoubleColumnOperateManager.class) {
        if (sInstance == null) {
          sInstance = new DoubleColumnOperateManager();
        }
      }
    }
    return sInstance;
  }

  /**
   * 从链接的查询参数构建视频，包含封面宽高
   */
  public static OnlineVideo buildVideoWithCoverSize(String url) {
    // A null or empty url returns null. Every query parameter is optional: a missing string stays
    // null, and a missing or unparseable number becomes 0, so coverWidth=abc gives cover.width 0.
    if (!StringUtils2.isEmpty(url)) {
      Uri uri = Uri.parse(url);
      if (uri == null) {
        return null;
      }

      Videos video = new Videos();
      video.basic = new Videos.Basic();
      video.user = new Videos.User();

      video.cover = new ArrayList<>();
      Cover cover = new Cover();
      // The cover and url parameters are URL-decoded with UriUtils before they are stored.
      String coverUrl = uri.getQueryParameter("cover");
      coverUrl = UriUtils.decode(coverUrl);
      cover.url = coverUrl;
      String coverWidth = uri.getQueryParameter("coverWidth");
      cover.width = StringUtils2.isEmpty(coverWidth) ? 0 : NumberUtils2.parseIntOrDefault(coverWidth, 0);
      String coverHeight = uri.getQueryParameter("coverHeight");
      cover.height = StringUtils2.isEmpty(coverHeight) ? 0 : NumberUtils2.parseIntOrDefault(coverHeight, 0);
      // The same Cover object is added to both cover and firstFrameCover, so both lists point to
      // one instance.
      video.cover.add(cover);
      video.firstFrameCover = new ArrayList<>();
      video.firstFrameCover.add(cover);

      String videoId = uri.getQueryParameter("videoId");
      video.videoId = videoId;

      video.play = new Videos.Play();
      video.play.urls = new ArrayList<>();
      String videoUrl = uri.getQueryParameter("url");
      videoUrl = UriUtils.decode(videoUrl);
      video.play.urls.add(videoUrl);

      // The play size comes from videoWidth and videoHeight, kept apart from the cover size.
      // buildVideoFromUri reads width and height instead.
      String videoWidth = uri.getQueryParameter("videoWidth");
      video.play.width = StringUtils2.isEmpty(videoWidth) ? 0 : NumberUtils2.parseIntOrDefault(videoWidth, 0);
      String videoHeight = uri.getQueryParameter("videoHeight");
      video.play.height = StringUtils2.isEmpty(videoHeight) ? 0 : NumberUtils2.parseIntOrDefault(videoHeight, 0);
      String timeout = uri.getQueryParameter("timeout");
      video.play.timeout = StringUtils2.isEmpty(timeout) ? 0 : NumberUtils2.parseIntOrDefault(timeout, 0);

      // type and the VideoMeta fields are fixed constants; only the timestamp varies, and it is
      // set to the current time at build.
      video.type = 1;

      long now = System.currentTimeMillis();
      VideoMeta videoMeta = new VideoMeta();
      videoMeta.timestamp = now;
      videoMeta.sourceType = 0;
      videoMeta.pageIndex = 2;
      videoMeta.channelType = 1303;
      OnlineVideo onlineVideo = OnlineVideoConverter.convertToOnlineVideo(video, videoMeta);

      return onlineVideo;
    }
    return null;
  }

  /**
   * 运营位跳转地址
   */
  public static String getOperateJumpUrl(UgcSdkDoubleColumnInfo doubleColumnInfo) {
    // Returns the first non-empty link, with the deep link taking priority over the H5 url. It
    // returns "" rather than null when the info, its video or both links are missing.
    if (doubleColumnInfo == null) {
      return "";
    }
    OnlineVideo onlineVideo = doubleColumnInfo.onlineVideo;
    if (onlineVideo == null) {
      return "";
    }

    String deepLink = onlineVideo.operateDeepLink;
    if (!StringUtils2.isEmpty(deepLink)) {
      return deepLink;
    }

    String h5Url = onlineVideo.operateH5Url;
    if (!StringUtils2.isEmpty(h5Url)) {
      return h5Url;
    }
    return "";
  }

  /**
   * Builds the same video as buildVideoWithCoverSize, except that the cover gets only a url with
   * no size and the play size is read from the width and height parameters.
   */
  public static OnlineVideo buildVideoFromUri(String url) {
    if (!StringUtils2.isEmpty(url)) {
      Uri uri = Uri.parse(url);
      if (uri == null) {
        return null;
      }

      Videos video = new Videos();
      video.basic = new Videos.Basic();
      video.user = new Videos.User();

      video.cover = new ArrayList<>();
      Cover cover = new Cover();
      String coverUrl = uri.getQueryParameter("cover");
      coverUrl = UriUtils.decode(coverUrl);
      cover.url = coverUrl;
      video.cover.add(cover);
      video.firstFrameCover = new ArrayList<>();
      video.firstFrameCover.add(cover);

      String videoId = uri.getQueryParameter("videoId");
      video.videoId = videoId;

      video.play = new Videos.Play();
      video.play.urls = new ArrayList<>();
      String videoUrl = uri.getQueryParameter("url");
      videoUrl = UriUtils.decode(videoUrl);
      video.play.urls.add(videoUrl);

      String width = uri.getQueryParameter("width");
      video.play.width = StringUtils2.isEmpty(width) ? 0 : NumberUtils2.parseIntOrDefault(width, 0);
      String height = uri.getQueryParameter("height");
      video.play.height = StringUtils2.isEmpty(height) ? 0 : NumberUtils2.parseIntOrDefault(height, 0);
      String timeout = uri.getQueryParameter("timeout");
      video.play.timeout = StringUtils2.isEmpty(timeout) ? 0 : NumberUtils2.parseIntOrDefault(timeout, 0);

      video.type = 1;

      long now = System.currentTimeMillis();
      VideoMeta videoMeta = new VideoMeta();
      videoMeta.timestamp = now;
      videoMeta.sourceType = 0;
      videoMeta.pageIndex = 2;
      videoMeta.channelType = 1303;
      OnlineVideo onlineVideo = OnlineVideoConverter.convertToOnlineVideo(video, videoMeta);

      return onlineVideo;
    }

    return null;
  }

  /**
   * Counts one display of an operation item. Only itemType 4 with a non-empty posId is counted,
   * and any exception is logged and swallowed, so a failed count never reaches the caller.
   */
  public final void recordShow(final UgcSdkDoubleColumnInfo doubleColumnInfo) {
    try {
      if (doubleColumnInfo == null) {
        return;
      }
      if (doubleColumnInfo.itemType != 4) {
        return;
      }

      OnlineVideo onlineVideo = doubleColumnInfo.onlineVideo;
      if (onlineVideo == null) {
        return;
      }

      String posid = onlineVideo.posId;
      if (StringUtils2.isEmpty(posid)) {
        return;
      }

      // Lazy load shared with shouldShowOperate and getExcludeIds: an empty stored string starts
      // fresh counters, and otherwise the JSON is parsed. If parsing yields null, the method stops
      // without counting.
      if (operateSaveData == null) {
        String operateSaveDataString = SpUtils.getString("kxk_sdk_operate_save_data_key", "");
        if (StringUtils2.isEmpty(operateSaveDataString)) {
          operateSaveData = new UgcSdkManualOperationSaveData();
        } else {
          operateSaveData = JsonUtils2.fromJson(operateSaveDataString, UgcSdkManualOperationSaveData.class);
        }
      }

      if (operateSaveData == null) {
        return;
      }
      List<UgcSdkManualOperationSaveData.ManualOperationData> list = operateSaveData.getLastManualOperationList();
      if (list == null) {
        return;
      }

      for (UgcSdkManualOperationSaveData.ManualOperationData item : list) {
        if (item == null) {
          continue;
        }
        if (TextUtils.equals(item.posId, posid)) {
          // lastShowTime is reset only on the first show of a new day, so it marks the start of
          // the current day. A record last touched yesterday with showCount 4 becomes showCount 1
          // with today's time, while totalShowCount keeps growing.
          if (DateUtils3.isToday(item.lastShowTime)) {
            item.showCount += 1;
          } else {
            item.lastShowTime = System.currentTimeMillis();
            item.showCount = 1;
          }

          item.totalShowCount += 1;
          // Each show is checked against the limits right after counting, so the show that reaches
          // a cap is the one that triggers exclusion.
          checkOperateLimit(doubleColumnInfo, item);
          saveOperateData();
          return;
        }
      }

      // On the first show of a position, a new record starts both counters at 1 and copies the
      // video's current total and daily limits. shouldShowOperate may later overwrite those
      // limits.
      UgcSdkManualOperationSaveData.ManualOperationData item = new UgcSdkManualOperationSaveData.ManualOperationData();
      item.lastShowTime = System.currentTimeMillis();
      item.posId = posid;
      item.showCount = 1;
      item.totalShowCount = 1;
      item.operateMaxShowCount = onlineVideo.operateMaxShowCount;
      item.operateShowCount = onlineVideo.operateMaxShowCountEveryDay;
      operateSaveData.saveManualOperationData(item);

      checkOperateLimit(doubleColumnInfo, item);
      saveOperateData();
    } catch (Throwable e) {
      VideoLog.printStackTrace(e);
    }
  }

  /**
   * Uses the limits on the video being shown, not those stored in the record, and either cap
   * triggers exclusion. With operateMaxShowCountEveryDay 3, the third show today (showCount 3)
   * excludes the position. A limit of 0 excludes it on the first show, since 1 >= 0.
   */
  private void checkOperateLimit(UgcSdkDoubleColumnInfo doubleColumnInfo, UgcSdkManualOperationSaveData.ManualOperationData item) {
    try {
      if (doubleColumnInfo == null || item == null) {
        return;
      }
      if (doubleColumnInfo.itemType != 4) {
        return;
      }

      OnlineVideo onlineVideo = doubleColumnInfo.onlineVideo;
      if (onlineVideo == null) {
        return;
      }

      final int maxTotal = onlineVideo.operateMaxShowCount;
      final int realTotal = item.totalShowCount;
      final int maxEveryDay = item.showCount;
      final int operateMaxShowCountEveryDay = onlineVideo.operateMaxShowCountEveryDay;

      if (realTotal >= maxTotal || maxEveryDay >= operateMaxShowCountEveryDay) {
        addExcludeId(onlineVideo.posId);
      }
    } catch (Throwable e) {
      VideoLog.printStackTrace(e);
    }
  }

  /**
   * Adds a position to the exclusion list at most once. An empty id is ignored and errors are only
   * logged.
   */
  public final void addExcludeId(String posid) {
    try {
      if (StringUtils2.isEmpty(posid)) {
        return;
      }

      // Same lazy load as the counters, but from the exclusion key; a null parse result stops the
      // method.
      if (excludeIdsData == null) {
        String listString = SpUtils.getString("kxk_sdk_exclude_operate_ids_key", "");
        if (StringUtils2.isEmpty(listString)) {
          excludeIdsData = new UgcSdkManualOperationSaveData.ManualOperationListHolder();
        } else {
          excludeIdsData = JsonUtils2.fromJson(listString, UgcSdkManualOperationSaveData.ManualOperationListHolder.class);
        }
      }

      if (excludeIdsData == null) {
        return;
      }

      // A null or empty items list is replaced by a new list holding just this id.
      if (Utils.isEmpty(excludeIdsData.items)) {
        excludeIdsData.items = new ArrayList<>();
        excludeIdsData.items.add(posid);
      } else {
        if (excludeIdsData.items.contains(posid)) {
          return;
        }

        // The list is capped at 10 ids. When it is full, the oldest entry is dropped before
        // appending, so with 10 ids the newest one replaces the first.
        int maxSize = 10;
        if (excludeIdsData.items.size() >= maxSize) {
          excludeIdsData.items.remove(0);
        }
        excludeIdsData.items.add(posid);
      }

      // A duplicate id returns earlier and leaves the time unchanged. The time is written at once
      // with putLong, while the list goes through saveExcludeIds on a pool thread. getExcludeIds
      // compares this time with today to decide when to prune.
      excludeIdsTime = System.currentTimeMillis();
      SpUtils.putLong("kxk_sdk_exclude_operate_ids_time_key", excludeIdsTime);
      saveExcludeIds();
    } catch (Throwable e) {
      VideoLog.printStackTrace(e);
    }
  }

  /**
   * Returns true only when a stored record for positionId exists and has reached the passed
   * limits; in that case it also writes those limits into the record and saves. No record, an
   * empty id or an error gives false.
   */
  public final boolean shouldShowOperate(String positionId, int operateMaxShowCountEveryDay, int operateMaxShowCount) {
    try {
      if (StringUtils2.isEmpty(positionId)) {
        return false;
      }

      if (operateSaveData == null) {
        String operateSaveDataString = SpUtils.getString("kxk_sdk_operate_save_data_key", "");
        if (StringUtils2.isEmpty(operateSaveDataString)) {
          operateSaveData = new UgcSdkManualOperationSaveData();
        } else {
          operateSaveData = JsonUtils2.fromJson(operateSaveDataString, UgcSdkManualOperationSaveData.class);
        }
      }

      if (operateSaveData == null) {
        return false;
      }

      List<UgcSdkManualOperationSaveData.ManualOperationData> list = operateSaveData.getLastManualOperationList();
      if (list == null) {
        return false;
      }

      for (UgcSdkManualOperationSaveData.ManualOperationData item : list) {
        if (item == null) {
          continue;
        }
        if (TextUtils.equals(positionId, item.posId)) {
          int todayCount = item.showCount;
          int totalCount = item.totalShowCount;
          // 判断是否是同一天
          if (DateUtils3.isToday(item.lastShowTime)) {
            if (todayCount < operateMaxShowCountEveryDay && totalCount < operateMaxShowCount) {
              return false;
            }
            // 已达到展示上限，记录最新的上限值
            item.operateShowCount = operateMaxShowCountEveryDay;
            item.operateMaxShowCount = operateMaxShowCount;
          } else {
            // On a later day the stored daily count belongs to an earlier day, so only the total
            // cap is checked. A total of 5 against a limit of 10 returns false whatever showCount
            // holds.
            if (item.totalShowCount < operateMaxShowCount) {
              return false;
            }
            // 已达到展示上限，记录最新的上限值
            item.operateShowCount = operateMaxShowCountEveryDay;
            item.operateMaxShowCount = operateMaxShowCount;
          }
          saveOperateData();
          return true;
        }
      }
    } catch (Throwable e) {
      VideoLog.printStackTrace(e);
    }
    return false;
  }

  /**
   * Returns the exclusion ids joined by commas, such as "a,b", or null when there are none or on
   * error. Here excludeIdsData is only ever parsed from stored JSON, never created empty, so with
   * nothing stored the result is null.
   */
  public final String getExcludeIds() {
    try {
      if (excludeIdsData == null) {
        String listString = SpUtils.getString("kxk_sdk_exclude_operate_ids_key", "");
        if (!StringUtils2.isEmpty(listString)) {
          excludeIdsData = JsonUtils2.fromJson(listString, UgcSdkManualOperationSaveData.ManualOperationListHolder.class);
        }

        if (excludeIdsData == null) {
          return null;
        }
      }

      List<String> items = excludeIdsData.items;
      if (Utils.isEmpty(items)) {
        return null;
      }

      // The exclusion time is read from storage only while the field is 0. If none was ever
      // stored, the current time is stamped and the full list is returned without pruning.
      if (excludeIdsTime == 0) {
        excludeIdsTime = SpUtils.getLong("kxk_sdk_exclude_operate_ids_time_key", 0L);
        if (excludeIdsTime == 0) {
          excludeIdsTime = System.currentTimeMillis();
          SpUtils.putLong("kxk_sdk_exclude_operate_ids_time_key", excludeIdsTime);
          StringBuilder sb = new StringBuilder();
          int size = items.size();
          if (size > 0) {
            sb.append(items.get(0));
          } else {
            return null;
          }

          for (int i = 1; i < size; ++i) {
            sb.append(",").append(items.get(i));
          }
          return sb.toString();
        }
      }
      // The time is restamped before pruning, so later calls on the same day skip this block.
      if (!DateUtils3.isSameDay(excludeIdsTime, System.currentTimeMillis())) {
        if (operateSaveData == null) {
          String operateSaveDataString = SpUtils.getString("kxk_sdk_operate_save_data_key", "");
          if (StringUtils2.isEmpty(operateSaveDataString)) {
            operateSaveData = new UgcSdkManualOperationSaveData();
          } else {
            operateSaveData = JsonUtils2.fromJson(operateSaveDataString, UgcSdkManualOperationSaveData.class);
          }
        }

        if (operateSaveData == null) {
          return null;
        }

        excludeIdsTime = System.currentTimeMillis();
        SpUtils.putLong("kxk_sdk_exclude_operate_ids_time_key", excludeIdsTime);
        List<UgcSdkManualOperationSaveData.ManualOperationData> list = operateSaveData.getLastManualOperationList();
        // With no counter records this returns null and leaves the exclusion list as it is.
        if (Utils.isEmpty(list)) {
          return null;
        }

        Iterator<String> iterator = items.iterator();
        while (iterator.hasNext()) {
          String positionId = iterator.next();
          if (StringUtils2.isEmpty(positionId)) {
            continue;
          }
          for (UgcSdkManualOperationSaveData.ManualOperationData item : list) {
            if (item == null) {
              continue;
            }
            if (TextUtils.equals(positionId, item.posId)) {
              // An id is dropped when its stored total cap is still above its total count, meaning
              // only the daily cap had excluded it. A record with max 5 and total 2 is removed,
              // one with max 5 and total 5 stays, and ids with no matching record or an empty
              // value stay.
              if (item.operateMaxShowCount > item.totalShowCount) {
                iterator.remove();
              }
              break;
            }
          }
        }

        StringBuilder sb = new StringBuilder();
        int size = items.size();
        if (size > 0) {
          sb.append(items.get(0));
        } else {
          return null;
        }

        for (int i = 1; i < size; ++i) {
          sb.append(",").append(items.get(i));
        }

        // This save runs only when ids remain, because an emptied list returns null above before
        // reaching it.
        saveExcludeIds();

        return sb.toString();
      }

      StringBuilder sb = new StringBuilder();
      int size = items.size();
      if (size > 0) {
        sb.append(items.get(0));
      } else {
        return null;
      }

      for (int i = 1; i < size; ++i) {
        sb.append(",").append(items.get(i));
      }

      return sb.toString();
    } catch (Throwable e) {
      VideoLog.printStackTrace(e);
    }
    return null;
  }

  /**
   * Writes happen on a pool thread; the field is serialized on the calling thread at the time of
   * the call.
   */
  private void saveExcludeIds() {
    final String json = JsonUtils2.toJson(excludeIdsData);
    ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
      @Override
      public void run() {
        SpUtils.putString("kxk_sdk_exclude_operate_ids_key", json);
      }
    });
  }

  private void saveOperateData() {
    // As in saveExcludeIds, the counters are serialized on the calling thread, so the pool task
    // writes the state as of this call.
    final String json = JsonUtils2.toJson(operateSaveData);
    ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
      @Override
      public void run() {
        SpUtils.putString("kxk_sdk_operate_save_data_key", json);
      }
    });
  }

}
