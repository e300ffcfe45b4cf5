package com.vivo.preview_module.view;

/**
 * Callback pair marking the start and the end of an action.
 */
public interface ActionListener {
    /**
     * 开始
     */
    void onBegin();

    /**
     * 结束
     */
    void onEnd();
}
