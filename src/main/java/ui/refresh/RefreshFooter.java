package ui.refresh;

/**
 * 刷新 Footer
 */
public interface RefreshFooter extends RefreshComponent {
}
