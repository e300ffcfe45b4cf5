/*
 * Callback for when the top refresh control begins sliding, receiving its layout.
 */
package app.refresh;

import ui.refresh.RefreshProperties;

public interface HeaderEventListener {

    /**
     * 顶部刷新控件开始滑动
     */
    void onHeaderStarted(RefreshProperties refreshLayout);


}
