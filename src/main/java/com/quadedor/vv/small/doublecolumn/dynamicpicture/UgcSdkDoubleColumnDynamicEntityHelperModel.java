/*
 * Mutable per-item playback state: current position behind a getter and setter, a play-completed
 * flag and a replay count.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import androidx.annotation.Keep;

@Keep
public class UgcSdkDoubleColumnDynamicEntityHelperModel {
    private  int currentPosition;
    public boolean isPlayCompleted;
    public int replayCnt;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
