package com.lanvedex.client.kernel.utils;

import java.util.Locale;

public class DateUtil {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Whole days from the earlier time to the later one, both in milliseconds.
     */
    public static long getOffectDay(long later, long earlier) {
        return (later - earlier) / DAY;
    }

    /**
     * Milliseconds as mm:ss, or hh:mm:ss from one hour on.
     */
    public static String msToTime(int ms) {
        int seconds = ms / 1000;
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}
