// Small working replacement for the maker's time helpers.
package com.nortarix.global_module.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NortarixTimeUtils {
    public static long secondsToMilliseconds(long seconds) {
        return seconds * 1000;
    }

    /**
     * Local date and time, for example "2024-03-05 14:07:09".
     */
    public static String convertEpochMillisToReadableDate(long epochMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(epochMillis));
    }
}
