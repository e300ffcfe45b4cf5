/*
 * Declares an empty interface with no methods or constants.
 */
package com.quadedor.vv.small.network;

public interface NetworkApi {
}
