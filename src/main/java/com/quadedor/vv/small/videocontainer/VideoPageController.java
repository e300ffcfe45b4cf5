package com.quadedor.vv.small.videocontainer;

import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.aggregation.dialog.AggregationPosition;
import com.quadedor.vv.aggregation.dialog.AggregationSwitchEvent;
import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.share.ShareBaseConfig;
import com.quadedor.vv.small.detail.VideoSwitchEvent;

import java.util.List;

/**
 * 短视频流模块页面交互接口
 */
public interface VideoPageController {

    /**
     * 绑定数据到指定位置
     * @param index 当前位置
     */
    void bindPageItem(DetailedEvent eventCenter, int index);

    /**
     * 数据加载完成回调
     */
    default void onLoadFinish() {}

    /**
     * 数据变化回调
     */
    void onDataChanged();

    /**
     * Reloads the page content.
     */
    void refreshPage();

    /**
     * 设置分页标识
     * @param pageIndex 分页标识
     */
    void setPageIndex(int pageIndex);

    /**
     * 页面滚动中回调
     * @param position 滚动位置
     */
    default void onPageScrolled(int position) {
    }

    /**
     * 选中页面回调
     * @param currentPosition 选中的位置
     */
    void onPageSelectedAt(int currentPosition);

    /**
     * 选中指定页面
     * @param position 目标位置
     * @param allowRedirect 是否允许重定向
     */
    default void selectPage(int position, boolean allowRedirect) {}

    /**
     * Called when the page resumes; no-op by default.
     */
    default void onPageResume() {}

    /**
     * Called on the container's back press; no-op by default.
     */
    default void onBackPressed() {}

    /**
     * Called when the running player is handed back to the previous screen; no-op by default.
     */
    default void onSwitchBack() {}

    /**
     * Default implementations return null or -1, so callers must handle a controller that supplies
     * no list, input or title.
     */
    default VideoListInput getVideoListInput() {
        return null;
    }

    default List getVideoList() {
        return null;
    }

    /**
     * Page items backing the pager, unlike the optional getVideoList.
     */
    List getVideoItems();

    /**
     * 查询指定视频位置
     * @param video 目标视频
     * @return 视频所在位置，不存在则返回-1
     */
    default int indexOfVideo(OnlineVideo video) {
        return -1;
    }

    default String getPageTitle() {
        return null;
    }

    /**
     * 获取当前焦点位置
     * @return 当前视频位置
     */
    int getCurrentPage();

    /**
     * 获取分页适配器
     * @return 分页适配器实例
     */
    PagerAdapter getPagerAdapter();

    /**
     * Optional listener for video switches; ignored by default.
     */
    default void setDetailListener(VideoSwitchEvent listener) {
    }

    /**
     * Default reports no video as present; implementations that track videos must override.
     */
    default boolean containsVideo(String videoId) {
        return false;
    }

    /**
     * Aggregation dialog callbacks; both are no-ops unless overridden.
     */
    default void onDialogAction(AggregationPosition position) {
    }

    default void onFilterChanged(AggregationSwitchEvent event) {
    }

    /**
     * 处理删除操作回调
     */
    void onVideoDeleted(ShareBaseConfig shareBaseConfig);
}
