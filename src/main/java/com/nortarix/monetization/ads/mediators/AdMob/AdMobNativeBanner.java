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
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.infrastructure.interfaces.IBannerInterface;

/**
 * A native ad shown in the banner's place, as high as the banner, in the banner waterfall. It takes
 * the banner ad unit id. Like the banner it is visible only while C++ wants banners, it has an ad and
 * no fake no fill is set for it.
 */
public class AdMobNativeBanner implements IBannerInterface {

    private static final String TAG = "nortarix_banner_waterfall";

    private final Activity mActivity;
    private final AdsModule mAdsModule;
    private final int mHeight;
    private AdLoader mAdLoader;
    private NativeAdView mNativeAdView;
    private NativeAd mNativeAd;
    private IAdLoadListener mAdLoadListener;
    private boolean mShouldShowFromCpp;
    private boolean mIsLoading;

    public AdMobNativeBanner(Activity activity, AdsModule adsModule) {
        mActivity = activity;
        mAdsModule = adsModule;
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
        if(mAdLoader != null) {
            return;
        }
        mAdLoader = new AdLoader.Builder(mActivity, mActivity.getString(R.string.admob_banner_ad_unit_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        Logger.logmsg(TAG, "[%s] loaded", AdMobNativeBanner.this.getClass().getSimpleName());
                        mIsLoading = false;
                        if(mNativeAd != null) {
                            mNativeAd.destroy();
                        }
                        mNativeAd = nativeAd;
                        if(mNativeAdView != null) {
                            bindAd();
                        }
                        if(mAdLoadListener != null) {
                            mAdLoadListener.onAdLoaded();
                        }
                        showIfWanted();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Logger.logmsg(TAG, "[%s] failed to load. Code [%d], message [%s]", AdMobNativeBanner.this.getClass().getSimpleName(), loadAdError.getCode(), loadAdError.getMessage());
                        mIsLoading = false;
                        if(mAdLoadListener != null) {
                            mAdLoadListener.onAdFailedToLoad(loadAdError);
                        }
                    }
                })
                .build();
    }

    private void bindAd() {
        ((TextView) mNativeAdView.getHeadlineView()).setText(mNativeAd.getHeadline());
        mNativeAdView.setNativeAd(mNativeAd);
    }

    private void showIfWanted() {
        if(!mShouldShowFromCpp || mNativeAd == null || mNativeAdView == null || mNativeAdView.getParent() == null || isFakNoFillActive()) {
            return;
        }
        mNativeAdView.setVisibility(View.VISIBLE);
        if(mAdLoadListener != null) {
            mAdLoadListener.onAdIsShowing();
        }
        AdsModule.sBridge.reportEventBannerShown(mActivity.getString(R.string.admob_banner_ad_unit_id));
    }

    @Override
    public void load() {
        if(mIsLoading) {
            return;
        }
        mIsLoading = true;
        create();
        mAdLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show(final ViewGroup contentView) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mNativeAdView == null) {
                    mNativeAdView = new NativeAdView(mActivity);
                    TextView headline = new TextView(mActivity);
                    headline.setGravity(Gravity.CENTER);
                    mNativeAdView.addView(headline, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mNativeAdView.setHeadlineView(headline);
                    if(mNativeAd != null) {
                        bindAd();
                    }
                }
                AdMobBanner.attachToBottom(mNativeAdView, contentView, mHeight);
                if(mNativeAd != null) {
                    showIfWanted();
                } else {
                    load();
                }
            }
        });
    }

    @Override
    public void show() {
        show(mAdsModule.getActivityContentView());
    }

    @Override
    public void refresh(ViewGroup contentView) {
        load();
    }

    @Override
    public void remove(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mNativeAdView != null) {
                    mNativeAdView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setShouldShowFromCpp(boolean shouldShow) {
        mShouldShowFromCpp = shouldShow;
    }

    @Override
    public void setAdLoadListener(IAdLoadListener listener) {
        mAdLoadListener = listener;
    }

    @Override
    public boolean isFakNoFillActive() {
        return RemoteConfigManger.getInstance().isFakeNoFillForNativeBanner();
    }

    @Override
    public int getHeight() {
        return getNativeBannerHeight();
    }

    @Override
    public boolean isLoaded() {
        return mNativeAd != null;
    }

    @Override
    public boolean isShowing() {
        return mNativeAdView != null && mNativeAdView.getParent() != null && mNativeAdView.getVisibility() == View.VISIBLE;
    }

    /**
     * A native banner is kept until the next load and never expires.
     */
    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void destroy() {
        if(mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }
}
