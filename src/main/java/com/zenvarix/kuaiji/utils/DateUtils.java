package com.zenvarix.kuaiji.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Milliseconds since the epoch as local date and time, e.g. 2016-05-01 08:30:00.
     */
    public static String dateFormat(long time) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
