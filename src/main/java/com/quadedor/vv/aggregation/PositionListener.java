package com.quadedor.vv.aggregation;

/**
 * Callback for a change of the current index; only the new index value is passed, not the old one.
 */
public interface PositionListener {
    /**
     * index改变了
     * @param index index
     */
    void onIndexChanged(int index);
}
