package com.nortarix.monetization.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;

/**
 * A layer with the game's background drawable over the content view, put there just before an
 * interstitial shows, so that the game is not seen between the ad and the return to the game. It
 * goes away once the interstitial is no longer showing.
 */
public class InterstitialPreLayer {

    private static final long CHECK_INTERVAL_MILLIS = 500;

    private View mLayer;

    /**
     * Must run on the UI thread.
     */
    public void showPreInterstitial(final ViewGroup contentView, final IInterstitialInterface interstitial, Activity activity, AdsModule adsModule) {
        if(contentView == null || activity == null || activity.isFinishing()) {
            return;
        }
        if(mLayer == null) {
            mLayer = new View(activity);
            mLayer.setBackground(AdsModule.sBridge.getBgDrawable());
            // Swallows the touches meant for the game below.
            mLayer.setClickable(true);
        }
        if(mLayer.getParent() == null) {
            contentView.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(interstitial != null && interstitial.isShowing()) {
                    contentView.postDelayed(this, CHECK_INTERVAL_MILLIS);
                } else {
                    contentView.removeView(mLayer);
                }
            }
        }, CHECK_INTERVAL_MILLIS);
    }
}
