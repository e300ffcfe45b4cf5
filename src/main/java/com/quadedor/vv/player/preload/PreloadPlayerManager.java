package com.quadedor.vv.player.preload;

import com.airbnb.lottie.NoOp;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.PreloadConfig;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.player.PlayerBean;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.common.cache.CacheManager;

import java.util.LinkedList;

public class PreloadPlayerManager {

    public static float getCachedPercent(PlayerBean bean) {
        if (!isPlayModeSdk()) {
            // In engine mode the result is all or nothing: 100 once the proxy reports the cache
            // ready for this id with the 819200L threshold, otherwise 0.
            if (VivoVideoEngineUtils.isCacheReady(PlayContext.getVideoProxyManagerByModule("com.kaixinkan.ugc.video"), bean.playVideoUniqId(), 819200L)) {
                return 100.0F;
            }
            return 0.0F;
        }
        // In SDK mode the percentage comes from the cache manager, keyed by the video URI string,
        // so videoUri must be non-null here.
        return CacheManager.getCachedPercentByUrl(GlobalContext.get(), bean.videoUri.toString());
    }

    /**
     * The player SDK's own CacheManager caches the videos in SDK mode (see getCachedPercent); the
     * engine's proxy does in engine mode.
     */
    public static boolean isUsingCacheManager() {
        return isPlayModeSdk();
    }

    public static boolean isPlayModeSdk() {
        return playMode == playModeSdk;
    }

    /**
     * Only the SDK or engine value is accepted; any other value leaves the mode unchanged, and the
     * current mode is returned either way.
     */
    public static int setPlayMode(int mode) {
        if (mode == playModeSdk || mode == playModeEngine) {
            playMode = mode;
            return mode;
        }
        return playMode;
    }

    private static PreloadPlayerManager instance;
    private LinkedList controlList = new LinkedList();

    public static PreloadPlayerManager getInstance() {
        if (instance == null) {
            synchronized(PreloadPlayerManager.class) {
                if (instance == null) {
                    instance = new PreloadPlayerManager();
                }
            }
        }
        return instance;
    }

    public final void stopAll() {
        DebugUtils2.checkpoint();
        DebugUtils2.log("PreloadPlayerManager", "stop all. mControlList.size():" + this.controlList.size());
        if (this.controlList.size() != 0) {
            // Walks from the last entry to the first, passing each control to NoOp.ignore.
            for(int i = this.controlList.size() - 1; i >= 0; --i) {
                NoOp.ignore(this.controlList.get(i));
            }

        }
    }

    public static int playModeSdk = 0;
    public static int playModeEngine = 1;
    /**
     * Defaults to 0, so SDK mode is active until setPlayMode is called.
     */
    public static int playMode;

    /** Whether the next videos' players are prepared ahead: the preload switch of the server's config. */
    public static boolean isPreloadEnabled() {
        return PreloadConfig.getInstance().isPreloadEnabled();
    }

    /**
     * Whether the cover is drawn in the same layer as the video: the play engine renders the
     * video under its own cover, while the SDK player needs the cover laid over its surface.
     */
    public static boolean isSameLayerRenderEnabled() {
        return !isPlayModeSdk();
    }
}
