/*
 * Checks that the full-cycle flag, passed as 1 in the last constructor argument, survives both
 * cloneBean and a round trip through a Parcel.
 */
package com.vivo.base_library.beans.subscription;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionBeanTest {

    @Test
    public void aCopyByCloneOrParcelKeepsTheFullCycleFlag() {
        CollectionBean bean = new CollectionBean(7, "Harbour", "", "", "", 0L, 12, null, 4, null, null, null, 0, null, 0, false, 0, 1);
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewound to the start, otherwise reading would begin after the data just written.
        parcel.setDataPosition(0);
        assertEquals(1, bean.cloneBean().isFullCycle());
        assertEquals(1, CollectionBean.CREATOR.createFromParcel(parcel).isFullCycle());
    }
}
