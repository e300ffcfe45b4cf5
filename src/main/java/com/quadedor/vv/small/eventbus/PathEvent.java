/*
 * Wraps one path string. Nothing here checks its form or existence.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带文件路径文本。
 */
public final class PathEvent {
    public String path;

    public PathEvent(String path) {
        this.path = path;
    }
}
