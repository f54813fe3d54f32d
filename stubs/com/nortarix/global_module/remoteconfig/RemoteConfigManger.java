// Small working replacement for the maker's remote-config manager. Firebase Remote Config is not
// served here: a fetch reports failure to its listener on the main thread, and every getter
// answers from the values held in RemoteConfigDefaultValues.
package com.nortarix.global_module.remoteconfig;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.EAdType;
import com.nortarix.global_module.Logger;

import java.util.Arrays;

public class RemoteConfigManger {
    private static RemoteConfigManger sInstance;

    public static synchronized RemoteConfigManger getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteConfigManger();
        }
        return sInstance;
    }

    /**
     * The bridge is not needed without a remote.
     */
    public static RemoteConfigManger getInstance(BridgeInterfaceHeader bridge) {
        return getInstance();
    }

    public void fetchFireBaseRemoteConfig(Activity activity, final OnFireBaseRemoteConfigFetchCompleted listener) {
        Logger.logmsg("studio_fire_base_fetch_values", "No remote config is served. Keeping the held values");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFetchCompleted(false);
            }
        });
    }

    public int getFireBaseEachSessionsDelta() {
        return RemoteConfigDefaultValues.FIREBASE_EACH_SESSIONS_DELTA;
    }

    public int getShowWebDialogEachSession() {
        return RemoteConfigDefaultValues.SHOW_WEB_DIALOG_EACH_SESSION;
    }

    public boolean getIfFpsPerDeviceIsActive() {
        return RemoteConfigDefaultValues.FPS_PER_DEVICE_ACTIVE;
    }

    public int getInAppUpdateType() {
        return RemoteConfigDefaultValues.IN_APP_UPDATE_TYPE;
    }

    public boolean getIsMemoryBossActive() {
        return RemoteConfigDefaultValues.MEMORY_BOSS_ACTIVE;
    }

    public boolean isGoogleSavedGamesActive() {
        return RemoteConfigDefaultValues.GOOGLE_SAVED_GAMES_ACTIVE;
    }

    public boolean isDeleteAccountActiveInFireBase() {
        return RemoteConfigDefaultValues.DELETE_ACCOUNT_ACTIVE;
    }

    public boolean isFaceBookActive(String userId) {
        return Arrays.asList(RemoteConfigDefaultValues.FACEBOOK_ACTIVE_USER_IDS).contains(userId);
    }

    public boolean isQaDevice(String androidId) {
        return Arrays.asList(RemoteConfigDefaultValues.QA_DEVICE_IDS).contains(androidId);
    }

    /**
     * 0 for ad types without a mediator priority.
     */
    public int getMediatorPriority(EAdType type) {
        switch (type) {
            case BANNER:
                return RemoteConfigDefaultValues.Ads.MEDIATOR_BANER_PREORITY;
            case INTERSTITIAL:
                return RemoteConfigDefaultValues.Ads.MEDIATOR_INTERSTITIAL_PREORITY;
            case VIDEO:
                return RemoteConfigDefaultValues.Ads.MEDIATOR_RV_PREORITY;
            default:
                return 0;
        }
    }

    public boolean isAppOpenIsActiveOnRemote() {
        return RemoteConfigDefaultValues.Ads.APP_OPEN_ACTIVE;
    }

    public boolean shouldLoadAppOpenAdBeforeInitSdk() {
        return RemoteConfigDefaultValues.Ads.LOAD_APP_OPEN_AD_BEFORE_INIT_SDK;
    }

    public boolean isInterstitialWaterFallActiveOnRemote() {
        return RemoteConfigDefaultValues.Ads.INTERSTITIAL_WATERFALL_ACTIVE;
    }

    public boolean isBannerWaterFallActiveInFireBase() {
        return RemoteConfigDefaultValues.Ads.BANNER_WATERFALL_ACTIVE;
    }

    public boolean isRvWaterFallActiveOnRemote() {
        return RemoteConfigDefaultValues.Ads.RV_WATERFALL_ACTIVE;
    }

    public boolean isNativeBannerActiveOnRemoteConfig() {
        return RemoteConfigDefaultValues.Ads.NATIVE_BANNER_ACTIVE;
    }

    public boolean shouldShowInterstitialOnExit() {
        return RemoteConfigDefaultValues.Ads.INTERSTITIAL_ON_EXIT_ACTIVE;
    }

    public boolean shouldShowStaticInterstitial() {
        return RemoteConfigDefaultValues.Ads.STATIC_INTERSTITIAL_ACTIVE;
    }

    public boolean shouldUseInterstitialInsteadOfRvWhenNoFill() {
        return RemoteConfigDefaultValues.Ads.REWARDED_INTERSTITIAL_WHEN_NO_RV_FILL;
    }

    public boolean isInactiveInterstitialEnabled() {
        return RemoteConfigDefaultValues.Ads.INACTIVE_INTERSTITIAL_ACTIVE;
    }

    public int getInactiveInterstitialCoolDown() {
        return RemoteConfigDefaultValues.Ads.INACTIVE_INTERSTITIAL_COOL_DOWN;
    }

    public boolean shouldShowProgressDialogBeforeInter() {
        return RemoteConfigDefaultValues.Ads.PROGRESS_DIALOG_BEFORE_INTERSTITIAL;
    }

    public boolean shouldUseAdaptiveBanners() {
        return RemoteConfigDefaultValues.Ads.ADAPTIVE_BANNERS;
    }

    public int getPercentOfBannerHeightToAdd() {
        return RemoteConfigDefaultValues.Ads.PERCENT_OF_BANNER_HEIGHT_TO_ADD;
    }

    public boolean isFakeNoFillForBanner() {
        return RemoteConfigDefaultValues.Ads.FAKE_NO_FILL_BANNER;
    }

    public boolean isFakeNoFillForSecondaryBanner() {
        return RemoteConfigDefaultValues.Ads.FAKE_NO_FILL_SECONDARY_BANNER;
    }

    public boolean isFakeNoFillForNativeBanner() {
        return RemoteConfigDefaultValues.Ads.FAKE_NO_FILL_NATIVE_BANNER;
    }

    public boolean isFakeNoFillForRv() {
        return RemoteConfigDefaultValues.Ads.FAKE_NO_FILL_RV;
    }
}
