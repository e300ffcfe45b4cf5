package com.vivo.magazine;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/**
 * The base of the app's settings screens: a preference fragment whose screen each subclass builds
 * in onCreatePreferences (the base adds nothing to the screen).
 */
public abstract class BasePreferenceFragmentCompat extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
