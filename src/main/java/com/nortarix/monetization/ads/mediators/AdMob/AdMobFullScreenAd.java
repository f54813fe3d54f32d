package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdsModule;

/**
 * What the AdMob full-screen ads share: one ad at a time, loaded on the UI thread; a failed load is
 * tried again after AdsModule.DELAY_MILLIS_ON_LOAD_FAIL; a loaded ad is not shown after one hour;
 * every show ends by loading the next one.
 */
abstract class AdMobFullScreenAd<T> {

    /**
     * A loaded ad is not shown after one hour.
     */
    private static final long AD_EXPIRY_MILLIS = 60 * 60 * 1000;

    protected final Activity mActivity;
    protected final AdsModule mAdsModule;
    private T mAd;
    private boolean mIsLoading;
    private boolean mIsShowing;
    private long mLoadTime;

    AdMobFullScreenAd(Activity activity, AdsModule adsModule) {
        mActivity = activity;
        mAdsModule = adsModule;
    }

    protected abstract String getTag();

    public abstract String getAdUnitId();

    /**
     * Starts the SDK's load; its callback hands the result to onAdLoaded or onAdFailedToLoad.
     */
    protected abstract void requestAd(AdRequest request);

    protected abstract void setContentCallback(T ad, FullScreenContentCallback callback);

    protected abstract void showAd(T ad);

    /**
     * Show was asked for with no ad loaded.
     */
    protected abstract void onNothingToShow();

    protected abstract void onShown();

    /**
     * The ad was dismissed, or failed to show.
     */
    protected abstract void onShowEnded(boolean failedToShow);

    /**
     * Told after every load result.
     */
    protected void onLoadResult() {
    }

    /**
     * Skipped while a load is running or a fresh ad is waiting.
     */
    public void load() {
        if(mIsLoading || (isLoaded() && !isExpired())) {
            return;
        }
        mIsLoading = true;
        mAd = null;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.logmsg(getTag(), "Loading ad with ad unit id [%s]", getAdUnitId());
                requestAd(new AdRequest.Builder().build());
            }
        });
    }

    protected void onAdLoaded(T ad) {
        Logger.logmsg(getTag(), "Ad loaded");
        mIsLoading = false;
        mLoadTime = System.currentTimeMillis();
        mAd = ad;
        setContentCallback(ad, new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Logger.logmsg(getTag(), "Ad is showing");
                onShown();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Logger.logmsg(getTag(), "Ad dismissed");
                endShow(false);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Logger.logmsg(getTag(), "Ad failed to show. Code [%d], message [%s]", adError.getCode(), adError.getMessage());
                endShow(true);
            }
        });
        onLoadResult();
    }

    protected void onAdFailedToLoad(LoadAdError loadAdError) {
        Logger.logmsg(getTag(), "Ad failed to load. Code [%d], message [%s]", loadAdError.getCode(), loadAdError.getMessage());
        mIsLoading = false;
        mAd = null;
        onLoadResult();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
    }

    private void endShow(boolean failedToShow) {
        mIsShowing = false;
        onShowEnded(failedToShow);
        load();
    }

    public void show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAd == null) {
                    Logger.logmsg(getTag(), "Asked to show but no ad is loaded");
                    onNothingToShow();
                    return;
                }
                T ad = mAd;
                mAd = null;
                mIsShowing = true;
                showAd(ad);
            }
        });
    }

    public boolean isLoaded() {
        return mAd != null;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public boolean isExpired() {
        return isLoaded() && System.currentTimeMillis() - mLoadTime > AD_EXPIRY_MILLIS;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        mAd = null;
    }
}
