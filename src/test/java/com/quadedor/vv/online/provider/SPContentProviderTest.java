/*
 * Registers SPContentProvider under a test authority, writes a boolean into the "default_sp"
 * preferences file, and reads it back through SpBooleanReader, which is given the authority, the
 * file name and the key; a key never written comes back true.
 */
package com.quadedor.vv.online.provider;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ProviderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A value stored in the app's preferences is read back through the provider by SpBooleanReader. */
@RunWith(RobolectricTestRunner.class)
public class SPContentProviderTest {

    @Test
    public void readsStoredBooleanBackThroughTheResolver() {
        String authority = "com.kaixinkan.ugc.video.referral";
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        // The provider must be created with this ProviderInfo before the reader queries, so that
        // the resolver can route the authority to it.
        Robolectric.buildContentProvider(SPContentProvider.class).create(info);
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes before it returns, so the stored false is in place when the provider is
        // asked.
        context.getSharedPreferences("default_sp", Context.MODE_PRIVATE).edit()
                .putBoolean("shown", false).commit();

        assertFalse(SpBooleanReader.getBoolean(context, authority, "default_sp", "shown"));
        // A key absent from the file yields true, which is why the stored false above is the case
        // that proves the value really passed through.
        assertTrue(SpBooleanReader.getBoolean(context, authority, "default_sp", "never_set"));
    }
}
