// Small working replacement for the maker's misc utilities: marks in the app's preferences that
// the first session is over.
package com.nortarix.global_module.utils;

import android.content.Context;

public class utilities {
    private static final String KEY_IS_FIRST_SESSION = "is_first_session";

    public static void updateFirstSessionFlag(Context context) {
        if (!SharedPreferncesManager.isInitialised()) {
            SharedPreferncesManager.init(context);
        }
        SharedPreferncesManager.setBool(KEY_IS_FIRST_SESSION, false);
    }
}
