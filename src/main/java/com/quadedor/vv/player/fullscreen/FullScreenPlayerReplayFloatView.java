/*
 * Full-screen variant of the replay float view that, when built from layout attributes, swaps the
 * play/pause button to the full-screen replay icon and the replay spoken description.
 */
package com.quadedor.vv.player.fullscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.player.R;
import com.quadedor.vv.player.view.PlayerReplayFloatView;

public class FullScreenPlayerReplayFloatView extends PlayerReplayFloatView {

    public FullScreenPlayerReplayFloatView(@NonNull Context context) {
        // The code-only constructor keeps the base icon and description; only the attribute
        // constructor swaps them.
        super(context);
    }

    public FullScreenPlayerReplayFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // playPauseView is set up by the superclass constructor and may be null, in which case the
        // swap is skipped.
        if (playPauseView != null) {
            playPauseView.setImageResource(R.drawable.player_icon_replay_fullscreen);
            playPauseView.setContentDescription(getResources().getString(R.string.talk_back_replay));
        }
    }
}
