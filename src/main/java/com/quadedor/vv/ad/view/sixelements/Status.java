package com.quadedor.vv.ad.view.sixelements;

/**
 * The kinds a popup has: how it animates in, which type it is, and whether its drag layout
 * stands open or closed.
 */
public class Status {

    public enum PopupAnimation {
        TranslateFromLeft, TranslateFromTop, TranslateFromRight, TranslateFromBottom
    }

    public enum PopupType {
    }

    public enum LayoutStatus {
        Open, Close
    }
}
