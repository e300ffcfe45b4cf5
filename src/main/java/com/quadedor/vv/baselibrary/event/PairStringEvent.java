/*
 * Holds two strings, first and second, in public fields; either may be null.
 */
package com.quadedor.vv.baselibrary.event;

/**
 * 包含两个字符串负载的事件。
 */
public final class PairStringEvent {
    public String first;
    public String second;

    public PairStringEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
