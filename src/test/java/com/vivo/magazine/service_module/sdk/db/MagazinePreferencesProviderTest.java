/*
 * Writes preferences by key, given as the last path segment, and reads them back through
 * MagazinePreferencesProvider. A returned row carries key, value and type columns, and a value
 * sent without a type reads back typed as string. Bad input gets -1 from update or an empty cursor
 * from query, while a caller with an app uid gets null or -1.
 */
package com.vivo.magazine.service_module.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Other apps read and write the magazine's preferences by key through the provider's URI. */
@RunWith(RobolectricTestRunner.class)
public class MagazinePreferencesProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void writesAValueAndReadsItBackWithItsType() {
        ContentValues values = new ContentValues();
        values.put("value", "42");
        // The type tells the provider how to treat the value, and "42" is valid as an int.
        values.put("type", "int");
        assertEquals(1, resolver.update(Uri.parse("content://com.vivo.magazine.preferences/preferences/tmag_count"),
                values, null, null));

        // Several keys are joined by commas in one segment. The empty key between the two commas
        // and the key never written give no row, so only tmag_count comes back.
        try (Cursor cursor = resolver.query(
                Uri.parse("content://com.vivo.magazine.preferences/preferences/tmag_count,,tmag_absent"),
                null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            // Columns run key, value, type, in that order.
            assertEquals("tmag_count", cursor.getString(0));
            assertEquals("42", cursor.getString(1));
            assertEquals("int", cursor.getString(2));
        }
    }

    @Test
    public void keepsAValueSentWithoutItsTypeAsText() {
        ContentValues values = new ContentValues();
        values.put("value", "spring");
        assertEquals(1, resolver.update(Uri.parse("content://com.vivo.magazine.preferences/preferences/tmag_theme"),
                values, null, null));

        try (Cursor cursor = resolver.query(Uri.parse("content://com.vivo.magazine.preferences/preferences/tmag_theme"),
                null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("spring", cursor.getString(1));
            // Without a type column the value is kept as text and reported with the type "string".
            assertEquals("string", cursor.getString(2));
        }
    }

    @Test
    public void refusesOtherAppsAndBadInput() {
        Uri uri = Uri.parse("content://com.vivo.magazine.preferences/preferences/tmag_count");
        ContentValues bad = new ContentValues();
        bad.put("value", "many");
        bad.put("type", "int");
        // "many" is not an int, so the update is refused with -1 rather than stored.
        assertEquals(-1, resolver.update(uri, bad, null, null));
        // An update carrying no value at all is refused the same way.
        assertEquals(-1, resolver.update(uri, new ContentValues(), null, null));
        try (Cursor cursor = resolver.query(Uri.parse("content://com.vivo.magazine.preferences/other"),
                null, null, null, null)) {
            // An unknown path gives an empty cursor, not null, so moveToFirst returns false.
            assertFalse(cursor.moveToFirst());
        }

        // From here the caller is an app. The update still sends the bad values, so only the -1 is
        // checked, not which rule refused it.
        ShadowBinder.setCallingUid(10999);
        assertNull(resolver.query(uri, null, null, null, null));
        assertEquals(-1, resolver.update(uri, bad, null, null));
    }
}
