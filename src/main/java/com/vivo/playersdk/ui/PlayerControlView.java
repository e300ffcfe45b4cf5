package com.vivo.playersdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.vivo.playersdk.player.UnitedPlayer;

/**
 * The controller that VivoPlayerView puts in place of its layout's placeholder: it holds the
 * controls of a layout the host chooses, shows and hides them, and hides itself again after the
 * show timeout.
 */
public class PlayerControlView extends FrameLayout {

    /**
     * Told each time the controller shows or hides.
     */
    public interface ControllerListener {
        void onVisibilityChange(int visibility);
    }

    private UnitedPlayer mPlayer;
    private int mShowTimeoutMs;
    private ControllerListener mControllerListener;
    private final Runnable mHideAction = this::hide;

    public PlayerControlView(Context context) {
        super(context);
    }

    public void setPlayer(UnitedPlayer player) {
        mPlayer = player;
    }

    /**
     * Replaces the controls with those of the given layout.
     */
    public void changeViewLayout(Context context, int layoutId) {
        removeAllViews();
        LayoutInflater.from(context).inflate(layoutId, this);
    }

    public void setControllerListener(ControllerListener listener) {
        mControllerListener = listener;
    }

    public int getShowTimeoutMs() {
        return mShowTimeoutMs;
    }

    /**
     * A timeout of 0 or less keeps the controller up until hide is called.
     */
    public void setShowTimeoutMs(int showTimeoutMs) {
        mShowTimeoutMs = showTimeoutMs;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
            notifyVisibility();
        }
        removeCallbacks(mHideAction);
        if (mShowTimeoutMs > 0) {
            postDelayed(mHideAction, mShowTimeoutMs);
        }
    }

    public void hide() {
        removeCallbacks(mHideAction);
        if (isVisible()) {
            setVisibility(GONE);
            notifyVisibility();
        }
    }

    private void notifyVisibility() {
        if (mControllerListener != null) {
            mControllerListener.onVisibilityChange(getVisibility());
        }
    }
}
