package com.nortarix.monetization.ads.infrastructure.interfaces;

import android.app.Activity;
import android.view.ViewGroup;

import com.nortarix.monetization.ads.mediators.AdMob.IAdLoadListener;

/**
 * A banner is on screen only while C++ wants banners (setShouldShowFromCpp) and it has an ad.
 */
public interface IBannerInterface extends IAdInterface {

    void create();

    int getHeight();

    void refresh(ViewGroup contentView);

    void setShouldShowFromCpp(boolean shouldShow);

    void remove(Activity activity);

    void setAdLoadListener(IAdLoadListener listener);

    void show(ViewGroup contentView);

    /**
     * Shows the banner on the activity content view.
     */
    void show();

    /**
     * True when remote config fakes a no fill for this banner: it loads but does not show itself.
     */
    boolean isFakNoFillActive();
}
