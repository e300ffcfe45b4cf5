/*
 * Collects desktop-badge report fields and offers static helpers that read their current values.
 * The three switch flags come from preferences and settings helpers, and the font and display size
 * levels come from TextSizeLimiter using the global context. The helpers do not fill the fields
 * themselves.
 */
package com.quadedor.vv.report.inhouse.single;

import android.content.SharedPreferences;

import androidx.annotation.Keep;

import textsize.TextSizeLimiter;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.utils.DownloadSettingUtils;

import flowsave.FlowSaveManager;

import com.quadedor.vv.baselibrary.GlobalContext;

import com.quadedor.vv.baselibrary.storage.CachePrefs;

/**
 * 桌面角标上报实体
 */
@Keep
public class UgcBadgeReportBean {

    /**
     * 桌面角标消息数字
     */
    @SerializedName("desk_message_num")
    public String deskMessageNum;

    /**
     * 桌面角标类型
     */
    @SerializedName("badge_type")
    public String badgeType;

    /**
     * 桌面角标开关：3位数，每一位表示一个开关状态（1开，0关），第一位为推送开关
     */
    @SerializedName("badge_on-off")
    public String badgeSwitch;

    /**
     * 启动来源：1 图标启动，0 其他
     */
    @SerializedName("start_source")
    public String startSource;

    /**
     * 字体大小档位
     */
    @SerializedName("font_size")
    public String fontSize;

    /**
     * 显示大小档位，获取失败时为 null
     */
    @SerializedName("display_size")
    public String displaySize;

    public static final String BADGE_NUMBER = "3";
    public static final String BADGE_NONE = "0";
    public static final String BADGE_ON = "111";

    public static final String SWITCH_ON = "1";
    public static final String SWITCH_OFF = "0";

    public static final String FROM_LAUNCHER_ICON = "1";
    public static final String FROM_OTHER = "0";

    public static String getBadgeSwitch() {

        // 推送开关
        SharedPreferences preferences = CachePrefs.getInstance().getDefaultPrefs();
        // Counts as on when the preference was never written.
        boolean pushSwitch = preferences.getBoolean("pushIconRemind", true);
        boolean savedFlow = FlowSaveManager.isEnabled();
        boolean autoDownload = DownloadSettingUtils.isAutoDownloadEnabled();

        // Digits in order: push, flow saving, auto download. Example: push on, flow saving off and
        // auto download on gives "101"; all three on equals BADGE_ON.
        return (pushSwitch ? SWITCH_ON : SWITCH_OFF)
                + (savedFlow ? SWITCH_ON : SWITCH_OFF)
                + (autoDownload ? SWITCH_ON : SWITCH_OFF);
    }

    public static String getDisplaySize() {

        // 档位加 1 后上报，获取失败时上报 "null"
        int size = TextSizeLimiter.getDisplaySizeLevel(GlobalContext.get());
        // -1 is the failure value; otherwise a level of 2 is reported as "3". On failure the
        // result is the four-letter string "null", not a Java null.
        if (size != -1) {
            return String.valueOf(++size);
        }

        return "null";
    }

    public static String getFontSize() {
        // Unlike getDisplaySize, whatever level comes back is sent unchanged, with no +1 and no
        // check.
        int lever = TextSizeLimiter.getFontSizeLevel(GlobalContext.get());
        return String.valueOf(lever);
    }

    @Override
    public String toString() {
        // Prints the prefix BadgeReportBean and each field's value, with null fields shown as
        // null.
        return "BadgeReportBean{" +
                "deskMessageNum='" + deskMessageNum + '\'' +
                ", badgeType='" + badgeType + '\'' +
                ", badgeSwitch='" + badgeSwitch + '\'' +
                ", startSource='" + startSource + '\'' +
                ", fontSize='" + fontSize + '\'' +
                ", displaySize='" + displaySize + '\'' +
                '}';
    }
}
