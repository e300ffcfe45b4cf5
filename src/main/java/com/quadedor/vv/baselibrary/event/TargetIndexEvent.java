/*
 * Carries a single int index in a public mutable field.
 */
package com.quadedor.vv.baselibrary.event;

/**
 * 带有单个索引的 POJO 事件。
 */
public final class TargetIndexEvent {
    public int index;

    public TargetIndexEvent(int index) {
        this.index = index;
    }
}
