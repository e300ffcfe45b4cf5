/*
 * Supplies the plain TextView that BasePagerTabView adds as its only child and returns as the tab
 * label.
 */
package com.vivo.preview_module.column.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class PagerTabView extends BasePagerTabView {

    /**
     * Assigned during the superclass constructor, before field initializers run, so giving it an
     * initializer would reset it to null.
     */
    private TextView mTextView;

    public PagerTabView(Context context) {
        this(context, null);
    }

    public PagerTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public TextView getTabTextView() {
        return mTextView;
    }

    @Override
    public View onCreateTabView(Context context) {
        mTextView = new TextView(context);
        return mTextView;
    }

}
