package com.nortarix.monetization.ads.mediators.AdMob;

import com.google.android.gms.ads.LoadAdError;

/**
 * Load results of a banner, which drive the banner waterfall in AdsModule.
 */
public interface IAdLoadListener {

    void onAdLoaded();

    void onAdFailedToLoad(LoadAdError loadAdError);

    /**
     * The banner is now on screen.
     */
    void onAdIsShowing();
}
