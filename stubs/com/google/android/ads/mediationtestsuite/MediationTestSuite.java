// Stand-in for AdMob's mediation test suite: launch opens no screen, it only records the call.
package com.google.android.ads.mediationtestsuite;

import android.content.Context;

public class MediationTestSuite {
    /** How many times launch was called. */
    public static int launchCount;

    public static void launch(Context context) {
        launchCount++;
    }
}
