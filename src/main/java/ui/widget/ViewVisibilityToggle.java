/*
 * Adapts a View to VisibilityToggle: true makes it VISIBLE and false makes it GONE, so it takes no
 * layout space; a null view is ignored.
 */
package ui.widget;

import android.view.View;

/**
 * View 可见性适配器。
 */
public class ViewVisibilityToggle implements VisibilityToggle {
    private final View view;

    /**
     * 构造函数。
     *
     * @param view 需要切换的 View
     */
    public ViewVisibilityToggle(View view) {
        this.view = view;
    }

    @Override
    public void setVisible(boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
