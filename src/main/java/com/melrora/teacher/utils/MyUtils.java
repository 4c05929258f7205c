package com.melrora.teacher.utils;

import java.util.regex.Pattern;

public class MyUtils {
    /** A mainland China mobile number: 11 digits, "1" then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileExact(String input) {
        return MOBILE.matcher(input).matches();
    }
}
