/*
 * Holds one shared VideoApkDataBean in a single enum instance, so any caller can store it and any
 * other can read it.
 */
package com.vivo.preview_module.pager.view.wallpaper.download.bean;

import com.vivo.base_library.okhttp.VideoApkDataBean;

public enum DownLoadShortVideoAPKModel {
    INSTANCE;

    private VideoApkDataBean bean;

    public VideoApkDataBean getBean() {
        return bean;
    }

    public void setBean(VideoApkDataBean bean) {
        this.bean = bean;
    }
}
