package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.LoadAdError;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.infrastructure.interfaces.IBannerInterface;

/**
 * What the AdMob banner and native banner share: the banner ad unit id and a view at the bottom of
 * the content view, visible only while C++ wants banners, it has an ad and no fake no fill is set
 * for it. Load results go to the listener, which runs the banner waterfall in AdsModule.
 */
abstract class AdMobBottomBanner implements IBannerInterface {

    protected static final String TAG = "nortarix_banner_waterfall";

    protected final Activity mActivity;
    protected final AdsModule mAdsModule;
    private IAdLoadListener mAdLoadListener;
    private boolean mShouldShowFromCpp;

    AdMobBottomBanner(Activity activity, AdsModule adsModule) {
        mActivity = activity;
        mAdsModule = adsModule;
    }

    /**
     * The view that shows the ad, made on the first call (UI thread).
     */
    protected abstract View makeView();

    /**
     * The view, or null while it is not made.
     */
    protected abstract View getView();

    protected String getAdUnitId() {
        return mActivity.getString(R.string.admob_banner_ad_unit_id);
    }

    protected void onLoaded() {
        if(mAdLoadListener != null) {
            mAdLoadListener.onAdLoaded();
        }
        showIfWanted();
    }

    protected void onFailedToLoad(LoadAdError loadAdError) {
        if(mAdLoadListener != null) {
            mAdLoadListener.onAdFailedToLoad(loadAdError);
        }
    }

    private void showIfWanted() {
        View view = getView();
        if(!mShouldShowFromCpp || !isLoaded() || view == null || view.getParent() == null || isFakNoFillActive()) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        if(mAdLoadListener != null) {
            mAdLoadListener.onAdIsShowing();
        }
        AdsModule.sBridge.reportEventBannerShown(getAdUnitId());
    }

    /**
     * Adds the view to the bottom of the content view, hidden until it may be seen.
     */
    private void attachToBottom(View view, ViewGroup contentView) {
        if(view.getParent() == contentView || contentView == null) {
            return;
        }
        if(view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setVisibility(View.GONE);
        contentView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeight(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    public void show(final ViewGroup contentView) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                attachToBottom(makeView(), contentView);
                if(isLoaded()) {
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
    public void refresh(final ViewGroup contentView) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                attachToBottom(makeView(), contentView);
                load();
            }
        });
    }

    @Override
    public void remove(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getView() != null) {
                    getView().setVisibility(View.GONE);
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
    public boolean isShowing() {
        return getView() != null && getView().getParent() != null && getView().getVisibility() == View.VISIBLE;
    }

    /**
     * A banner refreshes itself, and a native banner is kept until the next load: neither expires.
     */
    @Override
    public boolean isExpired() {
        return false;
    }
}
