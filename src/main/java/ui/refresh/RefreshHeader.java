package ui.refresh;

/**
 * 刷新 Header
 */
public interface RefreshHeader extends RefreshComponent {
}
