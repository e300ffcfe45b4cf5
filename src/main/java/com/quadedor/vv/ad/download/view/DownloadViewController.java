package com.quadedor.vv.ad.download.view;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * 控制下载自定义view的功能抽离
 */
public interface DownloadViewController {
    
    /**
     * Every controller must use one decorLayout as root view; binds the UI of the controller into it.
     */
    void bindView(Context context, ViewGroup decorLayout);
    
    /**
     * Called from UgcSdkCommonDownLoadApkView with a percent value, the app name and an optional
     * RGB string, not a speed or size.
     */
    void setProgressText(float progress, String speed, String size);
    
    /**
     * The two string arguments carry the status text (which may be null) and the app name;
     * colorInfo may be null when no valid button colour applies.
     */
    void updateState(int downloadStatus, String name, String size, String colorInfo);
    
    void setContent(String content);
    
    void setContentByType(int type);
    
    String getContent();
    
    /**
     * A raw List is used, so element types are not checked here.
     */
    void setContentList(List list);
    
    /**
     * Optional for controllers; by default it does nothing.
     */
    default void setFlowButtonText(String text) {
    }
    
    /**
     * 设置是否禁止下载
     */
    default void setCanNotDownLoad(boolean notEnabled) {
    }
    
    void setDownloadText(String downLoadText);
    
    /**
     * 释放资源
     */
    default void release() {
        
    }
    
}
