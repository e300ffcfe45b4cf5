/*
 * Callback contract told which view was shown, hidden or reset.
 */
package com.quadedor.vv.comment.widget;

import android.view.View;

/**
 * view行为监听器
 */
public interface ViewActionListener {

    void onShow(View target);

    void onHide(View target);

    void onReset(View target);


}
