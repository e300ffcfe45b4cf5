package com.quadedor.vv.baselibrary.listener;

/**
 * 关闭相关的回调
 */
public interface CloseListener {
    
    /**
     * @param clearCurrentState 是否清空当前状态
     */
    void onClose(boolean clearCurrentState);
    
}
