/*
 * Fakes the time manager: a package with time_manager_support=true, TimeManagerProvider serving
 * its out-of-time list, and its secure switch set to 1. It starts MagazineService, registers a
 * callback that queues only bundles with operation 7100, then adds this app's package to the list
 * and notifies the list's uri. The test waits for a queued bundle with outOfTimeState true and
 * skips any earlier false ones. awaitTold drains the main looper while it waits and fails after
 * about 5 seconds with nothing queued.
 */
package timemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.vivo.magazine.IMagazineCallback;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.service_module.MagazineService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** When the phone's game time manager puts the app on its out-of-time list, the magazine service tells the lock screen (operation 7100). */
@RunWith(RobolectricTestRunner.class)
public class OutOfTimeAppObserverTest {

    /** The time manager app's list of apps out of time, as its provider serves it. */
    public static class TimeManagerProvider extends ContentProvider {
        /**
         * A static list, so the test fills it and the provider instance Robolectric creates reads
         * it; the test clears it first.
         */
        static final List<String> apps = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One column, "package", with one row per listed app; an empty list gives an empty
            // cursor, and projection, selection and order are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{"package"});
            for (String app : apps) {
                cursor.addRow(new Object[]{app});
            }
            return cursor;
        }
        /**
         * Writes are ignored and return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void tellsTheLockScreenWhenTheAppRunsOutOfTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TimeManagerProvider.apps.clear();
        // The installed package carries the metadata flag in its applicationInfo, whose
        // packageName matches the package's.
        PackageInfo timeManager = new PackageInfo();
        timeManager.packageName = TimeManagerUtils.IQOO_PACKAGE_NAME;
        timeManager.applicationInfo = new ApplicationInfo();
        timeManager.applicationInfo.packageName = TimeManagerUtils.IQOO_PACKAGE_NAME;
        timeManager.applicationInfo.metaData = new Bundle();
        timeManager.applicationInfo.metaData.putBoolean("time_manager_support", true);
        shadowOf(app.getPackageManager()).installPackage(timeManager);
        // Registers the provider under the time manager's authority, so resolver queries for that
        // authority reach it.
        Robolectric.buildContentProvider(TimeManagerProvider.class).create("com.iqoo.secure.TimeManagerAppProvider");
        Settings.Secure.putInt(app.getContentResolver(), "key_time_manager_function_switch", 1);

        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        // queryLocalInterface returns the service's own stub object, so the cast to
        // IMagazineService works without a proxy.
        IMagazineService binder = (IMagazineService) service.onBind(new Intent())
                .queryLocalInterface("com.vivo.magazine.IMagazineService");
        // The callback may run on another thread; the blocking queue hands its bundles to the test
        // thread.
        BlockingQueue<Bundle> told = new LinkedBlockingQueue<>();
        binder.registerCallback(new IMagazineCallback.Stub() {
            @Override public void onListChanged(boolean filterTemplete, int opt) { }
            @Override public void update(Bundle bundle) {
                if (bundle.getInt("operation") == 7100) {
                    told.add(bundle);
                }
            }
            @Override public void onAdConfigUpdated(Bundle bundle) { }
            @Override public void onAdDataChanged(Bundle bundle) { }
            @Override public void onAdVideoLoaded(String location, String path) { }
        }, CommonUtil.getServiceVerification());
        // The package is added before notifyChange, so the observer reads a list that already
        // holds it.
        TimeManagerProvider.apps.add("com.vivo.magazine");
        app.getContentResolver().notifyChange(TimeManagerUtils.iqooAppListUri, null);
        // the service's first check (not out of time) runs on a worker as it starts, before or after this registration
        while (!awaitTold(told).getBoolean("outOfTimeState")) {
            continue;
        }
    }

    /**
     * Up to 50 rounds, each draining the main looper and then waiting up to 100 ms for a bundle,
     * about 5 seconds in total.
     */
    private static Bundle awaitTold(BlockingQueue<Bundle> told) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Bundle bundle = told.poll(100, TimeUnit.MILLISECONDS);
            if (bundle != null) {
                return bundle;
            }
        }
        throw new AssertionError("the lock screen was told nothing");
    }
}
