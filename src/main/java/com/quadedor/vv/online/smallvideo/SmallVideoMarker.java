/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.quadedor.vv.online.smallvideo;

public interface SmallVideoMarker {
}
