/*
 * Replay overlay with a play/pause button plus prev and next buttons. Play/pause clicks go to a
 * listener set from outside. Subclasses can change the layout through getContentLayout, and every
 * lookup is null-checked, so a layout lacking some of these ids still works. Prev and next start
 * INVISIBLE and are set again on each visibility change.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

public class PlayerReplayFloatView extends FrameLayout {
    private ImageView prevView;
    private ImageView nextView;
    protected ImageView playPauseView;
    /**
     * Both keep their default false because nothing here assigns them, so setVisibility leaves
     * prev and next INVISIBLE.
     */
    private boolean prevVisible;
    private boolean nextVisible;

    protected View.OnClickListener replayListener;

    public PlayerReplayFloatView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerReplayFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), getContentLayout(), this);

        playPauseView = findViewById(R.id.replay_video_play_pause);
        prevView = findViewById(R.id.replay_video_play_prev);
        nextView = findViewById(R.id.replay_video_play_next);
        if (playPauseView != null) {
            // Only play/pause gets a click handler; prev and next have none here.
            playPauseView.setOnClickListener(this::dispatchClick);
        }
        if (prevView != null) {
            prevView.setVisibility(INVISIBLE);
        }
        if (nextView != null) {
            nextView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Reads the listener at click time, so it may be set after construction; with none set the
     * click is ignored.
     */
    private void dispatchClick(View view) {
        if (replayListener != null) {
            replayListener.onClick(view);
        }
    }

    @LayoutRes
    protected int getContentLayout() {
        return R.layout.player_replay_layout;
    }

    /**
     * full picks the full replay drawable, otherwise the normal one; prev and next images are set
     * either way.
     */
    public void setReplayImage(boolean full) {
        if (playPauseView != null) {
            if (full) {
                playPauseView.setImageResource(R.drawable.short_video_full_replay);
            } else {
                playPauseView.setImageResource(R.drawable.short_video_replay);
            }
        }
        if (prevView != null) {
            prevView.setImageResource(R.drawable.short_video_icon_prev);
        }
        if (nextView != null) {
            nextView.setImageResource(R.drawable.short_video_icon_next);
        }
    }

    public void setReplayListener(OnClickListener listener) {
        replayListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Runs for every visibility value, including GONE, before the child buttons are updated.
        super.setVisibility(visibility);
        if (prevView != null) {
            prevView.setVisibility(prevVisible ? VISIBLE : INVISIBLE);
        }
        if (nextView != null) {
            nextView.setVisibility(nextVisible ? VISIBLE : INVISIBLE);
        }
    }
}
