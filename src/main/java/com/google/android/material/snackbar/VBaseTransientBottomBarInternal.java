package com.google.android.material.snackbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The widget library's transient bottom bar: material's bar, shown in the parent given, with the
 * library's own content view. Its callbacks and behaviours are material's BaseCallback and Behavior.
 */
public abstract class VBaseTransientBottomBarInternal<B extends VBaseTransientBottomBarInternal<B>> extends BaseTransientBottomBar<B> {

    protected VBaseTransientBottomBarInternal(Context context, ViewGroup parent, View content, com.google.android.material.snackbar.ContentViewCallback contentViewCallback) {
        super(context, parent, content, contentViewCallback);
    }
}
