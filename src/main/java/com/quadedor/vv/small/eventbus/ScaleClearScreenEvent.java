/*
 * Event carrying one boolean flag that is set when the event is built and can be changed later
 * through its setter.
 */
package com.quadedor.vv.small.eventbus;

import androidx.annotation.Keep;

@Keep
public class ScaleClearScreenEvent {
    boolean    isClearScreen;

    public ScaleClearScreenEvent(boolean isClearScreen) {
        this.isClearScreen = isClearScreen;
    }

    public boolean isClearScreen() {
        return isClearScreen;
    }

    public void setClearScreen(boolean clearScreen) {
        isClearScreen = clearScreen;
    }
}
