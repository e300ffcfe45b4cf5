package com.vivo.magazine;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;

/**
 * The base of the app's settings screens: a preference fragment whose screen each subclass builds
 * in onCreatePreferences (the base adds nothing to the screen).
 */
public abstract class BasePreferenceFragmentCompat extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    /**
     * Draws the screen's preference groups as cards (the fork's switch that its preferences read
     * when they are built), so a screen sets it before it adds its preferences.
     */
    public void setCardStyle(boolean cardStyle) {
        PreferenceGroupAdapter.isCardStyle = cardStyle;
    }
}
