/*
 * Video item model that adds two flags to BaseVideo, one for whether the item is checked and one
 * for whether checking it is forbidden, each with a plain getter and setter.
 */
package com.quadedor.vv.baselibrary.ui.view;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;

@Keep
public class CheckedBean extends BaseVideo {

    private boolean mIsChecked;

    private boolean mForbidenChecked;


    public boolean isChecked() {
        return mIsChecked;
    }

    public boolean isForbidenChecked() {
        return mForbidenChecked;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    public void setForbidenChecked(boolean forbidenChecked) {
        this.mForbidenChecked = forbidenChecked;
    }
}
