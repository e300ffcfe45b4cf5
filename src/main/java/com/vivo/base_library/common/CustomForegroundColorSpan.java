/*
 * A foreground color span whose color can change after creation. setColor updates the field that
 * both getForegroundColor and updateDrawState read, so the next draw uses the new color.
 */
package com.vivo.base_library.common;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * Description:自定义 ForegroundColorSpan实现，增加修改颜色的方法
 */
public class CustomForegroundColorSpan extends ForegroundColorSpan {
    private int color;

    public CustomForegroundColorSpan(int color) {
        super(color);
        this.color = color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getForegroundColor() {
        return color;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(color);
    }
}
