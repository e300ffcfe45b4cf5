/*
 * Empty abstract base type with no members, state or behavior.
 */
package com.torviria.widget.vpoppush.popbaselayout.baselayout;

public abstract class AbstractPopPushBase {
}
