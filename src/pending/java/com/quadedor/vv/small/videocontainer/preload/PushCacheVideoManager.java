/*
 * Turns a stored push message into a playable feed item once, as long as it has not expired. Saved
 * messages sit as a JSON list of PushCacheBean under one storage key. getValidPushCacheVideo reads
 * that list and drops entries that isPushCacheValid rejects. It picks the newest remaining entry,
 * writes the list back without it and builds an OnlineVideo from the query parameters of its
 * message URI. Validity checks two windows: the configured validTime since saving, and the timeout
 * in seconds carried in the message since its publishTime.
 */
package com.quadedor.vv.small.videocontainer.preload;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.ImageUrlUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.RequestInfo;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.RequestIdUtils;

import logging.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import config.AppConfigCenter;

public class PushCacheVideoManager {
    private static final String PUSH_KEY = "push_cache_key";
    private static final String TAG = "PushCacheVideoManager";
    /**
     * 默认有效期 一天
     */
    private static final int DEFAULT_TIMEOUT = 24 * 60 * 60 * 1000;

    /**
     * Milliseconds allowed between saving an entry and using it, read once in the constructor; a
     * stored value of zero or less falls back to one day, 86,400,000 ms.
     */
    private int validTime;
    private static volatile PushCacheVideoManager instance;

    /**
     * 保存
     */
    @Keep
    public static class PushCacheBean implements Serializable {
        /**
         * A URI string whose query parameters carry videoId, url, cover, width, height, bitrate,
         * timeout, publishTime and videoSource.
         */
        public String pushMsg;
        /**
         * Compared with the current time in isPushCacheValid, so it must use the same millisecond
         * clock as the caller's current value.
         */
        public long saveTime;
        public long notifyId;

        public PushCacheBean(String pushMsg, long saveTime, long notifyId) {
            this.pushMsg = pushMsg;
            this.saveTime = saveTime;
            this.notifyId = notifyId;
        }
    }


    /**
     * Double-checked locking. Because instance is volatile, no thread sees a partly built object.
     */
    public static PushCacheVideoManager getInstance() {
        if (instance == null) {
            synchronized (PushCacheVideoManager.class) {
                if (instance == null) {
                    instance = new PushCacheVideoManager();
                }
            }
        }
        return instance;
    }

    public PushCacheVideoManager() {
        validTime = SpUtils.getInt("push_cache_save_vaild_time", DEFAULT_TIMEOUT);
        if (validTime <= 0) {
            validTime = DEFAULT_TIMEOUT;
        }
    }

    /**
     * @return OnlineVideo or null
     */
    public OnlineVideo getValidPushCacheVideo(long current) {
        String cacheStr = AppConfigCenter.getInstance().getStorage().getString(PUSH_KEY, "");
        if (StringUtils.isEmpty(cacheStr)) {
            Logger.info(TAG, "getValidPushCacheOnlineVideo return for caches is null");
            // 没推送过的缓存
            return null;
        }
        List<PushCacheBean> caches = (List<PushCacheBean>) JsonUtils.jsonToList(cacheStr, PushCacheBean.class);
        if (ListUtils.isEmpty(caches)) {
            Logger.info(TAG, "getValidPushCacheOnlineVideo return for caches list is null");
            // 没推送过的缓存
            return null;
        }

        long currentSaveTime = 0L;
        PushCacheBean result = null;
        Iterator<PushCacheBean> iterator = caches.iterator();
        while (iterator.hasNext()) {
            PushCacheBean next = iterator.next();
            // Rejected entries are removed through the iterator, so the list written back later no
            // longer holds them.
            if (next != null && !isPushCacheValid(next.pushMsg, current, next.saveTime)) {
                iterator.remove();
                continue;
            }

            // Keeps the entry with the largest saveTime; a tie keeps the earlier one because of
            // <=. For saveTimes 500, 900, 900 the second entry is chosen.
            if (next == null
                    || (currentSaveTime != 0L
                    && next.saveTime <= currentSaveTime)) {
                continue;
            }

            currentSaveTime = next.saveTime;
            result = next;
        }

        if (result != null && !StringUtils.isEmpty(result.pushMsg)) {
            // Removes the first entry whose pushMsg equals the chosen one, so that message is not
            // returned again. The break must follow the remove, because continuing a for-each loop
            // after removing from the list throws ConcurrentModificationException.
            for (PushCacheBean cache : caches) {
                if (result.pushMsg.equals(cache.pushMsg)) {
                    caches.remove(cache);
                    break;
                }
            }

            AppConfigCenter.getInstance().getStorage().putString(PUSH_KEY, JsonUtils.encode(caches));

            Uri pushCacheVideoUri = Uri.parse(result.pushMsg);
            String videoId = pushCacheVideoUri.getQueryParameter("videoId");
            String coverUrl = ImageUrlUtils.formatUrl(pushCacheVideoUri.getQueryParameter("cover"));
            String url = ImageUrlUtils.formatUrl(pushCacheVideoUri.getQueryParameter("url"));

            String timeoutStr = pushCacheVideoUri.getQueryParameter("timeout");
            // The timeout was already parsed successfully in isPushCacheValid. A non-numeric
            // width, height or bitrate falls back to 0.
            int timeout = TextUtils.isEmpty(timeoutStr) ? 0 : Integer.parseInt(timeoutStr);
            String widthStr = pushCacheVideoUri.getQueryParameter("width");
            int width = parseIntOrZero(widthStr);
            String heightStr = pushCacheVideoUri.getQueryParameter("height");
            int height = parseIntOrZero(heightStr);
            String bitrateStr = pushCacheVideoUri.getQueryParameter("bitrate");
            float bitrate = parseFloatOrZero(bitrateStr);

            String videoSource = pushCacheVideoUri.getQueryParameter("videoSource");
            // Builds a minimal Videos record from the URI alone; the one cover object is used as
            // both the cover and the first-frame cover, and the single url becomes the only play
            // url.
            Videos videos = new Videos();
            videos.basic = new Videos.Basic();
            videos.basic.source = videoSource;
            videos.user = new Videos.User();
            videos.cover = new ArrayList<>();
            Cover cover = new Cover();
            cover.url = coverUrl;
            videos.cover.add(cover);
            videos.firstFrameCover = new ArrayList<>();
            videos.firstFrameCover.add(cover);
            videos.videoId = videoId;

            videos.play = new Videos.Play();
            videos.play.width = width;
            videos.play.height = height;
            videos.play.timeout = timeout;
            videos.play.bitrate = bitrate;

            videos.play.urls = new ArrayList<>();
            videos.play.urls.add(url);
            videos.type = 1;

            // Each call makes a fresh request id and stamps the current time; pageIndex, loadType
            // and requestType are fixed values.
            long requestTime = System.currentTimeMillis();
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.requestTime = String.valueOf(requestTime);
            requestInfo.pageIndex = 0;
            requestInfo.loadType = 2;
            requestInfo.requestType = 1303;
            requestInfo.requestId = RequestIdUtils.createRequestId();

            OnlineVideo onlineVideo = VideoConverter.toOnlineVideo(videos, requestInfo);
            // VideoConverter may return null, so the pre-type is only set on a real result, and
            // null is returned as is.
            if (onlineVideo != null) onlineVideo.setPreType(2);

            Logger.infoFormat(TAG, "getValidPushCacheOnlineVideo result %s ", onlineVideo);
            return onlineVideo;
        } else {
            // 没推送过的缓存
            AppConfigCenter.getInstance().getStorage().putString(PUSH_KEY, JsonUtils.encode(caches));
            Logger.info(TAG, "getValidPushCacheOnlineVideo return for result is null");
            return null;
        }
    }


    /**
     * Returns true only when every check passes: a non-empty message, positive times, saved no
     * longer than validTime ago, and a videoId and url present. It also needs a nonzero timeout
     * and publishTime that parse as numbers, and an expiry still in the future.
     */
    public boolean isPushCacheValid(String pushMsg, long current, long saveCacheTime) {
        if (StringUtils.isEmpty(pushMsg)) {
            Logger.info(TAG, "savePushCache saveCacheStr return false for pushMsg is null");
            return false;
        }

        boolean canSave = false;
        // With validTime at one day, an entry saved at 1,000,000 is rejected once current exceeds
        // 87,400,000.
        if (current <= 0 || saveCacheTime <= 0) {
            Logger.info(TAG, "savePushCache saveCacheStr return false for time <= 0");
        } else if (current - saveCacheTime > validTime) {
            // 过期

        } else {
            Uri pushCacheVideoUri = Uri.parse(pushMsg);
            if (pushCacheVideoUri == null) {
                Logger.info(TAG, "savePushCache saveCacheStr return false for Uri is null");
            } else {
                String videoId = pushCacheVideoUri.getQueryParameter("videoId");
                String url = pushCacheVideoUri.getQueryParameter("url");
                if (StringUtils.isEmpty(videoId) || StringUtils.isEmpty(url)) {
                    Logger.infoFormat(TAG, "savePushCache saveCacheStr return false for not have videoId or videoUrl %s ", videoId, " videoUrl %s ", url);
                } else {
                    long publishTime = 0;
                    int timeout = 0;
                    // A parse failure is caught and logged; the value that failed stays 0, which
                    // the next check rejects.
                    try {
                        String timeoutStr = pushCacheVideoUri.getQueryParameter("timeout");
                        // 以秒为单位
                        timeout = TextUtils.isEmpty(timeoutStr) ? 0 : Integer.parseInt(timeoutStr);
                        String publishTimeStr = pushCacheVideoUri.getQueryParameter("publishTime");
                        publishTime = !TextUtils.isEmpty(publishTimeStr) ? Long.parseLong(publishTimeStr) : 0;
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }

                    if (timeout == 0 || publishTime == 0) {
                        Logger.infoFormat(TAG, "savePushCache saveCacheStr return false for not have publishTime or timeout %s ",
                                timeout, " publishTime %s ", publishTime);
                    } else {
                        // Multiplying by 1000L works in long, so a large timeout in seconds cannot
                        // overflow int.
                        long expireTime = timeout * 1000L;
                        Logger.info(TAG, "savePushCache publishTime " + publishTime + " timeoutMills " + expireTime + " current " + current);
                        // publishTime 1,000,000 with timeout 600 gives expiry 1,600,000, so the
                        // entry passes only while current is below 1,600,000.
                        if (publishTime + expireTime > current) {
                            canSave = true;
                        }
                    }
                }
            }
        }
        return canSave;
    }

    /**
     * Returns 0 for an empty or non-numeric string, logging the parse error, so one bad width or
     * height does not abort building the video.
     */
    private static int parseIntOrZero(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            Logger.printStackTrace(e);
            return 0;
        }
    }

    /**
     * Same rule as parseIntOrZero for floats: empty or unparseable input yields 0.0f.
     */
    private static float parseFloatOrZero(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0.0f;
        }
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            Logger.printStackTrace(e);
            return 0.0f;
        }
    }


}
