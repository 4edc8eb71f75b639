/*
 * Every setter turns its date into dayNumber and every getter turns dayNumber back, so the two
 * calendars always agree and addDays or subtractDays move both. Each getter recomputes the whole
 * date, so reading year, month and day costs three conversions. The no-argument constructor reads
 * the device's current date in the default time zone.
 */
package com.briritix.telman.controller;

import com.briritix.telman.global.G;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * One day held as a Julian day number, read as a Gregorian or a Persian (solar hijri) date. Persian
 * leap years follow the 33-year rule: year y is leap when (25y + 11) mod 33 is below 8.
 */
public class PersianDate {
    /**
     * Julian day number of 1 Farvardin of year 1.
     */
    private static final int PERSIAN_EPOCH = 1948320;
    /**
     * Julian day number, e.g. 2451545 for 1 January 2000. getWeekdayName maps that to (2451546 %
     * 7) + Calendar.SUNDAY = 7, which is Saturday.
     */
    private int dayNumber;

    /**
     * Starts at today's date on the device.
     */
    public PersianDate() {
        Calendar c = Calendar.getInstance();
        // Calendar months count from 0, hence the + 1.
        setGregorianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public void setGregorianDate(int year, int month, int day) {
        // a is 1 for January and February and 0 otherwise, so years are counted from March and the
        // leap day falls at their end. Example 2000-01-01: a = 1, y = 6799, m = 10, giving 1 + 306
        // + 2481635 + 1699 - 67 + 16 - 32045 = 2451545.
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        dayNumber = day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    /**
     * The first six months have 31 days, the next five 30 and Esfand 29, or 30 in a leap year. A day
     * past the month's end runs on into the next month.
     */
    public void setPersianDate(int year, int month, int day) {
        // Months 1 to 7 start 31 days apart, so month 7 starts at day 186 of the year (6 × 31).
        // Each later month adds 30, e.g. month 8 day 1 is day 216.
        dayNumber = persianYearStart(year) + (month <= 7 ? (month - 1) * 31 : 186 + (month - 7) * 30) + day - 1;
    }

    private static int persianYearStart(int year) {
        // The integer term counts leap days before the year, e.g. year 1 adds 29 / 33 = 0 and year
        // 2 adds 37 / 33 = 1.
        return PERSIAN_EPOCH + 365 * (year - 1) + (8 * year + 21) / 33;
    }

    public void addDays(int days) {
        // There is no range check; any calendar boundary the step crosses is handled by the next
        // getter.
        dayNumber += days;
    }

    public void subtractDays(int days) {
        dayNumber -= days;
    }

    /**
     * Gregorian year, month and day, in that order.
     */
    private int[] gregorian() {
        // Inverse of setGregorianDate. For 2451545: a = 2483589, b = 67, c = 36465, d = 99, e =
        // 306 and m = 10, giving year 2000, month 1, day 1.
        int a = dayNumber + 32044;
        int b = (4 * a + 3) / 146097;
        int c = a - 146097 * b / 4;
        int d = (4 * c + 3) / 1461;
        int e = c - 1461 * d / 4;
        int m = (5 * e + 2) / 153;
        return new int[]{100 * b + d - 4800 + m / 10, m + 3 - 12 * (m / 10), e - (153 * m + 2) / 5 + 1};
    }

    /**
     * Persian year, month and day, in that order. The year is estimated from 12053 days per 33
     * years, then corrected against the year starts.
     */
    private int[] persian() {
        // The multiply runs in long before the division. The two loops then settle year so that
        // persianYearStart(year) <= dayNumber < persianYearStart(year + 1), however far off the
        // estimate was.
        int year = (int) ((dayNumber - PERSIAN_EPOCH) * 33L / 12053) + 1;
        while (persianYearStart(year + 1) <= dayNumber) year++;
        while (persianYearStart(year) > dayNumber) year--;
        int dayOfYear = dayNumber - persianYearStart(year);
        // Day 185 of the year is month 6 day 31 (185 / 31 + 1, 185 % 31 + 1), and day 186 begins
        // month 7.
        if (dayOfYear < 186) {
            return new int[]{year, dayOfYear / 31 + 1, dayOfYear % 31 + 1};
        }
        return new int[]{year, (dayOfYear - 186) / 30 + 7, (dayOfYear - 186) % 30 + 1};
    }

    public int getGregorianYear() {
        return gregorian()[0];
    }

    public int getGregorianMonth() {
        return gregorian()[1];
    }

    public int getGregorianDay() {
        return gregorian()[2];
    }

    public int getPersianYear() {
        return persian()[0];
    }

    public int getPersianMonth() {
        return persian()[1];
    }

    public int getPersianDay() {
        return persian()[2];
    }

    /**
     * The weekday's name in the language of G.localeSetting, e.g. "Saturday" for "en".
     */
    public String getWeekdayName() {
        // Day number 0 was a Monday; Calendar counts Sunday as 1.
        return DateFormatSymbols.getInstance(new Locale(G.localeSetting)).getWeekdays()[(dayNumber + 1) % 7 + Calendar.SUNDAY];
    }
}
