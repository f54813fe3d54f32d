package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;

/**
 * What the AdMob rewarded video and rewarded interstitial share: the rewarded video ad unit id; a
 * show counts as skipped unless the user earns the reward, and ends with the video ended callback;
 * every load result and every end of a show tells AdsModule that the availability may have changed.
 */
abstract class AdMobRewardedFullScreenAd<T> extends AdMobFullScreenAd<T> {

    AdMobRewardedFullScreenAd(Activity activity, AdsModule adsModule) {
        super(activity, adsModule);
    }

    @Override
    public String getAdUnitId() {
        return mActivity.getString(R.string.admob_rewardedvideo_ad_unit_id);
    }

    protected OnUserEarnedRewardListener getRewardListener() {
        AdsModule.setVideoSkipped(true);
        return new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                Logger.logmsg(getTag(), "User earned the reward [%d %s]", rewardItem.getAmount(), rewardItem.getType());
                AdsModule.setVideoSkipped(false);
            }
        };
    }

    /**
     * Without an ad, C++ is told at once that the video was skipped.
     */
    @Override
    protected void onNothingToShow() {
        AdsModule.setVideoSkipped(true);
        mAdsModule.callBackVideoEnded();
    }

    @Override
    protected void onShown() {
        AdsModule.sBridge.reportVideoStarted(AdsModule.getVideoZone());
    }

    @Override
    protected void onShowEnded(boolean failedToShow) {
        if(failedToShow) {
            AdsModule.setVideoSkipped(true);
        } else {
            AdsModule.sBridge.reportVideoEnded(AdsModule.getVideoZone());
        }
        mAdsModule.callBackVideoEnded();
        mAdsModule.callBackVideoAvailableChanged();
    }

    @Override
    protected void onLoadResult() {
        mAdsModule.callBackVideoAvailableChanged();
    }
}
