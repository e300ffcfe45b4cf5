/*
 * Overlay of controls shown during clear-screen playback: a close button, a play/pause button and
 * a speed label that cycles through five speeds. Clicks go to a PlayControlListener set by the
 * owner; the view itself only changes its speed label and play icon. View references are bound in
 * onFinishInflate, so the view must come from a layout that contains those ids. setClickable is
 * overridden so that one internal flag gates all three clicks.
 */
package com.quadedor.vv.small.clearscreen;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.common.view.KxkLinearLayout;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.VibratorUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;

public class ClearScreenControlView extends RelativeLayout implements View.OnClickListener {
    private ImageView cancelButton;
    
    private ImageView playButton;
    private TextView speedText;
    private KxkLinearLayout playContainer;
    
    private PlayControlListener playControl;
    private OnlineVideo contentVideo;
    
    /**
     * Index into speedValues of the current speed. It starts at 0, is synced by updateSpeed and is
     * advanced by each speed click.
     */
    private int speedIndex;
    
    /**
     * Parallel arrays: speedLabels[i] is the text shown for speedValues[i].
     */
    private float[] speedValues;
    private String[] speedLabels;
    
    private boolean clickable = true;
    
    /**
     * Built the first time updateSpeed or a speed click needs them, then kept; both paths call
     * this before indexing the arrays.
     */
    private void initSpeedOptions() {
        if (speedValues == null || speedLabels == null) {
            speedValues = new float[] {0.5f, 1.0f, 1.5f, 2.0f, 3.0f};
            speedLabels =
                    new String[] {ResourceUtils.getString(R.string.kxk_play_speed_slow), ResourceUtils.getString(R.string.kxk_play_speed_normal),
                            ResourceUtils.getString(R.string.kxk_play_speed_fast), ResourceUtils.getString(R.string.kxk_play_speed_general_fast),
                            ResourceUtils.getString(R.string.kxk_play_speed_express)};
        }
    }
    
    /**
     * Callbacks the owner implements; onClick calls them and never acts on playback itself.
     */
    public interface PlayControlListener {
        void onCancel();
        
        void onPlayPause();
        
        void onSpeedChange(final float newSpeed);
    }
    
    public ClearScreenControlView(Context context) {
        this(context, null);
    }
    
    public ClearScreenControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ClearScreenControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Shows the pause icon while playing and the play icon otherwise.
     */
    public void setPlayingState(boolean isPlaying) {
        int resId = isPlaying ? R.drawable.kxk_sdk_small_clear_screen_pause : R.drawable.kxk_sdk_small_clear_screen_play;
        ViewUtils2.setImageResourceSafe(playButton, resId);
    }
    
    public void updateSpeed(float speed) {
        initSpeedOptions();
        // Matches with a float tolerance: a speed of 1.5 selects index 2 and its label. A speed
        // not in the table, such as 1.25, leaves both the label and the index unchanged.
        for (int i = 0; i < speedValues.length; i ++) {
            if (NumberUtils2.isFloatEqual(speed, speedValues[i])) {
                ViewUtils2.setTextSafe(speedText, speedLabels[i]);
                speedIndex = i;
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // While setClickable(false) is in effect, every click is ignored.
        if (!clickable) {
            return;
        }
        if (v.getId() == R.id.iv_clear_screen_cancel) {
            if (null != playControl) {
                // 上报快速播放模式退出
                ClearScreenReporter.reportQuit(contentVideo, 1);
                playControl.onCancel();
                return;
            }
        } else if (v.getId() == R.id.iv_clear_screen_play) {
            if (null != playControl) {
                playControl.onPlayPause();
                return;
            }
        }else if (v.getId() == R.id.tv_clear_screen_speed) {
            initSpeedOptions();
            // Moves forward and wraps, so from index 4 (3.0x) the next click goes to index 0
            // (0.5x). It steps from the stored index and does not read the player's speed.
            speedIndex = (speedIndex + 1) % speedValues.length;
            float newSpeed = speedValues[speedIndex];
            if (playControl != null) {
                playControl.onSpeedChange(newSpeed);
            }
            if (speedText != null) {
                ViewUtils2.setTextSafe(speedText, speedLabels[speedIndex]);
            }

            // Haptic tick on each speed change. Devices with a linear resonance motor get a 5 ms
            // pulse, but only when haptic feedback is enabled; other devices always get a 25 ms
            // vibration from the system service. Exceptions are logged and swallowed, and the
            // speed change above has already happened by then.
            try {
                if (VibratorUtils.isLraSupported()) {
                    // linear resonance actuator,线性共振致动器(马达)
                    if (VibratorUtils.isHapticFeedbackEnabled()) {
                        VibratorUtils.vibrate(5);
                    }
                } else {
                    ((Vibrator) GlobalContext.get().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(25);
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
            
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        cancelButton = (ImageView) findViewById(R.id.iv_clear_screen_cancel);
        playButton = (ImageView) findViewById(R.id.iv_clear_screen_play);
        speedText = (TextView) findViewById(R.id.tv_clear_screen_speed);
        
        // The container only receives rounded corners; it gets no click listener.
        playContainer = (KxkLinearLayout) findViewById(R.id.ll_clear_screen_play_container);
        
        cancelButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        speedText.setOnClickListener(this);
        
        if (cancelButton != null) {
            ThemeShapeUtils.setViewCornerRadius(cancelButton, 10f);
        }

        if (playContainer != null) {
            ThemeShapeUtils.setViewCornerRadius(playContainer, 10f);
        }
    }
    
    @Override
    public void setClickable(boolean clickable) {
        // Does not call super, so the View's own clickable state is left alone and only the flag
        // checked in onClick changes.
        this.clickable = clickable;
    }
    
    public void setContentId(OnlineVideo contentId) {
        // A null video is ignored, and the previous one is kept for quit reports.
        if (contentId == null) {
            return;
        }
        
        contentVideo = contentId;
    }
    
    public void setPlayControl(PlayControlListener control) {
        playControl = control;
    }
}
