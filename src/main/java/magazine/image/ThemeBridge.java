/*
 * Bridges theme requests to magazine wallpaper settings, with Bundles going in and out.
 * changeAutoPlay stores the applied theme info and sets the magazine lockscreen and rotation flags
 * from the theme type. getAutoPlayUrl and getCurrentWallpaperUrl each return a new Bundle holding
 * one "url" string, which is empty when nothing applies.
 */
package magazine.image;

import android.os.Bundle;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.KeyguardThemeManager2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

import app.background.MagazineGlobalConfig;
import wallpaper.data2.LockWallpaperDataManager;

/**
 * 跟主题相关的桥接方法
 */
public abstract class ThemeBridge {

    public static Bundle changeAutoPlay(Bundle data) {
        if (data == null) {
            return null;
        }

        // A missing type defaults to 0, which is not 2, so the lockscreen flag is turned off and
        // rotation on.
        int type = IntentUtil.getInt(data, "editerThemeType", 0);
        LogUtils2.debug("ThemeFunction", "changeMagazineAutoPlay: themeWallpaperType=" + type);

        String info = IntentUtil.getString(data, "applyWallpaperInfo", "");
        KeyguardThemeManager2.saveWallpaperApplyInfo(AppContextHolder.getApplication(), type, info);

        // The two flags always take opposite values: type 2 turns the global lockscreen flag on
        // and rotation off, and any other type does the reverse.
        boolean isMagazineWallpaper = type == 2;
        ServiceSettings.getInstance().setMagazineLockScreenGlobal(isMagazineWallpaper, "edit_magazine_theme");
        ServiceSettings.getInstance().setMagazineRotate(!isMagazineWallpaper);

        // Daily recommendation is turned on when the lock wallpaper list is empty and it is
        // currently off; this method never turns it off.
        if (LockWallpaperDataManager.INSTANCE.getWallpaperList().isEmpty() && !MagazineGlobalConfig.isDailyRecommendationEnabled(AppContextHolder.getApplication())) {
            MagazineGlobalConfig.setDailyRecommendationEnabled(AppContextHolder.getApplication(), true);
        }
        // Returns the same Bundle it received; a null input returns null before any setting
        // changes.
        return data;
    }

    public static Bundle getAutoPlayUrl() {
        String url = "";
        // 先清除缓存再读取
        SettingGlobalHolder.getSystemSettingsManager().removeFromCache("cur_lock_url");
        String currentUrl = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(AppContextHolder.getApplication(), "cur_lock_url", "");
        // The stored URL is passed on only when it is not the is_system_paper value and auto play
        // is enabled; otherwise the Bundle carries "".
        if (!"is_system_paper".equals(currentUrl) && ServiceSettings.getInstance().isAutoPlayEnabled()) {
            url = currentUrl;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        LogUtils2.debug("ThemeFunction", "getMagazineAutoPlayUrl" + url);
        return bundle;
    }

    public static Bundle getCurrentWallpaperUrl() {
        String url = "";
        try {
            // The url stays "" when no wallpaper info comes back or the lookup throws, and the
            // error is only logged.
            BaseWallpaperInfo wallpapaerInfo = LockWallpaperDataManager.INSTANCE.getNextWallpaperInfo();
            if (wallpapaerInfo != null) {
                url = wallpapaerInfo.urlLocal;
            }
        } catch (Exception e) {
            LogUtils2.error("ThemeFunction", "getMagazineCurrentWallpager error: " + e);
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        LogUtils2.debug("ThemeFunction", "getMagazineCurrentWallpager" + url);
        return bundle;
    }

}
