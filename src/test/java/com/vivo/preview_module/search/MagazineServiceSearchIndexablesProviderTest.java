/*
 * Reads the wallpaper settings' search index through the content resolver. rawRows turns each raw
 * row into key → "title|intentAction|intentTargetClass". The test checks the lock-screen wallpaper
 * entry's values and the presence of "about". It also checks that "authentication" appears only
 * after the keyguard shadow reports a secure lock, and that the XML-resource path answers with no
 * cursor.
 */
package com.vivo.preview_module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.preview_module.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system settings' search reads the wallpaper settings' entries, each opening the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class MagazineServiceSearchIndexablesProviderTest {

    /**
     * Base URI; the "indexables_raw" and "indexables_xml_res" paths are appended to it.
     */
    private static final String AUTHORITY = "content://com.vivo.magazine.search_indexables/settings/";

    /** key -> title|intentAction|intentTargetClass of each raw row. */
    private static Map<String, String> rawRows(Application app) {
        Map<String, String> rows = new HashMap<>();
        // A null cursor would make moveToNext throw a NullPointerException, so this helper expects
        // the raw path to always answer with a cursor.
        try (Cursor cursor = app.getContentResolver().query(Uri.parse(AUTHORITY + "indexables_raw"), null, null, null, null)) {
            while (cursor.moveToNext()) {
                // A repeated key overwrites the earlier row in the HashMap, so only the last row
                // for a key is compared.
                rows.put(cursor.getString(cursor.getColumnIndexOrThrow("key")),
                        cursor.getString(cursor.getColumnIndexOrThrow("title")) + "|"
                                + cursor.getString(cursor.getColumnIndexOrThrow("intentAction")) + "|"
                                + cursor.getString(cursor.getColumnIndexOrThrow("intentTargetClass")));
            }
        }
        return rows;
    }

    @Test
    public void listsTheSettingsEntriesThatOpenTheSettingsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> rows = rawRows(app);
        assertEquals(app.getString(R.string.vivo_magazine_manage_lockscreen_wallpaper)
                        + "|vivo.intent.action.magazine.wallpaper_setting|com.vivo.magazine.ui.MagazineSettings",
                rows.get("manage_lockscreen_wallpaper"));
        assertTrue(rows.containsKey("about"));
        // The authentication entry stands only behind a secure lock.
        assertFalse(rows.containsKey("authentication"));
        // Unlike the raw path, the XML-resource path answers null rather than an empty cursor.
        assertNull(app.getContentResolver().query(Uri.parse(AUTHORITY + "indexables_xml_res"), null, null, null, null));

        // The rows are read again after the shadow change, so the provider must check the keyguard
        // on each query rather than once.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        assertTrue(rawRows(app).containsKey("authentication"));
    }
}
