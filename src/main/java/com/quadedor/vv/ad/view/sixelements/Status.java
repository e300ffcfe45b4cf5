package com.quadedor.vv.ad.view.sixelements;

/**
 * The kinds a popup has: how it animates in and which type it is.
 */
public class Status {

    public enum PopupAnimation {
        TranslateFromLeft, TranslateFromTop, TranslateFromRight, TranslateFromBottom
    }

    public enum PopupType {
    }
}
