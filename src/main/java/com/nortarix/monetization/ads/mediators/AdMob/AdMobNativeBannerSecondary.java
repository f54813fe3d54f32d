package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;

import com.nortarix.monetization.ads.AdsModule;

/**
 * The last native banner of the banner waterfall, shown when the native banner has no fill. No fake
 * no fill is set for it.
 */
public class AdMobNativeBannerSecondary extends AdMobNativeBanner {

    public AdMobNativeBannerSecondary(Activity activity, AdsModule adsModule) {
        super(activity, adsModule);
    }

    @Override
    public boolean isFakNoFillActive() {
        return false;
    }
}
