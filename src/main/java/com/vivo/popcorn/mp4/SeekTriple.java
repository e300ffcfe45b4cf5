package com.vivo.popcorn.mp4;

/**
 * Three values handed on together, like android.util.Pair with a third: where a seek lands (the
 * seek pair's index, its offset in the mp4 and the next pair's offset).
 */
public class SeekTriple<F, S, T> {
    public final F first;
    public final S second;
    public final T third;

    public SeekTriple(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
