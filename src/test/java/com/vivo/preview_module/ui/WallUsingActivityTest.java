/*
 * Seeds the magazine provider with two single-colour wallpapers and binds the service. It
 * registers a callback so the service builds its lists, then waits until list 1 holds both. The
 * activity then opens, and the test polls until the grid draws a red tile and a blue tile. Next it
 * revokes all-files access and checks the contrast of the access dialog's text. Last, tapping the
 * second tile must start the preview at that position, and the preview's counter must read 2/2.
 */
package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.dialog.VDialog;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.magazine.IMagazineCallback;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.classloader.util.Constants;
import com.vivo.magazine.service_module.MagazineService;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/** The wallpapers-in-use page shows the wallpaper service's wallpapers as tiles; a tile opens the preview on that wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class WallUsingActivityTest {

    /** A downloaded wallpaper of the lock screen and the preview, put into the magazine's provider. */
    private static void wallpaper(Application app, int key, String title, int color) throws Exception {
        // Each key gets its own file name, so two calls never overwrite each other's picture, and
        // the row points at that file by absolute path.
        Bitmap bitmap = Bitmap.createBitmap(90, 195, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getFilesDir(), "using" + key + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put("img_id", "img" + key);
        row.put("title", title);
        row.put("url_local", file.getAbsolutePath());
        row.put("img_type", 1);
        row.put("show_type", 2);
        row.put("down_status", 1);
        row.put("del_flag", 0);
        row.put("start_time", "0");
        row.put("end_time", "0");
        // The creation time is written with the app's own date formatter rather than as raw
        // milliseconds.
        row.put("create_time", DateUtils2.formatCachedDate(System.currentTimeMillis()));
        app.getContentResolver().insert(MagazineContentProvider.imgsUri, row);
    }

    /**
     * Sleeping in real time lets background threads run, since Robolectric does not pause them.
     * Each main-looper idle then delivers what they posted. Forty rounds of 50 ms take about two
     * seconds.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The contrast ratio of a text's colour to the dialog's sheet drawn around it, as the user sees them. */
    private static double contrast(Dialog dialog, TextView text) {
        // Drawing the whole decor view into a bitmap captures the composed result, including the
        // dialog's background drawables, instead of a single view's colour.
        View decor = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        int[] at = new int[2];
        int[] origin = new int[2];
        text.getLocationInWindow(at);
        decor.getLocationInWindow(origin);
        // The text's window position minus the decor's gives its offset inside the bitmap. One
        // pixel in from its top-left corner is sampled as the sheet behind the text.
        int back = bitmap.getPixel(at[0] - origin[0] + 1, at[1] - origin[1] + 1);
        float sheet = Color.luminance(back);
        // Laying the text colour over the sampled sheet judges a translucent text colour as it
        // appears on screen; an opaque colour passes through unchanged.
        float word = Color.luminance(ColorUtils.compositeColors(text.getCurrentTextColor(), back));
        // Brighter luminance plus 0.05 over dimmer luminance plus 0.05. White on black gives 1.05
        // / 0.05 = 21, and equal colours give 1, so the result always lies between 1 and 21.
        return (Math.max(sheet, word) + 0.05) / (Math.min(sheet, word) + 0.05);
    }

    @Test
    public void showsTheWallpapersInUseAndATileOpensItsPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user has given the app access to all files (Android 11 and later) on its storage.
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Emptying the images table first means only the two rows inserted next exist, which the
        // counts of two below depend on.
        app.getContentResolver().delete(MagazineContentProvider.imgsUri, null, null);
        wallpaper(app, 1, "Red hills", Color.RED);
        wallpaper(app, 2, "Blue sea", Color.BLUE);
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        ComponentName name = new ComponentName(app, MagazineService.class);
        // The component is set on the bind intent, so onBind sees the same name that the binder is
        // registered under.
        IBinder binder = service.onBind(new Intent().setComponent(name));
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        // the service has been running: the lock screen's plug-in registered with it, and it built its lists
        IMagazineService magazine = IMagazineService.Stub.asInterface(binder);
        // Each callback method does nothing; the test only needs the registration, made with the
        // verification value from CommonUtil.
        magazine.registerCallback(new IMagazineCallback.Stub() {
            @Override public void onListChanged(boolean filterTemplete, int opt) { }
            @Override public void update(Bundle bundle) { }
            @Override public void onAdConfigUpdated(Bundle bundle) { }
            @Override public void onAdDataChanged(Bundle bundle) { }
            @Override public void onAdVideoLoaded(String location, String path) { }
        }, CommonUtil.getServiceVerification());
        // The loop polls list 1 for at most 100 rounds of idle(), roughly 200 seconds. It ends
        // without failing if the list stays short, which leaves the item-count assertion to report
        // the failure.
        for (int i = 0; i < 100 && magazine.getListInfo(1, true, 0).size() < 2; i++) {
            idle();
        }

        // The activity is addressed by the class name held in Constants, so the intent matches
        // what other callers of that constant send.
        Intent open = new Intent().setClassName(app, Constants.MAGAZINE_WALLUSING_ACTIVITY);
        WallUsingActivity activity = Robolectric.buildActivity(WallUsingActivity.class, open).setup().get();
        RecyclerView grid = activity.findViewById(R.id.grid);
        for (int i = 0; i < 50 && grid.getChildCount() < 2; i++) {
            idle();
        }
        ScreenShots.render(activity, "WallUsingActivity");
        assertTrue(ScreenShots.shows(activity.getWindow().getDecorView(), app.getString(R.string.vivo_magazine_settings_using)));
        assertEquals(2, grid.getAdapter().getItemCount());
        // each tile draws its wallpaper's picture (Glide decodes the file off the main thread)
        Set<Integer> drawn = new HashSet<>();
        // Each round clears the set and redraws every tile's image. Only the current frame counts,
        // and the loop stops once two distinct centre colours are seen. Each file is a solid fill,
        // so a loaded tile's centre pixel equals Color.RED or Color.BLUE exactly, and the set must
        // match those two and nothing else.
        for (int i = 0; i < 50 && drawn.size() < 2; i++) {
            idle();
            drawn.clear();
            for (int tile = 0; tile < grid.getChildCount(); tile++) {
                View image = grid.getChildAt(tile).findViewById(R.id.item_image);
                Bitmap shown = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                image.draw(new Canvas(shown));
                drawn.add(shown.getPixel(image.getWidth() / 2, image.getHeight() / 2));
            }
        }
        assertEquals(Set.of(Color.RED, Color.BLUE), drawn);

        // without all-files access, adding an image asks for it: the dialog's title and message read on its sheet
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Tapping add now meets the errored mode set just above, rather than the allowed mode used
        // earlier.
        activity.findViewById(R.id.add_local_wallpaper_icon).performClick();
        idle();
        // The cast fails if the most recent dialog is not a VDialog.
        VDialog dialog = (VDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The 4.5 threshold applies to both the title and the message, each sampled against the
        // sheet at its own corner.
        assertTrue(contrast(dialog, dialog.getTitleView()) >= 4.5);
        assertTrue(contrast(dialog, dialog.getMessageView()) >= 4.5);
        // The negative button closes the request before the grid is used again.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperPreview.class.getName(), preview.getComponent().getClassName());
        // Child 1 is the second tile. Its zero-based position 1 makes the preview show 1 + 1 = 2
        // out of the two wallpapers, which is the "2/2" checked below.
        assertEquals(1, preview.getIntExtra("pos", -1));
        WallpaperPreview page = Robolectric.buildActivity(WallpaperPreview.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ScreenShots.shows(page.getWindow().getDecorView(), "2/2"));
    }
}
