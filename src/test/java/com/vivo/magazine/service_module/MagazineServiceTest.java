package com.vivo.magazine.service_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

import service.router.BundleBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

/** The keyguard host binds the service and reads the magazine's switches through its binder. */
@RunWith(RobolectricTestRunner.class)
public class MagazineServiceTest {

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
        assertEquals(2, answer.size());
        assertEquals(ServiceSettings.getInstance().isMagazineEnabled(), answer.getBoolean("magazine_enable", !ServiceSettings.getInstance().isMagazineEnabled()));
        assertTrue(answer.containsKey("auto_play_enable"));
    }

    @Test
    public void takesTheSettingsScreensDialerSwitch() throws Exception {
        IMagazineService service = (IMagazineService) bind().queryLocalInterface("com.vivo.magazine.IMagazineService");
        boolean enabled = !ServiceSettings.getInstance().isDialerEnabled();

        service.updateSettings(new BundleBuilder(6302).putBoolean("value", enabled).putString("key_caller", "dialer_switch").build());
        assertEquals(enabled, ServiceSettings.getInstance().isDialerEnabled());
        // the settings screen reads its switches back from the service (operation 6300)
        assertEquals(enabled, service.getSettings(6300).getBoolean("key_dialer_enable", !enabled));
    }

    @Test
    public void refusesCallsFromOtherApps() throws Exception {
        IBinder binder = bind();
        ShadowBinder.setCallingUid(10999);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.vivo.magazine.IMagazineService");
        assertFalse(binder.transact(IBinder.FIRST_CALL_TRANSACTION + 10, data, reply, 0));
        assertEquals(0, reply.dataSize());
    }
}
