/*
 * Returns whatever text the button shows at the moment it is asked.
 */
package com.vivo.adsdk.ads.view;

/**
 * 带文案的下载按钮：给出点击时按钮上的文字，用于点击上报。
 */
public interface IBtnTextListener {
    String getBtnText();
}
