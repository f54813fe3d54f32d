/*
 * Loads one AdMob native ad at a time through an AdLoader that is built once, and shows only its
 * headline, centered in a NativeAdView. The height comes from the banner ad size, so the ad fits
 * the banner's slot in the waterfall. The ad can arrive before or after makeView creates the view,
 * and whichever comes second binds the ad to the view. A newly loaded ad destroys and replaces the
 * one held. Load results are passed to the inherited onLoaded and onFailedToLoad.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.ads.AdsModule;

/**
 * A native ad shown in the banner's place, as high as the banner, in the banner waterfall.
 */
public class AdMobNativeBanner extends AdMobBottomBanner {

    /**
     * Computed once in the constructor, so getHeight gives the same pixel count for the whole life
     * of the object.
     */
    private final int mHeight;
    private AdLoader mAdLoader;
    private NativeAdView mNativeAdView;
    private NativeAd mNativeAd;
    /**
     * Set by load and cleared by either loader callback, so a second load while a request is in
     * flight does nothing.
     */
    private boolean mIsLoading;

    public AdMobNativeBanner(Activity activity, AdsModule adsModule) {
        super(activity, adsModule);
        mHeight = AdMobBanner.getBannerAdSize(activity).getHeightInPixels(activity);
    }

    /**
     * The height in pixels the native banner takes at the bottom of the screen.
     */
    public int getNativeBannerHeight() {
        return mHeight;
    }

    @Override
    public void create() {
        // The loader is built only on the first call, so the ad unit id is read once and later
        // loads reuse the same loader and listeners.
        if(mAdLoader != null) {
            return;
        }
        mAdLoader = new AdLoader.Builder(mActivity, getAdUnitId())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        Logger.logmsg(TAG, "[%s] loaded", AdMobNativeBanner.this.getClass().getSimpleName());
                        mIsLoading = false;
                        // Destroying the old ad before replacing it means only one NativeAd is
                        // held at a time.
                        if(mNativeAd != null) {
                            mNativeAd.destroy();
                        }
                        mNativeAd = nativeAd;
                        // If makeView has not run yet there is no view to bind to; makeView binds
                        // the held ad when it creates the view.
                        if(mNativeAdView != null) {
                            bindAd();
                        }
                        onLoaded();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Logger.logmsg(TAG, "[%s] failed to load. Code [%d], message [%s]", AdMobNativeBanner.this.getClass().getSimpleName(), loadAdError.getCode(), loadAdError.getMessage());
                        mIsLoading = false;
                        onFailedToLoad(loadAdError);
                    }
                })
                .build();
    }

    /**
     * Needs both the view and the ad to be non-null; the cast holds because the headline view is
     * the TextView set in makeView.
     */
    private void bindAd() {
        ((TextView) mNativeAdView.getHeadlineView()).setText(mNativeAd.getHeadline());
        // The headline text is set first, then the ad is attached to the view that displays it.
        mNativeAdView.setNativeAd(mNativeAd);
    }

    @Override
    protected View makeView() {
        // The view is made only once; later calls return the same view, with whatever ad is bound
        // to it.
        if(mNativeAdView == null) {
            mNativeAdView = new NativeAdView(mActivity);
            TextView headline = new TextView(mActivity);
            headline.setGravity(Gravity.CENTER);
            mNativeAdView.addView(headline, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mNativeAdView.setHeadlineView(headline);
            // Covers the case where the ad loaded before the view existed.
            if(mNativeAd != null) {
                bindAd();
            }
        }
        return mNativeAdView;
    }

    @Override
    protected View getView() {
        return mNativeAdView;
    }

    @Override
    public void load() {
        // Only a running request blocks this. Unlike AdMobFullScreenAd, a held ad does not, so a
        // load with an ad in place fetches another one, which then replaces it.
        if(mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Makes sure the loader exists, so load can be called without an earlier create.
        create();
        mAdLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean isFakNoFillActive() {
        return RemoteConfigManger.getInstance().isFakeNoFillForNativeBanner();
    }

    @Override
    public int getHeight() {
        return getNativeBannerHeight();
    }

    /**
     * True as soon as an ad is held; there is no expiry check here.
     */
    @Override
    public boolean isLoaded() {
        return mNativeAd != null;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void destroy() {
        // Releases only the ad; the loader and the view stay, so a later load fetches a new ad and
        // binds it into the same view.
        if(mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }
}
