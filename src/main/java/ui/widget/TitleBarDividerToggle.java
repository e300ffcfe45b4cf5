/*
 * Adapts a TitleBar to VisibilityToggle by passing the flag straight to its divider-visibility
 * setter; a null title bar turns every call into a no-op.
 */
package ui.widget;

import com.vivo.preview_module.view.TitleBar;

/**
 * 标题栏分割线可见性适配器。
 */
public class TitleBarDividerToggle implements VisibilityToggle {
    private final TitleBar titleBar;

    /**
     * 构造函数。
     *
     * @param titleBar 标题栏控件
     */
    public TitleBarDividerToggle(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void setVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setTitleDividerVisibility(visible);
        }
    }
}
