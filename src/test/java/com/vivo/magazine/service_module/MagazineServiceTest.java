/*
 * Tests the magazine service through its binder. The local-interface tests bind a freshly created
 * service, call getBundleSettings, updateSettings and getSettings directly, and check the answers
 * against the ServiceSettings singleton that both sides share. Favourite add and delete finish off
 * the calling thread, so favoritesHold polls the list. One test drives the raw binder with another
 * calling uid. The last test starts a whole app with a local server, fires the update broadcast
 * and checks that two wallpapers arrive.
 */
package com.vivo.magazine.service_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.vivo.base_library.beans.FavoriteWallpaperParcel;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;
import com.vivo.magazine.start.Phone;
import com.vivo.preview_module.ui.UpdatingActivityTest;

import service.router.BundleBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The keyguard host binds the service and reads the magazine's switches through its binder; its scheduled update downloads. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MagazineServiceTest {

    /**
     * Each call creates a new service and returns the binder it gives for an intent naming its own
     * component. queryLocalInterface yields the typed interface because that binder lives in this
     * process.
     */
    private static IBinder bind() {
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        return service.onBind(new Intent().setClassName("com.vivo.magazine", MagazineService.class.getName()));
    }

    @Test
    public void answersTheAskedSwitches() throws Exception {
        IMagazineService service = (IMagazineService) bind().queryLocalInterface("com.vivo.magazine.IMagazineService");
        Bundle asked = new Bundle();
        asked.putString("magazine_enable", null);
        asked.putString("auto_play_enable", null);
        asked.putString("other", null);

        Bundle answer = service.getBundleSettings(asked);
        // Two of the three asked keys are known to the service, so other is dropped and the answer
        // holds exactly two entries.
        assertEquals(2, answer.size());
        // The default is the opposite of the stored setting, so a missing key fails: with the
        // magazine enabled, an absent key would read false against an expected true.
        assertEquals(ServiceSettings.getInstance().isMagazineEnabled(), answer.getBoolean("magazine_enable", !ServiceSettings.getInstance().isMagazineEnabled()));
        assertTrue(answer.containsKey("auto_play_enable"));
    }

    @Test
    public void takesTheSettingsScreensDialerSwitch() throws Exception {
        IMagazineService service = (IMagazineService) bind().queryLocalInterface("com.vivo.magazine.IMagazineService");
        // Asking for the opposite of the current value makes the change visible whatever the
        // stored settings held before this test.
        boolean enabled = !ServiceSettings.getInstance().isDialerEnabled();

        service.updateSettings(new BundleBuilder(6302).putBoolean("value", enabled).putString("key_caller", "dialer_switch").build());
        assertEquals(enabled, ServiceSettings.getInstance().isDialerEnabled());
        // the settings screen reads its switches back from the service (operation 6300)
        assertEquals(enabled, service.getSettings(6300).getBoolean("key_dialer_enable", !enabled));
    }

    /** Whether the favourites list (6702) holds the image, once the worker thread gives that answer (up to five seconds). */
    private static boolean favoritesHold(IMagazineService service, String imageId, boolean expected) throws Exception {
        // Starting at the opposite of the expected answer makes the loop run at least once; 50
        // rounds of 100 ms give the five seconds.
        boolean held = !expected;
        for (int i = 0; i < 50 && held != expected; i++) {
            Thread.sleep(100);
            Bundle answer = service.getSettings(6702);
            // The class loader is set so the bundle can rebuild FavoriteWallpaperParcel items when
            // it reads the list.
            answer.setClassLoader(FavoriteWallpaperParcel.class.getClassLoader());
            ArrayList<FavoriteWallpaperParcel> list = answer.getParcelableArrayList("favorite_wallpaper_list");
            // Each poll recomputes held from the whole list, so it is true only if some entry
            // carries the image id; an empty list gives false.
            held = false;
            for (FavoriteWallpaperParcel favorite : list) {
                held |= imageId.equals(favorite.getImageId());
            }
        }
        // On timeout the last poll's answer is returned, so the caller's assert fails.
        return held;
    }

    @Test
    public void keepsTheFavouritesThePreviewAddsAndDeletes() throws Exception {
        IMagazineService service = (IMagazineService) bind().queryLocalInterface("com.vivo.magazine.IMagazineService");
        // Only the image id img-42 is checked later; the other arguments just fill the
        // constructor.
        FavoriteWallpaperParcel favorite = new FavoriteWallpaperParcel("1", "img-42", "img-42.jpg", "Title",
                null, null, null, "0", true, 0, 0, null, null, null, 0, null, null, null, null, 0, null, null, 0,
                null, null, null, 0, null, 0, 0, null, null, null, null);

        service.updateSettings(new BundleBuilder(6700).putParcelable("favorite_wallpaper", favorite).build());
        assertTrue(favoritesHold(service, "img-42", true));

        service.updateSettings(new BundleBuilder(6701).putString("favorite_wallpaper_id", "img-42").build());
        assertFalse(favoritesHold(service, "img-42", false));
    }

    @Test
    public void refusesCallsFromOtherApps() throws Exception {
        IBinder binder = bind();
        ShadowBinder.setCallingUid(10999);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.vivo.magazine.IMagazineService");
        // A refused call makes transact return false and leaves the reply parcel empty.
        assertFalse(binder.transact(IBinder.FIRST_CALL_TRANSACTION + 10, data, reply, 0));
        assertEquals(0, reply.dataSize());
    }

    /** The time window's alarm (TimeWindowChecker, ACTION_REQUEST_UPDATE_WALLPAPER) reached: the update downloads the new wallpapers. */
    @Test
    public void theScheduledUpdateDownloadsTheNewWallpapers() throws Exception {
        // Phone.start returns the running application and sets up Phone.server, which the next
        // line stubs with a wallpaper list of two ids.
        Application app = Phone.start(MagazineService.class.getName(), Files.createTempDirectory("server").toFile(), true);
        Phone.server.put("/balance/magazine/imgs/v4.do", UpdatingActivityTest.answer(Phone.server, "at-1", "at-2"));

        // the phone is on Wi-Fi: a scheduled update downloads over mobile data only when the user allows it
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The phone's clock is the machine's: an update that comes near the hour (or near 23:50) is put off by the
        // program for 10-40 minutes (CommonUtil2.getDelayTimeLong), so the alarm comes once that window is past.
        while (CommonUtil2.getDelayTimeLong(System.currentTimeMillis()) != -1) {
            Thread.sleep(1000);
        }
        app.sendBroadcast(new Intent("com.vivo.magazine.ACTION_REQUEST_UPDATE_WALLPAPER").setPackage(app.getPackageName()));
        assertEquals(2, UpdatingActivityTest.downloaded(app, 2, "at-1", "at-2"));
        // A recorded request is the path without its leading slash, a space, then the body, which
        // is empty for these image fetches.
        assertTrue(Phone.server.getRequests().containsAll(List.of("imgs/at-1.jpg ", "imgs/at-2.jpg ")));
    }
}
