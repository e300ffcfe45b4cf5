package com.vivo.preview_module.column.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public abstract class BasePagerTabView extends LinearLayout {

    public BasePagerTabView(Context context) {
        this(context, null);
    }

    public BasePagerTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The tab content is added from the constructor, so onCreateTabView runs before any
        // subclass field initializers or constructor body.
        setGravity(Gravity.CENTER);
        addView(onCreateTabView(context));
    }

    /**
     * After the tab view load completely, this method must return a valid TextView
     *
     * @return a TextView associated with the tab
     */
    public abstract TextView getTabTextView();

    public abstract View onCreateTabView(Context context);

}
