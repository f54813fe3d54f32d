/*
 * Central ad controller that connects native game code to the ad objects made by AdFactory, and
 * reports results back by queuing calls to the native methods declared below through sBridge. The
 * constructor sets the shared state first: the static sInstance and sBridge that every static
 * entry point relies on. Then initializeAds reads mediator priorities from remote config and
 * starts Mobile Ads; its completion callback passes the stored consent to mediated networks and
 * then creates and loads the ads. Show requests run through canShowAnyInterstitialAd and then try
 * ad objects in a fixed fallback order. Rewarded video falls back to rewarded interstitials, and
 * banners fall back through their load listeners. Activity lifecycle events are forwarded to every
 * ad object returned by getAdsObjectsSet.
 */
package com.nortarix.monetization.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.GDPR;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentRequestParameters;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.global_module.BridgeInterfaceHeader;
import com.nortarix.global_module.EAdType;
import com.nortarix.global_module.ELifeCycle;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.global_module.utils.Interval;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.infrastructure.enums.EMediators;
import com.nortarix.monetization.ads.infrastructure.interfaces.IAdInterface;
import com.nortarix.monetization.ads.infrastructure.interfaces.IBannerInterface;
import com.nortarix.monetization.ads.infrastructure.interfaces.ICallBacksToCpp;
import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;
import com.nortarix.monetization.ads.infrastructure.interfaces.IRewardedVideoInterface;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobAppOpenManager;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobNativeBanner;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobNativeBannerSecondary;
import com.nortarix.monetization.ads.mediators.AdMob.IAdLoadListener;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VunglePrivacySettings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * Implements the ICallBacksToCpp callbacks that ad objects invoke. One instance is expected: the
 * constructor registers it in sInstance, and the static methods called from native code route to
 * it.
 */
public class AdsModule implements ICallBacksToCpp {

    static {
        // Runs at class initialization, before any instance exists, so the constructor sees ADMOB
        // for all three types. The fields declared further down have no initializers, so this
        // value survives; giving them one would overwrite it, because static initializers run in
        // textual order.
        mBannerMediator = mInterstitialMediator = mRvMediator = EMediators.ADMOB;
    }
    /**
     * SharedPreferences key for the stored non-personalized-ads choice.
     * setUseNonPersonalizedAdsOnInstance writes it, and passGDPRStatusToMediatedNetWorks and the
     * getUserUse methods read it. Changing the string orphans values already stored on devices.
     */
    public static final String KEY_NON_PERSONOLIZED_ADS = "npa";
    /**
     * Written as true together with a true npa value, and removed when npa is set to false.
     */
    public static final String KEY_TAG_FOR_CHILDREN = "tag_children";
    public static final String LAST_AVERAGE_DOWN_SPEED = "last_average_down_spped";
    /**
     * Written by setLocationToEEA along with the native setUserInEea call.
     */
    public static final String KEY_TAG_FOR_IS_LOCATION_IN_EAA = "is_location_in_EAA";
    /**
     * onActivityResult treats this code and the next one as the end of an interstitial and calls
     * back to native code.
     */
    public static final int ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE = 562;
    public static final int ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE = 5466;
    /**
     * In milliseconds: 10 * 1000 = 10,000 ms.
     */
    public static final long PRE_INTERSTITIAL_CONFIG_FETCH_TIME_OUT = 10 * 1000; //10 seconds
    public static final long DELAY_FOR_ADS_LOADING_QUEUE = 20 * 1000; //20 sec delay
    public static final long DELAY_MILLIS_ON_LOAD_FAIL = 20 * 1000;

    /**
     * Set by the constructor. Static entry points that reach the activity, preferences or native
     * queue need an AdsModule to have been constructed first.
     */
    public static BridgeInterfaceHeader sBridge;
    /**
     * Read through isPremium. When true, creation, loading and showing of interstitials, banners
     * and the app open ad stop early, while rewarded ads are still created and loaded.
     */
    public static boolean sIsPremium = false;
    /**
     * Starts false and changes only through onNetWorkConnected and onNetWorkDisconnected.
     */
    private static boolean mHasInternetConnection;
    /**
     * Gates the video-available callback. Until it is true, callBackVideoAvailableChanged keeps
     * rescheduling itself.
     */
    public static boolean sIsCocosLoaded = false;
    /**
     * Mediator selection per ad type. SetMediatorPriority overwrites these from remote priorities
     * 1, 2 or 3.
     */
    public static EMediators mInterstitialMediator;
    public static EMediators mBannerMediator;
    public static EMediators mRvMediator;

    /**
     * Replaced by each new construction, so the static entry points act on the most recently built
     * instance.
     */
    private static AdsModule sInstance;
    /**
     * Sent with the video-finished callback. Starts true, and showVideo forces it to true whenever
     * nothing could be shown.
     */
    private static boolean mIsVideoSkipped = true;
    /**
     * Placement passed to showVideo, echoed back in the video callbacks.
     */
    private static String mVideoZone;

    /**
     * Wall-clock milliseconds of the last pause. 0 means no pause yet, and showInactiveInter skips
     * its check in that case.
     */
    private long mTimeThatGoOnPause;
    private boolean mIsGdprScreenPassed= true;
    /**
     * Set once by createAds so that its body runs a single time. getAdsInititlized also reports
     * it.
     */
    private boolean mHasCreatedAds;

    /**
     * Main interstitial. It is created inside a runOnUiThread block, so it can still be null right
     * after createInterstitial returns off the UI thread.
     */
    private IInterstitialInterface mSelectedInterstitial;
    /**
     * Waterfall fallbacks, created only when the remote interstitial waterfall flag is on. The
     * static variant comes from the factory's true argument.
     */
    private IInterstitialInterface mSelectedInterstitialFallBack;
    private IInterstitialInterface mSelectedInterstitialFallBackStatic;
    private IBannerInterface mSelectedBanner;
    /**
     * Static interstitial, created when remote config enables static interstitials.
     */
    private IInterstitialInterface mInterStatic;
    /**
     * Exit interstitial, created when remote config enables interstitials on exit, and marked with
     * setIsOnExit(true).
     */
    private IInterstitialInterface mInterExit;
    /**
     * Used by showVideo when no rewarded video is loaded and the remote flag allows it. The
     * fallback below is created regardless of that flag.
     */
    private IInterstitialInterface mRewardedInterstitial;
    private IInterstitialInterface mRewardedInterstitialFallBack;
    /**
     * Created only on Android 10 and above for non-premium users when remote config enables it.
     */
    private AdMobAppOpenManager mAdsOpenManager;

    /**
     * Main rewarded video and the waterfall fallback. The fallback is created only when the remote
     * rewarded-video waterfall flag is on.
     */
    private IRewardedVideoInterface mSelectedRV;
    private IRewardedVideoInterface mFallBackRv;
    /**
     * Lazily created by getPreInterstitialPreLayer.
     */
    private InterstitialPreLayer mPreInterstitialLayer;
    private boolean mIsLocationSaved;
    /**
     * Lazily created by getConsentManager, which passes this module to it.
     */
    private ConsentManager mConsentManager;
    private boolean isRequestLocationInEAAOrUnknown;
    private boolean mPopUpIsShowing;
    /**
     * Last banner kind that reported onAdIsShowing through one of the load listeners.
     * getBannerHeight uses it to choose which height to report.
     */
    private EAdType mBannerTypeShowing;
    /**
     * Native banner objects and the secondary banner. Each setter can leave its field unset
     * depending on remote flags.
     */
    private IBannerInterface mNativeBanner;
    private IBannerInterface mNativeBannerSecondary;
    private IBannerInterface mSecondaryBanner;
    private boolean mIsRequestLocationInEAAOrUnknown;
    /**
     * Lazily created by getAdsLoadScheduler.
     */
    private Timer mAdsLoadScheduler;

    /**
     * Native callbacks. They are queued by name as strings through
     * sBridge.addToNativeMethodsQueue, so renaming one here breaks the queued call.
     */
    public static native void callBackAdFinished();
    public static native void setUserInEea(boolean iseea);
    public static native void resetLastInterstitialTime();
    public static native void callBackVideoFinished(String zone, boolean isSkiped);
    public static native  void callBackVideoAvailable(boolean value);

    /**
     * Order matters: sInstance and sBridge must be set before anything that calls getActivity.
     * fetchConsentInfo runs last, so the ConsentManager it creates sees a fully registered module.
     */
    public AdsModule(BridgeInterfaceHeader bridge) {
        super();
        sInstance = this;


        sBridge = bridge;
        startInitialization(getActivity());
        // Derives default remote priorities from the current mediator fields. With the static
        // defaults all three become 1, the value for ADMOB.
        RemoteConfigDefaultValues.Ads.MEDIATOR_BANER_PREORITY =getDefaultMediatorPraiorityAsInt(mBannerMediator);
        RemoteConfigDefaultValues.Ads.MEDIATOR_INTERSTITIAL_PREORITY =getDefaultMediatorPraiorityAsInt(mInterstitialMediator);
        RemoteConfigDefaultValues.Ads.MEDIATOR_RV_PREORITY =getDefaultMediatorPraiorityAsInt(mRvMediator);
        fetchConsentInfo();
    }

    /**
     * Hashes the default-charset bytes of the input. Each byte is masked to 0..255 and OR-ed with
     * 0x100 so toHexString yields three digits, and substring(1, 3) keeps the last two. For
     * example 0x0A becomes 0x10A, "10a", then "0a". Returns null when MD5 is unavailable.
     */
    private static String MD5(String md5) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte anArray : array) {
                sb.append(Integer.toHexString((anArray & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    private void Reskinner_AOL() {
    }

    private void Reskinner_Flurry() {
    }

    private void Reskinner_MoPub() {
    }

    private void Reskinner_Smaato() {
    }

    /**
     * Maps a remote priority to a mediator for one ad type: 1 is ADMOB, 2 is IRONSOURCE, 3 is
     * MOPUB. For example priority 2 with INTERSTITIAL sets mInterstitialMediator to IRONSOURCE.
     * This is the inverse of getDefaultMediatorPraiorityAsInt.
     */
    private void SetMediatorPriority(final EAdType type) {
        Logger.logmsg("mediator_priority", "Setting mediator priority for ad of type [%s]", type.name());
        final int priority = RemoteConfigManger.getInstance().getMediatorPriority(type);
        Logger.logmsg("mediator_priority", "Priority received from firebase for ad of type [%s] is [%d]",type.name(), priority);
        // There is no default branch, so any other value leaves the current mediator unchanged.
        // Types other than BANNER, INTERSTITIAL and VIDEO are ignored in every case.
        switch (priority) {
            case 1:
                if (EAdType.BANNER == type) {
                    mBannerMediator = EMediators.ADMOB;
                    Logger.logmsg("mediator_priority", "Setting mediator of banner to [%s]", mBannerMediator.name());
                } else if (EAdType.INTERSTITIAL == type) {
                    mInterstitialMediator = EMediators.ADMOB;
                    Logger.logmsg("mediator_priority", "Setting mediator of interstitial to [%s]", mInterstitialMediator.name());
                } else if (EAdType.VIDEO == type) {
                    mRvMediator = EMediators.ADMOB;
                    Logger.logmsg("mediator_priority", "Setting mediator of RV to [%s]", mRvMediator.name());
                }
                break;
            case 2:
                if (EAdType.BANNER == type) {
                    mBannerMediator = EMediators.IRONSOURCE;
                    Logger.logmsg("mediator_priority", "Setting mediator of Banner to [%s]", mBannerMediator.name());
                } else if (EAdType.INTERSTITIAL == type) {
                    mInterstitialMediator = EMediators.IRONSOURCE;
                    Logger.logmsg("mediator_priority", "Setting mediator of interstitial to [%s]", mInterstitialMediator.name());
                } else if (EAdType.VIDEO == type) {
                    mRvMediator = EMediators.IRONSOURCE;
                    Logger.logmsg("mediator_priority", "Setting mediator of RV to [%s]", mRvMediator.name());
                }
                break;
            case 3:
                if (EAdType.BANNER == type) {
                    mBannerMediator = EMediators.MOPUB;
                    Logger.logmsg("mediator_priority", "Setting mediator of Banner to [%s]", mBannerMediator.name());
                } else if (EAdType.INTERSTITIAL == type) {
                    mInterstitialMediator = EMediators.MOPUB;
                    Logger.logmsg("mediator_priority", "Setting mediator of interstitial to [%s]", mInterstitialMediator.name());
                } else if (EAdType.VIDEO == type) {
                    Logger.logmsg("mediator_priority", "Setting mediator of RV to [%s]", EMediators.MOPUB.name());
                    mRvMediator = EMediators.MOPUB;
                }
                break;
        }
    }

    public static void callBackInterstitialAdFinished() {

        Logger.logmsg(new String[]{"AdMobAds", "AdMobAds_Interstitial", Logger.INTER_STATIC, Logger.INTER_EXIT, "nortarix_clock_work_inter"}, "Calling back to C++ interstitial ad finished");
        // Null type and argument arrays queue the no-argument native callBackAdFinished.
        sBridge.addToNativeMethodsQueue(AdsModule.class.getName(), "callBackAdFinished", null, null);
    }

    public static void callBackVideoAvailableInternal(boolean value) {
        Logger.logmsg(new String[]{"AdMobAds", "Rewarded_Videos", "MediatorIRSO"}, "Calling back to C++ video available is [%b]. Placement is [%s]. is skipped is [%b]", value, getVideoZone(), getVideoSkipped());
        // The Class array and the value array must line up position by position with the native
        // signature, here a single boolean.
        sBridge.addToNativeMethodsQueue(AdsModule.class.getName(), "callBackVideoAvailable", new Class[]{
                boolean.class
        }, new Object[]{
                value
        });
    }

    private static void callBackVideoFinishedInternal() {
        Logger.logmsg(new String[]{"AdMobAds", "Rewarded_Videos", "MediatorIRSO", "rewarded_interstitial"}, "Calling back to C++ video finished. Placement is [%s]. is skipped is [%b]", getVideoZone(), getVideoSkipped());
        // Zone and skipped flag are read at queue time. Callers must call setVideoZone and
        // setVideoSkipped before this, as showVideo does.
        sBridge.addToNativeMethodsQueue(AdsModule.class.getName(), "callBackVideoFinished", new Class[]{
                String.class,
                boolean.class
        }, new Object[]{
                getVideoZone(),
                getVideoSkipped()
        });
    }

    /**
     * Shared gate for every interstitial show. It requires a live activity and a non-premium user,
     * and no interstitial may be showing at the moment. Callers that get false send the dismiss
     * callback so native code is not left waiting.
     */
    private boolean canShowAnyInterstitialAd() {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            Logger.logmsg(getTagsForAllInters(), "Activity is invalid can't show any interstitial");
            return false;
        }
        if (isPremium()) {
            Logger.logmsg(getTagsForAllInters(), "User is premium aborting interstitial show");
            return false;
        }
        Set<IAdInterface> ads = getAdsObjectsSet();
        for(IAdInterface currentAd : ads) {
            // instanceof drops the null entry of the set as well as banners and any other
            // non-interstitial object.
            if(currentAd instanceof IInterstitialInterface && currentAd.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creation must come first. The load methods skip objects that are still null, so loading
     * before creating would request nothing.
     */
    private void createAndLoadAllAds() {
        Logger.logmsg("nortarix_admob_init", "Creating and loading all ads");
        createAds();
        loadAllAds();
    }

    /**
     * The app open manager needs API 29 (Q) or higher, the remote flag and a non-premium user.
     * Otherwise mAdsOpenManager stays null and loadAppOpenAd does nothing.
     */
    private void createAppOpenAdIfNeeded(AdsModule ads) {
        boolean shouldUseAppOpenAd = RemoteConfigManger.getInstance().isAppOpenIsActiveOnRemote();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Logger.logmsg("nortarix_app_open_ad", "Android version is equal or above 10. App open is supported");
            if(shouldUseAppOpenAd) {
                Logger.logmsg("nortarix_app_open_ad", "Firebase value for app open is [%b]", shouldUseAppOpenAd);
                //check if user is premium
                if(isPremium()) {
                    Logger.logmsg("nortarix_app_open_ad", "User is premium. not creating add");
                } else {
                    Logger.logmsg("nortarix_app_open_ad", "User is not premium. creating ad and");
                    mAdsOpenManager = new AdMobAppOpenManager(getActivity(), ads);
                }
            } else {
                Logger.logmsg("nortarix_app_open_ad", "Firebase value for app open is [%b]", shouldUseAppOpenAd);
            }
        } else {
            Logger.logmsg("nortarix_app_open_ad", "Android version is below 10. App open is not supported");
        }
    }

    /**
     * Builds all four banner objects in one pass, but only while the main banner is null. A later
     * call returns at once unless the factory returned null. The setters can drop the secondary
     * and native objects depending on remote flags.
     */
    private void createBanner() {
        if(this.mSelectedBanner == null) {
            this.mSelectedBanner = AdFactory.createBanner(getActivity(), this, false);
            setSecondaryBanner(AdFactory.createBanner(getActivity(), this, true));
            setNativeBanner(AdFactory.createNativeBanner(getActivity(), this, false));
            setNativeBannerSecondary(AdFactory.createNativeBanner(getActivity(), this, true));
            if(this.mSelectedBanner!= null) {
                // Only the main banner is created here; setSecondaryBanner calls create on its own
                // object.
                this.mSelectedBanner.create();
            }
        }
    }

    /**
     * Each fallback is built only when its field is null, so repeated calls do not replace loaded
     * objects. The factory's true argument yields the static variant.
     */
    private void createFallBackInterstitials() {
        Logger.logmsg("nortarix_interstitial_waterfall", "Got a call to create interstitials waterfall objects");
        boolean isInterWaterFallActive =RemoteConfigManger.getInstance().isInterstitialWaterFallActiveOnRemote();
        if (isInterWaterFallActive) {
            Logger.logmsg("nortarix_interstitial_waterfall", "Interstitial waterfall is active in remote config");
            if(mSelectedInterstitialFallBack == null) {
                mSelectedInterstitialFallBack = AdFactory.createInterstitialForWaterFall(getActivity(), this, false);
                Logger.logmsg("nortarix_interstitial_waterfall", "Creating interstitial object for fall back with ad unit id [%s]", mSelectedInterstitialFallBack.getAdUnitId());
            }
            if(mSelectedInterstitialFallBackStatic == null) {
                mSelectedInterstitialFallBackStatic = AdFactory.createInterstitialForWaterFall(getActivity(), this, true);
                Logger.logmsg("nortarix_interstitial_waterfall", "Creating static interstitial object for fall back with ad unit id [%s]", mSelectedInterstitialFallBackStatic.getAdUnitId());
            }
        } else {
            Logger.logmsg("nortarix_interstitial_waterfall", "Interstitial waterfall is disabled in remote config");
        }
    }

    private void createInterOnExit() {
        Logger.logmsg(Logger.INTER_EXIT,"Got a call to create interstitial on exit");
        boolean interOnExitIsActiveOnRemote = RemoteConfigManger.getInstance().shouldShowInterstitialOnExit();
        Logger.logmsg(Logger.INTER_EXIT,"Interstitial on exit active in FireBase = [%b]", interOnExitIsActiveOnRemote);
        if (interOnExitIsActiveOnRemote) {
            if(mInterExit == null) {
                // The boolean arguments select the exit variant (second flag true), unlike the
                // main and static interstitials.
                mInterExit = AdFactory.createInterstitial(getActivity(), this, false, true, false);
                mInterExit.setIsOnExit(true);
                Logger.logmsg(Logger.INTER_EXIT,"Creating interstitial on exit with ad unit id [%s]", getActivity().getString(R.string.admob_interstitial_exit_id));
            }
        } else {
            Logger.logmsg(Logger.INTER_EXIT,"Not creating interstitial on exit");
        }

    }

    private void createInterstitial() {
        Logger.logmsg("Nortarix_Huawei_interstitial","createInterstitial start");
        // runOnUiThread runs the block immediately on the UI thread and posts it otherwise. Code
        // running right after this call off the UI thread may still see a null
        // mSelectedInterstitial.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mSelectedInterstitial == null) {
                    mSelectedInterstitial = AdFactory.createInterstitial(getActivity(), AdsModule.this, false, false,false);
                }

                Logger.logmsg("Nortarix_Huawei_interstitial","createInterstitial method when no waterfall. Selected interstitial is [%s]", mSelectedInterstitial.getClass().getSimpleName());
            }
        });
    }

    /**
     * The exit and static creators check their own remote flags; the fallbacks are created only
     * with the interstitial waterfall flag.
     */
    private void createInterstitialAds() {
        createInterstitial();
        createInterOnExit();
        createStaticInterstitial();
        if(RemoteConfigManger.getInstance().isInterstitialWaterFallActiveOnRemote()) {
            createFallBackInterstitials();
        }
    }

    private void createMiscAds() {
        //nothing here for now
    }

    /**
     * The main rewarded interstitial depends on the remote no-fill flag. The fallback, built with
     * the factory's true argument, is created on every call.
     */
    private void createRewardedInterstitial() {
        boolean useRewardedInterstitial = RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill();
        if(useRewardedInterstitial) {
            Logger.logmsg(new String[]{"rewarded_interstitial", "Rewarded_Videos"},"Rewarded inter when no fill for rv is active in Firebase, Creating object");
            mRewardedInterstitial = AdFactory.createInterstitialRewarded(getActivity(), this, false);
        } else {
            Logger.logmsg(new String[]{"rewarded_interstitial", "Rewarded_Videos"},"Rewarded inter when no fill for rv is not active in Firebase");
        }
        mRewardedInterstitialFallBack = AdFactory.createInterstitialRewarded(getActivity(), this, true);
    }

    private void createStaticInterstitial() {
        Logger.logmsg(Logger.INTER_STATIC, "Got a call to create static interstitial");
        if(RemoteConfigManger.getInstance().shouldShowStaticInterstitial()) {
            Logger.logmsg(Logger.INTER_STATIC, "Static interstitial is active in firebase, creating static inter");
            if(mInterStatic == null) {
                mInterStatic = AdFactory.createInterstitial(getActivity(), this, true, false,false);
            }

        } else {
            Logger.logmsg(Logger.INTER_STATIC, "Static interstitial is not active in firebase");
        }
    }

    private void fetchConsentInfo() {
        getConsentManager().fetchConsentInfoFromAdMob();
    }

    /**
     * Reduces an adapter class name to a short network name for the log. Case-sensitive replace
     * removes "Mediation" and "Adapter", and the last dot-separated part is kept. For example
     * com.google.ads.mediation.adcolony.AdColonyMediationAdapter becomes
     * com.google.ads.mediation.adcolony.AdColony and then AdColony.
     */
    public static String  getAdNetworkNameFromAdapterClass(String adapterName)
    {
        if (TextUtils.isEmpty(adapterName))
        {
            return "COULD NOT RESOLVE";
        }

        String clearName = adapterName.replace("Mediation", "");
        clearName = clearName.replace("Adapter", "");
        // split drops trailing empty strings, so an input made only of dots gives zero parts.
        // "MediationAdapter" becomes "", which splits into one empty part, so "" is returned.
        String parts[] = clearName.split("[.]");
        if (parts.length == 0)
        {
            return "COULD NOT RESOLVE";
        }

        return parts[parts.length -1];
    }

    @NonNull
    private Timer getAdsLoadScheduler() {
        if(mAdsLoadScheduler == null) {
            mAdsLoadScheduler = new Timer();
        }
        return mAdsLoadScheduler;
    }

    /**
     * The set is built from the fields as they are at each call, so ads assigned after an earlier
     * call are included. Unassigned fields put a single null entry into the set, so callers must
     * skip null, either with a null check or with instanceof.
     */
    private Set<IAdInterface> getAdsObjectsSet() {
            // The anonymous HashSet subclass fills itself in an instance initializer. A HashSet
            // holds one copy of each object, so an object held in two fields receives each
            // lifecycle call once.
            return new HashSet<IAdInterface>() {
                {
                    add(mSelectedBanner);
                    add(mSelectedInterstitial);
                    add(mSelectedInterstitialFallBack);
                    add(mSelectedInterstitialFallBackStatic);
                    add(mInterExit);
                    add(mInterStatic);
                    add(mSelectedRV);
                    add(mRewardedInterstitial);
                    add(mRewardedInterstitialFallBack);
                    add(mNativeBanner);
                    add(mSecondaryBanner);
                    add(mNativeBannerSecondary);
                }
            };
    }

    private List<IBannerInterface> getAllBanners() {
        List<IBannerInterface> banners = new ArrayList<IBannerInterface>();
        // Order follows HashSet iteration, not field order, and the instanceof test drops the null
        // entry.
        for (IAdInterface ad : getAdsObjectsSet()) {
            if (ad instanceof IBannerInterface) {
                banners.add((IBannerInterface) ad);
            }
        }
        return banners;
    }

    /**
     * Height reported to native code. With the banner waterfall off it is the instance height.
     * Otherwise a showing native banner reports its own height scaled by the remote percent: a
     * native height of 150 with 20 percent gives 150 * 1.2 = 180, and the int cast truncates.
     */
    public static int getBannerHeight() {

        if(!AdsModule.isWaterFallActiveInFB(EAdType.BANNER)) {
            return AdsModule.getInstance().getBannerHeightFromInstance();
        } else {
            if (EAdType.NATIVE_BANNER==getInstance().getBannerTypeShowing()) {
                IBannerInterface nativeBanner = AdsModule.getInstance().getNativeBanner();
                if(nativeBanner != null) {
                    float percentToAddAorSubtractAsFloat = RemoteConfigManger.getInstance().getPercentOfBannerHeightToAdd() / 100.f;
                    // The cast requires the factory to have returned an AdMobNativeBanner, and
                    // likewise AdMobNativeBannerSecondary below.
                    return (int)(((AdMobNativeBanner) nativeBanner).getNativeBannerHeight() * (1.0f + percentToAddAorSubtractAsFloat));
                } else {
                    return AdsModule.getInstance().getBannerHeightFromInstance();
                }
            } else if (EAdType.NATIVE_BANNER_SECONDARY ==getInstance().getBannerTypeShowing()) {
                IBannerInterface nativeBannerSecondary = AdsModule.getInstance().getNativeBannerSecondary();
                if(nativeBannerSecondary != null) {

                    float percentToAddAorSubtractAsFloat = RemoteConfigManger.getInstance().getPercentOfBannerHeightToAdd() / 100.f;
                    return (int)(((AdMobNativeBannerSecondary) nativeBannerSecondary).getNativeBannerHeight() * (1.0f + percentToAddAorSubtractAsFloat));

                } else {
                    return AdsModule.getInstance().getBannerHeightFromInstance();
                }
            } else {
                return AdsModule.getInstance().getBannerHeightFromInstance();
            }
        }
    }

    private EAdType getBannerTypeShowing() {
       return mBannerTypeShowing;
    }

    private String getClassSimpleName() {
        return AdsModule.class.getSimpleName();
    }

    private ConsentManager getConsentManager() {
        if (mConsentManager == null) {
            mConsentManager = new ConsentManager(this);
        }
        return mConsentManager;
    }

    @NonNull
    private static ConsentRequestParameters getConsentRequestParameters() {

        // Builds consent request parameters with the under-age-of-consent tag set to false.
        return new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
    }

    /**
     * Inverse of SetMediatorPriority. Unknown mediators map to 1, the same as ADMOB.
     */
    private int getDefaultMediatorPraiorityAsInt(EMediators mediator) {
        if(mediator== EMediators.ADMOB) {
            return 1;
        } else if (mediator== EMediators.IRONSOURCE){
            return 2;
        } else if (mediator== EMediators.MOPUB) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Null until the first AdsModule is constructed.
     */
    public static AdsModule getInstance() {
        return sInstance;
    }

    private IBannerInterface getNativeBanner() {
        return mNativeBanner;
    }

    private IBannerInterface getNativeBannerSecondary() {
        return mNativeBannerSecondary;
    }

    private static boolean getNetWorkStateBoolean() {
        return mHasInternetConnection;
    }

    private IBannerInterface getSecondaryBanner() {
        return mSecondaryBanner;
    }

    @NonNull
    private static String[] getTagsForAllInters() {
        return new String[] {   "AdMobAds",
                                Logger.INTER_STATIC,
                                Logger.INTER_EXIT,
                                "MediatorIRSO",
                                "nortarix_inter_on_start",
                                "AdMobAds_Interstitial"};
    }

    private static boolean getVideoSkipped() {
        return mIsVideoSkipped;
    }

    public static String getVideoZone() {
        return mVideoZone;
    }

    /**
     * The pause timestamp is taken before the ads are paused. On resume below Android 10, an
     * inactivity interstitial is scheduled before the ads resume.
     */
    private  void handleLifeCycleForAds(ELifeCycle lifeCycleEvent) {
        //if we got a pause event that means that after this event we are going to the background and
        //after the resume event that means that we are back to the foreground.
        if(ELifeCycle.PAUSE == lifeCycleEvent) {
            mTimeThatGoOnPause = System.currentTimeMillis();
        }else if(ELifeCycle.RESUME == lifeCycleEvent){
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                //if we don't have native app open we show inactive inter
                showInactiveInterOnResume(getActivity());
            }

        }

        // Every non-null ad object receives the event. The set is rebuilt here, so objects created
        // since the last event are included.
        for(IAdInterface ad : getAdsObjectsSet()) {
            if(ad != null) {
                switch (lifeCycleEvent) {
                    case RESUME:
                        ad.onResume();
                        // Only preload if ad has expired.
                        if(ad.isExpired() && !(ad instanceof IBannerInterface)) {
                            ad.load();
                        }
                        break;
                    case PAUSE:
                        ad.onPause();
                        break;
                    case DESTROY:
                        ad.destroy();
                        break;
                }
            }
        }
    }

    private void handleLifeCycleForSDKS(ELifeCycle lifeCycleEvent) {
        switch (lifeCycleEvent) {
            case RESUME:
                break;
            case PAUSE:
                break;
            case DESTROY:
                break;
        }
    }

    /**
     * Tries the exit interstitial, then the fallback, then the static fallback. Each branch either
     * shows one ad or sends the dismiss callback.
     */
    private void handleShowInterstitialExit() {
        if(!canShowAnyInterstitialAd()) {
            callBackDismissInterstitialAd();
            return;
        }

        if(mInterExit != null && mInterExit.isLoaded()) {
            mInterExit.show();
        } else if(mSelectedInterstitialFallBack != null && mSelectedInterstitialFallBack.isLoaded()) {
            mSelectedInterstitialFallBack.show();
        }
        else if(mSelectedInterstitialFallBackStatic != null && mSelectedInterstitialFallBackStatic.isLoaded()) {
            mSelectedInterstitialFallBackStatic.show();
        } else {
            callBackDismissInterstitialAd();
        }
    }

    /**
     * Returns true only when one of the three interstitials was shown. On false,
     * showInterstitialAd reloads them. Like the other paths, it sends the dismiss callback before
     * returning false.
     */
    private boolean handleShowInterstitialMain() {
        if(!canShowAnyInterstitialAd()) {
            //alright we need to notify cpp on every such event to make sure that it won't get stuck.
            callBackDismissInterstitialAd();
            return false;
        }

        if(mSelectedInterstitial != null && mSelectedInterstitial.isLoaded()){
            Logger.logmsg("nortarix_interstitial_waterfall", "Main interstitial is loaded");
            Logger.logmsg("AdMobAds", "AdsModule calling interstitial to show itself");
            mSelectedInterstitial.show();
            return true;
        }

        if(mSelectedInterstitialFallBack != null && mSelectedInterstitialFallBack.isLoaded() ) {
            Logger.logmsg("nortarix_interstitial_waterfall", "Main interstitial is NOT loaded");
            Logger.logmsg("nortarix_interstitial_waterfall", "Fallback interstitial is loaded ");
            mSelectedInterstitialFallBack.show();
            return true;
        }

        if(mSelectedInterstitialFallBackStatic != null && mSelectedInterstitialFallBackStatic.isLoaded() ) {
            Logger.logmsg("nortarix_interstitial_waterfall", "Fallback interstitial is NOT loaded ");
            Logger.logmsg("nortarix_interstitial_waterfall", "Fallback static interstitial is loaded ");
            mSelectedInterstitialFallBackStatic.show();
            return true;
        }

        Logger.logmsg("nortarix_interstitial_waterfall", "None of the 3 types of interstitials is loaded");
        callBackDismissInterstitialAd();
        return false;
    }

    /**
     * Shows the static interstitial, or sends the dismiss callback when there is none to show.
     */
    private void handleShowInterstitialStatic() {
        if(mInterStatic != null && mInterStatic.isLoaded()) {
            mInterStatic.show();
        } else {
            callBackDismissInterstitialAd();
        }
    }

    /**
     * Check if a rewarded video is loaded.
     *
     * @return true if the main or the fall back rewarded video is loaded, false otherwise.
     */

    private boolean hasAvaialbleRewardedVideo() {

        boolean hasAvailableFallBack = mFallBackRv != null && mFallBackRv.isLoaded();
        // && binds tighter than ||, so this reads as (main loaded) || fallback loaded.
        return mSelectedRV != null && mSelectedRV.isLoaded() || hasAvailableFallBack;
    }

    public static boolean hasInternet() {
        return getNetWorkStateBoolean();
    }

    /**
     * Relies on sInstance having been set by the constructor.
     */
    public static boolean hasVideoAd() {
        return sInstance.canShowVideoAd();
    }

    /**
     * Asks the bridge to start its attribution SDK first, then initializes Mobile Ads. Ad creation
     * is deferred to the completion callback, so no ad is requested before the SDK reports ready.
     */
    private void initAdMob() {
        sBridge.startAppsflyerSdk();
        Logger.logmsg("nortarix_admob_init", "Staring ADMOB Ads initialization now");
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                Logger.logmsg("nortarix_admob_init", "initializeAds ADMOB completed");
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                if(!statusMap.isEmpty()) {
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        // Adapter names are resolved only when logging is on, which avoids the
                        // work otherwise.
                        if(Logger.isLoggingEnabled()) {
                            Logger.logmsg("nortarix_admob_init", "Adapter name: [%s], Description: [%s], Latency: [%s], Initialization state: [%s]", getAdNetworkNameFromAdapterClass(adapterClass),
                                    (status != null ? status.getDescription() : "Unknown"),
                                    (status != null ? status.getLatency() : "Unknown"),
                                    (status != null ? status.getInitializationState().name() : "Unknown"));
                        }
                    }
                }

                // Consent is pushed to the networks before any ad is created, so the first
                // requests already carry it.
                passGDPRStatusToMediatedNetWorks();
                createAndLoadAllAds();


            }
        });



    }

    public static boolean isPremium() {
        return sIsPremium;
    }

    /**
     * Native banner types and any unlisted type report no waterfall.
     */
    public static boolean isWaterFallActiveInFB(EAdType adType) {
        switch (adType) {
            case BANNER:
                return RemoteConfigManger.getInstance().isBannerWaterFallActiveInFireBase();
            case INTERSTITIAL:
                return RemoteConfigManger.getInstance().isInterstitialWaterFallActiveOnRemote();
            case VIDEO:
                return RemoteConfigManger.getInstance().isRvWaterFallActiveOnRemote();
            case NATIVE_BANNER:
            case NATIVE_BANNER_SECONDARY:
            default:
                return false;

        }
    }

    private void loadAppOpenAd() {
        if(mAdsOpenManager != null) {
            mAdsOpenManager.fetchAd();
        }
    }

    private void loadInterstitialOnExitIfNeeded() {
        Logger.logmsg(Logger.INTER_EXIT,"Got a msg to Load inter exit");
        // Loads only when the object exists and remote config still enables exit interstitials.
        if(mInterExit != null && RemoteConfigManger.getInstance().shouldShowInterstitialOnExit()) {
            Logger.logmsg(Logger.INTER_EXIT,"Inter on exit is active in FB");
            Logger.logmsg(Logger.INTER_EXIT,"Loading inter exit with ad unit id [%s]");
            mInterExit.load();
        } else {
            Logger.logmsg(Logger.INTER_EXIT,"Want to load inter exit but firebase value is false");
        }
    }

    private void loadInterstitialsForFallBack() {
        // Objects already loading or loaded are skipped, so repeated calls do not send duplicate
        // requests.
        if(mSelectedInterstitialFallBack != null && !mSelectedInterstitialFallBack.isLoading() && !mSelectedInterstitialFallBack.isLoaded()){
            mSelectedInterstitialFallBack.load();
        }

        if(mSelectedInterstitialFallBackStatic != null && !mSelectedInterstitialFallBackStatic.isLoading() && !mSelectedInterstitialFallBackStatic.isLoaded()) {
            mSelectedInterstitialFallBackStatic.load();
        }
    }

    private void loadNativeBanner() {
        // The primary native banner loads on the UI thread; the secondary one in the next method
        // loads on the calling thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getNativeBanner() != null) {
                    getNativeBanner().load();
                }
            }
        });
    }

    private void loadNativeBannerSecondary() {
        if(getNativeBannerSecondary() != null) {
            getNativeBannerSecondary().load();
        }
    }

    private void loadRewardedInterstitialIfNeeded() {
        boolean useRewardedInterstitial = RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill();
        if(useRewardedInterstitial) {
            Logger.logmsg("rewarded_interstitial","Rewarded interstitial when no fill for RV is active in Firebase");
            // The main rewarded interstitial is loaded only while it is not already loaded. The
            // fallback below is loaded without that check.
            if(mRewardedInterstitial != null && !mRewardedInterstitial.isLoaded()) {
                Logger.logmsg("rewarded_interstitial", "Initiating load sequence now");
                mRewardedInterstitial.load();
            } else {
                Logger.logmsg("rewarded_interstitial", "Rewarded interstitial when no fill Object is null...WTF? aborting load");
            }
        } else {
            Logger.logmsg("rewarded_interstitial","Rewarded interstitial when no fill for RV is not active in Firebase");
        }
        if(mRewardedInterstitialFallBack != null) {
            mRewardedInterstitialFallBack.load();
        }
    }

    private void loadRv() {
        if (mSelectedRV != null) {
            mSelectedRV.load();
        }

        if (mFallBackRv != null) {
            mFallBackRv.load();
        }
    }

    /**
     * Entry point for native code; relies on sInstance.
     */
    public static void loadRvFromCPP() {
        Logger.logmsg("Rewarded_Videos", "loadRvFromCPP was called");
        getInstance().loadRv();
    }

    /**
     * Same hex digest as MD5 above, built by left-padding each byte's hex to two digits: 0x0A
     * gives "a", then "0a". Returns "" instead of null when MD5 is unavailable.
     */
    public static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void moreGamesClicked() {
      // Moves to the UI thread and then asks for a regular, non-static interstitial.
      sInstance .getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sInstance.cppCalledMoreGamesInter();
            }
        });

    }

    public static void onNetWorkConnected() {
        setNetWorkStateBoolean(true);
    }

    public static void onNetWorkDisconnected() {
        setNetWorkStateBoolean(false);
    }

    /**
     * Consent is the inverse of the stored npa flag. A missing key reads as npa false, so consent
     * counts as granted. Each network sits in its own try/catch, so a failure in one SDK does not
     * stop the rest.
     */
    private void passGDPRStatusToMediatedNetWorks() {
        final boolean shouldShowNonPersonalizedAds = sBridge.getSharedPreferncesInstance().getBoolean(KEY_NON_PERSONOLIZED_ADS, false);
        final boolean consentGranted = !shouldShowNonPersonalizedAds;


        Logger.logmsg("nortarix_cmp_ad_netwroks", "Passing now consent status to ad networks %b", consentGranted);
        Logger.logmsg("nortarix_admob_init", "Passing now consent status to ad networks %b", consentGranted);

        //pass to IronSource
        try {
            Logger.logmsg("nortarix_cmp_ad_netwroks", "Passing to %s", IronSource.class.getSimpleName());
            IronSource.setConsent(consentGranted);
        } catch(Exception e) {
        }

        //pass to Vungle
        try {
            Logger.logmsg("nortarix_cmp_ad_netwroks", "Passing to %s", VungleAds.class.getSimpleName());
            VunglePrivacySettings.setGDPRStatus(consentGranted, "ConsentFromCmp");
        } catch(Exception e) {
        }

        //pass to ChartBoost
        try {
            Logger.logmsg("nortarix_cmp_ad_netwroks", "Passing to %s", Chartboost.class.getSimpleName());
            // Granted consent maps to BEHAVIORAL and refused consent to NON_BEHAVIORAL.
            GDPR gdpr = new GDPR(consentGranted ? GDPR.GDPR_CONSENT.BEHAVIORAL : GDPR.GDPR_CONSENT.NON_BEHAVIORAL);
            Chartboost.addDataUseConsent(getActivity(), gdpr);
        } catch(Exception e) {
        }

        //pass to AdColony
        try {
            Logger.logmsg("nortarix_cmp_ad_netwroks", "Passing to %s", AdColony.class.getSimpleName());
            AdColonyAppOptions options = AdColonyMediationAdapter.getAppOptions();
            options.setPrivacyFrameworkRequired("GDPR", true);
            // The consent string is "1" for granted and "0" for refused.
            options.setPrivacyConsentString("GDPR", consentGranted ? "1" : "0");
        } catch(Exception e) {
        }

        //INNERACTIVE
        try {
            Logger.logmsg("nortarix_cmp_ad_netwroks", "Passing to %s", InneractiveAdManager.class.getSimpleName());
            InneractiveAdManager.setGdprConsent(consentGranted);
            InneractiveAdManager.setGdprConsentString("myGdprConsentString");
        } catch (Exception e) {

        }

        //UnityAds
        try {
            Logger.logmsg("nortarix_cmp_ad_netwroks", "Passing to %s", UnityAds.class.getSimpleName());
            MetaData metaData = new MetaData(getActivity());
            metaData.set("gdpr.consent", consentGranted);
            // You need to call commit() to pass the privacy preferences
            // to the Ads SDK:
            metaData.commit();
        } catch (Exception e) {

        }
    }

    public void consentRequestByGoogle() {

    }

    public void cppCalledMoreGamesInter() {
        showInterstitialAd(false);
    }

    /**
     * mHasCreatedAds is set before any work, so a second call does nothing even if premium status
     * changes later. Rewarded objects come first because premium users still get them; the return
     * then skips app open, interstitials and banners.
     */
    public void createAds() {
        if(!mHasCreatedAds) {
            mHasCreatedAds = true;
            Logger.logmsg("AdMobAds", "Creating ads");
            createRewardedVideo();
            createRewardedInterstitial();
            if(isPremium()) {

               return;
            }



            // When remote config asks for the app open ad to load before SDK init, it is not
            // created here.
            if(!RemoteConfigManger.getInstance().shouldLoadAppOpenAdBeforeInitSdk()) {
                createAppOpenAdIfNeeded(this);
            }
            createInterstitialAds();
            createBanner();
            createMiscAds();
        }

    }

    /**
     * Replaces the main rewarded video on each call. The fallback is created only with the remote
     * rewarded-video waterfall flag.
     */
    public void createRewardedVideo() {
        Logger.logmsg("Rewarded_Videos","Creating rv object");
        Logger.logmsg("Rewarded_Videos","Video Ads water fall is OFF");
        mSelectedRV = AdFactory.createRewardedVideo(getActivity(), this, false);
        boolean isRvWaterFallActive =RemoteConfigManger.getInstance().isRvWaterFallActiveOnRemote();
        if(isRvWaterFallActive) {
            mFallBackRv = AdFactory.createRewardedVideo(getActivity(), this, true);
        }
    }
    public Activity getActivity() {
        return sBridge.getActivity();
    }

    public ViewGroup getActivityContentView() {
        return  sBridge.getActivityContentView();
    }

    public boolean getAdsInititlized() {
        return mHasCreatedAds;
    }

    /**
     * Returns 0 for premium users. Without a banner object it estimates a height, adaptive for the
     * screen width in dp or smart-banner otherwise, and then adds the remote percent. For example,
     * 150 px with 10 percent gives 150 + 15 = 165; a negative percent shrinks it.
     */
    public int getBannerHeightFromInstance() {
        if(isPremium()) {
            return 0;
        }

        float percentToAddAorSubtractAsFloat = RemoteConfigManger.getInstance().getPercentOfBannerHeightToAdd() / 100.f;
        if(mSelectedBanner == null) {

            int height = 0;
            //calculate based on screen width
            if(RemoteConfigManger.getInstance().shouldUseAdaptiveBanners()) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density  = outMetrics.density;
                // Converts pixels to dp: 1080 px at density 2.75 gives about 392 dp, and the int
                // cast then drops the fraction.
                float dpWidth  = outMetrics.widthPixels / density;
                height =AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), (int)dpWidth).getHeightInPixels(getActivity());
            } else {
                height = AdSize.SMART_BANNER.getHeightInPixels(getActivity());
            }

            return (int)(height + (percentToAddAorSubtractAsFloat * height));
        } else {
            return  (int)(mSelectedBanner.getHeight() + (percentToAddAorSubtractAsFloat * mSelectedBanner.getHeight())) ;
        }
    }

    public IAdInterface getInterOnExit() {
        return mInterExit;
    }

    public boolean getIsLocationSaved() {
        return mIsLocationSaved;
    }

    public InterstitialPreLayer getPreInterstitialPreLayer() {
        if(mPreInterstitialLayer == null) {
            mPreInterstitialLayer = new InterstitialPreLayer();
        }
        return mPreInterstitialLayer;
    }

    public IInterstitialInterface getSelectedInterstitial() {
        return mSelectedInterstitial;
    }

    public  String getTestDeviceId()  {
        // ANDROID_ID, hashed by MD5 and uppercased.
        String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5(androidId).toUpperCase();
    }

    /**
     * Tri-state result: 1 for non-personalized, 0 for personalized, -1 when no choice has been
     * stored. The getBoolean default is unused because contains was checked first.
     */
    public int getUserUseNonPersonalizedAds() {
        SharedPreferences sharedPreferences = sBridge.getSharedPreferncesInstance();
        if (sharedPreferences.contains(KEY_NON_PERSONOLIZED_ADS)) {
            boolean shouldShowNonPersonalizedAds = sharedPreferences.getBoolean(KEY_NON_PERSONOLIZED_ADS, true);
            return shouldShowNonPersonalizedAds ? 1 : 0;
        } else {
            return -1;
        }
    }

    /**
     * Mirror of getUserUseNonPersonalizedAds, with 1 and 0 swapped and the same -1 for no stored
     * choice.
     */
    public int getUserUsePersonalizedAds() {
        SharedPreferences sharedPreferences = sBridge.getSharedPreferncesInstance();
        if (sharedPreferences.contains(KEY_NON_PERSONOLIZED_ADS)) {
            boolean shouldShowNonPersonalizedAds = sharedPreferences.getBoolean(KEY_NON_PERSONOLIZED_ADS, true);
            return shouldShowNonPersonalizedAds ? 0 : 1;
        } else {
            return -1;
        }
    }

    public void handleRequestLocationInEuropeanEconomicAreaOrUnknown() {
        this.consentRequestByGoogle();
    }

    void initAdsFromCmp() {
    }

    /**
     * The argument is ignored. Priorities are set before initAdMob, so the mediator fields hold
     * remote values when the init callback creates ads.
     */
    public void initializeAds(String unused) {
        setMediatorPriority();
        this.initAdMob();
    }


    public boolean isBannerAdLoaded() {
       // Assumes createBanner has produced a main banner.
       return mSelectedBanner.isLoaded();
    }

    public boolean isGdprScreenPassed() {
        return mIsGdprScreenPassed;
    }

    public boolean isRequestLocationInEAAOrUnknown() {
        return mIsRequestLocationInEAAOrUnknown;
    }

    public void loadAllAds() {

        // Rewarded video and rewarded interstitials load before the premium check, because premium
        // users still use them.
        loadRv();
        //Ads less part
        loadRewardedInterstitialIfNeeded();
        if(isPremium()) {

            return;
        }
        //regular ads from now on
        loadInterstitialAd();
        loadInterstitialOnExitIfNeeded();
        if(mInterStatic != null) {
            mInterStatic.load();
        }
        // Mirrors createAds: the app open ad is loaded here only when it is not configured to load
        // before SDK init.
        if(!RemoteConfigManger.getInstance().shouldLoadAppOpenAdBeforeInitSdk()) {
            loadAppOpenAd();
        }
        if(RemoteConfigManger.getInstance().isInterstitialWaterFallActiveOnRemote()) {
            loadInterstitialsForFallBack();
        }
        loadNativeBanner();
        loadNativeBannerSecondary();
    }


    public void loadInterstitialAd() {
            // Load failures are logged and swallowed, so a failing interstitial does not abort the
            // rest of loadAllAds.
            try {
                if (mSelectedInterstitial != null) {
                    mSelectedInterstitial.load();
                }
            } catch (IllegalStateException ex) {
                Logger.logmsg("interstitial ad", "Crash in loadInterstitialAd 1");
            } catch (Exception ex) {
                Logger.logmsg("interstitial ad", "Crash in loadInterstitialAd 2");
            }

    }

    public void onActivityResult(int requestCode) {
        // Any other request code is ignored.
        boolean shouldCallBackAdFinished = requestCode ==ACTIVITY_NATIVE_INTERSTITIAL_REUEST_CODE || requestCode == ACTTVITY_NATIVE_SESSTION_AD_REUEST_CODE;
        if(shouldCallBackAdFinished) {
            callBackInterstitialAdFinished();
        }
    }
    public boolean onBackPressed() {
        return false;
    }

    public void onCreate() {

    }

    public void onDestroy(Activity activity) {
        handleLifeCycleForAds(ELifeCycle.DESTROY);
        handleLifeCycleForSDKS(ELifeCycle.DESTROY);
    }

    public void onInterstitialOpened() {
        // The pre-layer receives the main interstitial even when a fallback is the one opening.
        getPreInterstitialPreLayer().showPreInterstitial(getActivityContentView(),this.mSelectedInterstitial,getActivity(),this);
    }

    public void onPause(Activity activity) {
        handleLifeCycleForAds(ELifeCycle.PAUSE);
        handleLifeCycleForSDKS(ELifeCycle.PAUSE);
    }

    public void onRestart() {

    }

    public void onResume(Activity activity) {

        handleLifeCycleForAds(ELifeCycle.RESUME);
        handleLifeCycleForSDKS(ELifeCycle.RESUME);
    }
    public void onStart(Activity activity) {

    }

    public void onStop(Activity activity) {

    }
    public void refreshBanner() {
        // Assumes the main banner exists.
        mSelectedBanner.refresh(getActivityContentView());
    }
    public void removeBanner() {
        // Every banner is first marked as not wanted by native code, then each existing banner
        // view is removed from the activity.
        for(IBannerInterface ad: getAllBanners()) {
            ad.setShouldShowFromCpp(false);
        }
        if(mSelectedBanner != null ) {
            mSelectedBanner.remove(getActivity());
        }

        if(getNativeBanner() != null) {
            getNativeBanner().remove(getActivity());
        }
        if(getNativeBannerSecondary() != null) {
            getNativeBannerSecondary().remove(getActivity());
        }
        if(getSecondaryBanner() != null) {
            getSecondaryBanner().remove(getActivity());
        }

    }

    public static void removeAds() {
        sInstance.removeBanner();
    }

    private void setBannerTypeShowing(EAdType bannerTypeShowing) {
        this.mBannerTypeShowing = bannerTypeShowing;
    }

    public void setIsCocosLoaded(boolean isCocosLoaded) {
        sIsCocosLoaded = isCocosLoaded;
    }

    public void setIsPremium(boolean isPremium) {
        sIsPremium = isPremium;
    }

    public void setRequestLocationInEAAOrUnknown(boolean value) {
        this.mIsRequestLocationInEAAOrUnknown = value;
    }

    public void setUseNonPersonalizedAdsOnInstance(boolean use) {
        // Logs the consent value, which is the inverse of the npa flag.
        Log.i("NortarixCmpConsent", String.format(Locale.getDefault(), "Setting user consent to %b", !use));

        Logger.logmsg("new_gdpr consent", "Cpp says use npa = [%b]. Saving to prefs", use);
        sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_NON_PERSONOLIZED_ADS, use).apply();
        // A true npa value also stores the children tag and sets child-directed treatment in the
        // Mobile Ads request configuration. A false value only removes the stored tag key.
        if(use) {
            sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_TAG_FOR_CHILDREN, true).apply();
            setSdkToTagForChildren(true);
        } else {
            sBridge.getSharedPreferncesInstance().edit().remove(KEY_TAG_FOR_CHILDREN).apply();
        }

    }

    /**
     * Marks every banner as wanted, makes sure the objects exist, and shows the main banner. With
     * the banner waterfall on, the listener passes a fake no-fill or a failed load to the
     * secondary banner. The secondary banner's own listener continues to the native banners, so
     * the chain is main, secondary, native, secondary native.
     */
    public void showBanner() {
        for(IBannerInterface ad: getAllBanners()) {
            ad.setShouldShowFromCpp(true);
        }
        // When the main banner already exists, createBanner returns without doing anything, so
        // this call is cheap.
        if(this.mSelectedBanner == null || getNativeBanner() == null || getNativeBannerSecondary() != null || getSecondaryBanner() != null) {
            //Create the banner
            createBanner();
        }

        if (isWaterFallActiveInFB(EAdType.BANNER)) {
            mSelectedBanner.setAdLoadListener(new IAdLoadListener() {
                @Override
                public void onAdLoaded() {
                    if(RemoteConfigManger.getInstance().isFakeNoFillForBanner()) {
                        Logger.logmsg("nortarix_banner_waterfall", "Fake no fill banner is true. Trying to show secondary banner");
                        if(getSecondaryBanner() != null) {
                            getSecondaryBanner().show(getActivityContentView());
                        } else {
                            Logger.logmsg("nortarix_banner_waterfall", "Tried to show secondary banner but the object is null");
                        }
                    } else {
                        Logger.logmsg("nortarix_banner_waterfall", "Regular banner loaded successfully. No reason to show native banner");
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Logger.logmsg("nortarix_banner_waterfall", "Regular banner failed to load. Trying to show secondary banner");
                    if(getSecondaryBanner() != null) {
                        getSecondaryBanner().show(getActivityContentView());
                    } else {
                        Logger.logmsg("nortarix_banner_waterfall", "Tried to show secondary banner but the object is null");
                    }
                }

                @Override
                public void onAdIsShowing() {
                    setBannerTypeShowing(EAdType.BANNER);
                }
            });
        }
        mSelectedBanner.show(getActivityContentView());
    }

    public void showExitFullScreenAdPopupOnInstance(boolean shouldShowStatic) {
        // The remote flag is checked here as well as in createInterOnExit. When it is off, the
        // dismiss callback keeps native code from waiting.
        if(RemoteConfigManger.getInstance().shouldShowInterstitialOnExit()) {
            Logger.logmsg(Logger.INTER_EXIT, "Java wants to show exit on inter. Firebase value is true.");
            showInterstitialAd(true, shouldShowStatic);
        } else {
            Logger.logmsg(Logger.INTER_EXIT, "Want to show inter on exit but firebase value os false");
            callBackDismissInterstitialAd();
        }
    }

    public void showInterstitialAd(boolean isStatic) {
        showInterstitialAd(false, isStatic);
    }

    /**
     * The activity argument is not used. With the static defaults, at least one mediator is ADMOB
     * at construction, so the four Reskinner calls run, and their bodies are empty.
     */
    public void startInitialization(Activity activity) {
        EMediators admob = EMediators.ADMOB;
        if (admob == mInterstitialMediator || admob == mRvMediator || admob == mBannerMediator) {
            Reskinner_Flurry();
            Reskinner_AOL();
            Reskinner_MoPub();
            Reskinner_Smaato();
        }
    }

    private void showInactiveInter(Activity activity){
        // Milliseconds are divided down to whole seconds and compared with the remote cooldown.
        // For example, a 95,000 ms gap gives 95 s, which exceeds a 60 s cooldown and shows an
        // interstitial; 59,999 ms truncates to 59.
        if (0 != mTimeThatGoOnPause) {
            //check the time from the last pause until now (the inactive)
            long inactive = System.currentTimeMillis() - mTimeThatGoOnPause;
            // convert to seconds
            inactive = inactive / 1000;
            //check if the time is more then the period that set in firebase

            if (inactive > RemoteConfigManger.getInstance().getInactiveInterstitialCoolDown()) {
                showInterstitialAd(false);
            } else {
                Logger.logmsg("inactive ad", "inactive time limit didn't pass");
            }
        }
    }

    private void showInactiveInterOnResume(final Activity activity) {
        if (RemoteConfigManger.getInstance().isInactiveInterstitialEnabled()) {
            // new Handler() binds to the calling thread's Looper and runs the check 200 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInactiveInter(activity);
                }
            }, 200);
        }
    }

    /**
     * With the remote flag, shows a non-cancelable dialog, and its dismissal after 2 seconds shows
     * the exit or main interstitial. Without the flag, that interstitial is shown at once; the
     * isStatic argument is not read.
     */
    private void showProgressDialogAndInterstitial(final boolean isExit, final boolean isStatic) {
        if (RemoteConfigManger.getInstance().shouldShowProgressDialogBeforeInter()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Just a second...", "Ad is loading", true, false);
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (isExit) {
                                mInterExit.show();
                                return;
                            }
                            mSelectedInterstitial.show();
                        }
                    });
                    // the interstitial is shown once the dialog is dismissed
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    }, Interval.getMillisecondsFromSeconds(2.0f));
                }
            });
        } else {
            if (isExit) {
                mInterExit.show();
                return;
            }
            mSelectedInterstitial.show();
        }
    }

    /**
     * isStatic is checked before isExit, so isExit=true with isStatic=true shows the static
     * interstitial. shouldShowInterAfterOfferWall always returns true and
     * shouldShowOfflineInterstitial always returns false, so the else branch is not reached as
     * written.
     */
    public void showInterstitialAd(final boolean isExit , final boolean isStatic) {
        Logger.logmsg(getTagsForAllInters(), "Java invoking show interstitial is static [%b]. is exit [%b]", isStatic, isExit);
        if(!canShowAnyInterstitialAd()) {
            Logger.logmsg(getTagsForAllInters(), "Can not show interstitial. User is premium or activity not valid or Cp is open");
            callBackDismissInterstitialAd();
            return;
        }

        if (shouldShowInterAfterOfferWall() && !shouldShowOfflineInterstitial()) {
            if(isStatic) {
                handleShowInterstitialStatic();
            } else if (isExit) {
                //it's an inter on exit
                handleShowInterstitialExit();
            } else {
                // When no main-path interstitial could be shown, all three are queued for reload
                // so the next request has a chance.
                if(!handleShowInterstitialMain()) {
                    reloadMainInterstitials();
                }
            }
        } else {
            Logger.logmsg(getTagsForAllInters(), "Can not show interstitial. Just showed offerwall or need To Show Native Interstitial or should Show Offline Interstitial");
            callBackDismissInterstitialAd();
        }
    }

    public static void setGdprScreenPassed(final boolean isGdprPassed) {
        // Writes through sInstance, so an AdsModule must exist first.
        sInstance.mIsGdprScreenPassed = isGdprPassed;
    }

    public static void setLocationToEEA(boolean isInEea) {
        // The choice is stored in preferences and also passed to native code.
        sBridge.getSharedPreferncesInstance().edit().putBoolean(KEY_TAG_FOR_IS_LOCATION_IN_EAA, isInEea).apply();
        setUserInEea(isInEea);
    }



    private void setMediatorPriority() {
        Logger.logmsg("nortarix_admob_init", "Setting mediator priorities");
        Logger.logmsg("Nortarix_Huawei_log", "Manufacturer is [%s]", Build.MANUFACTURER);
        // Fixed order: banner, interstitial, video. Each call reads its own remote priority.
        SetMediatorPriority(EAdType.BANNER);
        SetMediatorPriority(EAdType.INTERSTITIAL);
        SetMediatorPriority(EAdType.VIDEO);
    }

    public static void setMobileAdsMute(boolean mute) {
        try {
            if (mute) {
                // Mobile Ads takes a volume from 0.0 to 1.0; muted sets 0 and unmuted restores
                // full volume. Any exception is swallowed.
                MobileAds.setAppVolume(0.0f);
            } else {
                MobileAds.setAppVolume(1.0f);
            }
        } catch (Exception e) {
        }
    }

    /**
     * When remote config disables native banners, the method returns before storing, so
     * mNativeBanner keeps its previous value.
     */
    private void setNativeBanner(IBannerInterface nativeBanner) {
        //ok, so first we check if native banner is OFF in remote config. If it is, we do not set the object. we just skip this region or code
        boolean shouldNotUse = !RemoteConfigManger.getInstance().isNativeBannerActiveOnRemoteConfig();
        if(shouldNotUse) {
            return;
        }

        this.mNativeBanner = nativeBanner;
        if(this.mNativeBanner != null) {
            // A fake no-fill or a failed load passes display on to the secondary native banner,
            // the last step in the banner chain.
            this.mNativeBanner.setAdLoadListener(new IAdLoadListener() {
                @Override
                public void onAdLoaded() {
                    boolean fakeNoFillForNativeBanner = RemoteConfigManger.getInstance().isFakeNoFillForNativeBanner();
                    if(fakeNoFillForNativeBanner) {
                        Logger.logmsg("nortarix_banner_waterfall", "Fake no fill for native banner is true. Trying to show secondary native banner");
                        if(getNativeBannerSecondary() != null) {
                            getNativeBannerSecondary().show();
                        } else {
                            Logger.logmsg("nortarix_banner_waterfall", "Tried to show native banner but the object is null");
                        }
                    } else {
                        Logger.logmsg("nortarix_banner_waterfall", "Native banner loaded successfully. No reason to show secondary native banner");
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    if(getNativeBannerSecondary() != null) {
                        getNativeBannerSecondary().show();
                    } else {
                        Logger.logmsg("nortarix_banner_waterfall", "Tried to show secondary native banner but the object is null");
                    }
                }

                @Override
                public void onAdIsShowing() {
                    // Recorded so that getBannerHeight reports the native banner height.
                    setBannerTypeShowing(EAdType.NATIVE_BANNER);
                }
            });
        }
    }

    private void setNativeBannerSecondary(IBannerInterface nativeBannerSecondary) {
        //we don't create native banner when waterfall is off
        if (!isWaterFallActiveInFB(EAdType.BANNER)) {
            return;
        }

        this.mNativeBannerSecondary = nativeBannerSecondary;
        if(this.mNativeBannerSecondary != null) {
            // Its listener only records the banner type when it shows; there is no further
            // fallback after it.
            this.mNativeBannerSecondary.setAdLoadListener(new IAdLoadListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                }

                @Override
                public void onAdIsShowing() {
                    setBannerTypeShowing(EAdType.NATIVE_BANNER_SECONDARY);

                }

            });
        }
    }

    private static void setNetWorkStateBoolean(boolean value) {
        mHasInternetConnection = value;
    }

    private void setSdkToTagForChildren(boolean tag) {
        // 1 and 0 are the Mobile Ads values for child-directed treatment true and false. The rest
        // of the current request configuration is copied through toBuilder.
        MobileAds.setRequestConfiguration(
                MobileAds.getRequestConfiguration()
                        .toBuilder()
                        .setTagForChildDirectedTreatment(tag ?  1 : 0)
                        .build());
    }

    /**
     * Stored only with the banner waterfall on. Its listener continues the chain: a fake no-fill
     * goes to the native banner, or to the secondary native banner when the native one has its own
     * fake no-fill active, and a failed load goes to the native banner.
     */
    private void setSecondaryBanner(IBannerInterface secondaryBanner) {
        //we don't create secondary banner when waterfall is off
        if (!isWaterFallActiveInFB(EAdType.BANNER)) {
            return;
        }


        this.mSecondaryBanner = secondaryBanner;
        this.mSecondaryBanner.create();
        if(this.mSecondaryBanner != null) {
            this.mSecondaryBanner.setAdLoadListener(new IAdLoadListener() {
                @Override
                public void onAdLoaded() {
                    if(RemoteConfigManger.getInstance().isFakeNoFillForSecondaryBanner()) {
                        Logger.logmsg("nortarix_banner_waterfall", "Fake no fill for secondary banner is true. Trying to show native banner");
                        if(getNativeBanner() != null) {
                            // If fake no fill for NATIVE banner is true Do not try to show native banner. Try to show native banner secondary
                            if(getNativeBanner().isFakNoFillActive()) {
                                Logger.logmsg("nortarix_banner_waterfall", "Fake no fill for secondary native banner is true. Trying to show native banner");
                                if(getNativeBannerSecondary() != null) {
                                    getNativeBannerSecondary().show();
                                }
                            } else {
                                getNativeBanner().show();
                            }
                        } else {
                            Logger.logmsg("nortarix_banner_waterfall", "Tried to show secondary banner but the object is null");
                        }
                    } else {
                        Logger.logmsg("nortarix_banner_waterfall", "Secondary  banner loaded successfully. No reason to show native banner");
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    if(getNativeBanner() != null) {
                        getNativeBanner().show();
                    } else {
                        Logger.logmsg("nortarix_banner_waterfall", "Tried to show native banner but the object is null");
                    }
                }

                @Override
                public void onAdIsShowing() {
                    // Records BANNER, the same type as the main banner, so height falls back to
                    // the instance calculation.
                    setBannerTypeShowing(EAdType.BANNER);

                }

            });
        }


    }



    public static void setUseNonPersonalizedAds(boolean use) {
        AdsModule.getInstance().setUseNonPersonalizedAdsOnInstance(use);
    }

    public static void setVideoSkipped(boolean isSkipped) {
        mIsVideoSkipped = isSkipped;
    }

    public static void setVideoZone(String videoZone) {
        mVideoZone = videoZone;
    }

    /**
     * Constant result; showInterstitialAd relies on it together with
     * shouldShowOfflineInterstitial.
     */
    private boolean shouldShowInterAfterOfferWall() {
        return true;
    }

    private boolean shouldShowOfflineInterstitial() {
        return false;
    }

    public static void showAdPopup() {
        // Premium users get no banner; otherwise this routes to showBanner.
        if(isPremium()) {
            return;
        }
        AdsModule.getInstance().showBanner();
    }

    public static void showAdmobConsentForm() {
        // Settings entry point; the consent manager shows the privacy form.
        AdsModule.getInstance().getConsentManager().showPrivacyFormCalledFromSettingsPopUp();
    }

    public static void showAdmobConsentFormOnStart() {
        // Startup entry point; the consent manager loads the form and shows it when it reports a
        // form is required.
        AdsModule.getInstance().getConsentManager().loadAndShowConsentFormIfRequired();
    }


    public static void showExitFullScreenAdPopup(boolean isStatic) {

        Logger.logmsg(getTagsForAllInters(), "Java AdsModule is calling to show interstitial exit. is static [%b]", isStatic);
        // The exit path goes through the remote flag check in showExitFullScreenAdPopupOnInstance.
        AdsModule.getInstance().showExitFullScreenAdPopupOnInstance(isStatic);
    }

    public static void showFullScreenAdPopup(boolean isStatic) {
        Logger.logmsg(getTagsForAllInters(), "Java AdsModule is calling to show interstitial. is static [%b]", isStatic);
        // A regular, non-exit interstitial with the caller's static choice.
        AdsModule.getInstance().showInterstitialAd(false, isStatic);
    }

    public static void showExitFullScreenAdPopup() {
        Logger.logmsg(getTagsForAllInters(), "Java AdsModule is calling to show interstitial exit is static param is empty");
        // Same as the overload above, with isStatic false.
        AdsModule.getInstance().showExitFullScreenAdPopupOnInstance(false);
    }

    public static void showFullScreenAdPopup() {
        Logger.logmsg(getTagsForAllInters(), "Java AdsModule is calling to show interstitial. is static param empty");
        // Same as showFullScreenAdPopup(boolean), with isStatic false.
        AdsModule.getInstance().showInterstitialAd(false, false);
    }

    public static void showVideo(String placement) {
        // The zone is stored first so every later callback carries this placement.
        setVideoZone(placement);
        try {
            boolean hasShownAd = false;
            // Order: main rewarded video, fallback rewarded video, main rewarded interstitial
            // (only with the remote flag), then the rewarded interstitial fallback. If none shows,
            // the video is reported as skipped.
            if (AdsModule.getInstance().hasAvaialbleRewardedVideo()){
                CrossPromotion.nativeOpened();
                if(AdsModule.getInstance().mSelectedRV.isLoaded()) {
                    AdsModule.getInstance().mSelectedRV.show();
                } else {
                    if(AdsModule.getInstance().mFallBackRv != null && AdsModule.getInstance().mFallBackRv.isLoaded()) {
                        AdsModule.getInstance().mFallBackRv.show();
                    }
                }
                // hasAvaialbleRewardedVideo confirmed that at least one of the two videos was
                // loaded at check time.
                hasShownAd = true;
            } else {
                Logger.logmsg("rewarded_interstitial","Does not have a simple RV to show. Trying to show rewarded interstitial instead");
                boolean hasRewardedInterstitial = AdsModule.getInstance().mRewardedInterstitial != null;
                if(!hasRewardedInterstitial) {
                    Logger.logmsg("rewarded_interstitial","Rewarded interstitial object is null aborting show");
                }
                boolean shouldUseRewardedInterstitialInsteadOfRV = RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill();
                if(!shouldUseRewardedInterstitialInsteadOfRV) {
                    Logger.logmsg("rewarded_interstitial","Rewarded interstitial instead rv is closed in FB. Aborting");
                }
                boolean isLoadedRewardedInterstitial = hasRewardedInterstitial && AdsModule.getInstance().mRewardedInterstitial.isLoaded();
                if(!isLoadedRewardedInterstitial) {
                    Logger.logmsg("rewarded_interstitial","Rewarded interstitial is not loaded. Aborting");
                }

                boolean canShowRewardedInterstitial = hasRewardedInterstitial && shouldUseRewardedInterstitialInsteadOfRV && isLoadedRewardedInterstitial;
                if(canShowRewardedInterstitial) {
                    AdsModule.getInstance().mRewardedInterstitial.show();
                    hasShownAd = true;
                } else {
                    if(AdsModule.getInstance().mRewardedInterstitialFallBack != null && AdsModule.getInstance().mRewardedInterstitialFallBack.isLoaded()) {
                        AdsModule.getInstance().mRewardedInterstitialFallBack.show();
                        hasShownAd = true;
                    }
                }
            }
            // nothing was shown, so report the video as skipped
            if (!hasShownAd) {
                setVideoSkipped(true);
                callBackVideoFinishedInternal();
            }
        } catch (Exception ex) {
            Logger.logmsg("Rewarded_Videos", "Exception raised while trying to show rv");
            // On any exception the callback should alert vide skipped
            setVideoSkipped(true);
            // Any exception still ends in the finished callback with skipped set, so native code
            // gets an answer.
            callBackVideoFinishedInternal();
        }

    }

    public static void startAdmobMediationTestMenu() {
        String androidId = Settings.Secure.getString(sInstance.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The two hash helpers give the same hex for the same input, so both entries can hold the
        // same value. Each is added only when non-empty, and TextUtils.isEmpty treats null as
        // empty.
        String hashedDeviceId =  md5(androidId).toUpperCase();

        String hashedDeviceIdOrNull = TextUtils.isEmpty(MD5(androidId)) ? null : MD5(androidId).toUpperCase();
        List<String> testDeviceIds = new ArrayList<>(2);
        if(!TextUtils.isEmpty(hashedDeviceId)) {
            testDeviceIds.add(hashedDeviceId);
        }
        if(!TextUtils.isEmpty(hashedDeviceIdOrNull)) {
            testDeviceIds.add(hashedDeviceIdOrNull);
        }

        if (!testDeviceIds.isEmpty()) {
            // Registers the hashes as test device ids before the mediation test suite launches.
            MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(testDeviceIds).build());
        }

        MediationTestSuite.launch(AdsModule.getInstance().getActivity());
    }

    public static void updateIsPremium(boolean isPremium) {
        AdsModule.getInstance().setIsPremium(isPremium);
    }

    @Override
    public  void callBackDismissInterstitialAd() {
            try {
                if (getActivityContentView() != null) {
                    getActivityContentView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callBackInterstitialAdFinished();
                        }
                    }, 200);
                } else {
                    callBackInterstitialAdFinished();
                }
            } catch (Exception ex) {
                callBackInterstitialAdFinished();
            }
    }

    @Override
    public void callBackVideoAvailableChanged() {

        // Fake no-fill hides only the main rewarded video. The fallback video and both rewarded
        // interstitials still count.
        boolean fakeNoFillForRv = RemoteConfigManger.getInstance().isFakeNoFillForRv();
        boolean isMainRvAvailable = !fakeNoFillForRv && mSelectedRV != null && mSelectedRV.isLoaded();
        boolean isSecondaryRvAvailable = mFallBackRv != null && mFallBackRv.isLoaded();
        Logger.logmsg("Rewarded_Videos", "Fake no fill for rv is [%b]", fakeNoFillForRv);
        Logger.logmsg("Rewarded_Videos", "Main Rewarded video is available [%b]", isMainRvAvailable);
        Logger.logmsg("Rewarded_Videos", "Secondary Rewarded video is available [%b]", isSecondaryRvAvailable);

        boolean isVideoAdAvailable;
        boolean isRewardedInterstitialLoaded = mRewardedInterstitial != null && mRewardedInterstitial.isLoaded();
        if(mRewardedInterstitial != null) {
            if(mRewardedInterstitial.isLoaded()) {
                Logger.logmsg("Rewarded_Videos", "Rewarded interstitial is loaded");
            } else {
                Logger.logmsg("Rewarded_Videos", "Rewarded interstitial is NOT loaded");
            }
        } else {
            Logger.logmsg("Rewarded_Videos", "Rewarded interstitial is null");
        }

        boolean isRewardedInterstitialFallBackLoaded = mRewardedInterstitialFallBack != null && mRewardedInterstitialFallBack.isLoaded();
        // Here the main rewarded interstitial counts whenever it is loaded, without the remote
        // flag that canShowVideoAd also requires.
        isVideoAdAvailable = isRewardedInterstitialLoaded || isMainRvAvailable || isSecondaryRvAvailable || isRewardedInterstitialFallBackLoaded;

        if (sIsCocosLoaded) {
           callBackVideoAvailableInternal(isVideoAdAvailable);
            Logger.logmsg("rewarded_interstitial","Calling back to C++ video available is  [%b]", isVideoAdAvailable);
        } else {
            // Waits until sIsCocosLoaded is true: the first check runs after 1 s, then every 3 s.
            // The availability sent is the value computed now, not recomputed at send time.
            Handler handler = new Handler();

            // retry until cocos is loaded
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (sIsCocosLoaded) {
                        callBackVideoAvailableInternal(isVideoAdAvailable);
                    } else {
                        handler.postDelayed(this, 3000);
                    }
                }
            }, 1000);
            Logger.logmsg("Reward", "will call callBackVideoAvailableInternal after cocos will be loaded");
        }
    }

    @Override
    public void callBackVideoEnded() {

        // Queued from the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBackVideoFinishedInternal();
            }
        });

    }

    /**
     * Availability for native code: the main rewarded interstitial needs both the remote flag and
     * a load, the fallback needs only a load, or hasAvaialbleRewardedVideo.
     */
    public boolean canShowVideoAd() {

        boolean haveRewardedInterstitial = mRewardedInterstitial != null ;
        boolean useRewardedInterstitial = RemoteConfigManger.getInstance().shouldUseInterstitialInsteadOfRvWhenNoFill();
        boolean isRewardedInterstitialLoaded = haveRewardedInterstitial && mRewardedInterstitial.isLoaded();
        boolean canShowRewardedInterstitial = haveRewardedInterstitial && isRewardedInterstitialLoaded && useRewardedInterstitial;
        boolean isRewardedInterstitialFallBackLoaded = mRewardedInterstitialFallBack != null && mRewardedInterstitialFallBack.isLoaded();
        return canShowRewardedInterstitial || isRewardedInterstitialFallBackLoaded || hasAvaialbleRewardedVideo();
    }

    boolean checkIfShouldLoadInter(IInterstitialInterface inter) {
        // True for a non-null interstitial that is either not loaded or expired. For example, a
        // loaded but expired object returns true; null returns false.
        return (inter != null && !inter.isLoaded()) || inter != null && inter.isExpired();
    }

    /**
     * Reloads the main interstitial and both fallbacks when checkIfShouldLoadInter reports a
     * reload is needed. Unlike loadInterstitialsForFallBack, it does not skip objects that are
     * already loading.
     */
    private void reloadMainInterstitials() {

        if(checkIfShouldLoadInter(mSelectedInterstitial)) {
            mSelectedInterstitial.load();
        }

        if(checkIfShouldLoadInter(mSelectedInterstitialFallBack)) {
            mSelectedInterstitialFallBack.load();
        }

        if(checkIfShouldLoadInter(mSelectedInterstitialFallBackStatic)) {
            mSelectedInterstitialFallBackStatic.load();
        }
    }


}
