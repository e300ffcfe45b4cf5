/*
 * Declares an abstract class with no members, state, or behavior.
 */
package com.torviria.widget.vgearseekbar;

public abstract class SeekbarLayoutHelper {
}
