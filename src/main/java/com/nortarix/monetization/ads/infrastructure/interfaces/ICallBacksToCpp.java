package com.nortarix.monetization.ads.infrastructure.interfaces;

/**
 * How the ads tell AdsModule what happened, so that it can report to C++.
 */
public interface ICallBacksToCpp {

    void callBackDismissInterstitialAd();

    void callBackVideoAvailableChanged();

    void callBackVideoEnded();
}
