// Stand-in for Google Mobile Ads' banner AdView: loadAd answers on the main looper, filled or no fill (MobileAds.noFill).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mAdListener;
    private boolean mIsDestroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * No check here that the size and unit id were set; the real AdView throws when they are
     * missing.
     */
    public void loadAd(AdRequest adRequest) {
        final boolean noFill = MobileAds.noFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mIsDestroyed || mAdListener == null) {
                return;
            }
            if (noFill) {
                mAdListener.onAdFailedToLoad(LoadAdError.noFill());
            } else {
                mAdListener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mIsDestroyed = true;
    }
}
