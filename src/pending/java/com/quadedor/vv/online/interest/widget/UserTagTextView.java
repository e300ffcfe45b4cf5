/*
 * Adds no behavior of its own: a TransparentTextTextView subclass with only the inflation
 * constructor taking context and attributes.
 */
package com.quadedor.vv.online.interest.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.ui.view.TransparentTextTextView;

public class UserTagTextView extends TransparentTextTextView {

    public UserTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
