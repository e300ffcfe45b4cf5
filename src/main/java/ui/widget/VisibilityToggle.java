package ui.widget;

/**
 * 可见性切换接口。
 */
public interface VisibilityToggle {
    /**
     * 设置可见性。
     *
     * @param visible 是否可见
     */
    void setVisible(boolean visible);
}
