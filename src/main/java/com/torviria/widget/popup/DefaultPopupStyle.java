/*
 * Lazily creates and hands out one shared DefaultPopupStyle, which adds nothing to the inherited
 * drop-down style defaults; both the null check and the creation run under the class lock.
 */
package com.torviria.widget.popup;

public class DefaultPopupStyle extends DropDownStyleProvider {
    private DefaultPopupStyle() {
    }

    private static volatile DefaultPopupStyle instance;

    public static DefaultPopupStyle getInstance() {
        synchronized (DefaultPopupStyle.class) {
            if (instance == null) {
                synchronized (DefaultPopupStyle.class) {
                    instance = new DefaultPopupStyle();
                }
            }
        }

        return instance;
    }

}
