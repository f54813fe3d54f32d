/*
 * Implements the bottom banner with an AdMob AdView whose size is fixed at construction, either
 * adaptive full width or smart. makeView builds the AdView lazily on the UI thread, and both
 * create and load post there. load then requests a new ad, and the listener records the result in
 * mIsLoaded before handing it to the base class, which notifies the waterfall listener and shows
 * the view when allowed. Main and secondary instances differ only in which remote fake no fill
 * flag they read and in their log text.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.AdsModule;

/**
 * The AdMob banner, main or secondary.
 */
public class AdMobBanner extends AdMobBottomBanner {

    /**
     * Chooses the fake no fill flag and tags log lines.
     */
    private final boolean mIsSecondary;
    private final AdSize mAdSize;
    private AdView mAdView;
    private boolean mIsLoaded;

    public AdMobBanner(Activity activity, AdsModule adsModule, boolean isSecondary) {
        super(activity, adsModule);
        mIsSecondary = isSecondary;
        // Computed once, so later orientation or remote config changes leave this banner's size
        // and height as they were.
        mAdSize = getBannerAdSize(activity);
    }

    /**
     * An adaptive banner as wide as the screen when remote config says so, else a smart banner. The
     * same size as AdsModule estimates when there is no banner object.
     */
    static AdSize getBannerAdSize(Activity activity) {
        if(RemoteConfigManger.getInstance().shouldUseAdaptiveBanners()) {
            DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
            // Width in dp is pixels over density, so 1080 px at density 2.625 gives 411 dp after
            // the int cast.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int)(outMetrics.widthPixels / outMetrics.density));
        }
        return AdSize.SMART_BANNER;
    }

    @Override
    protected View makeView() {
        // Reusing the AdView keeps a single view and listener across show, refresh and load.
        if(mAdView != null) {
            return mAdView;
        }
        mAdView = new AdView(mActivity);
        mAdView.setAdUnitId(getAdUnitId());
        mAdView.setAdSize(mAdSize);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Logger.logmsg(TAG, "Banner loaded. Is secondary [%b]", mIsSecondary);
                mIsLoaded = true;
                onLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Logger.logmsg(TAG, "Banner failed to load. Is secondary [%b]. Code [%d], message [%s]", mIsSecondary, loadAdError.getCode(), loadAdError.getMessage());
                mIsLoaded = false;
                // Hidden on failure so that no empty slot stays visible; the base class makes it
                // visible again only after a later load succeeds.
                mAdView.setVisibility(View.GONE);
                onFailedToLoad(loadAdError);
            }
        });
        return mAdView;
    }

    @Override
    protected View getView() {
        return mAdView;
    }

    @Override
    public void create() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                makeView();
            }
        });
    }

    @Override
    public void load() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                makeView();
                // makeView runs first because load may come before create has built the view.
                mAdView.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public boolean isFakNoFillActive() {
        return mIsSecondary ? RemoteConfigManger.getInstance().isFakeNoFillForSecondaryBanner() : RemoteConfigManger.getInstance().isFakeNoFillForBanner();
    }

    @Override
    public int getHeight() {
        // The base class uses this pixel height as the layout height when it attaches the view.
        return mAdSize.getHeightInPixels(mActivity);
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded;
    }

    @Override
    public void onResume() {
        if(mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        if(mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void destroy() {
        if(mAdView != null) {
            mAdView.destroy();
        }
    }
}
