package com.quadedor.vv.small.listener;

/**
 * Implementations receive percent values; the range is whatever the caller supplies, as nothing
 * here clamps it.
 */
public interface ProgressListener {
    /**
     * 接口回调 更新进度条进度
     * @param percent 进度条百分比
     */
    void onProgressChanged(float percent);
}
