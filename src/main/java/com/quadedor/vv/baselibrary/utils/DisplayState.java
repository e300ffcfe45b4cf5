package com.quadedor.vv.baselibrary.utils;

/**
 * 记录当前宽高
 */
public class DisplayState {

    private DisplayState() {
    }

    private static DisplayState instance;

    public static DisplayState getInstance() {
        if (instance == null) {
            synchronized (DisplayState.class) {
                if (instance == null) {
                    instance = new DisplayState();
                }
            }
        }
        return instance;
    }

    public int width = 0;
    public int height = 0;
    /** The detail page title's top on screen, now and as last recorded. */
    public int titleScreenY = 0;
    public int lastTitleScreenY = 0;
}
