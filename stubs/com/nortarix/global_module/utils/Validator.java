// Small working replacement for the maker's validation helpers.
package com.nortarix.global_module.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class Validator {
    /**
     * An activity is valid while it exists and is neither finishing nor destroyed.
     */
    public static boolean activityIsValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static boolean stringIsNotEmpty(String string) {
        return string != null && !string.isEmpty();
    }

    public static boolean weakReferenceIsValid(WeakReference<?> reference) {
        return reference != null && reference.get() != null;
    }
}
