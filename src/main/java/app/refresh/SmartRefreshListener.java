package app.refresh;

import ui.refresh.RefreshFooter;
import ui.refresh.RefreshHeader;

/**
 * Full refresh and load lifecycle callbacks for header and footer, plus start and state-change
 * events from the two extended interfaces. Its methods match SmartRefreshDelegate one for one, so
 * ListenerForwarder can implement both with a single set of methods.
 */
public interface SmartRefreshListener extends RefreshHeaderFooterListener, RefreshStateListener {

    /**
     * 松手，开启刷新
     *
     * @param header            头部
     * @param dragForReflection 手指滑过全屏
     */
    void onRefreshStarted(RefreshHeader header, boolean dragForReflection);


    /**
     * 刷新松手
     *
     * @param header     头部
     * @param headerType 头部类型
     * @param headerSize 头部宽度
     */
    void onRefreshReleased(RefreshHeader header, int headerType, int headerSize);

    /**
     * 开启加载
     *
     * @param footer     底部
     * @param footerType 底部类型
     * @param footerSize 底部宽度
     */
    void onLoadStarted(RefreshFooter footer, int footerType, int footerSize);

    /**
     * 刷新滑动中
     *
     * @param header            头部
     * @param dragForReflection 手指滑过全屏
     * @param percent           下拉偏移百分比
     * @param offset            下拉偏移距离
     * @param headerType        头部类型
     * @param headerSize        头部宽度
     */
    void onRefreshMoved(RefreshHeader header, boolean dragForReflection, float percent, int offset, int headerType, int headerSize);

    /**
     * 加载松手
     *
     * @param footer     底部
     * @param footerType 底部类型
     * @param footerSize 底部宽度
     */
    void onLoadReleased(RefreshFooter footer, int footerType, int footerSize);

    /**
     * 加载滑动中
     *
     * @param footer            底部
     * @param dragForReflection 手指滑过全屏
     * @param percent           下拉偏移百分比
     * @param offset            下拉偏移距离
     * @param footerType        底部类型
     * @param footerSize        底部宽度
     */
    void onLoadMoved(RefreshFooter footer, boolean dragForReflection, float percent, int offset, int footerType, int footerSize);

    /**
     * 刷新结束
     *
     * @param header     头部
     * @param headerType 头部类型
     * @param headerSize 头部宽度
     */
    void onRefreshFinished(RefreshHeader header, int headerType, int headerSize);

    /**
     * 加载结束
     *
     * @param footer    底部
     * @param isSuccess 是否成功
     */
    void onLoadFinished(RefreshFooter footer, boolean isSuccess);


}
