// Stand-in for the maker's cross-promotion ad service: it serves no promotions.
package com.nortarix.crosspromotion;

import android.app.Activity;

import com.nortarix.global_module.BridgeInterfaceHeader;

public class CrossPromotion {
    private static CrossPromotion sInstance;

    public static void initCrossPromotion(Activity activity, BridgeInterfaceHeader bridge) {
        sInstance = new CrossPromotion();
    }

    public static CrossPromotion getInstance() {
        return sInstance;
    }

    public void setJavaLoggingEnabled() {
        // No promotions, so nothing to log.
    }

    /**
     * Told that the game opened a screen of its own (browser, store, ad, Play Games UI). Without
     * promotions there is nothing to hold back.
     */
    public static void nativeOpened() {
    }
}
