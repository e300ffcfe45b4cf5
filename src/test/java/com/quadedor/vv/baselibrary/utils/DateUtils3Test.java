/*
 * Checks isMonthDiffAtLeast with a threshold of three starting from New Year's Eve 2023: the
 * result must be false for the next day and true for a day in March 2024.
 */
package com.quadedor.vv.baselibrary.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** Calendar gaps between two times are counted across New Year like within a year. */
public class DateUtils3Test {

    @Test
    public void monthGapCountsAcrossNewYear() {
        Calendar time = Calendar.getInstance();
        time.set(2023, Calendar.DECEMBER, 31, 12, 0, 0);
        long newYearsEve = time.getTimeInMillis();

        // Adding one day rolls Dec 31 2023 over to Jan 1 2024, one calendar month after December.
        // Setting the month to March then gives Mar 1 2024, three calendar months after December.
        time.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(DateUtils3.isMonthDiffAtLeast(newYearsEve, time.getTimeInMillis(), 3));
        time.set(Calendar.MONTH, Calendar.MARCH);
        assertTrue(DateUtils3.isMonthDiffAtLeast(newYearsEve, time.getTimeInMillis(), 3));
    }
}
