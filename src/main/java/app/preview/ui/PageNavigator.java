/*
 * Opens screens reachable from the preview UI: favorites, FAQ, wallpaper settings, a delay-use
 * page in another package and the wallpaper tab. Most entry points first check that the activity
 * is non-null and not finishing. They then give KeyguardUnlockReporter a BaseLimitUnlockEvent,
 * whose run() does the launch only when the unlock flow calls it. openFamilyCareDelayUse and
 * openWallpaperTab start their activity at once. The anonymous events capture the activity and
 * inputs as finals, so presenter data is read when run() executes, not when the method was called.
 */
package app.preview.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import app.keyguard.KeyguardUnlockReporter;
import app.magazine.activity.ProcessActivityStarter;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.faq.FAQActivityForPreview;
import com.vivo.preview_module.favorite.ui.activity.FavoriteActivity;
import com.vivo.preview_module.pager.view.wallpaper.PreviewPresenter;
import com.vivo.preview_module.ui.WallpaperTabActivity;

public abstract class PageNavigator {
    public static void startFavorite(Activity activity, boolean gotoVideoPage, String from) {
        // Delegates with isGTest false, so the last buildExtras argument becomes 1.
        startFavoriteWithOptions(activity, gotoVideoPage, from, false);
    }

    public static void startFavoriteWithOptions(final Activity activity, final boolean gotoVideoPage, final String from, final boolean isGTest) {
        if (activity != null && !activity.isFinishing()) {
            KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(13) {
                @Override
                public void run() {
                    // isGTest picks 2 over 1 for the last buildExtras argument; the first argument
                    // is always 0.
                    new ProcessActivityStarter(activity).openFavorite(activity, FavoriteActivity.Companion.buildExtras(0, gotoVideoPage, from, isGTest ? 2 : 1));
                }
            });
        }
    }

    public static void openWallpaperFaq(final PreviewPresenter wallpaper, final Activity activity) {
        if (wallpaper != null && activity != null && !activity.isFinishing()) {
            KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(12) {
                @Override
                public void run() {
                    // The title is read inside run(), so it reflects the presenter's wallpaper at
                    // unlock time.
                    launchFaqWithTitle(wallpaper, activity);
                }
            });
        }
    }

    private static void launchFaqWithTitle(PreviewPresenter wrapper, Activity activity) {
        // The factory supplies the base extras; a title is added only when both the presenter and
        // its wallpaper info are non-null, otherwise the FAQ opens without one.
        Bundle bundle = FAQActivityForPreview.FaqExtrasFactory.createExtras();
        if (wrapper != null) {
            BaseWallpaperInfo wallpaperInfo = wrapper.getWallpaperInfo();
            if (wallpaperInfo != null) {
                LogUtils2.info("PageStartUtil", "currentWallpaperInfo.getTitle():" + wallpaperInfo.getTitle());
                bundle.putString("title", wallpaperInfo.getTitle());
            }
        }
        new ProcessActivityStarter(activity).openFaq(activity, bundle);
        // Runs right after the FAQ start so the transition override applies to that launch.
        CommonUtil2.overridePendingTransitionIfActivity(activity);
    }

    public static void applyWallpaper(final PreviewPresenter wallpaper, final Activity activity) {
        if (wallpaper != null && activity != null && !activity.isFinishing()) {
            KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(19) {
                @Override
                public void run() {
                    // A null wallpaper info at run time makes this event do nothing.
                    BaseWallpaperInfo wallpaperInfo = wallpaper.getWallpaperInfo();
                    if (wallpaperInfo != null) {
                        ActivityStarter2.openWallpaperSetting(activity, wallpaperInfo.getMagazineType(), wallpaperInfo.isShortVideoWallpaper());
                    }
                }
            });
        }
    }

    public static void openWallpaperSetting(final Activity activity, final BaseWallpaperInfo info) {
        if (info != null && activity != null && !activity.isFinishing()) {
            KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(19) {
                @Override
                public void run() {
                    // Request code 7400 sends the result back to this activity's onActivityResult;
                    // "from" is always 1.
                    Intent intent = new Intent("vivo.intent.action.magazine.wallpaper_setting");
                    intent.putExtra("from", 1);
                    intent.putExtra("magazine_type", info.getMagazineType());
                    intent.putExtra("is_jump_from_short_video", info.isShortVideoWallpaper());
                    activity.startActivityForResult(intent, 7400);
                }
            });
        }
    }

    public static void openWallpaperSettingFromWrapper(final Activity activity, final PreviewPresenter wallpaper) {
        if (wallpaper != null && activity != null && !activity.isFinishing()) {
            KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(19) {
                @Override
                public void run() {
                    // Builds the same intent as openWallpaperSetting, but takes the info from the
                    // presenter inside run(), so a presenter with no info launches nothing.
                    BaseWallpaperInfo wallpaperInfo = wallpaper.getWallpaperInfo();
                    if (wallpaperInfo != null) {
                        Intent intent = new Intent("vivo.intent.action.magazine.wallpaper_setting");
                        intent.putExtra("from", 1);
                        intent.putExtra("magazine_type", wallpaperInfo.getMagazineType());
                        intent.putExtra("is_jump_from_short_video", wallpaperInfo.isShortVideoWallpaper());
                        activity.startActivityForResult(intent, 7400);
                    }
                }
            });
        }
    }

    public static void openFamilyCareDelayUse(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            // Not deferred through the unlock reporter; the intent names an explicit component in
            // another package and passes this app's package name as an extra.
            Intent intent = new Intent();
            intent.putExtra("packagename", "com.vivo.magazine");
            intent.setComponent(new ComponentName("com.vivo.familycare.local", "com.vivo.familycare.local.view.DelayUseActivity"));
            ActivityStarter2.startActivitySafely(activity, intent);
        }
    }

    public static void openWallpaperTab(Activity context, boolean isComeFromMine) {
        Intent intent;
        if (context != null && !context.isFinishing()) {
            intent = new Intent(context, WallpaperTabActivity.class);
            // Launches immediately, passing isComeFromMine under "is_come_from_mine".
            intent.putExtra("is_come_from_mine", isComeFromMine);
            ActivityStarter2.startActivitySafely(context, intent);
        }
    }
}
