package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;

/**
 * The AdMob interstitial for the main, exit, static and waterfall uses. The exit one takes the exit
 * ad unit id, all others the interstitial id. Every show ends with the dismiss callback to AdsModule,
 * and the ad then loads the next one.
 */
public class AdMobInterstitial implements IInterstitialInterface {

    /**
     * A loaded interstitial is not shown after one hour.
     */
    private static final long AD_EXPIRY_MILLIS = 60 * 60 * 1000;

    private final Activity mActivity;
    private final AdsModule mAdsModule;
    private final boolean mIsStatic;
    private final boolean mIsWaterFall;
    private boolean mIsOnExit;
    private InterstitialAd mInterstitialAd;
    private boolean mIsLoading;
    private boolean mIsShowing;
    private long mLoadTime;

    public AdMobInterstitial(Activity activity, AdsModule adsModule, boolean isStatic, boolean isOnExit, boolean isWaterFall) {
        mActivity = activity;
        mAdsModule = adsModule;
        mIsStatic = isStatic;
        mIsOnExit = isOnExit;
        mIsWaterFall = isWaterFall;
    }

    private String getTag() {
        if(mIsOnExit) {
            return Logger.INTER_EXIT;
        } else if(mIsStatic) {
            return Logger.INTER_STATIC;
        } else if(mIsWaterFall) {
            return "nortarix_interstitial_waterfall";
        }
        return "AdMobAds_Interstitial";
    }

    @Override
    public String getAdUnitId() {
        return mActivity.getString(mIsOnExit ? R.string.admob_interstitial_exit_id : R.string.admob_interstitial_ad_unit_id);
    }

    @Override
    public void setIsOnExit(boolean isOnExit) {
        mIsOnExit = isOnExit;
    }

    /**
     * Skipped while a load is running or a fresh ad is waiting. A failed load is tried again after
     * AdsModule.DELAY_MILLIS_ON_LOAD_FAIL.
     */
    @Override
    public void load() {
        if(mIsLoading || (isLoaded() && !isExpired())) {
            return;
        }
        mIsLoading = true;
        mInterstitialAd = null;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.logmsg(getTag(), "Loading interstitial with ad unit id [%s]", getAdUnitId());
                InterstitialAd.load(mActivity, getAdUnitId(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        Logger.logmsg(getTag(), "Interstitial loaded");
                        mIsLoading = false;
                        mLoadTime = System.currentTimeMillis();
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(createFullScreenContentCallback());
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Logger.logmsg(getTag(), "Interstitial failed to load. Code [%d], message [%s]", loadAdError.getCode(), loadAdError.getMessage());
                        mIsLoading = false;
                        mInterstitialAd = null;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                load();
                            }
                        }, AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
                    }
                });
            }
        });
    }

    private FullScreenContentCallback createFullScreenContentCallback() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Logger.logmsg(getTag(), "Interstitial is showing");
                AdsModule.sBridge.reportEventInterstitialShown(getAdUnitId());
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Logger.logmsg(getTag(), "Interstitial dismissed");
                onShowEnded();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Logger.logmsg(getTag(), "Interstitial failed to show. Code [%d], message [%s]", adError.getCode(), adError.getMessage());
                onShowEnded();
            }
        };
    }

    private void onShowEnded() {
        mIsShowing = false;
        mAdsModule.callBackDismissInterstitialAd();
        load();
    }

    /**
     * The pre-interstitial layer goes over the game just before the ad. Without an ad, C++ gets the
     * dismiss callback at once.
     */
    @Override
    public void show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mInterstitialAd == null) {
                    Logger.logmsg(getTag(), "Asked to show but no interstitial is loaded");
                    mAdsModule.callBackDismissInterstitialAd();
                    return;
                }
                InterstitialAd interstitialAd = mInterstitialAd;
                mInterstitialAd = null;
                mIsShowing = true;
                mAdsModule.onInterstitialOpened();
                interstitialAd.show(mActivity);
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return mInterstitialAd != null;
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public boolean isExpired() {
        return isLoaded() && System.currentTimeMillis() - mLoadTime > AD_EXPIRY_MILLIS;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void destroy() {
        mInterstitialAd = null;
    }
}
