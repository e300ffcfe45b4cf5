/*
 * Resolves service host URLs for network requests. The comment, video and search hosts all default
 * to the server URL from ActivityRequestBuilder. Outside release builds, each of them can be
 * overridden by its own stored preference key. The config host either takes the server URL
 * directly or defers to the video host, so a non-release override of the video host also reaches
 * the config host when the config-domain flag is off. A flag that is read only outside release
 * builds decides whether network errors show a toast.
 */
package com.quadedor.vv.commonconfig.network;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.env.EnvironmentManager;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.vivo.base_library.utils.ActivityRequestBuilder;

public abstract class NetworkHostConfig {
    public static String[] hostUrls = new String[]{"https://main.service.example", "https://upload.service.example", "https://comment.service.example", "https://activity.service.example", "https://monitor.service.example", "https://member.service.example", "https://magazine.service.example"};
    public static String[] fallbackHostUrls = new String[]{"https://main.service.example", "https://upload.service.example", "https://comment.service.example", "https://activity.service.example", "https://monitor.service.example", "https://member.service.example", "https://magazine.service.example"};

    public NetworkHostConfig() {
    }

    /**
     * Outside release builds the stored override is used, and with no stored value this returns
     * the default host.
     */
    public static String getCommentHost() {
        String commentHost = ActivityRequestBuilder.getServerUrl();
        // The build is checked first, so release builds never read the stored override and always
        // get the server URL.
        if (!EnvironmentManager.isRelease()) {
            commentHost = SpUtils.getString("sp_comment_host", commentHost);
        }

        return commentHost;
    }

    public static String getUgcVideoHost() {
        String ugcVideoHost = ActivityRequestBuilder.getServerUrl();
        if (!EnvironmentManager.isRelease()) {
            ugcVideoHost = SpUtils.getString("sp_ugc_video_host", ugcVideoHost);
        }

        return ugcVideoHost;
    }

    public static String getUgcSearchHost() {
        String ugcSearchHost = ActivityRequestBuilder.getServerUrl();
        if (!EnvironmentManager.isRelease()) {
            ugcSearchHost = SpUtils.getString("sp_ugc_search_host", ugcSearchHost);
        }

        return ugcSearchHost;
    }

    public static String getConfigHost() {
        // Only this method depends on MagazineConfig; the other getters ignore the config-domain
        // flag.
        if (MagazineConfig.getInstance().isUseConfigDomain()) {
            return ActivityRequestBuilder.getServerUrl();
        } else {
            return getUgcVideoHost();
        }
    }

    public static boolean isShowToastOnNetworkError() {
        // Release builds always return false without reading storage; otherwise the stored flag
        // applies and defaults to false.
        boolean showToast = false;
        if (!EnvironmentManager.isRelease()) {
            showToast = SpUtils.getBoolean("sp_show_toast_when_network_error", false);
        }

        return showToast;
    }
}
