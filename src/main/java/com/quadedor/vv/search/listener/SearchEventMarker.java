/*
 * Empty marker interface with no methods; implementing it only tags a type.
 */
package com.quadedor.vv.search.listener;

public interface SearchEventMarker {
}
