/*
 * Extends ExoPlayer's default load control with a loading range and a start rule based on a
 * proportion of the minimum. Each shouldContinueLoading call updates the reported buffer level
 * first. Loading then starts below the minimum and goes on until the maximum is reached. The super
 * call is given a duration capped just under the default minimum, so the duration range set here
 * governs loading. shouldStartPlayback uses the live proportion when a live offset target is set
 * and the VOD proportion otherwise.
 */
package com.vivo.playersdk.player.custom;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaPeriodId;
import com.vivo.playersdk.common.Constants;

/**
 * The player's load control over the served DefaultLoadControl: buffering can be switched off,
 * loading keeps the buffer within a set duration range, playback starts once a proportion of the
 * range's minimum is buffered, and crossing the set buffer levels is reported.
 */
public class CustomLoadControl extends DefaultLoadControl {

    public interface BufferChangedListener {
        void onBufferLevelChanged(Constants.BufferLevelState levelState);
    }

    private BufferChangedListener bufferChangedListener;
    private volatile boolean allowBuffering = true;
    private volatile long minBufferUs = C.msToUs(DEFAULT_MIN_BUFFER_MS);
    private volatile long maxBufferUs = C.msToUs(DEFAULT_MAX_BUFFER_MS);
    /**
     * A proportion of 0 or less, as the -1 default is, hands the start decision back to
     * DefaultLoadControl.
     */
    private volatile float vodBufferForPlaybackProportion = -1;
    private volatile float liveBufferForPlaybackProportion = -1;
    /**
     * Level reporting stays off until setBufferLevel has set both bounds; if either is TIME_UNSET,
     * reporting is skipped.
     */
    private volatile long lowLevelUs = C.TIME_UNSET;
    private volatile long highLevelUs = C.TIME_UNSET;
    /**
     * Goes true when the buffer falls below minBufferUs and stays true until maxBufferUs is
     * reached, then stays false until the buffer is below the minimum again. It is read and
     * written only in shouldContinueLoading.
     */
    private boolean loading = true;
    /**
     * Starts as BUFFER_UNKNOWN, which a computed level never equals, so the first check with both
     * bounds set always reports.
     */
    private Constants.BufferLevelState levelState = Constants.BufferLevelState.BUFFER_UNKNOWN;

    public void setBufferChangedListener(BufferChangedListener listener) {
        bufferChangedListener = listener;
    }

    public boolean isAllowBuffering() {
        return allowBuffering;
    }

    public void setAllowBuffering(boolean allow) {
        allowBuffering = allow;
    }

    public void setBufferDurationRange(int minBufferMs, int maxBufferMs) {
        minBufferUs = C.msToUs(minBufferMs);
        // A maximum below the minimum is raised to it. For example, (5000, 3000) gives 5,000,000
        // us for both, so loading stops as soon as the minimum is reached.
        maxBufferUs = C.msToUs(Math.max(minBufferMs, maxBufferMs));
    }

    public void setBufferForPlaybackProportion(float vodProportion, float liveProportion) {
        vodBufferForPlaybackProportion = vodProportion;
        liveBufferForPlaybackProportion = liveProportion;
    }

    public void setBufferLevel(int lowLevelMs, int highLevelMs) {
        lowLevelUs = C.msToUs(lowLevelMs);
        highLevelUs = C.msToUs(highLevelMs);
    }

    // No caller, name or comment says how a bitrate sample moves the playback buffer, so the
    // start of playback follows the proportions alone.
    public void adjustBufferForPlaybackUsWithBitrate(long bitrate) {
    }

    @Override
    public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
        updateBufferLevel(bufferedDurationUs);
        if (bufferedDurationUs < minBufferUs) {
            loading = true;
        } else if (bufferedDurationUs >= maxBufferUs) {
            loading = false;
        }
        // Example with a 15 s minimum and a 50 s maximum: at 20 s buffered after a drain from 50
        // s, loading stays false; at 10 s it turns true and stays true up to 50 s. When buffering
        // is switched off, the result is false whatever the buffer holds.
        return allowBuffering && loading
                && super.shouldContinueLoading(playbackPositionUs,
                        Math.min(bufferedDurationUs, C.msToUs(DEFAULT_MIN_BUFFER_MS) - 1), playbackSpeed);
    }

    @Override
    public boolean shouldStartPlayback(Timeline timeline, MediaPeriodId mediaPeriodId,
                                       long bufferedDurationUs, float playbackSpeed, boolean rebuffering,
                                       long targetLiveOffsetUs) {
        // A target live offset marks a live stream.
        float proportion = targetLiveOffsetUs != C.TIME_UNSET
                ? liveBufferForPlaybackProportion : vodBufferForPlaybackProportion;
        if (proportion <= 0) {
            return super.shouldStartPlayback(timeline, mediaPeriodId, bufferedDurationUs, playbackSpeed,
                    rebuffering, targetLiveOffsetUs);
        }
        // Example: a 15 s minimum with a proportion of 0.2 starts playback once 3,000,000 us are
        // buffered, whether rebuffering or not.
        return bufferedDurationUs >= (long) (minBufferUs * proportion);
    }

    private void updateBufferLevel(long bufferedDurationUs) {
        if (lowLevelUs == C.TIME_UNSET || highLevelUs == C.TIME_UNSET) {
            return;
        }
        // Low means strictly below lowLevelUs, and high means at or above highLevelUs. With 2 s
        // and 10 s, 2 s buffered is NORMAL and 10 s is HIGH.
        Constants.BufferLevelState state = bufferedDurationUs < lowLevelUs ? Constants.BufferLevelState.BUFFER_LEVEL_LOW
                : bufferedDurationUs >= highLevelUs ? Constants.BufferLevelState.BUFFER_LEVEL_HIGH
                : Constants.BufferLevelState.BUFFER_LEVEL_NORMAL;
        if (state != levelState) {
            levelState = state;
            BufferChangedListener listener = bufferChangedListener;
            if (listener != null) {
                // The listener is called directly on the thread that runs shouldContinueLoading.
                listener.onBufferLevelChanged(state);
            }
        }
    }
}
