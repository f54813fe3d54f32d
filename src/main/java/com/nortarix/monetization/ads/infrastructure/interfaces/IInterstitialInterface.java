/*
 * Interstitial contract: show, loading state, ad unit id and on-exit flag.
 */
package com.nortarix.monetization.ads.infrastructure.interfaces;

public interface IInterstitialInterface extends IAdInterface {

    void show();

    boolean isLoading();

    String getAdUnitId();

    void setIsOnExit(boolean isOnExit);
}
