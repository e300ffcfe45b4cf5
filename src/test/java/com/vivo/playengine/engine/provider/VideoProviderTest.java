/*
 * Registers a stub media provider under the "media" authority and asks the video lookup for two
 * ids. For the first id it checks every field taken from the matching row, and for the second,
 * which has no row, it expects null. The stub's query is the only data source, so each expected
 * value comes straight from its two rows.
 */
package com.vivo.playengine.engine.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.vivo.playengine.model.PlayContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** VideoProvider reads the phone's video table through the ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class VideoProviderTest {

    /** The media provider's video table with two rows; "_id=?" picks one. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns carry the platform media store's video column names; there is no
            // orientation column.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_size", "_data", "duration", "mime_type", "_display_name"});
            Object[][] rows = {{7, 2048, "/sdcard/DCIM/Camera/a.mp4", 15000, "video/mp4", "a.mp4"},
                    {8, 3_000_000_000L, "/sdcard/Movies/b.mp4", 30000, "video/mp4", "b.mp4"}};
            for (Object[] row : rows) {
                // With null args both rows are returned; otherwise only the row whose id, as a
                // string, equals args[0] is kept. For example, {"8"} keeps the second row and
                // {"9"} keeps none, which gives an empty cursor.
                if (args == null || String.valueOf(row[0]).equals(args[0])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        /**
         * Only query carries data; onCreate returns true so the provider counts as loaded, and the
         * rest are inert.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void findsAVideoById() {
        Robolectric.setupContentProvider(Media.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        PlayContext.setAppCtx(context);

        VideoBean bean = VideoProvider.getInstance().findSingleVideoByIdSyn(context, "8");
        assertEquals(8, bean.getVideoId());
        assertEquals("/sdcard/Movies/b.mp4", bean.getData());
        assertEquals(3_000_000_000L, bean.getVideoSize());
        assertEquals(30000L, bean.getDuration());
        assertEquals("video/mp4", bean.getMimeType());
        // The stub has no orientation column, and -1 is what the lookup reports for it here.
        assertEquals(-1, bean.getOrientation());
        // Id 9 matches no row, so the empty cursor must give null.
        assertNull(VideoProvider.getInstance().findSingleVideoByIdSyn(context, "9"));
    }
}
