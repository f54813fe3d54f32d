/*
 * Rewarded video contract: the shared ad life cycle plus show.
 */
package com.nortarix.monetization.ads.infrastructure.interfaces;

public interface IRewardedVideoInterface extends IAdInterface {

    void show();
}
