/*
 * A final subclass of DoubleColumnDynamicPlayView that adds no behaviour and passes the context
 * and player data straight to the parent constructor.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import android.content.Context;

import androidx.annotation.NonNull;

import com.quadedor.vv.player.PlayerBean;

public final class DynamicPlayerWrapper extends DoubleColumnDynamicPlayView {


    public DynamicPlayerWrapper(@NonNull Context context, PlayerBean playerBean) {
        super(context,playerBean);
    }
}
