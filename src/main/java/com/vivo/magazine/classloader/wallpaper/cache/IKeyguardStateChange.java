/*
 * Declares a listener that receives an int state code together with a Bundle.
 */
package com.vivo.magazine.classloader.wallpaper.cache;

import android.os.Bundle;

public interface IKeyguardStateChange {
    void onStateChange(int state, Bundle bundle);
}
