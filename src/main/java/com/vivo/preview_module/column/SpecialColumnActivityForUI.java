/*
 * Sets the UI flag before the parent onCreate runs, and opens a column's detail screen through
 * SpecialColumnNavigator with request code 6001.
 */
package com.vivo.preview_module.column;

import android.os.Bundle;

import dd.SpecialColumnNavigator;

public class SpecialColumnActivityForUI extends SpecialColumnActivityForPreview {
    @Override
    public void onCreate(Bundle arg0) {
        // Set before super.onCreate so that the parent's setup already sees UI mode.
        mForUi = true;
        super.onCreate(arg0);
    }

    @Override
    protected void openSpecialColumnDetail(int position) {
        // Carries the tapped position and mFirstFrom plus fixed start-from and exp_type values.
        Bundle b = new Bundle();
        b.putInt("position",position);
        b.putInt("KEY_START_FROM", 1);
        b.putInt("KEY_START_FROM_MAIN_OR_SPECIAL", 2);
        b.putInt("KEY_FIRST_FROM", mFirstFrom);
        b.putInt("exp_type", 1);
        SpecialColumnNavigator navigator = new SpecialColumnNavigator(this);
        navigator.navigate(this, b, 6001);
    }

    @Override
    protected void initUi() {

    }
}
