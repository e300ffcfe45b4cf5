/*
 * Copies the saved user_font_level from the private magazine_state preferences into the system
 * settings store on a worker thread. run only posts updateTask to WorkerThreadManager; the copy
 * resolves the storage context, reads the level and writes it through SettingGlobalHolder.
 * Exceptions from posting and from the copy are each caught and logged rather than thrown.
 */
package app.startup;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.WorkerThreadManager;

public class InitWebTitleSizeTask implements Runnable {
    @Override
    public void run() {
        try {
            WorkerThreadManager.post(updateTask);
        } catch (Exception e) {
            LogUtils2.error("InitWebTitleSizeDbUpdateTask", "InitWebTitleSizeDbUpdateTask :e " + e);
        }
    }

    private final Runnable updateTask = () -> saveUserFontLevel();

    private static void saveUserFontLevel() {
        try {
            Context context =
                    StorageContextUtils.getStorageContext(AppContextHolder.getApplication());
            if (context == null) {
                LogUtils2.info(
                        "InitWebTitleSizeDbUpdateTask", "InitWebTitleSizeDbUpdateTask context == null.");
                return;
            }
            Context storageContext = StorageContextUtils.getStorageContext(context);
            SharedPreferences localSp =
                    storageContext.getSharedPreferences("magazine_state", Context.MODE_PRIVATE);
            // -1 is used when no level was ever saved, so the setting is still written on every
            // run, with -1 in that case.
            int userFontLevel = localSp.getInt("user_font_level", -1);
            SettingGlobalHolder.getSystemSettingsManager()
                    .putInt(context, "user_font_level", userFontLevel);
        } catch (Exception e) {
            LogUtils2.error("InitWebTitleSizeDbUpdateTask", "mUpdateTask :e " + e);
        }
    }
}
