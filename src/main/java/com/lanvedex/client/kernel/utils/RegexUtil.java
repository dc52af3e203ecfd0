package com.lanvedex.client.kernel.utils;

import java.util.regex.Pattern;

public class RegexUtil {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * An 11-digit mainland mobile number; spaces are ignored.
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone.replace(" ", "")).matches();
    }

    /**
     * From min to max characters long, with no blanks; callers pass the upper bound first.
     */
    public static boolean checkPwd(String pwd, int max, int min) {
        return pwd != null && pwd.matches("^\\S{" + min + "," + max + "}$");
    }
}
