/*
 * The constructor takes secondValue first: new IntPairEvent(1, 2) yields firstValue 2 and
 * secondValue 1.
 */
package com.quadedor.vv.small.eventbus;

/**
 * 携带两个 int 值。
 */
public final class IntPairEvent {
    public int firstValue;
    public int secondValue;

    public IntPairEvent(int secondValue, int firstValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
}
