/*
 * Wraps one mutable int position so it can be shared as an object.
 */
package com.quadedor.vv.aggregation.aggregationcard;

/** 一个持有position值的bean
 **/
public final  class PositionHolder {
    public  int position;

    public PositionHolder(int position) {
        this.position = position;
    }
}
