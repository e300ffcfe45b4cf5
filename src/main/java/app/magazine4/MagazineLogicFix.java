/*
 * Runs a one-time migration on a background thread. It copies user_font_level from the
 * magazine_state preferences into system settings. A flag in the default shared preferences marks
 * the migration as done. The call order is init, then scheduleFix, then migrateUserFontLevel on
 * the worker.
 */
package app.magazine4;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.LogUtils2;

public class MagazineLogicFix {
    private void scheduleFix(Context context) {
        // Posting to the dispatcher keeps preference I/O off the caller's thread; init returns
        // before the migration runs.
        ThreadDispatcher.getInstance().postWork(() -> {
            migrateUserFontLevel(context);

        });
    }

    private static void migrateUserFontLevel(Context context) {
        try {
            Context storageContext = StorageContextUtils.getStorageContext(context);
            String value = PreferenceManager.getDefaultSharedPreferences(storageContext).getString("fixUserFontLevel", "");

            // A non-empty flag means an earlier run already got past this point.
            if (!TextUtils.isEmpty(value)) return;
            // The flag is set before the copy, so a copy that throws is not retried on a later
            // start.
            PreferenceManager
                    .getDefaultSharedPreferences(storageContext)
                    .edit()
                    .putString("fixUserFontLevel", "yes")
                    .apply();

            SharedPreferences sp = storageContext.getSharedPreferences("magazine_state", Context.MODE_PRIVATE);
            // Without a stored level, -1 is what gets written to system settings.
            int userFontLevel = sp.getInt("user_font_level", -1);
            SettingGlobalHolder.getSystemSettingsManager().putInt(storageContext, "user_font_level", userFontLevel);
        } catch (Exception e){
            // Errors are logged and swallowed.
            LogUtils2.error("MagazineLogicFix", "fixUserFontLevel :e "+ e);
        }
    }

    public void init(Context context) {
        try {
            scheduleFix(context);
        }catch(Exception e) {
            LogUtils2.error("MagazineLogicFix", "init :e "+ e);
        }
    }
}
