/*
 * Declares a final class with no fields, constructors or methods of its own.
 */
package com.quadedor.vv.player.event;

public final class PlaceholderEvent {
}
