// Small working replacement for the maker's interval helper.
package com.nortarix.global_module.utils;

public class Interval {
    public static long getMillisecondsFromSeconds(float seconds) {
        return (long) (seconds * 1000);
    }
}
