/*
 * Marker interface with no methods, so implementing it adds no behavior.
 */
package com.quadedor.vv.online.listener;

public interface EmptyListener {
}
