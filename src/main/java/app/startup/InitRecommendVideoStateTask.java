/*
 * Runs once per install to derive the default recommend-video state from the video type list. A
 * "yes" flag in the storage context's default shared preferences guards the work. The flag is
 * written before DataProvider is queried, so a failure later in run still prevents a second
 * attempt. The state saved through MagazineSettingsManager is 0 when the list is empty or any type
 * has mIsChoice set, and 1 when the list is non-empty and no type is chosen.
 */
package app.startup;

import android.content.Context;
import android.preference.PreferenceManager;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.TypeInfo;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.magazine.service_module.sdk.DataProvider;

import java.util.ArrayList;

/**
 * 生成默认视频推荐信息，只执行一次
 */
public class InitRecommendVideoStateTask implements Runnable {

    /**
     * 保存是否推荐视频标志位
     */
    private void saveRecommendState(Context context, int state) {
        MagazineSettingsManager.getInstance(context).setMagazineRecommendVideoState(state);
    }

    @Override
    public void run() {
        if (AppContextHolder.getApplication() == null) {
            LogUtils2.error("InitRecommendVideoState",
                    "InitRecommendVideoStateDbUpdateTask run MagazineSDKApplication.getInstance() == null.");
            return;
        }
        Context context = StorageContextUtils.getStorageContext(AppContextHolder.getApplication());
        boolean hasRun =
                "yes".equals(
                        PreferenceManager.getDefaultSharedPreferences(context)
                                .getString("InitRecommendVideoStateDbUpdateTask_has_run", ""));
        if (hasRun) {
            LogUtils2.error("InitRecommendVideoState", "InitRecommendVideoStateDbUpdateTask is has run.");
            return;
        }
        // apply writes to disk asynchronously, but the in-memory preferences already hold "yes",
        // so a later run in the same process sees the flag and returns early.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("InitRecommendVideoStateDbUpdateTask_has_run", "yes")
                .apply();
        ArrayList<TypeInfo> videoTypes = DataProvider.getVideoTypeInfos(context);
        if (ListUtils.isEmpty(videoTypes)) {
            LogUtils2.debug("InitRecommendVideoState", "InitRecommendVideoStateDbUpdateTask videoTypes is empty.");
            saveRecommendState(context, 0);
            return;
        }
        boolean isSelect = false;
        for (TypeInfo mVideoTypes : videoTypes) {
            if (mVideoTypes.mIsChoice) {
                isSelect = true;
                break;
            }
        }
        LogUtils2.debug("InitRecommendVideoState", "InitRecommendVideoStateDbUpdateTask:,isSelect:" + isSelect);
        // Example: types [A unchosen, B chosen] save 0, while [A unchosen, B unchosen] save 1.
        saveRecommendState(context, isSelect ? 0 : 1);
    }
}
