/*
 * Drives MagazineService through its AIDL binder. The binder is built by Robolectric and
 * registered with the application, so bindService calls for the service receive the same binder.
 * Tests register callbacks as the lock-screen plug-in and as the preview's
 * MagazineServiceDelegate2, and seed wallpapers through LockScreenHost or the content provider.
 * They poll with waitFor because the service answers from work that finishes later. The download
 * test serves a picture from a local MagazineServer and stops it in finally.
 */
package com.vivo.magazine.service_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;
import android.os.UserManager;
import android.provider.Settings;

import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.EncryptUtil2;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IMagazineCallback;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.WallpaperBitmapInfo;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.service_module.operation.dynamic.db.DynamicDatabaseHelper;
import com.vivo.magazine.service_module.operation.general.GeneralOperationBean;
import com.vivo.magazine.service_module.sdk.UsingWallpaperManager;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;
import com.vivo.magazine.start.LockScreenHost;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import wallpaper.WallpaperUpdateEnv;

/** The lock-screen plug-in's and the preview's calls on the bound magazine service, answered from the provider's wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class MagazineServiceCallsTest {

    /**
     * Robolectric creates a fresh application for each test, and JUnit a fresh test instance, so
     * this field belongs to the running test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A callback as the lock-screen plug-in registers it: it keeps the operations the service announces. */
    private static class Heard extends IMagazineCallback.Stub {
        /**
         * A copy-on-write list lets callbacks add while the test thread reads it in waitFor.
         */
        final List<Integer> operations = new CopyOnWriteArrayList<>();
        @Override public void onListChanged(boolean filterTemplete, int opt) { }
        /**
         * Only update records anything, and only the bundle's operation int.
         */
        @Override public void update(Bundle bundle) { operations.add(bundle.getInt("operation")); }
        @Override public void onAdConfigUpdated(Bundle bundle) { }
        @Override public void onAdDataChanged(Bundle bundle) { }
        @Override public void onAdVideoLoaded(String location, String path) { }
    }

    /** Registers as the plug-in's MagazineServiceDelegate does on connecting: its verification, as the system UI. */
    private static Heard registerAsPlugin(IMagazineService service) throws Exception {
        Heard plugin = new Heard();
        // Starts from the plug-in's verification bundle and sets its package to the system UI's.
        Bundle verification = CommonUtil.getServiceVerification();
        verification.putString("package", "com.android.systemui");
        service.registerCallback(plugin, verification);
        return plugin;
    }

    private IBinder bindBinder() {
        // The action and the class name describe the service as a client binding to it would.
        Intent intent = new Intent("com.vivo.magazine.IMagazineService").setClassName(app, MagazineService.class.getName());
        // onBind is called directly on the created service to obtain its real binder.
        IBinder binder = Robolectric.buildService(MagazineService.class, intent).create().get().onBind(intent);
        // Registering the binder for an Intent naming the service class lets a bindService in the
        // code under test, such as MagazineServiceDelegate2's, connect to this same instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setClassName(app, MagazineService.class.getName()), new ComponentName(app, MagazineService.class), binder);
        return binder;
    }

    private IMagazineService bind() {
        // Within one process, asInterface returns the Stub itself, so calls run on the service
        // object without parceling.
        return IMagazineService.Stub.asInterface(bindBinder());
    }

    /** The phone has the user unlocked and the magazine lock-screen theme (18) on. */
    private IMagazineService bindOnMagazineTheme() {
        // The unlocked user state and the theme setting are written before binding, so the service
        // sees both from its creation.
        shadowOf(app.getSystemService(UserManager.class)).setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        Settings.System.putInt(app.getContentResolver(), "lock_screen_theme_id", 18);
        return bind();
    }

    /** Waits (up to ten seconds, the main looper's clock going with them) until the condition holds. */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            // Each round advances the main looper's clock by 100 ms and then sleeps 100 ms of real
            // time, so 100 rounds give ten seconds of each.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // A null from the condition counts as not yet.
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private String column(String imageId, String column) {
        try (Cursor cursor = app.getContentResolver().query(MagazineContentProvider.imgsUri, new String[]{column},
                "img_id=?", new String[]{imageId}, null)) {
            // Returns null when no row has this img_id.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void answersTheLockScreensListAndKeepsItsExposureAndDefault() throws Exception {
        LockScreenHost host = new LockScreenHost(app);
        host.putWallpaper("red-1", "Red", Color.RED);
        // red-1 is put before blue-2; the list below must keep them adjacent and in that order.
        host.putWallpaper("blue-2", "Blue", Color.BLUE);
        IMagazineService service = bindOnMagazineTheme();
        registerAsPlugin(service);

        // (the service's singletons may keep other tests' wallpapers in the list too)
        List<String> ids = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Both lists are cleared on each poll, so after the wait they hold the last answer
        // received.
        assertTrue(waitFor(() -> {
            ids.clear();
            titles.clear();
            for (BaseWallpaperInfo info : service.getListInfo(0, true, 0)) {
                ids.add(info.imageId);
                titles.add(info.title);
            }
            return ids.contains("blue-2");
        }));
        // blue-2 must directly follow red-1, whatever other wallpapers surround them.
        assertEquals(ids.indexOf("red-1") + 1, ids.indexOf("blue-2"));
        assertEquals("Red", titles.get(ids.indexOf("red-1")));
        assertEquals("Blue", titles.get(ids.indexOf("blue-2")));
        // The local image count is polled until it equals the list's length, since it may be
        // updated later.
        assertTrue(waitFor(() -> service.getLocalImageCount() == ids.size()));

        BaseWallpaperInfo current = service.getCurrentInfo(false);
        // Without the preview flag, the current info is the first entry of the list.
        assertEquals(ids.get(0), current.imageId);
        service.updateImageExposureTime(current.keyId, current.imageId, 1234567L, false);
        // The exposure time must reach the provider row's image_exposure_time column, read back as
        // the text "1234567".
        assertTrue(waitFor(() -> "1234567".equals(column(current.imageId, "image_exposure_time"))));

        // the plug-in, given a new list, leaves the lock screen on the default wallpaper
        assertFalse(UsingWallpaperManager.getInstance().isDefaultLockInfo());
        service.setLockUsingDefault();
        assertTrue(UsingWallpaperManager.getInstance().isDefaultLockInfo());
    }

    @Test
    public void givesThePreviewWallpaperWithItsDecodedBitmap() throws Exception {
        LockScreenHost host = new LockScreenHost(app);
        host.putWallpaper("green-3", "Green", Color.GREEN);
        ContentValues both = new ContentValues();
        both.put("show_type", 2);
        // green-3's show_type is set to 2 before the service binds, so the service sees that value
        // from the start.
        app.getContentResolver().update(MagazineContentProvider.imgsUri, both, "img_id=?", new String[]{"green-3"});
        IMagazineService service = bindOnMagazineTheme();
        registerAsPlugin(service);

        BaseWallpaperInfo[] preview = new BaseWallpaperInfo[1];
        // The assignment inside the condition keeps the last non-null answer for the checks below.
        assertTrue(waitFor(() -> (preview[0] = service.getCurrentInfo(true)) != null));
        assertEquals("green-3", preview[0].imageId);
        WallpaperBitmapInfo[] bitmap = new WallpaperBitmapInfo[1];
        // the decoder hands the info out just before it holds the bitmap: asked until both are there
        assertTrue(waitFor(() -> (bitmap[0] = service.getPreviewWallpaperBitmapInfo(preview[0])) != null
                && bitmap[0].getBitmap() != null));
        // The decoded pixel must match the colour green-3 was put with.
        assertEquals(Color.GREEN, bitmap[0].getBitmap().getPixel(10, 10));
    }

    /**
     * A fresh bundle is built for each call, so the two updateSettings calls send equal but
     * separate bundles.
     */
    private static Bundle guideCheck() {
        // as the plug-in's service-method proxy (ServiceMethodInvocationHandler) sends it
        Bundle bundle = new Bundle();
        bundle.putInt("operation_method", 5300);
        bundle.putString("method_name", "checkIfShowLockScreenGuideAnim");
        return bundle;
    }

    @Test
    public void announcesToTheRegisteredCallbacksUntilUnregistered() throws Exception {
        IMagazineService service = bind();
        Heard plugin = registerAsPlugin(service);
        // the preview's delegate binds the service and registers its own callback
        List<Integer> heardByPreview = new CopyOnWriteArrayList<>();
        // The delegate binds by itself; the waitFor below holds until its service is connected.
        MagazineServiceDelegate2 preview = new MagazineServiceDelegate2(app, true, false, null);
        preview.addListener(new MagazineServiceDelegate2.EmptyServiceListener() {
            @Override public void onSettingsUpdate(Bundle bundle) { heardByPreview.add(bundle.getInt("operation")); }
        });
        assertTrue(waitFor(() -> preview.getMagazineService() != null));

        service.updateSettings(guideCheck());
        // Operation 12 must reach both the plug-in's callback and the preview's listener.
        assertTrue(waitFor(() -> plugin.operations.contains(12) && heardByPreview.contains(12)));

        service.unregisterCallback(plugin);
        service.updateSettings(guideCheck());
        // After the plug-in unregisters, the second update still reaches the preview, bringing its
        // count to 2. Waiting for that first gives any late delivery to the plug-in time to appear
        // before its count of 1 is checked.
        assertTrue(waitFor(() -> Collections.frequency(heardByPreview, 12) == 2));
        assertEquals(1, Collections.frequency(plugin.operations, 12));
    }

    @Test
    public void keepsAndAnswersThePreviewsNetworkPermission() throws Exception {
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1); // the phone's setup is over
        // Binding registers the service's binder so that the preview's delegate can connect to it.
        bind();
        List<Integer> permissions = new CopyOnWriteArrayList<>();
        MagazineServiceDelegate2 preview = new MagazineServiceDelegate2(app, true, false, null);
        preview.addListener(new MagazineServiceDelegate2.EmptyServiceListener() {
            @Override public void onSettingsUpdate(Bundle bundle) {
                // Only net-permission operations are kept, so the list holds the permission values
                // announced, in order.
                if (bundle.getInt("operation") == MagazineServiceDelegate2.OPERATION_UPDATE_NET_PERMISSION) {
                    permissions.add(bundle.getInt("permission"));
                }
            }
        });
        assertTrue(waitFor(() -> preview.getMagazineService() != null));

        preview.updateNetPermissionState(1, false);
        // After updateNetPermissionState(1, false), the service's NetworkPermissionChecker must
        // report no permission.
        assertTrue(waitFor(() -> !NetworkPermissionChecker.hasPermission()));
        preview.checkNetPermission();
        preview.setNetworkPermission(1, true); // the preview's privacy dialog agreed
        assertTrue(waitFor(NetworkPermissionChecker::hasPermission));
        preview.checkNetPermission();
        // Each checkNetPermission announces the current permission, so [0, 1] is one announcement
        // after the refusal and one after the agreement.
        assertEquals(Arrays.asList(0, 1), permissions);
    }

    @Test
    public void downloadsTheSubscribedCollectionAndGivesTheGeneralGroupsWallpapers() throws Exception {
        // The server serves the bytes put into it under getUrl(); the finally block stops it even
        // when an assertion fails.
        MagazineServer server = MagazineServer.start(null);
        try {
            File picture = new File(app.getFilesDir(), "collection-9.png");
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.YELLOW);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The served bytes are the file's exact bytes, so the downloaded file's MD5 equals the
            // one stored in the row's music column.
            server.putBytes("collection/9.png", Files.readAllBytes(picture.toPath()));
            // the subscription (CollectionDownloadSubscribeInterceptor) saved the collection's image, not yet downloaded
            ContentValues row = new ContentValues();
            row.put("img_id", "col-9");
            row.put("title", "Collected");
            row.put("url_img", server.getUrl() + "/collection/9.png");
            row.put("music", EncryptUtil2.getFileMd5(picture.getPath()));
            row.put("collection_id", 9);
            row.put("img_type", 1);
            row.put("show_type", 0);
            // The row starts with down_status 0; the test later waits for it to become 1.
            row.put("down_status", 0);
            row.put("del_flag", 0);
            row.put("start_time", "0");
            row.put("end_time", "0");
            row.put("create_time", DateUtils2.formatCachedDate(System.currentTimeMillis()));
            app.getContentResolver().insert(MagazineContentProvider.imgsUri, row);
            // a general operation group the push stored, its image downloaded
            GeneralOperationBean general = new GeneralOperationBean();
            general.setActivityImgGroupId("group-5");
            general.setStartTime("2000-01-01 00:00:00");
            // The start and end times put the group's window around the current time.
            general.setEndTime("2099-12-31 23:59:59");
            GeneralOperationBean.ImageBean2 image = new GeneralOperationBean.ImageBean2();
            image.setImgLibraryId("gen-51");
            image.setTitle("General");
            image.setLocalUrl(picture.getPath());
            general.setImages(Collections.singletonList(image));
            // saveGeneral stores the group that getGeneralWallpaperInfo("group-5") reads back
            // below.
            new DynamicDatabaseHelper(app).saveGeneral(general);
            // the download goes to the magazine's folder on the external storage, which the phone lets it use
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowEnvironment.addExternalDir("emulated");
            shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            IMagazineService service = bind();

            // offline, the subscription leaves the count for the Wi-Fi download (WallpaperEventChecker)
            service.updateCollectionUnDownloadCount(1);
            // The count sent to the service is kept by the WallpaperUpdateEnv instance.
            assertEquals(1, WallpaperUpdateEnv.getInstance().getUndownloadCount());

            service.startSubscribeDownloadTask("9");
            assertTrue(waitFor(() -> "1".equals(column("col-9", "down_status"))));
            // The download counts as done once down_status is 1 and url_local names an existing
            // file.
            assertTrue(new File(column("col-9", "url_local")).isFile());
            // The server's request log, also the failure message, must include the picture's path.
            assertTrue(server.getRequests().toString(), server.getRequests().toString().contains("collection/9.png"));

            List<BaseWallpaperInfo> generals = service.getGeneralWallpaperInfo("group-5");
            // A single general wallpaper is expected, built from the image bean: its library id
            // becomes imageId and its title becomes title.
            assertEquals(1, generals.size());
            assertEquals("gen-51", generals.get(0).imageId);
            assertEquals("General", generals.get(0).title);
        } finally {
            server.stop();
        }
    }
}
