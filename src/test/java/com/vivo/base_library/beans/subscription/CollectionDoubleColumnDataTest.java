/*
 * Writes an item to a Parcel and reads it back through CREATOR. The last four constructor values
 * must come back from their getters unchanged.
 */
package com.vivo.base_library.beans.subscription;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionDoubleColumnDataTest {

    @Test
    public void anItemPassedThroughAParcelKeepsItsReportFields() {
        // The last four arguments are read back as the request id, the analyze category list, the
        // pass time and the rank, in the order the assertion pairs them.
        CollectionDoubleColumnData item = new CollectionDoubleColumnData("3", "img-1", null, null, null, null, null, null,
                null, null, null, false, 0, 1, 0, null, null, 0, null, null, null, 0, null, null, 0, "req-1", "sky", "1700000000", "4");
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CollectionDoubleColumnData copy = CollectionDoubleColumnData.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList("sky", "1700000000", "4", "req-1"),
                Arrays.asList(copy.getAnalyzeCateList(), copy.getPassTime(), copy.getRank(), copy.getReqId()));
    }
}
