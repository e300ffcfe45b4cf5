/*
 * Picks drawables for empty and blank states by ROM version and night mode, and builds a
 * network-error page titled with the net-error string.
 */
package com.quadedor.vv.baselibrary.utils;

import android.content.Context;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;

public abstract class NetErrorViewUtils {
    public static int getCommentEmptyIcon(boolean night) {
        // Newer ROMs get dedicated light and dark icons; on older ones, both methods fall back to
        // the same pair of no-network logos.
        if (RomVersionUtils.isRom16OrLater()) {
            return night ? R.drawable.kxk_sdk_os_icon_comment_empty_dark : R.drawable.kxk_sdk_os_icon_comment_empty_light;
        } else {
            return night ? R.drawable.os_no_net_logo_night : R.drawable.os_no_net_logo;
        }
    }

    public static int getBlankIcon(boolean night) {
        if (RomVersionUtils.isRom16OrLater()) {
            return night ? R.drawable.kxk_os_blank_view_default_icon_dark : R.drawable.kxk_os_blank_view_default_icon_light;
        } else {
            return night ? R.drawable.os_no_net_logo_night : R.drawable.os_no_net_logo;
        }
    }

    /**
     * The page is already shown when returned; if the resource lookup or the view construction
     * throws, the method returns null instead, so callers must handle a missing view.
     */
    public static CommonVNetErrorPageView createBlankView(Context context) {
        try {
            String title = ResourceUtils.getString(R.string.vv_base_origin_net_error);
            CommonVNetErrorPageView errorPage = new CommonVNetErrorPageView(context);
            errorPage.setBlankText(title);
            errorPage.show();
            return errorPage;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return null;
        }
    }
}
