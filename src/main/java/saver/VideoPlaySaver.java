/*
 * Stores one boolean, whether the non-Wi-Fi playback dialog should stay hidden, in its own
 * multi-process "video_play_saver" preferences file. The value defaults to false.
 */
package saver;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.prefs.SharedPrefsSaver;

/**
 * 非WI-FI环境播放是否提示
 */
public class VideoPlaySaver extends SharedPrefsSaver {

    public VideoPlaySaver() {
        super(AppContextHolder.getApplication());
    }

    /**
     * The getter, the setter and the field declaration all use this key, so they always address
     * the same entry.
     */
    private static String neverShowKey = "never_show_network_dialog";

    public boolean isNeverShowNetworkDialog() {
        // The fallback of false matches the default declared in getFields.
        return getBoolean(neverShowKey, false);
    }

    public void setNeverShowNetworkDialog(boolean neverShow) {
        setBoolean(neverShowKey, neverShow);
    }

    @Override
    protected SharedPrefsField[] getFields() {
        return new SharedPrefsField[]{
                new SharedPrefsField(
                        neverShowKey,
                        Boolean.class,
                        Boolean.FALSE),
        };
    }

    @Override
    protected SharedPreferences openPreferences(Context ctx) {
        // This saver uses its own "video_play_saver" file.
        return ctx.getSharedPreferences("video_play_saver", Context.MODE_MULTI_PROCESS);
    }
}
