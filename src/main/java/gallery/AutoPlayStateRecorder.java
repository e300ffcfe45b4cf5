package gallery;

import android.content.Context;

import com.vivo.base_library.AppContextHolder;

/**
 * Keeps the auto-play state seen when the lock screen left the magazine theme (1: on, 2: off) and
 * when it was recorded.
 */
public final class AutoPlayStateRecorder {
    public static final AutoPlayStateRecorder INSTANCE = new AutoPlayStateRecorder();

    private AutoPlayStateRecorder() {
    }

    public void record(int state) {
        AppContextHolder.getApplication().getSharedPreferences("auto_play_state", Context.MODE_PRIVATE).edit()
                .putInt("state", state)
                .putLong("time", System.currentTimeMillis())
                .apply();
    }
}
