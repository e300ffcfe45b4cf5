/*
 * Queries the remote-interface provider twice as the default caller and once as an app uid. Each
 * cursor carries a binder that RemoteCursor turns back into an IRemoteInterface. Both default
 * queries must return the same binder, and the app-uid query gets no cursor at all.
 */
package com.vivo.magazine.service_module.remote;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.vivo.base_library.service_communication.RemoteCursor;
import com.vivo.magazine.IRemoteInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

/** A system app queries the remote interface and gets the magazine's call binder in the cursor. */
@RunWith(RobolectricTestRunner.class)
public class RemoteProviderTest {

    private static final Uri URI = Uri.parse("content://com.vivo.magazine.remote.interface/interface");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void handsTheSameCallBinderToEachSystemCallerAndNoneToOthers() throws Exception {
        IRemoteInterface first;
        try (Cursor cursor = resolver.query(URI, null, null, null, null)) {
            first = RemoteCursor.Companion.getRemoteInterface(cursor);
        }
        assertNotNull(first);
        // A call with an unknown method name and no arguments must return without throwing, so the
        // binder is still usable for the second query.
        first.call("noSuchMethod", null);
        try (Cursor cursor = resolver.query(URI, null, null, null, null)) {
            assertSame(first.asBinder(), RemoteCursor.Companion.getRemoteInterface(cursor).asBinder());
        }

        // 10999 lies in the ordinary app uid range above 10000, so the provider treats the caller
        // as a non-system app and answers null.
        ShadowBinder.setCallingUid(10999);
        assertNull(resolver.query(URI, null, null, null, null));
    }
}
