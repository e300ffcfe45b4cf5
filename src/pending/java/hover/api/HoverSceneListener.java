/*
 * Marker interface that adds nothing to BaseHoverSceneListener.
 */
package hover.api;

public interface HoverSceneListener extends BaseHoverSceneListener {
}
