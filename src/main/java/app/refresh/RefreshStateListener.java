package app.refresh;

import com.torviria.widget.smartrefresh.constant.RefreshState;

import ui.refresh.RefreshProperties;

/**
 * Reports every refresh-state transition with both the old and new state, so listeners can react
 * to specific edges.
 */
public interface RefreshStateListener {

    /**
     * 刷新状态改变
     *
     * @param refreshLayout 刷新组件
     * @param oldState      老状态
     * @param newState      新状态
     */
    void onStateChanged(RefreshProperties refreshLayout, RefreshState oldState, RefreshState newState);


}
