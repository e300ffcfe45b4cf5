/*
 * Declares no methods, so implementing it requires no code.
 */
package com.quadedor.vv.baselibrary.config;

public interface ConfigMarker {
}
