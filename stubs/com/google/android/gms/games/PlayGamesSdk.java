// Stand-in for the Google Play Games v2 SDK set-up; the in-memory stand-in has nothing to set up.
package com.google.android.gms.games;

import android.content.Context;

public class PlayGamesSdk {
    public static void initialize(Context context) {
    }
}
