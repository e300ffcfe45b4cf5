/*
 * Empty event type with no fields; only its type distinguishes it.
 */
package com.quadedor.vv.online.event;

public final class MarkerEvent {
}
