/*
 * Pairs a title with a selected flag. Both are set once by the constructor but stay publicly
 * reassignable.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带标题文本和选中状态。
 */
public final class TitleFlagEvent {
    public String title;
    public boolean selected;

    public TitleFlagEvent(String title, boolean selected) {
        this.title = title;
        this.selected = selected;
    }
}
