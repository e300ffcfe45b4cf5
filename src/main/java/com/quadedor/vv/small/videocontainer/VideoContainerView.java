package com.quadedor.vv.small.videocontainer;

import android.app.Activity;

import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * 视频点播模块页面显示界面接口
 */
public interface VideoContainerView {

    /**
     * Page lifecycle hooks; all are optional no-ops.
     */
    default void onPageRefresh() {
    }

    default void onPageHidden() {
    }

    default void onPageVisible() {
    }

    /**
     * 设置预加载开关状态
     * @param isPreloadEnable 预加载开关状态
     */
    default void setPreloadEnable(boolean isPreloadEnable) {
    }

    /**
     * 显示刷新界面
     */
    void showRefreshView();

    /**
     * 刷新状态变化回调
     * @param refreshing 是否正在刷新
     */
    default void onRefreshStateChanged(boolean refreshing) {
    }

    /**
     * 设置错误界面
     * @param type 错误类型
     */
    void showErrorPageView(int type);

    /**
     * 获取刷新加载控件
     * @return 刷新加载控件
     */
    SwipeToLoadLayout getSwipeToPullLayout();

    /**
     * 显示内容界面
     */
    void showContentView();

    /**
     * Shows the page's no-data view; optional, as the refresh switch, the host activity and the
     * fragment state hooks below.
     */
    default void showNoDataPageView() {
    }

    default void setRefreshEnabled(boolean enabled) {
    }

    default Activity getHostActivity() {
        return null;
    }

    default void onFragmentStateChanged(boolean isAppearance, boolean isTransparent, boolean isFirstFrag) {
    }

    /**
     * 数据变化回调
     */
    default void notifyDataSetChanged() {
    }

    /**
     * 结束加载更多
     */
    default void finishLoadMore() {
        SwipeToLoadLayout layout = getSwipeToPullLayout();
        if (layout != null) {
            layout.setLoadingMore(false, null);
        }
    }

    /**
     * 滑动到下一页
     */
    default void scrollToNext() {
    }

    /**
     * 获取当前页位置
     * @return 当前页位置
     */
    int getViewPagerCurrentItem();

    /**
     * 当前视频更改
     * @param video 当前视频信息
     */
    default void onVideoChanged(OnlineVideo video) {
    }

    /**
     * 设置刷新布局文本
     * @param pullText 文本内容
     */
    void setSwipeToPullLayout(String pullText);

    /**
     * 获取当前命名空间
     * @return 页面命名空间
     */
    String getPageKey();

    /**
     * 设置加载更多布局文本
     * @param loadText 文本内容
     */
    void setSwipeToLoadLayout(String loadText);

    /**
     * Forwarded on page selection; implementations may treat the two flags under other meanings,
     * as VideoContainerFragment does.
     */
    void onSmallVideoSelectCallback(int item, boolean shouldPreloadNext, boolean smoothScroll);

    /**
     * Second flag is passed on as given; an implementation may use it for load-more instead of
     * scrolling.
     */
    void setViewPagerCurrentItem(int item, boolean smoothScroll);
}
