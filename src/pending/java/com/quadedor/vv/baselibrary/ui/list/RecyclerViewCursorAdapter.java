/*
 * Feeds a RecyclerView from a database Cursor and offers filtering through CursorFilter.
 * swapCursor is the one place state changes: it moves the change observer, caches the _id column
 * index, sets dataValid and refreshes the list. Item count, ids and binding read the cursor only
 * while dataValid holds. Subclasses fill each row in bindCursorToViewHolder after the cursor has
 * been moved to that position.
 */
package com.quadedor.vv.baselibrary.ui.list;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH>
        implements CursorFilter.CursorSource, Filterable{
    /**
     * This is true only after a non-null cursor was installed through swapCursor, and it is
     * checked before any read of the cursor.
     */
    protected boolean dataValid;
    protected Cursor cursor;
    protected int rowIdColumn;

    protected DataSetObserver changeObserver;

    protected FilterQueryProvider filterQueryProvider;

    protected CursorFilter cursorFilter;

    public abstract void bindCursorToViewHolder(RecyclerView.ViewHolder holder, Cursor cursor);

    @Override
    public void changeCursor(Cursor cursor) {
        // changeCursor closes the replaced cursor, whereas a plain swapCursor hands it back still
        // open for the caller to manage.
        Cursor old = this.swapCursor(cursor);
        if (old != null) {
            old.close();
        }

    }


    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor == null ? "" : cursor.toString();
    }

    public Cursor swapCursor(Cursor newCursor) {
        // Passing the same cursor again returns null, so changeCursor closes nothing and the list
        // is not refreshed.
        if (newCursor == this.cursor) {
            return null;
        } else {
            Cursor oldCursor = this.cursor;
            if (oldCursor != null && this.changeObserver != null) {
                oldCursor.unregisterDataSetObserver(this.changeObserver);
            }

            this.cursor = newCursor;
            if (newCursor != null) {
                if (this.changeObserver != null) {
                    newCursor.registerDataSetObserver(this.changeObserver);
                }

                // This throws IllegalArgumentException when the cursor lacks an _id column, and it
                // does so after the new cursor is already stored in the field.
                this.rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
                this.dataValid = true;
                this.notifyDataSetChanged();
            } else {
                this.rowIdColumn = -1;
                this.dataValid = false;
                this.notifyDataSetChanged();
            }

            return oldCursor;
        }
    }

    @Override
    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public Filter getFilter() {
        if (this.cursorFilter == null) {
            this.cursorFilter = new CursorFilter(this);
        }
        return this.cursorFilter;
    }

    @Override
    public int getItemCount() {
        return this.dataValid && this.cursor != null ? this.cursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The method returns 0 when there is no valid cursor or the position cannot be reached,
        // for example position 5 on a three-row cursor.
        if (this.dataValid && this.cursor != null && this.cursor.moveToPosition(position)) {
            return this.cursor.getLong(this.rowIdColumn);
        } else {
            return 0L;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The two checks fail loudly instead of binding a row from a stale or wrongly placed
        // cursor.
        if (!this.dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        } else if (!this.cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        } else {
            this.bindCursorToViewHolder(holder, this.cursor);
        }
    }


    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        if (this.filterQueryProvider != null) {
            return this.filterQueryProvider.runQuery(constraint);
        } else {
            // With no provider set, the current cursor is returned unchanged, so the constraint
            // has no effect on the rows.
            return this.cursor;
        }
    }
}
