/*
 * Abstract class in the grid container package that declares no members.
 */
package com.torviria.widget.responsive.grid.container;

public abstract class GridContainerConstants {
}
