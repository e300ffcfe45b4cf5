/*
 * Holds the upgrade library's dialog, theme, toast and download settings as static fields, written
 * through the nested Builder and read through static getters on the outer class. Because every
 * field is static, each Builder instance writes the same global state and the last call for a
 * setting wins. Getters return whatever was last stored, or the field's initial value if no setter
 * ran. A few settings skip these fields: the download path lives in the shared PathManager config,
 * and the report, mobile-only and install flags go to inherited setters and are read back from
 * inherited fields. Most setters log their argument through Log2 at error level before storing it.
 */
package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.log.Log2;
import com.vivo.upgradelibrary.common.modulebridge.DownloadPathConfig;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.utils.AppUtils;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.upmode.appdialog.DialogListener;

public class UpgradeModleBuilder extends UpgradeModelBase {

    /**
     * Null until setDialogListener runs; getsDialogListener returns it as stored, null included,
     * and the static reference keeps the listener alive until it is replaced.
     */
    private static DialogListener sDialogListener;
    /**
     * Default style name that getsCustomDialogStyle returns until setCustomDialogStyleXml replaces
     * it.
     */
    private static String sCustomDialogStyle = "vivo_upgrade_dialog_sytle";
    /**
     * Defaults to 7. setIgnoreDays stores any int without a range check, so zero or negative
     * counts reach callers as given.
     */
    private static int sIgnoreDays = 7;
    /**
     * Percentage step that defaults to 10 and is written only through setNotifyProgressGap2.
     */
    private static int sNotifyProgressGap = 10;

    private static boolean sIsVivoStyleDialog = true;
    private static boolean sIsToastEnabled = true;
    private static boolean sIsCustomLayout = false;
    public static final int DEFAULT_FLAG = 0;
    //夜间模式：支持时默认是自定义夜间模式
    private static NightMode NIGHT_MODE = DeviceUtils.isCustomNightModeSupported() ?
        NightMode.CUSTOM_NIGHT_MODE : NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE;
    private static boolean sIsRemoveExitSetupButton = false;
    private static boolean sIsDisableLaunchAppstore = false;

    /**
     * Each IS_ flag below defaults to true except IS_SUPPORT_MATERIAL_YOU, which starts false and
     * can only become true when AppUtils.materialYouSupported is set.
     */
    private static boolean IS_SUPPORT_BIG_FONT = true;
    private static boolean IS_SUPPORT_GLOBAL_THEME = true;
    private static boolean IS_USE_THEME_MAPPING = true;
    private static boolean IS_SUPPORT_MATERIAL_YOU = false;
    private static boolean IS_SUPPORT_DISPLAY_SIZE = true;
    private static boolean IS_NEED_UPGRADE_ACTIVITY_IN_NEW_TASK = true;
    private static boolean IS_ALLOW_SILENT_DOWNLOAD = true;
    private static boolean IS_ALLOW_V_TOAST = true;

    /**
     * Builder has no fields of its own. Each setter writes the outer class's static state and
     * returns this so calls can chain, which means separate Builder instances share one
     * configuration.
     */
    public static class Builder {

        /**
         * 设置是否使用系统风格的dialog
         */
        public Builder setVivoStyleDialog(boolean isVivoStyleDialog) {
            Log2.e("UpgradeModleBuilder",
                "=============  setVivoStyleDialog :" + isVivoStyleDialog + "=============");
            sIsVivoStyleDialog = isVivoStyleDialog;
            return this;
        }

        /**
         * 设置是否启用toast
         */
        public Builder setIsToastEnabled(boolean isEnable) {
            Log2.e("UpgradeModleBuilder",
                "============= setIsToastEnabled  :" + isEnable + "=============");
            sIsToastEnabled = isEnable;
            return this;
        }

        /**
         * 是否使用自定义布局
         */
        public Builder setIsCustomLayout(boolean isEnable) {
            Log2.e("UpgradeModleBuilder", "============= setIsCustomLayout  :" + isEnable + "=============");
            sIsCustomLayout = isEnable;
            return this;
        }

        /**
         * 设置自定义dialog的style
         */
        public Builder setCustomDialogStyleXml(String isEnable) {
            Log2.e("UpgradeModleBuilder", "============= setCustomDialogStyleXml :" + isEnable + " =============");
            // The argument, despite its name, is the style name string. It replaces the default
            // and is stored without a null check.
            sCustomDialogStyle = isEnable;

            return this;
        }

        /**
         * 夜间模式设置
         */
        public Builder setNightMode(NightMode nightModel) {
            Log2.e("UpgradeModleBuilder", "============= setNightMode  :" + nightModel + "=============");
            // Maps the requested mode so that, on a device where custom night mode is supported,
            // SYSTEM_AUTO_REVERSE_NIGHT_MODE is stored as CUSTOM_NIGHT_MODE. Any other value, and
            // every value on an unsupported device, is stored unchanged, which matches the rule
            // the static initializer uses for the default.
            NIGHT_MODE = (DeviceUtils.isCustomNightModeSupported()
                          && nightModel == NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE)
                         ? NightMode.CUSTOM_NIGHT_MODE : nightModel;
            return this;
        }

        /**
         * 设置忽略天数
         *
         * @param count 多少天强提醒，默认是7天
         */
        public Builder setIgnoreDays(int count) {
            Log2.e("UpgradeModleBuilder", "============= setIgnoreDays  :" + count + "=============");
            sIgnoreDays = count;
            return this;
        }

        /**
         * 是否显示退出,稍后按钮,默认false标识显示
         */
        public Builder setIsReomveExitSetupButton(boolean isRemove) {
            // Unlike most neighbouring setters, this one stores the flag without logging it. True
            // means the exit and later buttons are removed.
            sIsRemoveExitSetupButton = isRemove;
            return this;
        }

        /**
         * 设置智能升级的dialog的监听
         *
         * @param dialogListener {@link DialogListener}
         */
        public Builder setDialogListener(DialogListener dialogListener) {
            Log2.e("UpgradeModleBuilder",
                "=============  setDialogListener :" + dialogListener + "=============");
            sDialogListener = dialogListener;
            return this;
        }

        /**
         * 设置手机支持大字
         */
        public Builder setIsSupportBigFont(boolean isSupportBigFont) {
            Log2.e("UpgradeModleBuilder",
                "============= setIsSupportBigFont  :" + isSupportBigFont + "=============");
            IS_SUPPORT_BIG_FONT = isSupportBigFont;
            return this;
        }

        /**
         * 设置下载文件路径
         */
        public Builder setDownloadFilePath(String filePath) {
            Log2.e("UpgradeModleBuilder",
                "=============  setDownloadFilePath :" + filePath + "=============");
            // The path is written into the shared PathManager config object rather than into a
            // field here. getsDownloadPath reads it back from there, and any other holder of that
            // config sees the change.
            DownloadPathConfig config = PathManager.config;
            Log2.e("PathManager", "=============setDownloadPath :" + filePath + "=============");
            config.path = filePath;
            return this;
        }

        /**
         * 是否支持主题同步
         */
        public Builder setIsSupportGlobalTheme(boolean isSupportGlobalTheme) {
            Log2.e("UpgradeModleBuilder", "============= setIsSupportThemeChangeAboveOS20  :"
                        + isSupportGlobalTheme + "=============");
            IS_SUPPORT_GLOBAL_THEME = isSupportGlobalTheme;
            return this;
        }

        public Builder setIsUseThemeMapping(boolean isUseThemeMapping) {
            Log2.e("UpgradeModleBuilder", "============= setThemeMapping  :" + IS_SUPPORT_GLOBAL_THEME + "=============");
            IS_USE_THEME_MAPPING = isUseThemeMapping;
            return this;
        }

        /**
         * 是否支持M主题
         */
        public Builder setIsSupportMaterialYou(boolean isSupportMaterialYou) {
            Log2.e("UpgradeModleBuilder", "============= setIsSupportMaterialYou  :" + isSupportMaterialYou
                        + "=============");
            // Device support gates the flag. When AppUtils.materialYouSupported is false, a true
            // argument is dropped and the flag stays false; only on a supported device is the
            // argument stored as given.
            if (!AppUtils.materialYouSupported) {
                IS_SUPPORT_MATERIAL_YOU = false;
            } else {
                IS_SUPPORT_MATERIAL_YOU = isSupportMaterialYou;
            }

            return this;
        }

        /**
         * 是否支持显示尺寸，默认是true。
         */
        public Builder setIsSupportDisplaySize(boolean isSupportDisplaySize) {
            Log2.e("UpgradeModleBuilder", "============= sIsSupportDisplaySize  :"
                        + isSupportDisplaySize + "=============");
            IS_SUPPORT_DISPLAY_SIZE = isSupportDisplaySize;
            return this;
        }

        /**
         * 是否是要在新的task中启动升级弹框，默认是true。
         *
         * @param isNeedTask true表示在新的task中启动，false在原task中启动。
         */
        public Builder setIsNeedUpgradeActivityInNewTask(boolean isNeedTask) {
            Log2.e("UpgradeModleBuilder", "============= sIsSupportDisplaySize  :"
                        + isNeedTask + "=============");
            IS_NEED_UPGRADE_ACTIVITY_IN_NEW_TASK = isNeedTask;
            return this;
        }

        /**
         * 是否支持上报海外
         *
         * @param extendedCheck true需要上报数据
         */
        public Builder setSupportReportOverSea(boolean extendedCheck) {
            // The flag is not kept in this class. It is handed to the inherited
            // setsIsReportBuried, while issIsReportBuried reads the inherited reportBuried field.
            setsIsReportBuried(extendedCheck);
            return this;
        }

        /**
         * 设置是否禁止跳转应用商店
         */
        public Builder setIsDisableLaunchAppStore(boolean isDisableLaunchAppstore) {
            // Stored without logging. getIsDisableLaunchAppStore returns it as set.
            sIsDisableLaunchAppstore = isDisableLaunchAppstore;
            return this;
        }

        /**
         * 设置是否只在移动网络下显示弹窗。
         *
         * @param displayOnlyOnMobile true表示只在移动网络到来时才显示弹窗，false显示弹窗不判断网络状态。
         */
        public Builder setIsDisplayOnlyOnMobile(boolean displayOnlyOnMobile) {
            // Delegates to the inherited setDisplayOnlyOnMobile. isDisplayOnlyOnMobile reads the
            // inherited displayOnlyOnMobile field instead of state in this class.
            setDisplayOnlyOnMobile(displayOnlyOnMobile);
            return this;
        }

        /**
         * 是否允许静默下载，默认是true。
         */
        public Builder setIsAllowSilentDownload(boolean isAllowSilentDownload) {
            Log2.e("UpgradeModleBuilder", "============= setIsAllowSilentDownload  :"
                        + IS_ALLOW_SILENT_DOWNLOAD + "=============");
            IS_ALLOW_SILENT_DOWNLOAD = isAllowSilentDownload;
            return this;
        }

        public Builder setIsAllowVToast(boolean isAllowVToast) {
            Log2.e("UpgradeModleBuilder", "============= isAllowVToast  :" + isAllowVToast + "=============");
            IS_ALLOW_V_TOAST = isAllowVToast;
            return this;
        }

        /**
         * 仅记录日志，不改变任何设置
         */
        public Builder setBuriedPointEnabled(boolean isNeedBuriedPoint) {
            Log2.e("UpgradeModleBuilder", "============= setBuriedPointEnabled  :" + isNeedBuriedPoint + "=============");
            int flag = DEFAULT_FLAG;
            return this;
        }

        /**
         * 下载完成后是否需要弹出安装。
         */
        public Builder setInstallIgnoreUnknownSource(boolean enable) {
            // Delegates to the inherited setsIsInstallIgnoreUnknown. isInstallIgnoreUnknown reads
            // the inherited installIgnoreUnknown field.
            setsIsInstallIgnoreUnknown(enable);
            return this;
        }

        /**
         * 设置下载进度的通知百分比间隔
         *
         * @param gap 进度变化百分比间隔，默认10
         */
        public Builder setNotifyProgressGap(int gap) {
            Log2.e("UpgradeModleBuilder",
                "=============  setNotifyProgressGap :" + gap + "=============");
            // Routes through the package-private static setter, which other classes in this
            // package can also call to change the gap without a Builder.
            setNotifyProgressGap2(gap);
            return this;
        }
    }

    /**
     * Stores any int as given, so a gap of zero or a negative gap is kept without adjustment.
     */
    static void setNotifyProgressGap2(int gap) {
        sNotifyProgressGap = gap;
    }

    /**
     * 是否支持大字化
     */
    public static boolean isSupportBigFont() {
        return IS_SUPPORT_BIG_FONT;
    }

    /**
     * 获取是否使用者系统xml
     */
    public static boolean issIsVivoStyleDialog() {
        return sIsVivoStyleDialog;
    }

    public static boolean issIsAllowVToast() {
        return IS_ALLOW_V_TOAST;
    }

    /**
     * 是否启用toast
     */
    public static boolean issToastEnabled() {
        return sIsToastEnabled;
    }

    /**
     * 获取用户是否设置填充自定义布局
     */
    public static boolean issIsCustomLayout() {
        return sIsCustomLayout;
    }

    /**
     * 获取用户是否设置自定义布局（xml）
     */
    public static boolean issCustomXML() {
        return false;
    }

    /**
     * 是否上报埋点
     */
    public static boolean issIsReportBuried() {
        // Reads the inherited reportBuried field; nothing in this class assigns it directly.
        return reportBuried;
    }

    /**
     * 获取夜间模式的参数设置
     */
    public static NightMode getNightMode() {
        return NIGHT_MODE;
    }

    /**
     * 获取忽略天数
     */
    public static int getsIgnoreDays() {
        return sIgnoreDays;
    }

    /**
     * 获取用户设置用户自定义布局的style
     */
    public static String getsCustomDialogStyle() {
        return sCustomDialogStyle;
    }

    /**
     * 获取用户设置的Dialog监听
     */
    public static DialogListener getsDialogListener() {
        // May return null when no listener was set.
        return sDialogListener;
    }

    /**
     * 获取是否显示退出以后稍后再说按钮
     *
     * @return true不显示，false显示
     */
    public static boolean getIsReomveExitSetupButton() {
        return sIsRemoveExitSetupButton;
    }

    /**
     * 获取是否支持主题
     */
    public static boolean isSupportGlobalTheme() {
        return IS_SUPPORT_GLOBAL_THEME;
    }

    /**
     * 是否使用主题映射
     */
    public static boolean isUseThemeMapping() {
        return IS_USE_THEME_MAPPING;
    }

    /**
     * 是否支持M主题
     */
    public static boolean isSupportMaterialYou() {
        return IS_SUPPORT_MATERIAL_YOU;
    }

    /**
     * 是否支持显示尺寸
     */
    public static boolean isSupportDisplaySize() {
        return IS_SUPPORT_DISPLAY_SIZE;
    }

    /**
     * 是否是要在新的task中启动升级详情页面。
     *
     * @return true需要, false不需要
     */
    public static boolean issNeedUpgradeActivityInNewTask() {
        return IS_NEED_UPGRADE_ACTIVITY_IN_NEW_TASK;
    }

    /**
     * 获取下载文件路径
     */
    public static String getsDownloadPath() {
        // Reads through getPath() on the same shared config that setDownloadFilePath writes. The
        // result is whatever that getter returns for the stored path field.
        return PathManager.config.getPath();
    }

    public static boolean getIsDisableLaunchAppStore() {
        return sIsDisableLaunchAppstore;
    }

    /**
     * 是否只在移动网络下显示弹窗。
     *
     * @return true表示只在移动网络下弹出，false表示不判断网络直接显示弹窗。
     */
    public static boolean isDisplayOnlyOnMobile() {
        // Reads the inherited displayOnlyOnMobile field, not a field of this class.
        return displayOnlyOnMobile;
    }


    /**
     * 是否允许静默下载
     */
    public static boolean isAllowSilentDownload() {
        return IS_ALLOW_SILENT_DOWNLOAD;
    }

    /**
     * 下载完成后是否需要弹出安装
     */
    public static boolean isInstallIgnoreUnknown() {
        // Reads the inherited installIgnoreUnknown field, not a field of this class.
        return installIgnoreUnknown;
    }

    /**
     * 获取通知栏通知时进度变化百分比间隔，默认是10。
     */
    public static int getsNotifyProgressGap() {
        return sNotifyProgressGap;
    }

}
