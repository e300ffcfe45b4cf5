/*
 * Declares an empty interface that adds no methods or constants.
 */
package com.quadedor.vv.baselibrary.view;

public interface Marker {

}
