package com.lanvedex.client.kernel.utils;

import java.text.DecimalFormat;

public class StringUtils {

    private static final String[] NUMBERS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Unparsable or empty text gives 0.
     */
    public static int parseInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloat(String str) {
        try {
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A percentage value as text, e.g. 85.0 gives "85%" and 62.5 gives "62.5%".
     */
    public static String makePercent(double value) {
        return new DecimalFormat("0.#").format(value) + "%";
    }

    /**
     * Whether the text holds HTML tags, so it needs a web view to show.
     */
    public static boolean isH5(String str) {
        return isNotEmpty(str) && str.matches("(?s).*<[a-zA-Z][^>]*>.*");
    }

    /**
     * The number in Chinese numerals, e.g. "12" gives "十二" and "305" gives "三百零五".
     */
    public static String toChinese(String number) {
        int n = parseInt(number);
        if (n < 10) {
            return NUMBERS[Math.max(n, 0)];
        }
        if (n < 20) {
            return "十" + (n % 10 == 0 ? "" : NUMBERS[n % 10]);
        }
        if (n < 100) {
            return NUMBERS[n / 10] + "十" + (n % 10 == 0 ? "" : NUMBERS[n % 10]);
        }
        if (n < 1000) {
            int rest = n % 100;
            return NUMBERS[n / 100] + "百" + (rest == 0 ? "" : (rest < 10 ? "零" + NUMBERS[rest] : (rest < 20 ? "一" : "") + toChinese("" + rest)));
        }
        return number;
    }

    /**
     * A serial number in Chinese numerals, e.g. 1 gives "一".
     */
    public static String makeGdPeriod(int index) {
        return toChinese("" + index);
    }
}
