/*
 * Holds an auto-play mode given to the constructor, plus four public boolean flags that all start
 * false.
 */
package com.quadedor.vv.small.detail.autoplay;

public final class AutoPlayState {
    public AutoPlayState(int playMode) {
        this.playMode = playMode;
    }

    public int playMode;
    public boolean autoPlayEnabled;
    public boolean muted;
    public boolean finished;
    public boolean visible;
}
