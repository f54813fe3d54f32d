package com.nortarix.monetization.ads.mediators.Interfaces;

import android.app.Activity;

/**
 * Interface of a rewarded video ad
 */
public interface RewardedVideoInterface
{
	/**
	 * @return the name of the mediator
	 */
	CharSequence getMediatorName();

	/**
	 * @param isLoaded indicate if the ad has been loaded already
	 */
	void setIsLoaded(boolean isLoaded);

	/**
	 * @param isShowing indicate if the ad is being shown
	 */
	void setIsShowing(boolean isShowing);

	/**
	 * Load the ad
	 */
	void load();

	/**
	 * Show the ad
	 */
	void show(String placement);

	/**
	 * @return indicate if the add has been loaded
	 */
	boolean isLoaded();

	/**
	 * @return indicate if the ad is being displayed
	 */
	boolean isShowing();

	/**
	 * Hide advertising
	 */
	void hide();

	/**
	 * Can show advertising?
	 * @return If all mandatory requirements are being made
	 */
	boolean canShow();

	/**
	 * Destroy this ad (To be used when no more needed).
	 */
	void onDestroy();

	/**
	 * Variant of onDestroy() that also receives an Activity; the interface does not say whether
	 * both overloads must be called.
	 */
	void onDestroy(Activity activity);

	/**
	 * Receives the Activity on resume; pairs with onPause(Activity).
	 */
	void onResume(Activity activity);

	/**
	 * Receives the Activity on pause; pairs with onResume(Activity).
	 */
	void onPause(Activity activity);

	/**
	 * @param listener the reward video listener to be used
	 */
	void setListener(RewardedVideoListenerInterfce listener);

	/**
	 * @return True if the listener has been initialized
	 */
	boolean hasRewardedVideoListenerInterfce();
}
