/*
 * Keeps one fragment per pager position and swaps it into and out of the pager's container,
 * keeping its saved state while it is off screen. It follows the order in which ViewPager calls a
 * PagerAdapter: startUpdate, then instantiateItem and destroyItem, then setPrimaryItem, then
 * finishUpdate. The first three share one lazily opened FragmentTransaction, and finishUpdate
 * commits it. Two position-indexed lists, one of live fragments and one of saved states, are
 * written to a Bundle by saveState and read back by restoreState. The behavior value picks whether
 * visibility is signalled through user-visible hints or through capping each fragment's max
 * lifecycle.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import com.quadedor.vv.baselibrary.log.VideoLog;

public abstract class BaseVivoFragmentStatePagerAdapter extends PagerAdapter {
    private static final String TAG = "BaseVivoFragmentStatePagerAdapter";

    private FragmentManager fragmentManager;
    /**
     * Pending transaction shared by instantiateItem, destroyItem and setPrimaryItem; it stays null
     * until one of them needs it and is reset by finishUpdate.
     */
    private FragmentTransaction currentTransaction = null;
    /**
     * Indexed by position; a null entry means no state is kept for that position.
     */
    private ArrayList<Fragment.SavedState> savedStates = new ArrayList();
    /**
     * Indexed by position; an entry is null for any position whose fragment is not currently
     * added.
     */
    private ArrayList<Fragment> fragments = new ArrayList();
    private Fragment currentPrimaryItem = null;
    /**
     * Stops a re-entrant finishUpdate from committing again while a commit is running.
     */
    private boolean executingFinishUpdate;

    /**
     * The one-argument constructor leaves this at 0, the value of BEHAVIOR_SET_USER_VISIBLE_HINT,
     * so that constructor gives the user-visible-hint mode.
     */
    private int behavior;

    public BaseVivoFragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public BaseVivoFragmentStatePagerAdapter(@NonNull FragmentManager fm, int behavior) {
        fragmentManager = fm;
        this.behavior = behavior;
    }

    /**
     * Called only when no fragment is cached for the position; the result is added to the
     * container in the pending transaction.
     */
    public abstract Fragment getItem(int position);


    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // Fragments are added by container id, so a container without an id could not host them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment;
        if (fragments.size() > position) {
            fragment = (Fragment) fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // A new fragment is created from getItem only when no cached one exists at this
        // position, and it is stored in the list.
        fragment = this.getItem(position);
        VideoLog.v(TAG, "Adding item #" + position + ": f=" + fragment);
        // Gives back the state that destroyItem saved at this position, so a page scrolled away
        // and back resumes where it was.
        if (savedStates.size() > position) {
            Fragment.SavedState fss = savedStates.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }

        // Pads with nulls so set(position) is in range; with size 2 and position 4, three nulls
        // are added and the size becomes 5.
        while (fragments.size() <= position) {
            fragments.add(null);
        }

        // New pages start hidden; setPrimaryItem later shows the current one.
        fragment.setMenuVisibility(false);
        if (behavior == FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            fragment.setUserVisibleHint(false);
        }
        fragments.set(position, fragment);
        currentTransaction.add(container.getId(), fragment);
        // Caps every new page at STARTED so that only the primary page, raised in setPrimaryItem,
        // reaches RESUMED.
        if (behavior == FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            currentTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        VideoLog.v(TAG, "Removing item #" + position + ": f=" + object + " v=" + fragment.getView());
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }

        // A fragment that is not added stores null, so no stale state from an earlier fragment is
        // reused at this position.
        savedStates.set(position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        fragments.set(position, null);
        currentTransaction.remove(fragment);
        // Forgets the removed fragment so that setPrimaryItem does not demote it later.
        if (fragment.equals(currentPrimaryItem)) {
            currentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, final int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // Compares references, so repeated calls with the same primary page do nothing.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                // The old page is lowered to STARTED and the new one raised to RESUMED in the same
                // pending transaction, so finishUpdate applies both together.
                if (behavior == FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    if (currentTransaction == null) {
                        currentTransaction = fragmentManager.beginTransaction();
                    }

                    currentTransaction.setMaxLifecycle(currentPrimaryItem, Lifecycle.State.STARTED);
                } else {
                    currentPrimaryItem.setUserVisibleHint(false);
                }
            }

            fragment.setMenuVisibility(true);
            if (behavior == FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                if (currentTransaction == null) {
                    currentTransaction = fragmentManager.beginTransaction();
                }
                currentTransaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            } else {
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }


    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (currentTransaction != null) {
            // A nested call made while the commit runs skips the commit but still clears the
            // transaction below.
            if (!executingFinishUpdate) {
                try {
                    executingFinishUpdate = true;
                    // The commit runs synchronously, so the fragments' views exist when
                    // finishUpdate returns; allowing state loss keeps it from throwing after the
                    // host has saved its state.
                    currentTransaction.commitNowAllowingStateLoss();
                } finally {
                    executingFinishUpdate = false;
                }
            }
            currentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A pager child belongs to a page when it is that fragment's root view.
        return ((Fragment) object).getView() == view;
    }


    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        Bundle bundle;
        // A null state leaves both lists untouched.
        if (state != null) {
            (bundle = (Bundle) state).setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            savedStates.clear();
            fragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    savedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            // Keys written by saveState as "f" plus a position are turned back into positions, so
            // "f2" gives 2; "states" does not start with "f", and an "f" key without a number
            // after it makes parseInt throw.
            Iterator keyIterator = bundle.keySet().iterator();

            Fragment fragment;
            String key;
            // The inner loop leaves through the label only when the keys run out, so each key is
            // visited exactly once.
            keyLoop:
            while (true) {
                while (true) {
                    if (!keyIterator.hasNext()) {
                        break keyLoop;
                    }

                    key = (String) keyIterator.next();
                    if (key.startsWith("f")) {

                        int position = Integer.parseInt(key.substring(1));
                        fragment = fragmentManager.getFragment(bundle, key);

                        if (fragment != null) {
                            while (fragments.size() <= position) {
                                fragments.add(null);
                            }

                            // Restored pages start hidden until setPrimaryItem picks the current
                            // one.
                            fragment.setMenuVisibility(false);
                            fragments.set(position, fragment);
                            VideoLog.debugFormat(TAG, "restoreState fragment  : %s ", fragment.toString());
                            VideoLog.debugFormat(TAG, "restoreState fragment tag : %s ", key);
                        } else {
                            // The position stays null, so instantiateItem will build a fresh
                            // fragment there through getItem.
                            VideoLog.w(TAG, "Bad fragment at key " + key);
                        }
                    }
                }
            }
        }
    }

    @Override
    @Nullable
    public Parcelable saveState() {
        // The Bundle is made only when needed; with no saved states and no added fragments, null
        // is returned.
        Object state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            // The array keeps the null entries, so restoreState gets back the same positions.
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            ((Bundle) state).putParcelableArray("states", fss);
        }

        for (int i = 0; i < fragments.size(); ++i) {
            Fragment fragment;
            // Only live, added fragments are stored by reference; the others come back from their
            // saved states.
            if ((fragment = (Fragment) fragments.get(i)) != null && fragment.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }

                // This key format must match the "f" plus position parsing in restoreState.
                String key = "f" + i;
                fragmentManager.putFragment((Bundle) state, key, fragment);
                VideoLog.debugFormat(TAG, "saveState fragment  : %s ", fragment.toString());
                VideoLog.debugFormat(TAG, "saveState fragment tag : %s ", key);
            }
        }

        return (Parcelable) state;
    }
}
