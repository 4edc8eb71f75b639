/*
 * Plain JUnit tests of PersianDate: they convert known dates between the Gregorian and Persian
 * calendars in both directions, and step days across month and year ends where leap years decide
 * the result. The helpers join fields without zero padding, for example "1399/1/1" and
 * "2024-2-29".
 */
package com.briritix.telman.controller;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PersianDateTest {

    private static String persian(PersianDate d) {
        return d.getPersianYear() + "/" + d.getPersianMonth() + "/" + d.getPersianDay();
    }

    private static String gregorian(PersianDate d) {
        return d.getGregorianYear() + "-" + d.getGregorianMonth() + "-" + d.getGregorianDay();
    }

    @Test
    public void convertsKnownDatesBothWays() {
        // Each row is a Gregorian year, month and day followed by the same date in the Persian
        // calendar; the Persian half is then set back to prove the reverse conversion.
        int[][] pairs = {{2020, 3, 20, 1399, 1, 1}, {2000, 1, 1, 1378, 10, 11}, {1979, 2, 11, 1357, 11, 22},
                {2025, 3, 21, 1404, 1, 1}, {2024, 9, 22, 1403, 7, 1}};
        for (int[] p : pairs) {
            PersianDate d = new PersianDate();
            d.setGregorianDate(p[0], p[1], p[2]);
            assertEquals(p[3] + "/" + p[4] + "/" + p[5], persian(d));
            d.setPersianDate(p[3], p[4], p[5]);
            assertEquals(p[0] + "-" + p[1] + "-" + p[2], gregorian(d));
        }
    }

    @Test
    public void esfandHas30DaysOnlyInPersianLeapYears() {
        PersianDate d = new PersianDate();
        // In 1399, 1403 and 1408 day 29 of month 12 is followed by day 30; in 1400 and 1404 it
        // rolls over to 1/1 of the next year.
        for (int year : new int[]{1399, 1403, 1408}) {
            d.setPersianDate(year, 12, 29);
            d.addDays(1);
            assertEquals(year + "/12/30", persian(d));
        }
        for (int year : new int[]{1400, 1404}) {
            d.setPersianDate(year, 12, 29);
            d.addDays(1);
            assertEquals((year + 1) + "/1/1", persian(d));
        }
    }

    @Test
    public void februaryFollowsGregorianLeapRules() {
        PersianDate d = new PersianDate();
        d.setGregorianDate(2024, 3, 1);
        d.subtractDays(1);
        assertEquals("2024-2-29", gregorian(d));
        // 2100 is divisible by 100 but not by 400, so it has no 29 February. From 2000-2-28, 366
        // days reach 2001-2-28 because 2000 is a leap year, and one more gives 2001-3-1.
        d.setGregorianDate(2100, 3, 1);
        d.subtractDays(1);
        assertEquals("2100-2-28", gregorian(d));
        d.setGregorianDate(2000, 2, 28);
        d.addDays(367);
        assertEquals("2001-3-1", gregorian(d));
    }
}
