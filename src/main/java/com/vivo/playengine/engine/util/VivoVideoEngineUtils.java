package com.vivo.playengine.engine.util;

import android.text.TextUtils;

import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.export.PlayerService;

import usage.stats.StatsResult;

import java.util.function.Consumer;

/**
 * Helpers of the player engine over the media proxy cache: cache state of a video by its cache
 * key, the measured network speed of a module, the model that plays now, and the trail of pause
 * reason codes handed down to the player.
 */
public class VivoVideoEngineUtils {
    private static final String TAG = "VivoVideoEngineUtils";

    /**
     * Separates the pause reason codes of a trail, e.g. "2_1,1_3".
     */
    private static final String STACK_SEPARATOR = ",";

    /**
     * Implemented by the classes that hand a pause on to the player with their own reason code
     * (addStack).
     */
    public interface PauseReasonCode {
    }

    /**
     * Appends code to the trail of reason codes that led to a pause; an empty trail starts with
     * code.
     */
    public static String addStack(String stack, String code) {
        if (TextUtils.isEmpty(stack)) {
            return code;
        }
        if (TextUtils.isEmpty(code)) {
            return stack;
        }
        return stack + STACK_SEPARATOR + code;
    }

    /**
     * The module's overall bandwidth estimate from the cache downloads, or -1 without a context.
     */
    public static long getBitrateEstimate(PlayContext ctx) {
        if (ctx == null) {
            return -1;
        }
        return VideoProxyCacheManager.get(ctx.getModule()).getBitrateEstimate();
    }

    /**
     * Download speed (KB/s in fps) of the last window seconds on the current network.
     */
    public static StatsResult getBitrateEstimate(PlayContext ctx, int window) {
        if (ctx == null) {
            return new StatsResult(-1, -1, -1, -1);
        }
        return VideoProxyCacheManager.get(ctx.getModule()).getBitrateEstimate(window);
    }

    /**
     * The model of the player opened last, or null when none is open.
     */
    public static IPlayModel getCurrentPlayModel() {
        IRealPlayer player = VivoVideoEngineShareData.getLastOpenPlaySdk();
        return player == null ? null : player.getCurrentBean();
    }

    /**
     * Bytes cached for the cache key, 0 without a manager or key.
     */
    public static long getCacheSize(VideoProxyCacheManager manager, String cacheKey) {
        if (manager == null || TextUtils.isEmpty(cacheKey)) {
            return 0;
        }
        return manager.getVideoCacheSize(cacheKey);
    }

    /**
     * Whether the whole video of the cache key is cached.
     */
    public static boolean isVideoComplete(VideoProxyCacheManager manager, String cacheKey) {
        if (manager == null || TextUtils.isEmpty(cacheKey)) {
            return false;
        }
        return manager.isCacheCompleted(cacheKey);
    }

    /**
     * isVideoComplete off the main thread; the answer comes back on the main thread.
     */
    public static void asyncIsVideoComplete(final VideoProxyCacheManager manager, final String cacheKey,
                                            final Consumer<Boolean> callback) {
        if (callback == null) {
            return;
        }
        ThreadUtils.getTaskThread().execute(() -> {
            final boolean complete = isVideoComplete(manager, cacheKey);
            ThreadUtils.runOnUIThread(() -> callback.accept(complete));
        });
    }

    /**
     * Whether the video can start from the cache: it is whole, or at least readySize bytes stand.
     */
    public static boolean isCacheReady(VideoProxyCacheManager manager, String cacheKey, long readySize) {
        if (isVideoComplete(manager, cacheKey)) {
            return true;
        }
        return getCacheSize(manager, cacheKey) >= readySize;
    }

    /**
     * Lets the proxy read and write the model's video in the model's own cache folder (its
     * cacheDir), where one is given, instead of the module's cache folder.
     */
    public static void addSharedFileDir(IPlayModel model) {
        if (model == null || model.ctx() == null || TextUtils.isEmpty(model.cacheDir())
                || TextUtils.isEmpty(model.cacheKey())) {
            return;
        }
        String diskId = Utils.makeDiskId(model.cacheKey());
        BBKLog.d(TAG, "addSharedFileDir diskId:" + diskId + ",dir:" + model.cacheDir());
        PlayerService.get(model.ctx().getModule()).proxyCache().setShareFileDir(diskId, model.cacheDir());
    }
}
