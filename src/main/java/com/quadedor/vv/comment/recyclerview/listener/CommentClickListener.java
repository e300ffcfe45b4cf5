/*
 * Routes every single click reported by the base listener to onTriggered, so subclasses react
 * without handling the clicked view.
 */
package com.quadedor.vv.comment.recyclerview.listener;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

/**
 * 点击的listener, 点击时回调 onTriggered
 */
public abstract class CommentClickListener extends BaseClickListener {
    @Override
    public final void onSingleClick(View v) {
        onTriggered();
    }

    public abstract void onTriggered();
}
