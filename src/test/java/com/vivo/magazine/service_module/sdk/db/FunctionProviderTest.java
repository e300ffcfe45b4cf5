/*
 * Exercises the function provider's config table through a ContentResolver: a full insert, update,
 * query and delete round trip for one switch, then the refusals. A table name the provider does
 * not know yields null even for the default caller. Once the calling uid is set to an app's, each
 * operation answers with null or -1 instead of throwing.
 */
package com.vivo.magazine.service_module.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

/** The system apps keep their function switches in the provider's config tables. */
@RunWith(RobolectricTestRunner.class)
public class FunctionProviderTest {

    private static final Uri SYSTEMUI = Uri.parse("content://com.vivo.magazine.function/t_config_systemui");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Builds the two columns a row holds, the switch's name and its value kept as a string.
     */
    private static ContentValues function(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("function", name);
        values.put("value", value);
        return values;
    }

    @Test
    public void insertsUpdatesAndReadsAFunction() {
        resolver.insert(SYSTEMUI, function("slide", "0"));
        // Update returns the count of rows matched by the selection; 1 shows the earlier insert
        // left exactly one "slide" row.
        assertEquals(1, resolver.update(SYSTEMUI, function("slide", "1"), "function=?", new String[]{"slide"}));

        try (Cursor cursor = resolver.query(SYSTEMUI, new String[]{"value"}, "function=?", new String[]{"slide"}, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            // The value reads back as "1", the one written by the update, not the inserted "0".
            assertEquals("1", cursor.getString(0));
        }
        // A count of 1 shows delete matched that same single row.
        assertEquals(1, resolver.delete(SYSTEMUI, "function=?", new String[]{"slide"}));
    }

    @Test
    public void refusesOtherAppsAndUnknownTables() {
        assertNull(resolver.query(Uri.parse("content://com.vivo.magazine.function/t_other"), null, null, null, null));

        // From here the caller has an app uid, and every call must be refused.
        ShadowBinder.setCallingUid(10999);
        assertNull(resolver.query(SYSTEMUI, null, null, null, null));
        assertNull(resolver.insert(SYSTEMUI, function("slide", "0")));
        assertEquals(-1, resolver.delete(SYSTEMUI, null, null));
    }
}
