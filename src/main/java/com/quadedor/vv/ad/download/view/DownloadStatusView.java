/*
 * Hides concrete download button styles behind one interface through which callers push status
 * changes, progress percents and a click listener.
 */
package com.quadedor.vv.ad.download.view;

import android.view.View;

/**
 * 对外屏蔽底层不同类型下载样式的接口
 */
public interface DownloadStatusView {
    
    /**
     * 更新不同样式 view的状态
     * 此时 不包括进度条的样式
     */
    void updateState(int status, String adsName, String width, String rgb);
    
    /**
     * 更新进度样式的view的进度
     * 进度条专用
     */
    void updateProgress(int percent, String adsName, String rgb);
    
    void setOnClickListener(View.OnClickListener listener);
    
}
