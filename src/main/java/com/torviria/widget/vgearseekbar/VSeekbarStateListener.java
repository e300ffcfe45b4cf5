/*
 * Declares an empty public state-listener interface in the seekbar package.
 */
package com.torviria.widget.vgearseekbar;

public interface VSeekbarStateListener {
}
