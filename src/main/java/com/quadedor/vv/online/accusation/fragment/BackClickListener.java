/*
 * Toolbar navigation click that forwards to the host activity's back handling, and does nothing
 * once the fragment has no activity.
 */
package com.quadedor.vv.online.accusation.fragment;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

final class BackClickListener extends BaseClickListener {
    final AccusationEditFragment fragment;

    BackClickListener(AccusationEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        ComponentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.onBackPressed();
    }
}
