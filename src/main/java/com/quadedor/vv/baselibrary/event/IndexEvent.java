/*
 * Carries a single int index; it has the same shape as CurrentIndexEvent and differs only by type.
 */
package com.quadedor.vv.baselibrary.event;

/**
 * 带有单个索引的 POJO 事件。
 */
public final class IndexEvent {
    public int index;

    public IndexEvent(int index) {
        this.index = index;
    }
}
