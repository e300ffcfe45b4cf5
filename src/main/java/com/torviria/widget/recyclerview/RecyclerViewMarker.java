/*
 * Empty marker interface with no methods, so implementing it adds no behaviour.
 */
package com.torviria.widget.recyclerview;

public interface RecyclerViewMarker {
}
