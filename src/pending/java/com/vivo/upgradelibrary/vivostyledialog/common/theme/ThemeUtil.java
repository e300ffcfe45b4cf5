/*
 * Picks one BaseThemeUtil per process on the first call and caches it in themeUtil, and later
 * calls return it whatever context they pass. The selection order is a configured free-style
 * dialog, then a negative system version, then version 3.0 or higher, then exactly 2.51, then a
 * resource probe.
 */
package com.vivo.upgradelibrary.vivostyledialog.common.theme;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Log2;
import com.vivo.upgradelibrary.moduleui.dialog.common.DialogStyleConfig;
import com.vivo.upgradelibrary.vivostyledialog.common.CommentEditDialog;

import vivo.util.VLog;

public abstract class ThemeUtil {
    public static BaseThemeUtil themeUtil;
    /**
     * A zero-length array used only as the monitor, so concurrent first calls build a single
     * instance.
     */
    public static final byte[] LOCK = new byte[0];

    public static BaseThemeUtil getTheme(Context activity) {
        float systemVersion;
        synchronized (LOCK) {
            if (themeUtil == null) {
                systemVersion = CommentEditDialog.getSystemVersion();
                Log2.info("VivoThemeUtil", "system version = " + systemVersion);
                // A non-empty freeStyleDialog setting wins over every version check.
                if (!TextUtils.isEmpty(DialogStyleConfig.freeStyleDialog)) {
                    VLog.w("icupgrade_v: VivoThemeUtil", "use FreeStyleDialog!!!!!");
                    themeUtil = new FreeStyleThemeUtil(activity);
                } else if (systemVersion < 0.0f) {
                    VLog.w("icupgrade_v: VivoThemeUtil", "no vivo phone!!!!!");
                    themeUtil = new FreeStyleThemeUtil(activity);
                } else if (CommentEditDialog.getSystemVersion() >= 3.0f) {
                    Log2.info("VivoThemeUtil", "new ThemeUtilForRom30Above()");
                    themeUtil = new ChildModeTimeFragment(activity);
                } else if (CommentEditDialog.getSystemVersion() == 2.51f) {
                    Log2.info("VivoThemeUtil", "ROM2.5.1, new ThemeUtilForRom251()");
                    themeUtil = new RuntimeShaderCreator(activity);
                } else {
                    // Without the 2.5 dialog theme but with the Vigour one, the ROM is treated as 2.5.1
                    int identifier = activity.getResources().getIdentifier("vivo:style/Theme.bbk.AlertDialog", null, null);
                    int identifier1 = activity.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null);
                    // getIdentifier returns 0 for a missing resource, so this branch needs the
                    // Theme.bbk style absent and the Vigour style present.
                    if (identifier <= 0 && identifier1 > 0) {
                        CommentEditDialog.activity = 2.51f;
                        themeUtil = new RuntimeShaderCreator(activity);
                        Log2.info("VivoThemeUtil", "2.5 resource not found, new ThemeUtilForRom251()");
                    } else {
                        // Every other version below 3.0, including ROMs that have the Theme.bbk
                        // style, gets DnsCacheManager.
                        themeUtil = new DnsCacheManager(activity);
                        Log2.info("VivoThemeUtil", "new ThemeUtilForRom25()");
                    }
                }
            }
        }
        return themeUtil;
    }
}
