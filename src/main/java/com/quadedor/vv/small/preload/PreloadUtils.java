/*
 * Static entry points that hand a player bean to preloading: preload and preloadVideo start player
 * preparation for non-live beans, while prepareDetailPlayer passes the bean to the PreloadManager
 * imported from the detail package.
 */
package com.quadedor.vv.small.preload;

import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.detail.containpage.viewpager.PreloadManager;
import com.vivo.playengine.engine.RealPlayerFactory;

public abstract class PreloadUtils {

    public static void preloadVideo(PlayerBean playerBean) {
        // Null and live beans are skipped.
        if (playerBean != null && !playerBean.isLive()) {
            RealPlayerFactory.prepareVideoPlayerNew(playerBean);
        }
    }

    public static void preload(PlayerBean playerBean) {
        preloadVideo(playerBean);
    }

    public static void prepareDetailPlayer(PlayerBean playerBean) {
        if (playerBean == null) {
            return;
        }

        // Make sure the preloader exists before handing it the bean
        PreloadManager.getInstance();
        PreloadManager.preloadPlayerBean(playerBean);
    }

}
