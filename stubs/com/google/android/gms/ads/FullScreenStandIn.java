// Stand-in helper for Google Mobile Ads' full-screen ads (interstitial, rewarded, rewarded interstitial, app open):
// a load answers on the main looper, filled or no fill (MobileAds.noFill); a show reports shown, the reward
// for a rewarded ad, then dismissed.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenStandIn {
    private FullScreenContentCallback mCallback;

    protected static <T> void answerLoad(final AdLoadCallback<T> loadCallback, final T ad) {
        final boolean noFill = MobileAds.noFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noFill) {
                loadCallback.onAdFailedToLoad(LoadAdError.noFill());
            } else {
                loadCallback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    /**
     * rewardListener is null for an ad without a reward.
     */
    protected void present(final OnUserEarnedRewardListener rewardListener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (mCallback != null) {
                mCallback.onAdShowedFullScreenContent();
            }
        });
        main.post(() -> {
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem() {
                    @Override
                    public int getAmount() {
                        return 1;
                    }

                    @Override
                    public String getType() {
                        return "reward";
                    }
                });
            }
            if (mCallback != null) {
                mCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
