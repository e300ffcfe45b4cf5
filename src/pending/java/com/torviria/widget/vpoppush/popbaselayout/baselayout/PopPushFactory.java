/*
 * Hands out default pop-push settings by delegating to PopPushSettings.getDefault.
 */
package com.torviria.widget.vpoppush.popbaselayout.baselayout;

public abstract class PopPushFactory {

    public static PopPushSettings createDefault() {
        return PopPushSettings.getDefault();
    }
}
