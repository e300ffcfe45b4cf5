package com.quadedor.vv.small.videocontainer.secondary.push;

import java.util.List;

/**
 * 推送视频轮次数据加载回调接口。
 */
public interface PushLoadListener {

    /**
     * 首次或刷新数据加载完成
     */
    void onDataLoaded(List videos, int loadType);

    /**
     * 加载更多数据为空（无更多数据）
     */
    void notifyLoadMoreEmpty();

    /**
     * 首刷数据为空
     */
    void notifyEmpty();

    /**
     * 数据加载失败
     */
    void onLoadError(int loadType);

    /**
     * 隐藏加载动画
     */
    void hideLoading();
}
