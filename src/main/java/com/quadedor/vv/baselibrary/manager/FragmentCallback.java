/*
 * Listener for fragment visibility changes and app foreground/background switches;
 * FragmentCallbackDispatcher relays these to one registered instance.
 */
package com.quadedor.vv.baselibrary.manager;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public interface FragmentCallback {

    void onFragmentVisible(Fragment fragment, Activity activity, boolean isVisibleToUser);

    void onForeground();

    void onBackground();
}
