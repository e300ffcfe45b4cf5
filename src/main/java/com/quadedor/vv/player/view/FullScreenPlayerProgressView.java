/*
 * Keeps PlayerProgressView's bar and volume-icon behavior and swaps in a different layout. The
 * parent constructor calls getContentViewId through initView, so this override already applies
 * during construction.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.quadedor.vv.export.R;

public class FullScreenPlayerProgressView extends PlayerProgressView {

    public FullScreenPlayerProgressView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.top_float_player_progress_view;
    }
}
