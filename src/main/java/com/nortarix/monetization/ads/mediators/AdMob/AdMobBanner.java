package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.infrastructure.interfaces.IBannerInterface;

/**
 * The AdMob banner, main or secondary; both take the banner ad unit id. It sits at the bottom of the
 * content view and is visible only while C++ wants banners, it has an ad and no fake no fill is set
 * for it. Load results go to the listener, which runs the banner waterfall in AdsModule.
 */
public class AdMobBanner implements IBannerInterface {

    private static final String TAG = "nortarix_banner_waterfall";

    private final Activity mActivity;
    private final AdsModule mAdsModule;
    private final boolean mIsSecondary;
    private final AdSize mAdSize;
    private AdView mAdView;
    private IAdLoadListener mAdLoadListener;
    private boolean mShouldShowFromCpp;
    private boolean mIsLoaded;

    public AdMobBanner(Activity activity, AdsModule adsModule, boolean isSecondary) {
        mActivity = activity;
        mAdsModule = adsModule;
        mIsSecondary = isSecondary;
        mAdSize = getBannerAdSize(activity);
    }

    /**
     * An adaptive banner as wide as the screen when remote config says so, else a smart banner. The
     * same size as AdsModule estimates when there is no banner object.
     */
    static AdSize getBannerAdSize(Activity activity) {
        if(RemoteConfigManger.getInstance().shouldUseAdaptiveBanners()) {
            DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int)(outMetrics.widthPixels / outMetrics.density));
        }
        return AdSize.SMART_BANNER;
    }

    /**
     * Adds the view to the bottom of the content view, hidden until it may be seen.
     */
    static void attachToBottom(View view, ViewGroup contentView, int height) {
        if(view.getParent() == contentView || contentView == null) {
            return;
        }
        if(view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setVisibility(View.GONE);
        contentView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    private String getAdUnitId() {
        return mActivity.getString(R.string.admob_banner_ad_unit_id);
    }

    @Override
    public void create() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView != null) {
                    return;
                }
                mAdView = new AdView(mActivity);
                mAdView.setAdUnitId(getAdUnitId());
                mAdView.setAdSize(mAdSize);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Logger.logmsg(TAG, "Banner loaded. Is secondary [%b]", mIsSecondary);
                        mIsLoaded = true;
                        if(mAdLoadListener != null) {
                            mAdLoadListener.onAdLoaded();
                        }
                        showIfWanted();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Logger.logmsg(TAG, "Banner failed to load. Is secondary [%b]. Code [%d], message [%s]", mIsSecondary, loadAdError.getCode(), loadAdError.getMessage());
                        mIsLoaded = false;
                        mAdView.setVisibility(View.GONE);
                        if(mAdLoadListener != null) {
                            mAdLoadListener.onAdFailedToLoad(loadAdError);
                        }
                    }
                });
            }
        });
    }

    private void showIfWanted() {
        if(!mShouldShowFromCpp || !mIsLoaded || isFakNoFillActive() || mAdView.getParent() == null) {
            return;
        }
        mAdView.setVisibility(View.VISIBLE);
        if(mAdLoadListener != null) {
            mAdLoadListener.onAdIsShowing();
        }
        AdsModule.sBridge.reportEventBannerShown(getAdUnitId());
    }

    @Override
    public void load() {
        create();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdView.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void show(final ViewGroup contentView) {
        create();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                attachToBottom(mAdView, contentView, getHeight());
                if(mIsLoaded) {
                    showIfWanted();
                } else {
                    mAdView.loadAd(new AdRequest.Builder().build());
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
        create();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                attachToBottom(mAdView, contentView, getHeight());
                mAdView.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void remove(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdView != null) {
                    mAdView.setVisibility(View.GONE);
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
        return mIsSecondary ? RemoteConfigManger.getInstance().isFakeNoFillForSecondaryBanner() : RemoteConfigManger.getInstance().isFakeNoFillForBanner();
    }

    @Override
    public int getHeight() {
        return mAdSize.getHeightInPixels(mActivity);
    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded;
    }

    @Override
    public boolean isShowing() {
        return mAdView != null && mAdView.getParent() != null && mAdView.getVisibility() == View.VISIBLE;
    }

    /**
     * A banner refreshes itself and never expires.
     */
    @Override
    public boolean isExpired() {
        return false;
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
