package com.vivo.magazine;

import androidx.preference.PreferenceFragmentCompat;

/**
 * The base of the app's settings screens: a preference fragment whose screen each subclass builds
 * in onCreatePreferences.
 */
public abstract class BasePreferenceFragmentCompat extends PreferenceFragmentCompat {
}
