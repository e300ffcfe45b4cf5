package com.vivo.preview_module.pager.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.listitem.VListContent;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenClockView;
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenWallpaperItemView;
import com.vivo.magazine.IMagazineCallback;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.start.Phone;
import com.vivo.magazine.service_module.MagazineService;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;
import com.vivo.preview_module.R;
import com.vivo.preview_module.column.MainPageActivityForLauncher;
import com.vivo.preview_module.lockscreen.LockScreenPageActivity;
import com.vivo.preview_module.pager.view.image.WallpaperImagePageActivity;
import com.vivo.preview_module.pager.view.wallpaper.PreviewPresenter;
import com.vivo.preview_module.pager.view.webview.view.util.WallPaperDetailWebHelper;

import app.background.MagazineGlobalConfig;
import app.preview3.PreviewPreloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

/** The preview shows the wallpaper service's preview list under its three tabs (the launcher's
 * main page on the wallpaper tab); a swipe shows the next one, the title opens its image page (a
 * group's page counts its pictures on its bar). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class PreviewActivityTest {
    /** While set, the wallpapers put in by start() are also served from it, at their addresses. */
    public static MagazineServer server;
    /** While set, the first wallpaper put in by start() is the first of this group of three. */
    private static String group;

    /** A downloaded wallpaper for the lock screen and the preview (show type 2), put into the magazine's provider. */
    private static void wallpaper(int key, String title, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(90, 195, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "w" + key + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (server != null) server.putBytes("/img/w" + key + ".png", Files.readAllBytes(file.toPath()));
        ContentValues row = new ContentValues();
        row.put("img_id", "img" + key);
        row.put("title", title);
        row.put("url_img", server == null ? null : server.getUrl() + "/img/w" + key + ".png");
        row.put("url_local", file.getAbsolutePath());
        row.put("img_type", 1);
        row.put("show_type", 2);
        row.put("down_status", 1);
        row.put("del_flag", 0);
        row.put("start_time", "0");
        row.put("end_time", "0");
        row.put("create_time", DateUtils2.formatCachedDate(System.currentTimeMillis()));
        if (group != null && key == 1) {
            row.put("groupId", group);
            row.put("zanNumber", 3);
            row.put("groupChildId", "1");
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(MagazineContentProvider.imgsUri, row);
    }

    /** Starts the screen bound to the app's own wallpaper service, whose preview list holds two wallpapers. */
    public static <T extends PreviewActivity> T start(Class<T> cls) throws Exception {
        // the provider's database stays open across the tests of one JVM
        RuntimeEnvironment.getApplication().getContentResolver().delete(MagazineContentProvider.imgsUri, null, null);
        wallpaper(1, "Red hills", Color.RED);
        wallpaper(2, "Blue sea", Color.BLUE);
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), MagazineService.class);
        IBinder binder = service.onBind(new Intent().setComponent(name));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name, binder);
        // the service has been running: the lock screen's plug-in registered with it, and it built its lists
        IMagazineService magazine = IMagazineService.Stub.asInterface(binder);
        magazine.registerCallback(new IMagazineCallback.Stub() {
            @Override public void onListChanged(boolean filterTemplete, int opt) { }
            @Override public void update(Bundle bundle) { }
            @Override public void onAdConfigUpdated(Bundle bundle) { }
            @Override public void onAdDataChanged(Bundle bundle) { }
            @Override public void onAdVideoLoaded(String location, String path) { }
        }, CommonUtil.getServiceVerification());
        for (int i = 0; i < 100 && magazine.getListInfo(1, true, 0).size() < 2; i++) {
            idle();
        }
        T activity = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
        idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1560, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1560);
        Bitmap shot = Bitmap.createBitmap(720, 1560, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/" + cls.getSimpleName() + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String shownTitle(Activity activity) {
        PreviewPresenter presenter = ReflectionHelpers.getField(activity, "previewPresenter");
        return presenter.getCurrentWallpaper().getTitle();
    }

    @Test
    public void showsTheServicesWallpapersAndSwipesToTheNext() throws Exception {
        PreviewActivity activity = start(PreviewActivity.class);

        assertFalse(activity.isFinishing());
        assertEquals(3, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.preview_tab_layout)).getChildAt(0)).getChildCount());
        assertEquals("Recommended", selectedTab(activity));
        assertTabsReadable(activity);
        assertEquals("Red hills", shownTitle(activity));

        ViewPager2 pager = findPager(activity.getWindow().getDecorView());
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        idle();
        assertEquals("Blue sea", shownTitle(activity));
    }

    /** The lock screen's page, started on the phone in its process with no wallpaper handed over by the lock screen
     * (as the settings' shortcut starts it), opens the preview on its own tab, whose pager shows the lock screen's
     * wallpapers that the service lists. */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void lockScreenPageShowsItsWallpaperPager() throws Exception {
        Phone.start(LockScreenPageActivity.class.getName(), null, true);
        // a screen started by an earlier test of this JVM left these keys cached in the process-wide wrapper
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(RuntimeEnvironment.getApplication(),
                Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
        LockScreenPageActivity activity = start(LockScreenPageActivity.class);

        assertFalse(activity.isFinishing());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) { // its user agreed: no privacy dialog over the page
            assertFalse(dialog.isShowing() && dialog.findViewById(R.id.privacyState) != null);
        }
        assertEquals("Lock screen", selectedTab(activity));
        ViewPager2 pager = findPager(activity.getWindow().getDecorView());
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View page = pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
        assertTrue(page instanceof LockScreenWallpaperItemView);
        TextView title = page.findViewById(R.id.wallpaper_title);
        assertEquals("Red hills", title.getText().toString());
        assertTrue(title.isShown() && title.getWidth() > 0);
        // the title reads on the picture beside it; the card's clock shows the time
        int[] at = new int[2];
        title.getLocationInWindow(at);
        int picture = screen(activity).getPixel(at[0] + title.getWidth() + 4, at[1] + title.getHeight() / 2);
        assertTrue(contrast(title.getCurrentTextColor(), picture) >= 3);
        View clock = page.findViewById(R.id.lockscreen_clock);
        assertTrue(clock instanceof LockScreenClockView && clock.isShown());
        assertFalse(((TextView) clock.findViewById(R.id.local_time)).getText().toString().isEmpty());
        View next = pages.findViewHolderForAdapterPosition(pager.getCurrentItem() + 1).itemView;
        assertEquals("Blue sea", ((TextView) next.findViewById(R.id.wallpaper_title)).getText().toString());
    }

    @Test
    public void titleOpensTheShownWallpapersImagePage() throws Exception {
        PreviewActivity activity = start(PreviewActivity.class);
        ViewPager2 pager = findPager(activity.getWindow().getDecorView());
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View card = pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
        TextView cardTitle = card.findViewById(R.id.wallpaper_title);
        assertEquals("Red hills", cardTitle.getText().toString());
        assertTrue(cardTitle.isShown() && cardTitle.getWidth() > 0 && cardTitle.getHeight() > 0);
        int[] at = new int[2];
        cardTitle.getLocationOnScreen(at);
        assertTrue(at[1] > card.getHeight() / 2); // over the card's lower part, not under the header
        // the left neighbour card (moved in and scaled down by the pager) ends before the title starts
        View left = pages.findViewHolderForAdapterPosition(pager.getCurrentItem() - 1).itemView;
        View leftCard = left.findViewById(R.id.image_layout);
        int[] leftAt = new int[2];
        leftCard.getLocationOnScreen(leftAt);
        assertTrue(leftAt[0] + leftCard.getWidth() * left.getScaleX() < at[0]);
        ViewGroup set = card.findViewById(R.id.setWallpaper);
        assertTrue(set.isShown());
        // its word in another colour than the button
        assertNotEquals(((GradientDrawable) set.getBackground()).getColor().getDefaultColor(),
                ((TextView) set.getChildAt(0)).getCurrentTextColor());
        card.findViewById(R.id.title_view).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WallpaperImagePageActivity page = Robolectric.buildActivity(WallpaperImagePageActivity.class, intent).setup().get();
        ViewPager2 images = page.findViewById(R.id.picture_viewpager);
        TextView title = null;
        for (int i = 0; i < 100 && title == null; i++) {
            idle();
            RecyclerView.ViewHolder holder = ((RecyclerView) images.getChildAt(0)).findViewHolderForAdapterPosition(images.getCurrentItem());
            title = holder == null ? null : holder.itemView.findViewById(R.id.wallpaper_title);
        }
        assertFalse(page.isFinishing());
        assertEquals("Red hills", title.getText().toString());
    }

    /** A wallpaper of a group of three: its image page shows the group's pictures, as the server lists them, with a
     * bar of three segments, the shown one's lit; a swipe to the next picture lights the second of the three. */
    @Test
    public void groupsImagePageCountsItsPicturesOnItsBar() throws Exception {
        server = MagazineServer.start(null);
        group = "g1";
        String pictures = "";
        for (int i = 1; i <= 3; i++) {
            pictures += (i > 1 ? "," : "") + "{\"img_id\":\"" + (i == 1 ? "img1" : "g1p" + i) + "\",\"title\":\"Hill " + i
                    + "\",\"url_img\":\"" + server.getUrl() + "/img/w1.png\"}";
        }
        server.put("balance/magazine/group/imgs.do", "{\"stat\":200,\"msg\":\"ok\",\"magzineImgV2ApiVO\":{\"img_id\":\"g1\","
                + "\"imgList\":[" + pictures + "]}}");
        try {
            Phone.start(PreviewActivity.class.getName(), null, true);
            PreviewActivity activity = start(PreviewActivity.class);
            ViewPager2 pager = findPager(activity.getWindow().getDecorView());
            View card = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
            card.findViewById(R.id.title_view).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            WallpaperImagePageActivity page = Robolectric.buildActivity(WallpaperImagePageActivity.class, intent).setup().get();
            ViewPager2 inGroup = null;
            for (int i = 0; i < 100 && (inGroup == null || inGroup.getAdapter() == null || inGroup.getAdapter().getItemCount() != 3); i++) {
                idle();
                inGroup = page.findViewById(R.id.group_image_pager);
            }
            assertEquals(3, inGroup.getAdapter().getItemCount());
            View bar = page.findViewById(R.id.inner_segment_progress);
            assertEquals("*oo", segments(bar));

            inGroup.setCurrentItem(1, false);
            idle();
            assertEquals("o*o", segments(bar));
        } finally {
            server.stop();
            server = null;
            group = null;
        }
    }

    /** The segments the bar draws, left to right along its middle row of pixels: '*' for the lit (white) one, 'o' for the others. */
    private static String segments(View bar) {
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        String segments = "";
        int start = -1;
        for (int x = 0; x <= drawn.getWidth(); x++) {
            boolean drawnAt = x < drawn.getWidth() && Color.alpha(drawn.getPixel(x, drawn.getHeight() / 2)) > 0;
            if (drawnAt && start < 0) start = x;
            if (!drawnAt && start >= 0) {
                segments += Color.alpha(drawn.getPixel((start + x) / 2, drawn.getHeight() / 2)) == 255 ? "*" : "o";
                start = -1;
            }
        }
        return segments;
    }

    @Test
    public void launchersMainPageOpensOnTheWallpaperTab() throws Exception {
        // the server's two collections of the wallpaper tab, each showing five of its wallpapers' pictures
        server = MagazineServer.start(null);
        String image = "{\"imgId\":\"img1\",\"thumbVivo\":\"" + server.getUrl() + "/img/w1.png\"}";
        String collections = "";
        for (String name : new String[] {"Mountains", "Oceans"}) {
            collections += (collections.isEmpty() ? "" : ",") + "{\"id\":" + name.length() + ",\"name\":\"" + name
                    + "\",\"collectionImgNum\":5,\"showImgs\":[" + String.join(",", Collections.nCopies(5, image)) + "]}";
        }
        server.put("balance/magazine/collection/select.do", "{\"stat\":200,\"msg\":\"ok\",\"total\":2,\"hasNext\":false,\"data\":[" + collections + "]}");
        try {
            // a user who agreed before but has not turned on all-files access
            Application app = Phone.start(MainPageActivityForLauncher.class.getName(), null, true);
            shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                    app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
            MainPageActivityForLauncher activity = start(MainPageActivityForLauncher.class);

            assertFalse(activity.isFinishing());
            assertEquals("Wallpaper", selectedTab(activity));
            assertTabsReadable(activity);
            // each collection's title reads on the page beside its words
            RecyclerView list = activity.findViewById(R.id.wallpaper_selection_container);
            for (int i = 0; i < 100 && list.getAdapter().getItemCount() != 2; i++) {
                idle();
            }
            for (int i = 0; i < 2; i++) {
                TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.selection_title);
                int[] at = new int[2];
                title.getLocationInWindow(at);
                int behind = screen(activity).getPixel(at[0] + title.getWidth() - 2, at[1] + title.getHeight() / 2);
                assertEquals(i == 0 ? "Mountains" : "Oceans", title.getText().toString());
                double contrast = contrast(title.getCurrentTextColor(), behind);
                assertTrue(title.getText() + " on its page: contrast " + contrast, contrast >= 3);
            }
            // the page asks for the access: the dialog's title and message read on its sheet
            VDialog dialog = (VDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.vivo_magazine_permission_request), dialog.getTitleView().getText().toString());
            assertTrue(contrast(dialog, dialog.getTitleView()) >= 4.5);
            assertTrue(contrast(dialog, dialog.getMessageView()) >= 4.5);
        } finally {
            server.stop();
            server = null;
        }
    }

    /** The contrast ratio of a text's colour to the dialog's sheet drawn around it, as the user sees them. */
    private static double contrast(Dialog dialog, TextView text) {
        View decor = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        int[] at = new int[2];
        int[] origin = new int[2];
        text.getLocationInWindow(at);
        decor.getLocationInWindow(origin);
        int back = bitmap.getPixel(at[0] - origin[0] + 1, at[1] - origin[1] + 1);
        float sheet = Color.luminance(back);
        float word = Color.luminance(ColorUtils.compositeColors(text.getCurrentTextColor(), back));
        return (Math.max(sheet, word) + 0.05) / (Math.min(sheet, word) + 0.05);
    }

    /** The set button's sheet, "lock screen": the wallpaper is stored as the one picture, its pattern applied, and the app reports success. */
    @Test
    public void setButtonAppliesTheShownWallpaperToTheLockScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        server = MagazineServer.start(null);
        try {
            PreviewActivity activity = start(PreviewActivity.class);
            ViewPager2 pager = findPager(activity.getWindow().getDecorView());
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // the controller drops a request within 1 s of boot
            ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem())
                    .itemView.findViewById(R.id.setWallpaper).performClick();
            idle();
            // (the privacy dialog the preview shows at each list change may be above the sheet)
            View setLock = null;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                setLock = setLock != null ? setLock : dialog.findViewById(R.id.set_lock);
            }
            assertEquals("|Lock screen||Home screen||Lock screen and home screen|", sheetTexts(setLock.getRootView()));
            setLock.performClick();
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(activity.getString(R.string.vivo_magazine_set_wallpaper_success), ShadowToast.getTextOfLatestToast());
            assertEquals(1, MagazineGlobalConfig.getWallpaperShowPattern(activity)); // the single picture
        } finally {
            server.stop();
            server = null;
        }
    }

    /** The set button's sheet, "lock screen and desktop": the shown wallpaper becomes the home screen's wallpaper
     * (cropped to the screen), then the lock screen's one picture, and the app reports success. */
    @Test
    public void setButtonAppliesTheShownWallpaperToTheDesktopAndTheLockScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        server = MagazineServer.start(null);
        try {
            PreviewActivity activity = start(PreviewActivity.class);
            ViewPager2 pager = findPager(activity.getWindow().getDecorView());
            ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // past the time of a request that an earlier test here made
            ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem())
                    .itemView.findViewById(R.id.setWallpaper).performClick();
            idle();
            View setBoth = null;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                setBoth = setBoth != null ? setBoth : dialog.findViewById(R.id.set_lock_and_desktop);
            }
            setBoth.performClick();
            for (int i = 0; i < 60; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
            Bitmap home = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
            assertEquals(720, home.getWidth());
            int pixel = home.getPixel(home.getWidth() / 2, home.getHeight() / 2); // red, through a JPEG
            assertTrue(Color.red(pixel) > 240 && Color.blue(pixel) < 16);
            assertEquals(1, MagazineGlobalConfig.getWallpaperShowPattern(activity)); // the single picture
            assertEquals(activity.getString(R.string.vivo_magazine_set_wallpaper_success), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
            server = null;
        }
    }

    /** The page's more button opens the share menu, whose share list holds the loaded share apps. */
    @Test
    public void moreMenuListsTheLoadedShareApps() throws Exception {
        PreviewActivity activity = start(PreviewActivity.class);
        ViewPager2 pager = findPager(activity.getWindow().getDecorView());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem())
                .itemView.findViewById(R.id.more_menu).performClick();
        idle();
        assertTrue(texts(activity.getWindow().getDecorView()).contains("|" + activity.getString(R.string.vivo_magazine_more_share) + "|"));
    }

    private static String texts(View view) {
        if (view instanceof TextView) return "|" + ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The shown, laid out labels of the set button's sheet, its window drawn to target/PreviewActivity_sheet.png. */
    private static String sheetTexts(View root) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1560, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, root.getMeasuredHeight());
        Bitmap shot = Bitmap.createBitmap(720, root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/PreviewActivity_sheet.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder all = new StringBuilder();
        for (int id : new int[] {R.id.set_lock, R.id.set_desktop, R.id.set_lock_and_desktop}) {
            TextView label = ((VListContent) root.findViewById(id)).getTitleView();
            all.append(label.isShown() && label.getWidth() > 0 ? "|" + label.getText() + "|" : "");
        }
        return all.toString();
    }

    /** The text of the header's selected tab. */
    /** The header's tab titles stand apart, whole within their strip, each readable on what is drawn behind it. */
    private static void assertTabsReadable(Activity activity) {
        Bitmap screen = screen(activity);
        View strip = activity.findViewById(R.id.preview_tab_layout);
        int[] stripAt = new int[2];
        strip.getLocationInWindow(stripAt);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) strip).getChildAt(0);
        int end = stripAt[0] - 1;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView title = (TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1);
            int[] at = new int[2];
            title.getLocationInWindow(at);
            assertTrue(title.getText() + " starts after the title before it ends", at[0] > end);
            end = at[0] + title.getWidth();
            assertTrue(title.getText() + " ends within the strip", end <= stripAt[0] + strip.getWidth());
            int behind = screen.getPixel(at[0] - 2, at[1] + title.getHeight() / 2);
            double contrast = contrast(title.getCurrentTextColor(), behind);
            assertTrue(title.getText() + " on its background: contrast " + contrast, contrast >= 3);
        }
    }

    private static Bitmap screen(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        return screen;
    }

    /** The contrast ratio of a (possibly translucent) text colour drawn over an opaque background. */
    static double contrast(int text, int background) {
        float a = Color.alpha(text) / 255f;
        int shown = Color.rgb(Math.round(Color.red(text) * a + Color.red(background) * (1 - a)),
                Math.round(Color.green(text) * a + Color.green(background) * (1 - a)),
                Math.round(Color.blue(text) * a + Color.blue(background) * (1 - a)));
        double one = Color.luminance(shown) + 0.05;
        double two = Color.luminance(background) + 0.05;
        return Math.max(one, two) / Math.min(one, two);
    }

    private static String selectedTab(Activity activity) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.preview_tab_layout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).isSelected()) {
                return ((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1)).getText().toString();
            }
        }
        return null;
    }

    /** An agreed user's preview, a second after it shows, keeps what the server's config stored for the web pages:
     * the hosts of the app's own pages and the JS SDK version that their addresses carry. */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void previewKeepsTheStoredWebPageSettings() throws Exception {
        Phone.start(PreviewActivity.class.getName(), null, true);
        ReflectionHelpers.setStaticField(PreviewPreloader.class, "preloadStarted", false); // a new process: nothing preloaded yet
        Application app = RuntimeEnvironment.getApplication();
        SettingGlobalHolder.getSystemSettingsManager().putString(app, "key_vivo_host_page_type_array", "[\"https://pages.example.com/\"]");
        SettingGlobalHolder.getSystemSettingsManager().putString(app, "js_sdk_version", "3.1");
        start(PreviewActivity.class);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        idle();

        assertTrue(WallPaperDetailWebHelper.isVivoPageTypeUrl("https://pages.example.com/a"));
        assertEquals("https://pages.example.com/a?jsSdkVersion=3.1", WallPaperDetailWebHelper.urlAppendJsSdkVersion("https://pages.example.com/a"));
    }

    @Test
    public void translucentPreviewShowsTheSameWallpapers() throws Exception {
        TranslucentPreviewActivity activity = start(TranslucentPreviewActivity.class);

        assertFalse(activity.isFinishing());
        assertEquals("Red hills", shownTitle(activity));
        assertNotNull(findPager(activity.getWindow().getDecorView()));
    }

    public static ViewPager2 findPager(View view) {
        if (view instanceof ViewPager2) return (ViewPager2) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager2 found = findPager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
