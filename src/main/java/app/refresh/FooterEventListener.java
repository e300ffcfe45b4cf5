/*
 * Callback for when the bottom refresh control begins sliding, receiving its layout.
 */
package app.refresh;

import ui.refresh.RefreshProperties;

public interface FooterEventListener {

    /**
     * 底部刷新控件开始滑动
     */
    void onFooterStarted(RefreshProperties refreshLayout);


}
