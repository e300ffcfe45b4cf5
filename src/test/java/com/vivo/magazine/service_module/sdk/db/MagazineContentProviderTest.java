/*
 * Runs the lock screen's calls against MagazineContentProvider through a ContentResolver. The
 * first test updates the setting table and reads it back, then checks a second table's first
 * column. The second test shows the provider signals misuse by throwing rather than by returning
 * null or -1.
 */
package com.vivo.magazine.service_module.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lock screen reads and writes the magazine's tables through the provider's URIs. */
@RunWith(RobolectricTestRunner.class)
public class MagazineContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void updatesAndReadsTheSettingTable() {
        ContentValues values = new ContentValues();
        values.put("is_enable", 0);
        // With no selection the update covers the whole table and reports one row, so the setting
        // table holds a single row.
        assertEquals(1, resolver.update(MagazineContentProvider.settingUri, values, null, null));

        try (Cursor cursor = resolver.query(MagazineContentProvider.settingUri, new String[]{"is_enable"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(0, cursor.getInt(0));
        }
        try (Cursor cursor = resolver.query(Uri.parse("content://com.vivo.magazine/t_magazine_state"), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // Only the column name is checked, so the table's contents do not matter here.
            assertEquals("magazine_open", cursor.getColumnName(0));
        }
    }

    @Test
    public void rejectsUnknownTablesAndRowSelections() {
        // An unknown table throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(Uri.parse("content://com.vivo.magazine/t_other"), null, null, null, null));
        // A URI ending in a row id is rejected with UnsupportedOperationException, even with a
        // selection naming that row.
        assertThrows(UnsupportedOperationException.class,
                () -> resolver.delete(Uri.parse("content://com.vivo.magazine/t_setting/1"), "id=?", new String[]{"1"}));
    }
}
