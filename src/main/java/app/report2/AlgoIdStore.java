/*
 * Holds an algorithm id in a static field, loaded once at class init from default shared
 * preferences under "algo_id" and written back on each set.
 */
package app.report2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.StorageContextUtils;

public abstract class AlgoIdStore {
    private static Context context = StorageContextUtils.getStorageContext(AppContextHolder.getApplication());
    /**
     * A missing key yields the empty-string default rather than null.
     */
    private static String algoId = PreferenceManager.getDefaultSharedPreferences(context).getString("algo_id", "");

    /**
     * A null id stays in memory but is not written; commit writes synchronously on the caller's
     * thread.
     */
    private static void saveAlgoId() {
        if (algoId != null){
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString("algo_id", algoId);
            editor.commit();
        }

    }
    
    public static String getAlgoId() {
        return algoId;
    }
    
    public static void setAlgoId(String algoId) {
        AlgoIdStore.algoId = algoId;
        saveAlgoId();
    }
}
