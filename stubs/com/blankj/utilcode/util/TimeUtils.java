// Stand-in for utilcode's com.blankj.utilcode.util.TimeUtils: parses a time string with the given format.
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public final class TimeUtils {

    private TimeUtils() {
    }

    /** Returns null when the text does not follow the format. */
    public static Date string2Date(String time, DateFormat format) {
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
