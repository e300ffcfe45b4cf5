/*
 * Bundles a context and a player controller with a state pair: state starts at 0 and lastState at
 * -1.
 */
package com.quadedor.vv.player;

import android.content.Context;

public final class PlayerHolder {

    Context context;                  // 上下文
    PlayerController controller;      // 播放器控制对象

    int state;
    int lastState;

    public PlayerHolder(Context context, PlayerController controller) {
        lastState = -1;
        this.context = context;
        this.controller = controller;
        state = 0;

    }

}
