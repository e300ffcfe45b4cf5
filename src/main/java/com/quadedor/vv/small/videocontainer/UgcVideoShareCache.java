/*
 * Shares cached small videos with a partner package. Eligible videos are remembered in a 30-entry
 * LRU keyed by video id and handed out once by getCacheItem. copyCacheFile reads a video and its
 * segment descriptor through content URIs and writes them into the player SDK cache layout.
 * downloadToCache copies player SDK files into a DiskLruCache under SHA-256 keys. resolveCacheFile
 * and preloadCaches use those same keys to locate and remove the entries.
 */
package com.quadedor.vv.small.videocontainer;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.ShareCacheable;
import com.quadedor.vv.baselibrary.utils.FileUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.videoshare.CacheFileException;
import com.quadedor.vv.small.videoshare.CopyFileException;
import com.quadedor.vv.small.videoshare.FileCacheUtils;
import com.quadedor.vv.small.videoshare.ShareCacheService;
import com.quadedor.vv.small.videoshare.ShareVideoCache;
import com.quadedor.vv.small.videoshare.report.ReportCacheConsumeBean;
import com.vivo.base_library.utils.EncryptUtil2;
import com.vivo.playersdk.common.PlayerShareCacheUtils;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class UgcVideoShareCache implements ShareCacheService {
    private static final UgcVideoShareCache instance = new UgcVideoShareCache();
    private boolean enabled = true;
    /**
     * Holds up to 30 videos and evicts the least recently used first. getCacheItem removes an
     * entry as it reads it, so each video is served at most once.
     */
    private LruCache<String, OnlineVideo> recentVideos = new LruCache<>(30);

    private UgcVideoShareCache() {
    }

    @Override
    public final boolean removeCache(ShareCacheable shareCacheable) {
        // The result is only the eligibility test from isEligible. A ShareCacheable that is not an
        // OnlineVideo fails the cast.
        return isEligible((OnlineVideo) shareCacheable);
    }

    @Override
    public final String getPackageName() {
        return "com.kaixinkan.ugc.video";
    }

    @Override
    public final void copyCacheFile(String str, ContentResolver contentResolver, ShareCacheable shareCacheable, String str2) throws CopyFileException {
        OnlineVideo onlineVideo = (OnlineVideo) shareCacheable;
        // The two URIs differ only in querywhat, video or segment. Both carry the shared-info id
        // and cache key so the provider can find the matching files.
        Uri uriBuild = Uri.parse(str2).buildUpon().appendQueryParameter("videoid", onlineVideo.getShareCachedInfoId()).appendQueryParameter("cachekey", onlineVideo.getCacheKeyName()).appendQueryParameter("querywhat", "video").appendQueryParameter("videotype", "small_video").build();
        Uri uriBuild2 = Uri.parse(str2).buildUpon().appendQueryParameter("videoid", onlineVideo.getShareCachedInfoId()).appendQueryParameter("querywhat", "segment").appendQueryParameter("cachekey", onlineVideo.getCacheKeyName()).appendQueryParameter("videotype", "small_video").build();
        InputStream inputStream = null;
        try {
            inputStream = contentResolver.openInputStream(uriBuild);
        } catch (FileNotFoundException e) {
            // When the video stream cannot be opened, the remote exposure record for this video is
            // dropped before failing with code 15.
            ShareVideoCache.getInstance("com.kaixinkan.ugc.video").removeRemoteExposedVideo(str, onlineVideo.getVideoId(), onlineVideo.getCacheKeyName());
            throw new CopyFileException(15, "getProcessOnlineVideo  videoUri fail: " + uriBuild + " e: " + e.getMessage());
        }
        InputStream inputStream2 = null;
        try {
            inputStream2 = contentResolver.openInputStream(uriBuild2);
        } catch (FileNotFoundException e2) {
            // The video stream is already open, so it is closed here. On the success path
            // copyToPlayerSdk closes both streams.
            FileUtils.closeQuietly(inputStream);
            throw new CopyFileException(16, "getProcessOnlineVideo  segmentUri fail: " + uriBuild2 + " e: " + e2.getMessage());
        }
        // The cached size is the number of video bytes copied, or the existing video file length
        // when both player files are already present.
        onlineVideo.setCachedSize(copyToPlayerSdk(PlayerShareCacheUtils.getCacheRootDir("com.kaixinkan.ugc.video"), onlineVideo.getShareCachedUniqueKey(), inputStream, inputStream2));
    }

    @Override
    public final File resolveCacheFile(String str, String str2, File file) {
        File file2 = null;
        // Only "video" and "segment" map to a file; any other type, or a hashing failure, returns
        // null. The names follow DiskLruCache's "<key>.0" clean-file pattern for the keys that
        // downloadToCache writes.
        if (TextUtils.equals(str2, "video")) {
            try {
                file2 = new File(file, EncryptUtil2.getSha256(str) + ".0");
            } catch (Exception e) {
                VideoLog.info("video_share", "openFile getCacheVideoFile " + e.getMessage());
            }
        } else if (TextUtils.equals(str2, "segment")) {
            try {
                file2 = new File(file, EncryptUtil2.getSha256(str) + "segment.0");
            } catch (Exception e2) {
                VideoLog.info("video_share", "openFile getCacheVideoFile " + e2.getMessage());
            }
        }
        return file2;
    }

    @Override
    public final void preloadCaches(List list, DiskLruCache diskCache) {
        if (Utils.isEmpty(list) || diskCache == null) {
            return;
        }
        try {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ShareCacheable shareCacheable = (ShareCacheable) it.next();
                // Each item removes both its video key and its segment key. remove returns false
                // for an absent key, which is only logged.
                boolean removeResult = diskCache.remove(EncryptUtil2.getSha256(shareCacheable.getShareCachedInfoId()));
                boolean removeSegmentResult = diskCache.remove(EncryptUtil2.getSha256(shareCacheable.getShareCachedInfoId()) + "segment");
                VideoLog.info("video_share", "removedVideosCache removeResult " + removeResult + "  removeSegmentResult" + removeSegmentResult + "  " + shareCacheable.getShareCachedInfoId());
            }
            // The cache is closed after the loop, so this call owns it. An exception partway
            // through the loop skips the close and is only logged.
            diskCache.close();
        } catch (Exception e) {
            VideoLog.info("video_share", "removedVideosCache exception " + e.getMessage());
        }
    }

    @Override
    public final List queryCacheList(String str, String str2) throws CopyFileException {
        // Only the partner package's key name is accepted; any other name fails with code 36.
        if (!TextUtils.equals("com.kaixinkan.ugc.video", str2)) {
            throw new CopyFileException(36, "convert work not do by keyName: " + str2);
        }
        List listParseList = TextUtils.isEmpty(str) ? null : JsonUtils2.parseList(str, OnlineVideo.class);
        // Empty input or a null parse result gives an empty list, so callers never get null.
        return listParseList == null ? new ArrayList() : listParseList;
    }

    @Override
    public final ReportCacheConsumeBean getConsumeReport() {
        return new ReportCacheConsumeBean();
    }

    @Override
    public final ShareCacheable getCacheItem(String str) {
        // Removing on read means a second request for the same id returns null.
        return this.recentVideos.remove(str);
    }

    @Override
    public final String getCacheName() {
        return "small_video";
    }

    /**
     * Writes file str2 into entry index 0 of key str, passing i as the byte limit to
     * copyFileToStream. The entry is committed only after the copy returns, and the reported size
     * is returned.
     */
    private static int copyToDiskCache(String str, String str2, int i, DiskLruCache diskCache) throws CopyFileException, IOException {
        if (diskCache == null) {
            throw new CopyFileException(29, "DiskLruCache is empty");
        }
        DiskLruCache.Editor editor = diskCache.edit(str);
        int size = FileCacheUtils.copyFileToStream(str2, i, new FileOutputStream(editor.getFile(0)));
        editor.commit();
        return size;
    }

    public static UgcVideoShareCache getInstance() {
        return instance;
    }

    public final void cacheVideos(List list) {
        if (list == null) {
            return;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            putIfEligible((OnlineVideo) it.next());
        }
    }

    private void putIfEligible(OnlineVideo onlineVideo) {
        if (isEligible(onlineVideo)) {
            this.recentVideos.put(onlineVideo.getVideoId(), onlineVideo);
        }
    }

    private static boolean isEligible(OnlineVideo onlineVideo) {
        // A video is eligible when it is non-null, has a video id, is not an ad, and is marked UGC
        // partner.
        return (onlineVideo == null || onlineVideo.getVideoId() == null || onlineVideo.isAdsType() || !onlineVideo.isUgcPartner()) ? false : true;
    }

    // The player SDK keeps a video as <root>/<diskId>/<diskId> plus its segment descriptor <diskId>.des.
    private static long copyToPlayerSdk(File file, String str, InputStream inputStream, InputStream inputStream2) throws CopyFileException {
        // These are set only once both target files exist, and cleared only after both copies
        // finish. A failure in between therefore deletes both files in finally, while failures
        // before that point leave the files alone.
        File partVideo = null;
        File partSegment = null;
        try {
            if (TextUtils.isEmpty(str)) {
                throw new CopyFileException(22, "copyFileToPlayerSdk  videoUniqueKey empty");
            }
            if (file == null) {
                throw new CopyFileException(2, "copyFileToPlayerSdk  mPlayerSdkCacheRootPath empty ");
            }
            String diskId = PlayerShareCacheUtils.getDiskId(str);
            if (TextUtils.isEmpty(diskId)) {
                throw new CopyFileException(3, "copyFileToPlayerSdk  diskid empty");
            }
            // mkdir creates one level only, so the root's parent must already exist.
            if (!file.exists() && !file.mkdir()) {
                throw new CopyFileException(40, "make root playersdk root fail");
            }
            File file2 = new File(file, diskId);
            if (!file2.exists() && !file2.mkdir()) {
                throw new CopyFileException(41, "make diskid playersdk root fail");
            }
            File file3 = new File(file2, diskId);
            File file4 = new File(file2, diskId + ".des");
            // When both files already exist, no copy is made and the existing video length is
            // returned; finally still closes both streams.
            if (file3.exists() && file4.exists()) {
                VideoLog.info("video_share", "copyFileToPlayerSdk  exists..no need copy ");
                return file3.length();
            }
            // This starts true so that an already present video file passes the checks below. It
            // becomes false only when createNewFile reports the file already exists.
            boolean zCreateNewFile = true;
            if (!file3.exists()) {
                try {
                    zCreateNewFile = file3.createNewFile();
                } catch (IOException unused) {
                    throw new CopyFileException(13, "copyFileToPlayerSdk  videoFile create fail");
                }
            }
            if (file4.exists()) {
                if (!zCreateNewFile) {
                    throw new CopyFileException(4, "copyFileToPlayerSdk makeFileResult fail");
                }
            } else {
                if (!zCreateNewFile) {
                    throw new CopyFileException(4, "copyFileToPlayerSdk makeFileResult fail");
                }
                boolean segmentCreated;
                try {
                    segmentCreated = file4.createNewFile();
                } catch (IOException unused2) {
                    throw new CopyFileException(14, "copyFileToPlayerSdk  segmentFile create fail");
                }
                if (!segmentCreated) {
                    throw new CopyFileException(4, "copyFileToPlayerSdk makeFileResult fail");
                }
            }
            partVideo = file3;
            partSegment = file4;
            if (inputStream == null) {
                throw new CopyFileException(5, "copyFileToPlayerSdk fileInputStream empty");
            }
            if (inputStream2 == null) {
                throw new CopyFileException(6, "copyFileToPlayerSdk fileSegmentInputStream empty");
            }
            // The descriptor is copied first with a 4096 limit, then the video with a 1638400
            // limit, the same limits downloadToCache enforces.
            FileCacheUtils.copyStreamToFile(inputStream2, 4096, file4);
            int copied = FileCacheUtils.copyStreamToFile(inputStream, 1638400, file3);
            VideoLog.info("video_share", "copyFileToPlayerSdk  end");
            partVideo = null;
            partSegment = null;
            return copied;
        } finally {
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(inputStream2);
            if (partVideo != null) {
                partVideo.delete();
                partSegment.delete();
            }
        }
    }

    @Override
    public final void downloadToCache(String str, ShareCacheable shareCacheable, DiskLruCache diskCache, Map map) throws CacheFileException {
        OnlineVideo onlineVideo = (OnlineVideo) shareCacheable;
        // The cache_key entry becomes the shared unique key; a missing or empty value fails with
        // code 110.
        String str2 = (String) map.get("cache_key");
        if (TextUtils.isEmpty(str2)) {
            throw new CacheFileException(110, "cacheVideo uniqueKey empty");
        }
        onlineVideo.setShareCachedUniqueKey(str2);
        // str is the player SDK video file path, and its descriptor sits beside it with a .des
        // suffix.
        File file = new File(str);
        File file2 = new File(str + ".des");
        if (!file.exists() || !file2.exists()) {
            throw new CacheFileException(105, "cacheVideo player sdk file not exists");
        }
        // The size limits are checked before anything is written: a video over 1638400 bytes fails
        // with 106, and a descriptor over 4096 bytes fails with 107.
        if (file.length() > 1638400) {
            throw new CacheFileException(106, "cacheVideo videoFile size is big");
        }
        if (file2.length() > 4096) {
            throw new CacheFileException(107, "cacheVideo segmentFile size is big");
        }
        try {
            // The keys are the SHA-256 of the shared-info id, with "segment" appended for the
            // descriptor, matching preloadCaches and resolveCacheFile. The disk cache is closed
            // after both writes, and an IOException becomes code 109.
            onlineVideo.setCachedSize(copyToDiskCache(EncryptUtil2.getSha256(onlineVideo.getShareCachedInfoId()), str, 1638400, diskCache));
            copyToDiskCache(EncryptUtil2.getSha256(onlineVideo.getShareCachedInfoId()) + "segment", str + ".des", 4096, diskCache);
            diskCache.close();
        } catch (IOException e) {
            throw new CacheFileException(109, "diskCacheFile error" + e.getMessage());
        }
    }
}
