/*
 * Marker interface that adds nothing to BaseHoverTarget.
 */
package hover.api;

public interface HoverTarget extends BaseHoverTarget {
}
