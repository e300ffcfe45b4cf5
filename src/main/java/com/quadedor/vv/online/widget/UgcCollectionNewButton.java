/*
 * The same collection button, but it always inflates ugc_collection_new_layout whatever the
 * view_mode attribute says; all click, login and event handling comes from UgcCollectionButton.
 */
package com.quadedor.vv.online.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quadedor.vv.online.R;

public class UgcCollectionNewButton extends UgcCollectionButton {

    public UgcCollectionNewButton(Context context) {
        this(context, null);
    }

    public UgcCollectionNewButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UgcCollectionNewButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ugc_collection_new_layout;
    }

}
