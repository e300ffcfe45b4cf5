package ui.refresh;

import android.view.ViewGroup;

/**
 * 刷新布局属性接口
 */
public interface RefreshProperties {
    /**
     * @return 拖出来的高度
     */
    int getSpinner();

    /**
     * @return 真正刷新布局
     */
    ViewGroup getLayout();
}
