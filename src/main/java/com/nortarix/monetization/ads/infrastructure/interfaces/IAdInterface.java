package com.nortarix.monetization.ads.infrastructure.interfaces;

/**
 * What AdsModule does with every ad it holds, whatever its type.
 */
public interface IAdInterface {

    void load();

    boolean isLoaded();

    boolean isShowing();

    /**
     * True only for a loaded ad that is too old to be shown; AdsModule then loads it again.
     */
    boolean isExpired();

    void onResume();

    void onPause();

    void destroy();
}
