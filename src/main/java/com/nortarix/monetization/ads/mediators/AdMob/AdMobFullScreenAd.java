package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.ads.AdsModule;

/**
 * What the AdMob full-screen ads share: one ad at a time, loaded on the UI thread; a failed load is
 * tried again after AdsModule.DELAY_MILLIS_ON_LOAD_FAIL, unless a load asked for sooner takes the
 * retry's place; a loaded ad is not shown after one hour; every show ends by loading the next one.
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
    /**
     * Holds a failed load's retry, as message 0, until it runs or a load takes its place.
     */
    private final Handler mRetryHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            load();
            return true;
        }
    });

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
        if(mIsLoading || isLoaded()) {
            return;
        }
        mRetryHandler.removeMessages(0);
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
        mRetryHandler.sendEmptyMessageDelayed(0, AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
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
                if(!isLoaded()) {
                    Logger.logmsg(getTag(), "Asked to show but no fresh ad is loaded");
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
        return mAd != null && !isExpired();
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public boolean isExpired() {
        return mAd != null && System.currentTimeMillis() - mLoadTime > AD_EXPIRY_MILLIS;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        mAd = null;
    }
}
