/*
 * Converts between time units using fixed constants. A month is 30 days and a year is 360 days, so
 * month and year figures are approximate. The ms-to-unit methods use integer division, which
 * truncates, and cast the result to int. The unit-to-ms methods widen their int argument to long
 * before multiplying.
 */
package com.meldetro.precepts.commons;

/**
 * @ClassName PTimeUtil
 */
public class PTimeUtil {

    public static final long DAY2S = 24 * 60 * 60;
    public static final long DAY2MS = DAY2S * 1000;
    public static final long DAY2HOUR = 24;
    public static final long HOUR2MS = 60 * 60 * 1000;
    public static final long HOUR2S = 60 * 60;
    public static final long MINUTE2MS = 60 * 1000;
    public static final long MINUTE2S = 60;
    public static final long SECOND2MS = 1000;
    public static final long MONTH2MS = DAY2MS * 30;
    /**
     * 360 days, so ms2years(365 * DAY2MS) gives 1 and years2ms(1) is 5 days short of a calendar
     * year.
     */
    public static final long YEAR2MS = DAY2MS * 360;

    public static int ms2years(long ms) {
        return (int) (ms / YEAR2MS);
    }

    public static int ms2Months(long ms) {
        return (int) (ms / MONTH2MS);
    }

    public static int ms2Days(long ms) {
        // Truncates: 172,799,999 ms, one millisecond short of two days, gives 1.
        return (int) (ms / DAY2MS);
    }

    public static int s2Days(long s) {
        return (int) (s / DAY2S);
    }

    public static int s2h(long s) {
        return (int) (s / HOUR2S);
    }

    public static int s2m(long s) {
        return (int) (s / MINUTE2S);
    }

    public static int ms2Hours(long ms) {
        return (int) (ms / HOUR2MS);
    }

    public static int ms2m(long ms) {
        return (int) (ms / MINUTE2MS);
    }

    public static long d2h(int d) {
        return d * DAY2HOUR;
    }

    public static long d2ms(int d) {
        // DAY2MS is long, so d is widened before the multiply: d2ms(30) gives 2,592,000,000
        // without overflowing int.
        return d * DAY2MS;
    }

    public static long d2s(int d) {
        return d * DAY2S;
    }

    public static long h2ms(int h) {
        return h * HOUR2MS;
    }

    public static long h2s(int h) {
        return h * HOUR2S;
    }

    public static long m2ms(int m) {
        return m * MINUTE2MS;
    }

    public static long m2s(int m) {
        return m * MINUTE2S;
    }

    public static long month2ms(int month) {
        return month * MONTH2MS;
    }

    public static long s2ms(int s) {
        return s * SECOND2MS;
    }

    public static long years2ms(int years) {
        return years * YEAR2MS;
    }

}
