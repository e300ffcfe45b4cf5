/*
 * An empty abstract base type with no members or behaviour.
 */
package com.torviria.widget.tabs.internal;

public abstract class TabLayoutBase {
}
