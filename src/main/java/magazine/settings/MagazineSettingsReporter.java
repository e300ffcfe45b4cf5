/*
 * Turns settings-screen events into reports. Most methods fill a Bundle whose "cmd" integer
 * selects the command. sendRemoteData then hands the Bundle to the ServiceRouter, whose callback
 * passes it to the remote IMagazineService and then to ActivityHolder. The two change reporters
 * instead compare checkbox values with a MagazineSettingsState and, when something differs, call
 * SettingsReporter with "1"/"0" strings. reportExitEvent defers its final step through
 * ThreadDispatcher.postReport.
 */
package magazine.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.base_library.prefs.AuthenticationSaver;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.IntentExtras;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.IMagazineService;
import com.vivo.preview_module.util.SettingsReporter;

import app.background.ActivityHolder;
import app.background.MagazineGlobalConfig;
import service.router.RemoteServiceCallback;
import service.router.ServiceRouter;

public class MagazineSettingsReporter {

    private final Context context;
    /**
     * May be null; sendRemoteData then drops every Bundle without error.
     */
    private final ServiceRouter remoteHost;

    public MagazineSettingsReporter(Context mContext, ServiceRouter remoteProxy) {
        this.remoteHost = remoteProxy;
        this.context = mContext;
    }

    /**
     * A null saver counts as authorize type -1. So with lastType -1 the flag is false, and with
     * lastType 2 it is true.
     */
    private void reportAuthorizeSwitch(AuthenticationSaver authenticationSaver, Bundle data, int lastType) {
        boolean changed = (authenticationSaver != null ? authenticationSaver.getAuthorizeParams().authorizeType : -1) != lastType;
        data.putBoolean("switch_authorize_type", changed);
        sendRemoteData(data);
    }

    /**
     * Inside the callback, an exception from reportData is logged and also skips onSaveState,
     * because both calls share one try block.
     */
    private void sendRemoteData(Bundle data) {
        if (remoteHost == null) {
            return;
        }
        remoteHost.executeCommand(new RemoteServiceCallback() {
            @Override public void execute(IMagazineService service) {
                try {
                    LogUtils2.debug("MagazineSettings", "reportRemoteData,data = " + data.toString());
                    service.reportData(data);
                    ActivityHolder.instance.onSaveState(data);
                } catch (Exception e) {
                    LogUtils2.warn("MagazineSettings", "reportRemoteData : " + e.getMessage());
                }
            }
        });
    }

    /**
     * The Bundle holds only cmd 36 and type 2.
     */
    public void reportSettingsSync() {
        Bundle data = new Bundle();
        data.putInt("cmd", 36);
        data.putInt("type", 2);
        sendRemoteData(data);
    }

    /**
     * Enabled events use cmd 37 and a name of order plus slideType; for example order "close" with
     * slideType 2 gives "close-2". Only "close" adds slide_switch, which is "1" when magazineSlide
     * is true. Disabled events use cmd 35 and carry only page_position and type.
     */
    public void reportSlideEvent(boolean enable, int slideType, boolean magazineSlide, String order) {
        Bundle data = new Bundle();
        data.putString("page_position", "6");
        data.putString("type", order);
        if (enable) {
            data.putInt("cmd", 37);
            data.putString("name", order + "-" + slideType);
            if ("close".equals(order)) {
                data.putString("slide_switch", magazineSlide ? "1" : "0");
            }
        } else {
            data.putInt("cmd", 35);
        }
        sendRemoteData(data);
    }

    public void reportExitEvent(Intent intent, AuthenticationSaver authenticationSaver, boolean isShortCutManagerNull, int source, boolean magazineOpen,
                                boolean entranceOpen, boolean magazineSlideEnabled, boolean dialerOpen, boolean updateEnable, String guideInfo, boolean toDesktop,
                                boolean shortCutOnce, boolean autoPlayEnable, int lastType) {
        // Nothing is built or sent when the caller reports the shortcut manager as missing.
        if (isShortCutManagerNull) {
            LogUtils2.debug("MagazineSettings", "reportExitEvent,mShortCutManager is null,return");
            return;
        }
        LogUtils2.debug("MagazineSettings", "reportExitEvent");
        // Falls back to -1 for a null intent and, through the helper's default, for an intent
        // without the extra.
        int magazineType = intent != null ? IntentExtras.getIntExtra(intent, "magazine_type", -1) : -1;
        Bundle data = new Bundle();
        data.putInt("cmd", 32);
        data.putInt("source", source);
        data.putInt("magazine_type", magazineType);
        data.putBoolean("switch_dialer", dialerOpen);
        data.putBoolean("switch_magazine", magazineOpen);
        data.putBoolean("switch_entrance", entranceOpen);
        data.putBoolean("switch_data_update", updateEnable);
        data.putBoolean("switch_magazine_slide", magazineSlideEnabled);
        data.putString("to_desktop", toDesktop ? "1" : "0");
        data.putBoolean("switch_shot_cut", shortCutOnce);
        data.putBoolean("switch_auto_play", autoPlayEnable);
        data.putString("video_view_setting", guideInfo);
        // switch_authorize_type is added and the Bundle is sent inside the posted task, not before
        // this method returns.
        ThreadDispatcher.getInstance().postReport(() -> reportAuthorizeSwitch(authenticationSaver, data, lastType));
    }

    /**
     * Each compared pair gives a changed flag. A changed value is sent as the stored state's value
     * in "1"/"0" form, and an unchanged one as "". For example autoPlayChecked true against a
     * stored false sends "0". An entrance change only triggers the report and sends no value of
     * its own. The recommendation baseline comes from MagazineGlobalConfig, not from the state.
     */
    public void reportAutoPlayChange(MagazineSettingsState state, boolean autoPlayChecked, boolean unlockBottomBtnChecked, boolean unlockBottomBtn,
                                     boolean entranceChecked, boolean recommendChecked, int magazineType, String videoViewSetting) {
        String unlockBottomBtnChanged = "";
        String recommendChanged = "";
        boolean isAutoPlayEnable = state.getAutoPlayEnable();
        boolean isEntranceOpen = state.getEntranceOpen();
        boolean isRecommendEnable = MagazineGlobalConfig.isDailyRecommendationEnabled(context);
        boolean isAutoPlayChanged = autoPlayChecked != isAutoPlayEnable;
        boolean isUnlockBottomBtnChanged = unlockBottomBtnChecked != unlockBottomBtn;
        boolean isEntranceChanged = entranceChecked != isEntranceOpen;
        boolean isRecommendChanged = recommendChecked != isRecommendEnable;
        String autoPlayChanged = isAutoPlayChanged ? String.valueOf(isAutoPlayEnable ? 1 : 0) : "";
        if (isUnlockBottomBtnChanged) {
            // When BuildFeatures reports inverted switch values the string flips: unlockBottomBtn
            // true gives "0" instead of "1".
            unlockBottomBtnChanged = BuildFeatures.isSwitchValueInverted() ? String.valueOf(unlockBottomBtn ? 0 : 1) : String.valueOf(unlockBottomBtn ? 1 :
                    0);
        }
        if (isRecommendChanged) {
            recommendChanged = String.valueOf(isRecommendEnable ? 1 : 0);
        }
        LogUtils2.debug("MagazineSettings", "isAutoPlayChanged = " + isAutoPlayChanged + " , isUnlockBottomBtnChanged = " + isUnlockBottomBtnChanged + " , " +
                "isEntranceChanged = " + isEntranceChanged + " , isRecommendChanged = " + isRecommendChanged);
        // A non-empty videoViewSetting forces a report even when no switch changed.
        if (isAutoPlayChanged || isUnlockBottomBtnChanged || isEntranceChanged || isRecommendChanged || !TextUtils.isEmpty(videoViewSetting)) {
            SettingsReporter.reportUnlockBtnClick(ReportDataConverter.getInstance().converterFrom(magazineType), videoViewSetting, autoPlayChanged, unlockBottomBtnChanged,
                    recommendChanged);
        }
    }

    /**
     * Uses the same scheme as reportAutoPlayChange for the slide and wallpaper-update switches,
     * with baselines taken from the state's magazineSlideEnable and netWorkUpdate. The last
     * argument to reportUnlockLrClick is always "0".
     */
    public void reportMagazineSlideChange(MagazineSettingsState state, String videoViewSetting, boolean magazineSlideChecked, boolean updateWallpaperChecked,
                                          int magazineType) {
        String magazineSlideChanged = "";
        String updateWallpaperChanged = "";
        boolean isMagazineSlideChecked = state.getMagazineSlideEnable();
        boolean isUpdateWallpaperChecked = state.getNetWorkUpdate();
        boolean isMagazineSlideChanged = magazineSlideChecked != isMagazineSlideChecked;
        boolean isUpdateWallpaperChanged = updateWallpaperChecked != isUpdateWallpaperChecked;
        if (isMagazineSlideChanged) {
            magazineSlideChanged = String.valueOf(isMagazineSlideChecked ? 1 : 0);
        }
        if (isUpdateWallpaperChanged) {
            updateWallpaperChanged = String.valueOf(isUpdateWallpaperChecked ? 1 : 0);
        }
        LogUtils2.debug("MagazineSettings", "magazineSlideChecked = " + magazineSlideChecked + " , isMagazineSlideChecked = " + isMagazineSlideChecked + " , " +
                "updateWallpaperChecked = " + updateWallpaperChecked + " , isUpdateWallpaperChecked = " + isUpdateWallpaperChecked);
        if (isMagazineSlideChanged || isUpdateWallpaperChanged || !TextUtils.isEmpty(videoViewSetting)) {
            SettingsReporter.reportUnlockLrClick(ReportDataConverter.getInstance().converterFrom(magazineType), videoViewSetting, magazineSlideChanged, updateWallpaperChanged,
                    "0");
        }
    }

    /**
     * Uses the same cmd 35 as a disabled reportSlideEvent, but with type "ver" and no
     * page_position.
     */
    public void reportVersionQuery() {
        Bundle data = new Bundle();
        data.putInt("cmd", 35);
        data.putString("type", "ver");
        sendRemoteData(data);
    }
}
