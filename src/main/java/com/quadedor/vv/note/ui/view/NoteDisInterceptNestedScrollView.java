package com.quadedor.vv.note.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * The note page's scrolling body: it never takes a touch from its children (they scroll and are
 * tapped themselves), and the app bar behavior starts nested scrolls from it.
 */
public class NoteDisInterceptNestedScrollView extends NestedScrollView {

    public NoteDisInterceptNestedScrollView(Context context) {
        super(context);
    }

    public NoteDisInterceptNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteDisInterceptNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
