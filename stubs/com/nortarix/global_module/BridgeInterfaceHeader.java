// Small working replacement for the maker's bridge interface: what the maker's modules ask of the
// game, implemented by the game's BridgeInterfaceMethods.
package com.nortarix.global_module;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;

import com.google.firebase.analytics.FirebaseAnalytics;

public interface BridgeInterfaceHeader {
    void addToNativeMethodsQueue(String methodObject, String methodName, Class[] clsArray, Object[] objArray);

    SharedPreferences getSharedPreferncesInstance();

    Activity getActivity();

    ViewGroup getActivityContentView();

    Context getContext();

    FirebaseAnalytics getFireBaseAnalyticsInstance();

    boolean hasVideoAd();

    void startAppsflyerSdk();

    void reportEventBannerShown(String placement);

    void reportEventInterstitialShown(String placement);

    void reportVideoStarted(String placement);

    void reportVideoEnded(String placement);

    Drawable getBgDrawable();

    void reportVideoTap(String placement);

    void reportEventInterstitialTap(String placement);

    void reportEventBannerTap(String placement);

    void reportEventAdOpenTap();

    void trackEventAppsFlyerPaidEvent(String adNetwork, long valueMicros, String precisionType, int precision, String adId, String adFormat);

    boolean isCocosLoaded();

    ActivityResultLauncher<String> getRequestPermissionLauncher();

    void setCocosForceRender(boolean isEnable);
}
