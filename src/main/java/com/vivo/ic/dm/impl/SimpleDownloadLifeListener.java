package com.vivo.ic.dm.impl;

import com.vivo.ic.dm.DownloadInfo;

/**
 * A DownloadLifeListener whose callbacks do nothing; override the ones wanted.
 */
public class SimpleDownloadLifeListener implements DownloadLifeListener {
    @Override
    public void onDownloadSucceed(DownloadInfo downloadInfo, int code) {
    }

    @Override
    public void onDownloadFailed(DownloadInfo downloadInfo, int code) {
    }
}
