/*
 * Feeds magazine settings entries into the system settings search through a
 * SearchIndexablesProvider. queryRawData turns each IndexableEntry from
 * MagazineSettings.settingsProvider into one row in INDEXABLES_RAW_COLUMNS order.
 * queryXmlResources asks the same provider for XML resources and returns null when the provider
 * returns none. Every query ignores its projection, and non-indexable keys are reported as null.
 */
package com.vivo.preview_module.search;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.SearchIndexablesContract;
import android.provider.SearchIndexablesProvider;

import com.airbnb.lottie.NoOp;
import com.vivo.magazine.ui.MagazineSettings;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import searchindex.IndexableEntry;

public class MagazineServiceSearchIndexablesProvider extends SearchIndexablesProvider {
    /**
     * Each row is filled by position, so indexes 0 to 15 must stay in INDEXABLES_RAW_COLUMNS order. A shorter
     * column list would make these writes throw.
     */
    private void addIndexableRows(List<IndexableEntry> indexableEntryList, MatrixCursor cursor) {
        for (IndexableEntry indexableEntry : indexableEntryList) {
            // The array is sized to the full column list, so any column not set below stays null.
            Object[] values = new Object[SearchIndexablesContract.INDEXABLES_RAW_COLUMNS.length];
            values[0] = -2505;
            values[1] = indexableEntry.title;
            values[2] = indexableEntry.summary;
            values[3] = indexableEntry.summaryOff;
            values[4] = indexableEntry.entries;
            values[5] = indexableEntry.keywords;
            values[6] = indexableEntry.screenTitle;
            values[7] = indexableEntry.className;
            values[8] = indexableEntry.iconResId;
            values[9] = indexableEntry.intentAction;
            values[10] = indexableEntry.intentTargetPackage;
            values[11] = indexableEntry.intentTargetClass;
            values[12] = indexableEntry.key;
            values[13] = indexableEntry.userId;
            values[14] = 0;
            values[15] = null;
            cursor.addRow(values);
        }
    }

    /**
     * Nothing is prepared at creation; each query fetches its data on demand through the
     * application context.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryXmlResources(String[] projection) {
        String[] columns;
        MatrixCursor cursor = new MatrixCursor(columns = SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS);
        Collection collection = MagazineSettings.settingsProvider.getXmlResources(getContext().getApplicationContext(), true);
        if (collection == null) {
            return null;
        }
        Iterator iterator = collection.iterator();
        // No row is built for an XML resource entry; any entry aborts the query.
        if (iterator.hasNext()) {
            NoOp.ignore(iterator.next());
            Object[] values = new Object[columns.length];
            throw null;
        }
        return cursor;
    }

    @Override
    public Cursor queryRawData(String[] projection) {
        // A null entry list still yields an empty cursor with the raw columns, not null.
        MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.INDEXABLES_RAW_COLUMNS);
        List<IndexableEntry> indexableEntryList = MagazineSettings.settingsProvider.getRawData(getContext().getApplicationContext(), true);
        if (indexableEntryList != null) {
            addIndexableRows(indexableEntryList, cursor);
        }
        return cursor;
    }

    /**
     * Returns null instead of an empty cursor, so no keys are excluded from search.
     */
    @Override
    public Cursor queryNonIndexableKeys(String[] projection) {
        return null;
    }
}
