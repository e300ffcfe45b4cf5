/*
 * Keeps DataReporter's tracker flag 2 in step with the system setting sdk_game_scene. While
 * registered, each change sets the flag when the value ends in "1" and clears it otherwise.
 * register and unregister are guarded by a boolean, so repeated calls do nothing.
 */
package app.monitor;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.vivo.base_library.utils.LogUtils2;

import app.report2.DataReporter;

public class GameModeMonitor {
    private final Context context;
    private boolean registered;

    public GameModeMonitor(Context context) {
        // Holds the application context, so the observer does not keep the caller's context alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The Handler binds to the looper of the thread that constructs this object, which must have
     * one; onChange runs on that thread.
     */
    private final ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            String gameHandOyScene = Settings.System.getString(context.getContentResolver(),"sdk_game_scene");
            LogUtils2.debug("GameModeMonitor", "game mode --- "+gameHandOyScene);
            // A null value, as when the setting is absent, clears the flag. Registering does not
            // call onChange, so the flag changes only on later updates.
            if(gameHandOyScene !=null && gameHandOyScene.endsWith("1")){
                DataReporter.getInstance().addTrackerFlag(2);
            }else{
                DataReporter.getInstance().removeTrackerFlag(2);
            }
        }
    };

    public void unregister() {
        if (!registered) {
            return;
        }
        registered = false;
        try {
            context.getContentResolver().unregisterContentObserver(contentObserver);
        } catch (Exception e) {
            LogUtils2.error("GameModeMonitor", "destroy: " + e);
        }
    }

    public void register() {
        if(registered){
            return;
        }
        // Set before the attempt, so a failed registration still counts as registered until
        // unregister is called.
        registered = true;
        try {
            Uri gameModeSettingsUri = Settings.System.getUriFor("sdk_game_scene");
            context.getContentResolver().registerContentObserver(gameModeSettingsUri, true, contentObserver);
        } catch (Exception e) {
            LogUtils2.error("GameModeMonitor", "initialize: " + e);
        }
    }
}
