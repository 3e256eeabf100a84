package com.bumptech.glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's list date helper, which R8 moved into this package: a Unix time in seconds as
 * "yyyy-MM-dd HH:mm" New York time, the form the articles show (wAppApplication.toNewYorkTimeFromTaiwan).
 */
public final class TextFormats {
    public static String newYorkTime(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.TAIWAN);
        format.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        return format.format(new Date(seconds * 1000L));
    }

    /** The search models' toString: their fields joined with commas. */
    public static String joined(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(values[i]);
        }
        return sb.toString();
    }
}
