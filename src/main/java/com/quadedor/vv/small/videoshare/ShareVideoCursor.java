/*
 * Read-only cursor with exactly one row and one column, share_video, whose string value is the
 * JSON or tagged text the provider built. A reader moves to the single row and reads it with
 * getString.
 */
package com.quadedor.vv.small.videoshare;

import android.database.AbstractCursor;

public final class ShareVideoCursor extends AbstractCursor {

    String videoJson;

    public ShareVideoCursor(String info) {
        videoJson=info;
    }


    public final String[] getColumnNames() {
        return new String[]{"share_video"};
    }

    /**
     * AbstractCursor checks moves against this count, so position 0 is the only valid row.
     */
    public final int getCount() {
        return 1;
    }

    /**
     * Numeric getters all return zero, because the payload is only exposed as text.
     */
    public final double getDouble(int column) {
        return 0.0;
    }

    public final float getFloat(int column) {
        return 0.0F;
    }

    public final int getInt(int column) {
        return 0;
    }

    public final long getLong(int column) {
        return 0L;
    }

    public final short getShort(int column) {
        return 0;
    }

    /**
     * The same stored text is returned for any column index.
     */
    public final String getString(int column) {
        return this.videoJson;
    }

    public final boolean isNull(int column) {
        return false;
    }

    /**
     * Accepting every move lets moveToFirst succeed; range checks are left to AbstractCursor.
     */
    public final boolean onMove(int oldPosition, int newPosition) {
        return true;
    }
}
