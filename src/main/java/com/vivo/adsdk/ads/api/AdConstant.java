/*
 * Groups ad constants in nested interfaces: layout modes, creative styles, ad source, store
 * download/install states, a store-stream flag and RPK app states. The download states are not in
 * lifecycle order: uninstalled through waiting run 0 to 7, then force-stop is 8, user pause is 9
 * and download completed is 10. Code that compares or ranges over these values must use the exact
 * codes rather than assume an order.
 */
package com.vivo.adsdk.ads.api;

public interface AdConstant {


    /**
     * 门户的设计形式
     */
    public interface MODE {

        /**
         * Codes do not follow size: large is 1, small is 2, group is 3, horizontal video is 5 and
         * vertical video is 10, with -1 for unknown.
         */
        int MODE_SMALL = 2;
        int MODE_LARGE = 1;
        int MODE_GROUP = 3;
        int MODE_VIDEO_H_P = 5;
        int MODE_VIDEO_V_P = 10;

        int MODE_UNKNOW = -1;
    }


    /**
     * 广告创建的形式
     */
    public interface AdStyle {
        /**
         * 官网-点击H5广告
         */
        int AD_WEBSITE = 1;
        /**
         * 下载器-应用下载
         */
        int AD_APP_DOWNLOADER = 2;
        /**
         * 下载器-品牌发布
         */
        int AD_BRAND = 3;
        /**
         * 下载器-应用下载不带动作文案
         */
        int AD_APP_DOWNLOADER_NO_BTN = 4;
        /**
         * H5广告-带按钮
         */
        int AD_H5 = 5;
        /**
         * H5广告-不带按钮
         */
        int AD_H5_NO_BT = 6;
        /**
         * 内推-品牌发布
         */
        int AD_INTERNAL_PROMOTION = 7;
        /**
         * RPK-应用下载
         */
        int AD_RPK = 8;
        /**
         * 激励视频
         */
        int AD_REWARDED_VIDEO = 9;
        /**
         * 微信公众号
         */
        int AD_WECHAT_FOLLOW = 10;

        /**
         * 桌面推广
         */
        int AD_DESKTOP = 16;
     }

    /**
     * 广告来源
     */
    public interface AdSourceType {
        /**
         * vivo来源
         */
        int SOURCE_VIVO = 1;
    }

    /**
     * 门户调用SDK的下载情形
     */
    public interface AppStoreDownloadStatus {
        /**
         * 未安装状态
         */
        int PACKAGE_STATUS_UNINSTALLED = 0;
        /**
         * 下载中
         */
        int PACKAGE_STATUS_DOWNLOADING = 1;
        /**
         * 安装中
         */
        int PACKAGE_STATUS_INSTALLING = 2;
        /**
         * 有新版本
         */
        int PACKAGE_STATUS_NEW_VERSION = 3;
        /**
         * 已安装状态
         */
        int PACKAGE_STATUS_INSTALLED_SUCCESS = 4;

        /**
         * 安装失败
         */
        int PACKAGE_STATUS_INSTALLED_FAILED = 5;

        /**
         * 下载失败
         */
        int PACKAGE_STATUS_DOWNLOADED_FAILED = 6;
        /**
         * 等待下载
         */
        int PACKAGE_STATUS_WAITING_FOR_DOWNLOAD = 7;

        /**
         * 下载完成
         */
        int PACKAGE_STATUS_DOWNLOADED_COMPLETED = 10;
        /**
         * 强制停止下载状态不可被清除
         */
        int PACKAGE_STATUS_FORCE_STOP_PACKAGE = 8;
        /**
         * 停止下载状态仅限用户手动暂停下载
         */
        int PACKAGE_STATUS_PAUSE_BY_USER = 9;

    }


    /**
     * Holds two boolean constants, true for FROM_STREAM and false for NOT_FROM_STREAM, so either
     * can be passed wherever a download-origin boolean is expected.
     */
    public interface SilentDownloadStatus {
        /**
         * 本次下载是由软件商店发起
         */
        boolean FROM_STREAM = true;
        /**
         * 本次下载并非由软件商店发起
         */
        boolean NOT_FROM_STREAM = false;

    }

    /**
     * RPK应用上传给SDK的状态
     */
    public interface AppStatus {
        /**
         * -1 marks an unknown state; 0, 1 and 2 are the not-installed, installed and detail
         * states.
         */
        int STATUS_UNKNOWN = -1;
        int STATUS_NOT_INSTALLED = 0;
        int STATUS_INSTALLED = 1;
        int STATUS_DETAIL = 2;
    }
}
