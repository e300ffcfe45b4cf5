/*
 * Runs SubscribeManagerActivity against a local MagazineServer that answers the category and
 * collection endpoints, with the device marked provisioned. The test confirms the permission
 * dialog, then checks the classify fragment and its sub-classify child, the server's names on
 * screen, and that the collections request named the first category. waitFor drives both the work
 * looper and the main looper, because the server's answers are handled across them.
 */
package com.vivo.preview_module.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.torviria.widget.dialog.VDialog;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ui.frament.SubscribeManagerClassifyFragment;
import com.vivo.preview_module.ui.frament.SubscribeManagerSubClassifyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import com.vivo.base_library.utils.SettingGlobalHolder;

import permission.NetPermissionHelper;

/** Without the network permission the categories page asks first and shows its categories on consent:
 * the server's categories in the sidebar, the first one's collections beside it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class SubscribeManagerActivityTest {
    /**
     * Paths put on the server below, relative to its URL; both are package-visible.
     */
    static final String CATEGORIES = "/balance/magazine/subscribe/category.do";
    static final String COLLECTIONS = "/balance/magazine/subscribe/category/collection.do";

    @Before
    public void provisioned() {
        // Before each test, setup is marked complete in the global settings of this test's
        // resolver.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.DEVICE_PROVISIONED, 1);
        // A settings screen started by an earlier test leaves these keys cached in the process-wide wrapper,
        // observed on that test's resolver; this test's process starts without them.
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(RuntimeEnvironment.getApplication(),
                Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
    }

    @Test
    public void consentStoresThePermissionAndShowsTheCategories() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // Two categories, ids "1" and "2", given as JSON strings; "1" is the first and so the
            // one whose collections load first.
            server.put(CATEGORIES, "{\"stat\":200,\"data\":[{\"id\":\"1\",\"name\":\"Nature\"},{\"id\":\"2\",\"name\":\"Cities\"}]}");
            // The covers point back at this server so their images load from it too; hasNext false
            // with total 2 makes this the whole list.
            server.put(COLLECTIONS, "{\"stat\":200,\"hasNext\":false,\"total\":2,\"data\":["
                    + "{\"id\":11,\"name\":\"Mountains\",\"coverUrl\":\"" + server.getUrl() + "/c11.png\"},"
                    + "{\"id\":12,\"name\":\"Lakes\",\"coverUrl\":\"" + server.getUrl() + "/c12.png\"}]}");
            SubscribeManagerActivity activity = Robolectric.buildActivity(SubscribeManagerActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Before consent nothing fills content_layout; the dialog shown at creation is the
            // latest one, which the next line confirms.
            assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content_layout));

            ((VDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // After the positive click the permission is stored and the categories fragment fills
            // content_layout.
            assertTrue(NetPermissionHelper.hasPermission());
            Fragment classify = activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
            assertTrue(classify instanceof SubscribeManagerClassifyFragment);
            View root = activity.getWindow().getDecorView();
            // Lakes is the last collection in the answer, so waiting for it waits until the
            // categories and then the collections have been answered and shown.
            waitFor(() -> ScreenShots.shows(root, "Lakes"));
            ScreenShots.render(activity, "SubscribeManagerActivity");
            assertTrue(classify.getChildFragmentManager().findFragmentById(R.id.fragment_layout)
                    instanceof SubscribeManagerSubClassifyFragment);
            assertTrue(ScreenShots.shows(root, "Nature"));
            assertTrue(ScreenShots.shows(root, "Cities"));
            assertTrue(ScreenShots.shows(root, "Mountains"));
            // The request log doubles as the failure message, so a miss shows what was sent;
            // categoryId "1" is Nature, the first category.
            assertTrue(server.getRequests().toString(), server.getRequests().toString().contains("\"categoryId\":\"1\""));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }

    /** Idles the main and work loopers until done holds (the server's answers arrive on them) or about 10 s pass. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms; each idles the work looper before the main one, so a reply
        // handled on the work thread can post to the main thread and run in the same round.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(ThreadDispatcher.getInstance().getWorkLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
