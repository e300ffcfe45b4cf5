package com.vivo.upgradelibrary.common.interfaces;

import android.view.View;

import java.util.Map;

/**
 * Told of a click on a button of the upgrade dialog before the library handles it: the update
 * option, the button type, the view, the library's own click listener and the upgrade mode's
 * listeners. The returned value is handed back to the library.
 */
public interface OnUpgradeButtonOnClickListener {
    boolean onUpgradeButtonOnClick(int updateOption, int type, View view, View.OnClickListener originalClickListener,
            Map upmodeListeners);
}
