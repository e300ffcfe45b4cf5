/*
 * An abstract PagerAdapter base that holds package-visible slots for a fragment manager, a
 * transaction and two raw lists. Subclasses supply pages through createFragment.
 */
package com.quadedor.vv.baselibrary.ui.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public abstract class FragmentPagerAdapterBase extends PagerAdapter {
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    ArrayList fragments;
    ArrayList savedStates;

    public abstract Fragment createFragment();
}
