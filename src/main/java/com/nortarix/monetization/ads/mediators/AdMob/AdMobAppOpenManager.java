package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;

/**
 * Shows the AdMob app open ad when the app comes back to the foreground, that is when one of its
 * activities starts after all of them had stopped. It takes the interstitial ad unit id. Premium
 * users never see it.
 */
public class AdMobAppOpenManager implements Application.ActivityLifecycleCallbacks {

    /**
     * A loaded app open ad is not shown after four hours.
     */
    private static final long AD_EXPIRY_MILLIS = 4 * 60 * 60 * 1000;
    private static final String TAG = "nortarix_app_open_ad";

    private final Activity mActivity;
    private AppOpenAd mAppOpenAd;
    private boolean mIsLoading;
    private boolean mIsShowing;
    private long mLoadTime;
    /**
     * The game activity is started when the ads are created.
     */
    private int mStartedActivities = 1;
    private boolean mIsInBackground;

    public AdMobAppOpenManager(Activity activity, AdsModule adsModule) {
        mActivity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    private boolean isAdAvailable() {
        return mAppOpenAd != null && System.currentTimeMillis() - mLoadTime <= AD_EXPIRY_MILLIS;
    }

    /**
     * Skipped while a load is running or a fresh ad is waiting.
     */
    public void fetchAd() {
        if(mIsLoading || isAdAvailable()) {
            return;
        }
        mIsLoading = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.logmsg(TAG, "Loading app open ad");
                AppOpenAd.load(mActivity, mActivity.getString(R.string.admob_interstitial_ad_unit_id), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                        Logger.logmsg(TAG, "App open ad loaded");
                        mIsLoading = false;
                        mLoadTime = System.currentTimeMillis();
                        mAppOpenAd = appOpenAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Logger.logmsg(TAG, "App open ad failed to load. Code [%d], message [%s]", loadAdError.getCode(), loadAdError.getMessage());
                        mIsLoading = false;
                    }
                });
            }
        });
    }

    /**
     * Without a fresh ad a new one is loaded for the next time.
     */
    private void showAdIfAvailable(Activity activity) {
        if(mIsShowing || AdsModule.isPremium()) {
            return;
        }
        if(!isAdAvailable()) {
            Logger.logmsg(TAG, "No app open ad to show");
            fetchAd();
            return;
        }
        AppOpenAd appOpenAd = mAppOpenAd;
        mAppOpenAd = null;
        mIsShowing = true;
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Logger.logmsg(TAG, "App open ad is showing");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Logger.logmsg(TAG, "App open ad dismissed");
                mIsShowing = false;
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Logger.logmsg(TAG, "App open ad failed to show. Code [%d], message [%s]", adError.getCode(), adError.getMessage());
                mIsShowing = false;
                fetchAd();
            }
        });
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        mStartedActivities++;
        if(mIsInBackground) {
            mIsInBackground = false;
            showAdIfAvailable(activity);
        }
    }

    /**
     * A stop for a configuration change, such as a rotation, is no move to the background.
     */
    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        mStartedActivities = Math.max(0, mStartedActivities - 1);
        if(mStartedActivities == 0 && !activity.isChangingConfigurations()) {
            mIsInBackground = true;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
