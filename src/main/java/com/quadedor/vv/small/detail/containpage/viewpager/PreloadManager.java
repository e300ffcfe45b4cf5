/*
 * Process-wide holder for a preloaded cover image, plus static entry points that start video and
 * cover preloading. getInstance lazily creates the single instance with double-checked locking on
 * a volatile field. preloadPlayerBean queues one cache preload task for a bean, sized the way
 * CacheSlidingProxy sizes items. preloadCoverBitmap starts a CoverDownloadTask, which later fills
 * coverBitmap and coverKey.
 */
package com.quadedor.vv.small.detail.containpage.viewpager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.player.PlayerBean;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheControl;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;

public class PreloadManager {

    private static volatile PreloadManager instance;

    /**
     * Written by CoverDownloadTask on the main thread together with coverKey, which names the
     * cover this bitmap belongs to.
     */
    public Bitmap coverBitmap;

    public Drawable coverDrawable;

    public String coverKey,lastCoverPath;

    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 预加载视频
     */
    public static void preloadPlayerBean(PlayerBean nextVideoPlayerBean) {
        if (nextVideoPlayerBean == null || TextUtils.isEmpty(nextVideoPlayerBean.uuid())) {
            return;
        }
        // The task goes to a cache control built for the fixed module context, while the default
        // size below comes from the bean's own context, which must be non-null.
        CacheControl cacheControl = CacheControlFactory.create(PlayContext.getCtxByModule("com.kaixinkan.ugc.video"), PlayContext.getCtxByModule("com.kaixinkan.ugc.video").getCacheControlType());
        long preloadSize = nextVideoPlayerBean.ctx().getCacheControl().getDefaultPreoloadSize(nextVideoPlayerBean);
        float mBitrate = nextVideoPlayerBean.bitrate;
        if (nextVideoPlayerBean.isDpVideo == 1 && mBitrate > 0f) {
            // Only isDpVideo beans get the bitrate size here; for example bitrate 3000 gives
            // 375*2048 + 204800 = 972800, clamped to 819200.
            long bitrateSize = (long) ((mBitrate / 8f) * 2f * 1024f + 200 * 1024);
            if (bitrateSize < 307200L) {
                bitrateSize = 307200L;
            }
            if (bitrateSize > 819200L) {
                bitrateSize = 819200L;
            }
            preloadSize = bitrateSize;
        }
        CacheSlidingWindow.PreloadItem preloadItem = new CacheSlidingWindow.PreloadItem(nextVideoPlayerBean, preloadSize, new CacheSlidingProxy.ResultCallback());
        VideoLog.debug("CacheControlManager", "preloadPlayerBean " + nextVideoPlayerBean.title + " videoId " + nextVideoPlayerBean.videoId);
        cacheControl.addPreloadTask(preloadItem);
    }

    /**
     * 预加载视频封面图
     */
    public static void preloadCoverBitmap(String path, String id) {
        VideoLog.debug("TAG", "INTO_DETAIL preloadCoverBitmap");
        // The id becomes the cover key and path is the URL downloaded, so the published result is
        // matched by id.
        CoverDownloadTask coverDownloadTask = new CoverDownloadTask(GlobalContext.get(), id);
        coverDownloadTask.execute(path);
    }
}
