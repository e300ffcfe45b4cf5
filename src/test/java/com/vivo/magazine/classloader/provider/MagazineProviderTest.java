/*
 * Creates MagazineProvider under its content authority, so the application's ContentResolver
 * routes StatesEntry URIs to it. The test then checks a seeded state, inserts a key, updates it,
 * and reads it back.
 */
package com.vivo.magazine.classloader.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock screen reads and writes its states through the provider's URIs. */
@RunWith(RobolectricTestRunner.class)
public class MagazineProviderTest {

    private static String value(ContentResolver resolver, String key) {
        try (Cursor cursor = resolver.query(StatesEntry.STATE_CONTENT_URI, new String[]{StatesEntry.VALUE},
                StatesEntry.KEY + "=?", new String[]{key}, null)) {
            // moveToFirst is false on an empty cursor, so an absent key gives null; if a key had
            // several rows, only the first would be read.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void seedsInsertsAndUpdatesStates() {
        ProviderInfo info = new ProviderInfo();
        info.authority = BaseEntry.CONTENT_AUTHORTY;
        // The authority must equal BaseEntry.CONTENT_AUTHORTY, or resolver calls on StatesEntry
        // URIs find no provider.
        Robolectric.buildContentProvider(MagazineProvider.class).create(info);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        // show_g reads "true" before any write, so creating the provider seeds default states.
        assertEquals("true", value(resolver, "show_g"));

        ContentValues values = new ContentValues();
        values.put(StatesEntry.KEY, "slide");
        values.put(StatesEntry.VALUE, "0");
        // insert returns the new row's URI: the state URI, a slash, then the row's id.
        assertTrue(resolver.insert(StatesEntry.STATE_CONTENT_URI, values).toString().startsWith(
                StatesEntry.STATE_CONTENT_URI + "/"));

        values.put(StatesEntry.VALUE, "1");
        // Exactly one row, the one inserted above, matches the key.
        assertEquals(1, resolver.update(StatesEntry.STATE_CONTENT_URI, values, StatesEntry.KEY + "=?",
                new String[]{"slide"}));
        assertEquals("1", value(resolver, "slide"));
    }
}
