/*
 * Read-only view of exposure settings: an on switch and a numeric limit.
 */
package com.vivo.expose.model;

public interface ExposeOptions {
    boolean isEnabled();

    int getLimit();
}
