/*
 * Detail screen variant that sets mForUi before the parent onCreate runs and leaves initUi empty.
 */
package com.vivo.preview_module.column;

import android.os.Bundle;

public class SpecialColumnDetailActivityForUI extends SpecialColumnDetailActivityForPreview{

    @Override
    protected void initUi() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mForUi = true;
        super.onCreate(savedInstanceState);
    }
}
