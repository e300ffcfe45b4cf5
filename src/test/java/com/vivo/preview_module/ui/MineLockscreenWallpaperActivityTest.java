/*
 * Runs one end-to-end flow: after Phone.start, the test seeds the provider's t_imgs table with two
 * user pictures and one downloaded wallpaper plus their files, stores pattern 1 with optional
 * wallpapers on, then reaches the lock-screen page through the settings activity and its row's
 * start intent. It presses each card's apply button and checks the labels, the pattern read back
 * from MagazineGlobalConfig and the button colours. settle() follows every step because the work
 * runs partly on background threads and partly on the paused main looper.
 */
package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.WallpaperFileUtils;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IMagazineCallback;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.start.Phone;
import com.vivo.magazine.ui.MagazineSettings;
import com.vivo.magazine.ui.SettingsContentFragment;
import com.vivo.preview_module.R;
import com.vivo.preview_module.setwallpaper.SetWallpaperController;
import com.vivo.preview_module.view.RoundImageView;
import com.vivo.preview_module.view.WallpaperShowPatternView;

import app.background.MagazineGlobalConfig;
import service.router.ServiceRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The lock-screen wallpaper page, as the settings' row opens it with the service bound, shows its two captioned cards
 * with the stored pattern applied and the user's own pictures in the changing-pictures card; applying that pattern
 * stores it and it stays applied when the page opens again; with no single picture chosen, applying the single picture
 * asks the user to select a wallpaper first; once one is set on the lock screen the one-picture card shows it and
 * applying it stores the single pattern. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class MineLockscreenWallpaperActivityTest {

    @Test
    public void showsTheStoredPatternAndAppliesTheOther() throws Exception {
        // The returned application supplies the files directory, the resolver and the config store
        // for all the seeding below.
        Application app = Phone.start(MagazineSettings.class.getName(), null, true);
        // two pictures the user added, shown among the optional wallpapers; the single picture was the stored pattern
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(90, 195, Bitmap.Config.ARGB_8888);
            // Index 0 is red and index 1 blue, written to local0.png and local1.png.
            bitmap.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            File file = new File(app.getFilesDir(), "local" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each row's img_id is the file name and url_local the absolute path just written;
            // img_type 2 sets these apart from the downloaded wallpaper below, which is stored
            // with img_type 1.
            ContentValues image = new ContentValues();
            image.put("img_id", file.getName());
            image.put("url_local", file.getAbsolutePath());
            image.put("img_type", 2);
            image.put("down_status", 1);
            image.put("del_flag", 0);
            image.put("create_time", DateUtils2.formatCachedDate(System.currentTimeMillis()));
            app.getContentResolver().insert(Uri.parse("content://com.vivo.magazine/t_imgs"), image);
        }
        // a downloaded wallpaper of the preview, which the user will choose as the one picture
        String url = "https://wallpapers.example/green.jpg";
        // The path is derived from the image id and URL, the same pair stored in this wallpaper's
        // row, so file and row agree; mkdirs creates the parent folder before writing.
        File green = new File(WallpaperFileUtils.getWallpaperPath("img3", url));
        green.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(90, 195, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(green)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues image = new ContentValues();
        image.put("img_id", "img3");
        image.put("title", "Green field");
        image.put("url_img", url);
        image.put("url_local", green.getAbsolutePath());
        image.put("img_type", 1);
        image.put("show_type", 2);
        image.put("down_status", 1);
        image.put("del_flag", 0);
        image.put("start_time", "0");
        image.put("end_time", "0");
        image.put("create_time", DateUtils2.formatCachedDate(System.currentTimeMillis()));
        app.getContentResolver().insert(Uri.parse("content://com.vivo.magazine/t_imgs"), image);
        // Both values are stored before the settings activity is built, so the page later starts
        // from them; pattern 1 is the single picture, as the later clicks confirm (multiple stores
        // 0, single stores 1).
        MagazineGlobalConfig.setOptionalWallpaperEnabled(app, true);
        MagazineGlobalConfig.setWallpaperShowPattern(app, 1);
        MagazineSettings settings = Robolectric.buildActivity(MagazineSettings.class,
                new Intent("vivo.intent.action.magazine.wallpaper_setting").setPackage(app.getPackageName())).setup().get();
        settle();
        SettingsContentFragment rows = (SettingsContentFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        // callChangeListener runs the preference's change listener with true without toggling the
        // widget itself.
        rows.findPreference("lockscreen_poster").callChangeListener(true); // the story is on
        // the lock screen's plug-in registers with the service, which builds its lists
        ServiceRouter.getMagazineService().registerCallback(new IMagazineCallback.Stub() {
            @Override public void onListChanged(boolean filterTemplete, int opt) { }
            @Override public void update(Bundle bundle) { }
            @Override public void onAdConfigUpdated(Bundle bundle) { }
            @Override public void onAdDataChanged(Bundle bundle) { }
            @Override public void onAdVideoLoaded(String location, String path) { }
        }, CommonUtil.getServiceVerification());
        settle();
        // The click's start intent is captured from the settings shadow and reused to build the
        // page here and again near the end.
        rows.findPreference("manage_lockscreen_wallpaper").performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        MineLockscreenWallpaperActivity activity = Robolectric.buildActivity(MineLockscreenWallpaperActivity.class, intent).setup().get();
        settle();

        View root = activity.getWindow().getDecorView();
        assertTrue(ScreenShots.shows(root, app.getString(R.string.vivo_magazine_my_setting)));
        VButton multiple = activity.findViewById(R.id.multiple_pic_apply_state);
        VButton single = activity.findViewById(R.id.single_pic_apply_state);
        // The stored pattern 1 shows as applied on the single card, with the multiple card
        // offering apply.
        assertEquals(app.getString(R.string.vivo_magazine_applied), single.getButtonTextView().getText().toString());
        assertEquals(app.getString(R.string.vivo_magazine_apply), multiple.getButtonTextView().getText().toString());
        RoundImageView picture = ((WallpaperShowPatternView) activity.findViewById(R.id.multiple_pic)).getShowPatternImageView();
        assertNotNull(picture.getDrawable()); // one of the user's pictures

        // Applying the multiple card stores 0 and swaps the two labels.
        multiple.performClick();
        settle();
        assertEquals(app.getString(R.string.vivo_magazine_applied), multiple.getButtonTextView().getText().toString());
        assertEquals(app.getString(R.string.vivo_magazine_apply), single.getButtonTextView().getText().toString());
        assertEquals(0, MagazineGlobalConfig.getWallpaperShowPattern(app));
        // each word reads on its button's fill, and the applied card's fill is not the other's
        assertTrue(contrast(multiple) >= 3 && contrast(single) >= 3);
        assertTrue(fill(multiple) != fill(single));
        ScreenShots.render(activity, "MineLockscreenWallpaperActivity");
        assertTrue(ScreenShots.shows(root, app.getString(R.string.vivo_magazine_multiple_pic)));
        assertTrue(ScreenShots.shows(root, app.getString(R.string.vivo_magazine_single_pic)));

        // With no single picture chosen yet, the single card's apply shows a dialog with the
        // selection tip and leaves pattern 0 stored.
        single.performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(ScreenShots.shows(dialog.getWindow().getDecorView(), app.getString(R.string.vivo_magazine_single_pic_select_tip)));
        assertEquals(0, MagazineGlobalConfig.getWallpaperShowPattern(app));
        WallpaperShowPatternView one = activity.findViewById(R.id.single_pic);
        assertNull(one.getShowPatternImageView().getDrawable()); // none chosen yet

        // Select wallpaper opens the wallpapers to choose from; there the user sets one on the lock screen (the
        // preview's set-as sheet)
        ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button starts the wallpaper tab with is_come_from_mine set; that
        // activity is never run, so the test sets the wallpaper itself next.
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperTabActivity.class.getName(), choose.getComponent().getClassName());
        assertTrue(choose.getBooleanExtra("is_come_from_mine", false));
        BaseWallpaperInfo chosen = null;
        // Keeps the listed entry whose id is img3, the downloaded row inserted above; a later
        // match would replace an earlier one, and chosen stays null if none is listed.
        for (BaseWallpaperInfo info : ServiceRouter.getMagazineService().getListInfo(1, true, 0)) {
            chosen = "img3".equals(info.getImageId()) ? info : chosen;
        }
        // Opens the set-as sheet as a dialog on the page, which the loop below searches.
        SetWallpaperController.INSTANCE.setWallpaper(activity, chosen, "71", 0, "1");
        settle();
        View setLock = null;
        // Keeps the first shown dialog that holds a set_lock view; if none does, setLock stays
        // null and the click throws, failing the test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            setLock = setLock != null ? setLock : shown.findViewById(R.id.set_lock);
        }
        setLock.performClick();
        settle();

        // back on the page: the one-picture card shows the chosen picture, and its Apply applies the single pattern
        assertNotNull(one.getShowPatternImageView().getDrawable());
        // The one-picture card's local time view is expected to be visible once a picture is set.
        assertEquals(View.VISIBLE, one.getLocalTimeVisibility());
        // Multiple is applied first, so the single click below must itself move the stored pattern
        // from 0 to 1.
        multiple.performClick();
        settle();
        assertEquals(0, MagazineGlobalConfig.getWallpaperShowPattern(app));
        single.performClick();
        settle();
        assertEquals(1, MagazineGlobalConfig.getWallpaperShowPattern(app));
        assertEquals(app.getString(R.string.vivo_magazine_applied), single.getButtonTextView().getText().toString());
        ScreenShots.render(activity, "MineLockscreenWallpaperActivity-single");

        // A fresh page built from the same intent checks that pattern 1, its applied label and the
        // chosen picture persist across instances.
        MineLockscreenWallpaperActivity again = Robolectric.buildActivity(MineLockscreenWallpaperActivity.class, intent).setup().get();
        settle();
        assertEquals(1, MagazineGlobalConfig.getWallpaperShowPattern(app));
        assertEquals(app.getString(R.string.vivo_magazine_applied),
                ((VButton) again.findViewById(R.id.single_pic_apply_state)).getButtonTextView().getText().toString());
        assertNotNull(((WallpaperShowPatternView) again.findViewById(R.id.single_pic)).getShowPatternImageView().getDrawable());
    }

    /**
     * Reads the default colour of the background's colour state list; the cast requires the
     * button's background to be a GradientDrawable.
     */
    private static int fill(VButton button) {
        return ((GradientDrawable) button.getBackground()).getColor().getDefaultColor();
    }

    /** The contrast ratio of the button's word to its fill. */
    private static double contrast(VButton button) {
        float text = Color.luminance(button.getButtonTextView().getCurrentTextColor());
        float fill = Color.luminance(fill(button));
        // Luminance runs from 0 to 1, so the ratio spans 1 to 21: white on black gives (1 + 0.05)
        // / (0 + 0.05) = 21, and equal colours give 1; the test needs at least 3.
        return (Math.max(text, fill) + 0.05) / (Math.min(text, fill) + 0.05);
    }

    /**
     * Thirty rounds each sleep 50 ms of real time, letting background threads finish, then advance
     * the main looper 100 ms to run what they posted back: about 1.5 s of wall time and 3 s of
     * looper time in all.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
