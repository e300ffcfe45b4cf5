/*
 * Mutable event holding an integer progress and a download-and-load flag. The constructor sets
 * only progress, so the flag stays false until setDownAndLoad is called.
 */
package com.quadedor.vv.baselibrary.event;

import androidx.annotation.Keep;

/**
 * @Description 展示加载so库结果的事件
 */
@Keep
public class ShowLoadSoResultViewEvent {
    // 下载进度
    private int mProgress;

    // 是否既需要下载so，也需要加载
    private boolean mIsDownAndLoad;

    public ShowLoadSoResultViewEvent(int progress) {
        mProgress = progress;
    }

    public int getProgress() {
        return mProgress;
    }

    public boolean isDownAndLoad() {
        return mIsDownAndLoad;
    }

    public void setDownAndLoad(boolean downAndLoad) {
        mIsDownAndLoad = downAndLoad;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }
}
