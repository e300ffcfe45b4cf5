/*
 * Exposes a source id and reports whether the source is available.
 */
package com.quadedor.vv.online.smallvideo;

public interface SmallVideoSource {
    String getSourceId();
    boolean isAvailable();
}
