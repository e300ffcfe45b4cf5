/*
 * Declares an interface with no methods, which implementers can use as a type marker.
 */
package com.torviria.widget.vgearseekbar;

public interface SeekbarMarker {
}
