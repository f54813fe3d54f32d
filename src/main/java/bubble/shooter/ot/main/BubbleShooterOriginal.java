/*
 * Hosts the cocos2d-x game as the app's main activity and ties it to ads, remote config,
 * analytics, in-app purchases, cross promotion, notifications and Google sign-in, with static
 * helpers that reach the live instance through _activity. onCreate builds the ads module, starts
 * the remote config decision along with a 3-second fallback timer, and starts a worker thread that
 * posts onCocosLoaded to the main thread after 3 seconds. Google saved games start only once four
 * things hold: ads have been set up after the fetch decision, cocos has loaded, sign-in has
 * finished, and the user is authenticated. The fetch callback, the fallback timer and the sign-in
 * callback each recheck this gate. Calls into native code go by method name through
 * NativeMethodsExecutorManager's queue, which is flushed after load and on resume.
 */
package bubble.shooter.ot.main;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.webkit.WebViewCompat;

import asset.delivery.PlayAssetDeliveryManager;

import bubble.shooter.ot.R;
import bubble.shooter.ot.analytics.AppsFlyerAnalytics;
import bubble.shooter.ot.analytics.FireBaseAnalytics;
import bubble.shooter.ot.api.Platform;
import bubble.shooter.ot.api.google.onGoogleSignInListener;
import bubble.shooter.ot.api.google.savedgames.GoogleSavedGamesManager;
import bubble.shooter.ot.outsource.InAppPurchases;
import bubble.shooter.ot.outsource.gamecenter.UpdateManager;
import bubble.shooter.ot.outsource.notifications.NotificationPublisher;
import bubble.shooter.ot.outsource.notifications.Notifications;
import bubble.shooter.ot.tools.DataCleaner;
import bubble.shooter.ot.tools.NativeMethodsExecutorManager;
import bubble.shooter.ot.utilities.CompatUtils;
import bubble.shooter.ot.utilities.NetworkSwitchDetector;
import bubble.shooter.ot.utilities.OnNetWorkStateChanged;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.crosspromotion.CrossPromotionTracker;
import com.nortarix.crosspromotion.PromotionalAd;
import com.nortarix.global_module.ANRhandler.ANRWatchdog;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.MemoryBoss;
import com.nortarix.global_module.remoteconfig.OnFireBaseRemoteConfigFetchCompleted;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.global_module.utils.Interval;
import com.nortarix.global_module.utils.NetworkUtils;
import com.nortarix.global_module.utils.SharedPreferncesManager;
import com.nortarix.global_module.utils.utilities;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.InterstitialPreLayer;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxReflectionHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

/**
 * Implements three listener roles: cross promotion tracking, where adDissmissed does nothing;
 * network change callbacks from NetworkSwitchDetector; and sign-in completion through
 * onGoogleSignInFinished.
 */
public class BubbleShooterOriginal extends Cocos2dxActivity
        implements CrossPromotionTracker, OnNetWorkStateChanged, onGoogleSignInListener {
    /**
     * When true, the web view alert skips both the session check and the version check and always
     * shows.
     */
    public static final boolean DEBUG_WEB_VIEW_ALERT_DOALIG = false;
    public static final String GOOGLE_ANDROID_WEBVIEW_PACKAGE_NAME = "com.google.android.webview";
    private static final String M_RATE_LINK = "market://details?id=bubble.shooter.ot";
    private static final String M_RATE_LINK_HTTP = "https://play.google.com/store/apps/details?id=" +
            "bubble.shooter.ot";
    /**
     * Milliseconds the worker thread sleeps before it posts onCocosLoaded. This is a fixed wait
     * and does not detect that the engine has actually loaded.
     */
    private static final int OnCocosLoadedDelay = 3000;
    /**
     * Preference key for a counter that only the root onCreate raises, by one per launch.
     * showAlertDialogForOldWebView takes this count modulo a remote value.
     */
    public static final String SESSION_COUNT = "SESSION_COUNT";
    public static final String SHARED_PREF_KEY_SHOWN_ALERT_WEB_VIEW = "shown_alert_web_view";
    /**
     * Compared with the major WebView version: a major version at or below this value triggers the
     * update dialog.
     */
    public static final int WEB_VIEW_VERSION_THRESHOLD = 91;
    /**
     * Assigned in onCreate. Every static helper below dereferences it, so they need onCreate to
     * have run first.
     */
    public static BubbleShooterOriginal _activity;
    /**
     * Together with end_timestamp, this bounds the first-install window used by
     * getPriceMultiplier. A zero in either one turns the multiplier off.
     */
    private static long begin_timestamp;
    /**
     * The value getCoinsAmountMultiplier returns when the first-install time falls inside the
     * coins window. Otherwise it returns 1.
     */
    private static int coins_show_test_multiplier = 1;
    private static long coins_show_test_timestamp_end;
    private static long coins_show_test_timestamp_start;
    private static long end_timestamp;
    public static boolean isCocos2dxLoaded;
    /**
     * Three states: null until onCocosLoaded first probes the network, then true or false. The
     * network callbacks ignore changes while it is still null.
     */
    private static Boolean mHasInternetConnection;
    private static double price_multiplier = 1;
    private static final String privacyLink = "http://www.games-studio.example/privacy-policy/";
    public static AdsModule sAdsModule;
    public static String strSegmentation = "";
    private static final String termsLink = "https://www.games-studio.example/terms-and-conditions/";
    private static String user_property = "";
    /**
     * Set once through compareAndSet in onCreate's delayed task. Because it is static, it stays
     * true for later instances of this activity in the same process.
     */
    public static final AtomicBoolean mOnCocosLoadedFinished = new AtomicBoolean(false);
    /**
     * Set when ads are initialized after the remote config decision. It is one of the conditions
     * checked in activateGoogleSavedGamesIfNeeded.
     */
    static final AtomicBoolean mHasPerformedOperationsOnPostFireBaseFetch = new AtomicBoolean(false);

    public ViewGroup mActivityContentView;
    private FirebaseAnalytics mFirebaseAnalytics;
    private GoogleSavedGamesManager mGoogleSavedGamesManager;
    private boolean mIsUserAuthenticatedInGooglePlayGames;
    private MemoryBoss mMemoryBoss;
    public AppsFlyerAnalytics _AppsFlyerAnalytics;
    public FireBaseAnalytics _FireBaseAnalytics;
    private NetworkSwitchDetector mNetWorkStateReceiver;
    public InAppPurchases inapp;
    private InterstitialPreLayer mPreInterstitialLayer;
    private ActivityResultLauncher<String> mRequestPermissionLauncher;
    private boolean mResolvingError;
    /**
     * The fetch callback, the 3-second fallback and the no-fetch branch all race to initialize
     * ads. compareAndSet lets only the first of them call initializeAds.
     */
    private final AtomicBoolean mHasCreatedAds = new AtomicBoolean(false);
    private final AtomicBoolean mHasSignedToGooglePlayGames = new AtomicBoolean(false);
    /**
     * Not final: onGoogleSignInFinished recreates it if it is null, and the gate's log guards
     * against null too.
     */
    private AtomicBoolean mGoogleSignInFinished = new AtomicBoolean(false);

    /**
     * Treats the unknown state (null, before the first probe) as offline.
     */
    public static boolean HasInternetConnection() {
        return mHasInternetConnection == null ? false : mHasInternetConnection;
    }

    /**
     * These native methods are called by name through NativeMethodsExecutorManager.addToQueue with
     * string method names. Renaming any of them breaks those lookups.
     */
    public static native void callBackReturnedDayEvent(int days);

    public static native void callbackNotificationsStatusChanged();

    public static native void notifyNetWorkConnected();

    public static native void notifyNetWorkDisConnected();

    /**
     * Opens the privacy page with an ACTION_VIEW intent on the UI thread, using request code 100
     * so the result comes back through onActivityResult. CrossPromotion.nativeOpened runs only if
     * the activity starts, because a missing handler jumps to the catch first.
     */
    private void _privacyAndPolicyClicked() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(privacyLink));
                    startActivityForResult(intent, 100);
                    CrossPromotion.nativeOpened();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as the privacy link, with the terms page as the target.
     */
    private void _termsAndConditionsClicked() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(termsLink));
                    startActivityForResult(intent, 100);
                    CrossPromotion.nativeOpened();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the hardware acceleration window flag on every API level except 28 (P), where it is
     * left alone.
     */
    private void activateAccelerator() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * The gate for saved games. If any condition is missing, it logs each flag's value so you can
     * see which callback has not finished yet.
     */
    private void activateGoogleSavedGamesIfNeeded() {
        if (mHasPerformedOperationsOnPostFireBaseFetch.get() && mOnCocosLoadedFinished.get()
                && mGoogleSignInFinished.get() && isUserAuthenticatedInGooglePlayGames()) {
            // All callback are finished so we may activate the saved game initialization code
            Logger.logmsg("studio_game_snapshot", "Checking if fire base fetched and cocos loaded and Google sign in finished. Yes!!!");
            // Builds a new GoogleSavedGamesManager each time the gate passes.
            activateGoogleSavedGames();
        } else {
            Logger.logmsg("studio_game_snapshot", "Checking if fire base fetched and cocos loaded and Google sign in finished. No. " +
                            "Firebase fetch=[%b]. " +
                            "Cocos loaded=[%b]. " +
                            "Google sign in finished=[%b]. " +
                            "User is authenticated [%b]",
                    mHasPerformedOperationsOnPostFireBaseFetch.get(),
                    mOnCocosLoadedFinished.get(),
                    mGoogleSignInFinished != null ? mGoogleSignInFinished.get() : false,
                    isUserAuthenticatedInGooglePlayGames());
        }
    }

    /**
     * Asks ActivityManager to clear all of this app's user data, including preferences and files.
     */
    public static void clearCache() {
        ((ActivityManager) _activity.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
    }

    public static void closeApp() {
        _activity.finish();
    }

    /**
     * Swallows every exception, so a failed log call never disturbs the native caller.
     */
    public static void crashlyticsLog(String crashlytics_log) {
        try {
            FirebaseCrashlytics.getInstance().log(crashlytics_log);
        } catch (Exception e) {
        }
    }

    /**
     * Fallback for a remote config fetch that never completes. Three seconds after onCreate, this
     * initializes ads and marks the post-fetch step done, unless another path already won the
     * compareAndSet. It then rechecks the saved-games gate.
     */
    private void createAdsOnFireBaseFetchFailed() {
        mActivityContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BubbleShooterOriginal.getAdsModule() != null) {
                    if (mHasCreatedAds.compareAndSet(false, true)) {
                        BubbleShooterOriginal.getAdsModule().initializeAds(
                                BubbleShooterOriginal.getUserCountry());
                        mHasPerformedOperationsOnPostFireBaseFetch.set(true);
                        activateGoogleSavedGamesIfNeeded();
                    }
                }
            }
        }, Interval.getMillisecondsFromSeconds(3.0f));
    }

    public static AdsModule getAdsModule() {
        return sAdsModule;
    }

    /**
     * Returns the ad IDs from string resources, as do the matching banner, interstitial and
     * rewarded getters.
     */
    public static String getAppId() {
        return _activity.getResources().getString(R.string.admob_app_id);
    }

    /**
     * Reads the AppsFlyer device UID through the application context and logs it before returning
     * it.
     */
    public static String getAppsflyerId() {
        String appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(_activity.getApplicationContext());
        Log.i("dev_log", "getAppsflyerId appsflyerId =" + appsflyerId);

        return appsflyerId;
    }

    public static String getBannerId() {
        return _activity.getResources().getString(R.string.admob_banner_ad_unit_id);
    }

    /**
     * Returns the coins multiplier only for installs inside an inclusive window. Example: with
     * start=1000 and end=2000, an install at 1500 gets coins_show_test_multiplier and one at 2500
     * gets 1. A zero bound or a failed package lookup also gives 1.
     */
    public static int getCoinsAmountMultiplier() {
        if (coins_show_test_timestamp_start == 0 || coins_show_test_timestamp_end == 0) {
            return 1;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
        long firstInstallTime = packageInfo.firstInstallTime;
        if (firstInstallTime >= coins_show_test_timestamp_start
                && firstInstallTime <= coins_show_test_timestamp_end) {
            return coins_show_test_multiplier;
        }
        return 1;
    }

    /**
     * Reads the int versionCode from this package's info. Returns 0 if the lookup throws.
     */
    public static int getCurrentAppVersionCode() {
        int nRet = 0;
        try {
            nRet = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0).versionCode;
            Log.i("version_log", "pInfo.versionCode : " + nRet);
            return nRet;
        } catch (Exception e) {
            return nRet;
        }
    }

    /**
     * Returns this package's versionName, or an empty string on any exception.
     */
    public static String getCurrentAppVersionName() {
        try {
            String vn = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0).versionName;
            Log.i("version_log", "pInfo.versionName : " + vn);
            return vn;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the app's data directory from ApplicationInfo. Returns an empty string when the
     * package lookup fails or dataDir is null.
     */
    public static String getDataDirPath() {
        PackageInfo packageInfo;
        try {
            packageInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        String dir = packageInfo.applicationInfo.dataDir;
        if (dir == null || dir == "") {
            return "";
        }
        return dir;
    }

    /**
     * Avoids repeating the manufacturer when the model already starts with it. Example:
     * manufacturer "Acme" with model "Acme X1" gives "Acme X1", and with model "X1" gives "Acme
     * X1". The check is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return model.startsWith(manufacturer) ? model : (manufacturer + " " + model);
    }

    /**
     * True only when the app has been updated at least once (install time differs from last update
     * time) and was first installed before local midnight of the given day. month is 1-based:
     * month=3 becomes Calendar.MONTH 2. Any exception returns false.
     */
    public static boolean getIfFromUpdateWithDateLimit(int day, int month, int year) {
        boolean ret = false;
        try {
            PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
            Log.i("version_log", "pInfo.firstInstallTime : " + pInfo.firstInstallTime);
            Log.i("version_log", "pInfo.lastUpdateTime : " + pInfo.lastUpdateTime);
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month - 1);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date date = cal.getTime();
            if (pInfo.firstInstallTime != pInfo.lastUpdateTime && pInfo.firstInstallTime < date.getTime()) {
                ret = true;
            }
            return ret;
        } catch (Exception e) {
            return ret;
        }
    }

    /**
     * A user counts as new when firstInstallTime equals lastUpdateTime, meaning no update has been
     * installed since first install. A failed lookup returns false.
     */
    public static boolean getIfNewUser() {
        boolean ret = false;
        try {
            PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
            Log.i("version_log", "pInfo.firstInstallTime : " + pInfo.firstInstallTime);
            Log.i("version_log", "pInfo.lastUpdateTime : " + pInfo.lastUpdateTime);
            if (pInfo.firstInstallTime == pInfo.lastUpdateTime) {
                ret = true;
            }
            return ret;
        } catch (Exception e) {
            return ret;
        }
    }

    public static String getInterstitialId() {
        return _activity.getResources().getString(R.string.admob_interstitial_ad_unit_id);
    }

    /**
     * Same window logic as the coins multiplier, using begin_timestamp and end_timestamp. The
     * result is price_multiplier inside the inclusive range and 1 everywhere else.
     */
    public static double getPriceMultiplier() {
        if (begin_timestamp == 0 || end_timestamp == 0) {
            return 1;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 1;
        }
        long firstInstallTime = packageInfo.firstInstallTime;

        if (firstInstallTime >= begin_timestamp && firstInstallTime <= end_timestamp) {
            return price_multiplier;
        }
        return 1;
    }

    public static String getRewardedVideoId() {
        return _activity.getResources().getString(R.string.admob_rewardedvideo_ad_unit_id);
    }

    /**
     * Picks a two-letter country code in this order: SIM ISO, then network ISO (skipped on CDMA
     * phones), then the configured locale's country. The result is upper-cased. Any exception,
     * such as a null TelephonyManager, gives an empty string.
     */
    public static String getUserCountry() {
        try {
            TelephonyManager tm = (TelephonyManager) _activity.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                Logger.logmsg("StudioQaLogs>>>>GDPR", "country from sim: " + simCountry);
                return simCountry.toUpperCase(Locale.US);

            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    Logger.logmsg("StudioQaLogs>>>>GDPR", "country from network: " + networkCountry);
                    return networkCountry.toUpperCase(Locale.US);
                }
            }
            return _activity.getResources().getConfiguration().locale.getCountry().toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Counts whole days since the last return event, or since first install when the intent has no
     * such extra. Example: 2.5 days gives returnDays 2. It then queues the native callback and
     * stamps the intent with the current time, so the next check measures from there.
     */
    private void handleReturendDayEvent() {
        try {
            PackageInfo pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
            long timeFirstStartUp = pInfo.firstInstallTime; //In Milliseconds
            long timeLastStartUp = timeFirstStartUp;
            long nCurrentTime = System.currentTimeMillis();
            if (getIntent().getExtras() != null)
                timeLastStartUp = getIntent().getExtras().getLong("lastUserReturnEvent", timeFirstStartUp);
            long diff = nCurrentTime - timeLastStartUp;
            long dayInMilliSec = DateUtils.DAY_IN_MILLIS;
            // Less than one full day does nothing, and the stored timestamp stays unchanged.
            if (diff >= dayInMilliSec) {
                int returnDays = (int) (diff / dayInMilliSec);
                if (returnDays > 0) {
                    NativeMethodsExecutorManager.addToQueue(BubbleShooterOriginal.class.getName(), "callBackReturnedDayEvent", new Class[]{int.class}, new Object[]{returnDays});
                    getIntent().putExtra("lastUserReturnEvent", System.currentTimeMillis());
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Fetches remote config only on every Nth session, with N taken from remote config. Example:
     * with N=3, session numbers 0, 3 and 6 fetch, while 1 and 2 go straight to ads setup. The
     * counter rises after either branch, unless an exception before it is swallowed by the catch.
     */
    private void initRemoteConfig(BridgeInterfaceMethods bridge) {
        try {
            int SessionCount = SharedPreferncesManager.getInt(
                    "SHARED_PREFERENCES_KEY_FIREBASE_FETCH_SESSION_NUMBER", 0);
            Logger.logmsg("studio_fire_base_fetch_values",
                    "Got a call to fetch remote config values. Session number is [%d]", SessionCount);

            // Calls getInstance() without the bridge. onCreate has already bound the bridge before
            // calling here.
            int modulu = RemoteConfigManger.getInstance().getFireBaseEachSessionsDelta();
            boolean isModulu0 = (modulu == 0);
            // The isModulu0 check short-circuits first, so N=0 means fetch every session and
            // avoids a modulo by zero.
            if (isModulu0 || (SessionCount % modulu) == 0) {
                Logger.logmsg("studio_fire_base_fetch_values",
                        "Session number is divide by [%d] with no remains. Fetching remote values", modulu);
                // Need to fetch remote values
                RemoteConfigManger.getInstance(bridge).fetchFireBaseRemoteConfig(
                        _activity,
                        new OnFireBaseRemoteConfigFetchCompleted() {
                            @Override
                            public void onFetchCompleted(boolean isFetchSuccess) {

                                // Runs on both a successful and a failed fetch, so ads are
                                // initialized either way. The compareAndSet keeps the 3-second
                                // fallback from doing it a second time.
                                if (BubbleShooterOriginal.getAdsModule() != null) {
                                    if (mHasCreatedAds.compareAndSet(false, true)) {
                                        BubbleShooterOriginal.getAdsModule().initializeAds(
                                                BubbleShooterOriginal.getUserCountry());
                                        mHasPerformedOperationsOnPostFireBaseFetch.set(true);
                                        activateGoogleSavedGamesIfNeeded();
                                    }
                                }
                            }
                        });
            } else {
                Logger.logmsg("studio_fire_base_fetch_values",
                        "Session number is NOT divide by [%d] with no remains. Aborting fetch of remote values", modulu);
                // This branch sets the post-fetch flag but does not recheck the saved-games gate.
                // A later onGoogleSignInFinished call is what rechecks it.
                if (getAdsModule() != null) {
                    if (mHasCreatedAds.compareAndSet(false, true)) {
                        mHasPerformedOperationsOnPostFireBaseFetch.set(true);
                        getAdsModule().initializeAds(getUserCountry());
                    }
                }
            }
            // Always increase session number no matter the result of the session of the modulu activation
            SharedPreferncesManager.setInt(
                    "SHARED_PREFERENCES_KEY_FIREBASE_FETCH_SESSION_NUMBER",
                    SessionCount + 1);
        } catch (Exception e) {
        }
    }

    /**
     * Treats a non-interactive screen as asleep. A null PowerManager counts as awake.
     */
    private static boolean isDeviceAsleep() {
        PowerManager pw = (PowerManager) _activity.getApplicationContext()
                .getSystemService(Context.POWER_SERVICE);
        if (pw == null) {
            return false;
        } else {
            return !pw.isInteractive();
        }
    }

    /**
     * Locked means the keyguard is currently restricting input.
     */
    private static boolean isDeviceLocked() {
        KeyguardManager myKM = (KeyguardManager) _activity.getApplicationContext()
                .getSystemService(Context.KEYGUARD_SERVICE);
        return myKM.inKeyguardRestrictedInputMode();
    }

    /**
     * Masks screenLayout down to its size class and treats LARGE or XLARGE as a tablet.
     */
    public static boolean isTablet() {
        boolean xlarge = ((_activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((_activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Registers MemoryBoss for component callbacks only when remote config enables it. Otherwise
     * mMemoryBoss stays null.
     */
    private void memoryBossInit() {
        if (RemoteConfigManger.getInstance().getIsMemoryBossActive()) {
            Logger.logmsg(Logger.MEMORY_USAGE, "MemoryBoss is activated");
            mMemoryBoss = new MemoryBoss();
            registerComponentCallbacks(mMemoryBoss);
        } else {
            Logger.logmsg(Logger.MEMORY_USAGE, "MemoryBoss is not activated");
        }
    }

    /**
     * The body runs once per process because the guard is a static flag. Activity instances
     * created later skip it, which is why onCreate registers their network receiver itself.
     * getAdsModule() must be non-null here, which onCreate guarantees.
     */
    private void onCocosLoaded() {
        if (mOnCocosLoadedFinished.compareAndSet(false, true)) {
            getAdsModule().setIsCocosLoaded(true);


            float fps = CompatUtils.getFps();
            // Caps the engine frame interval to the device's rate below 60. Example: fps 30 sets
            // the interval to 1/30, about 0.0333 seconds. At 60 or above, the engine's default
            // interval stays.
            if (fps < 60) {
                Cocos2dxRenderer.setAnimationIntervalOnJavaAndCpp(1.0f / fps);
            }
            isCocos2dxLoaded = true;
            // The receiver is registered before the network probe, so later changes can update the
            // state that the probe sets next.
            registerNetworkStateBroadcastReceiver();

            // Seeds the three-state connection flag with a real-time check and queues the matching
            // native notification. After this, the network callbacks act only on real changes.
            if (NetworkUtils.isInternetAvailableRealTime(this)) {
                mHasInternetConnection = true;
                NativeMethodsExecutorManager.addToQueue(BubbleShooterOriginal.class.getName(), "notifyNetWorkConnected", null, null);
            } else {
                mHasInternetConnection = false;
                NativeMethodsExecutorManager.addToQueue(BubbleShooterOriginal.class.getName(), "notifyNetWorkDisConnected", null, null);
            }
            NativeMethodsExecutorManager.popAllCollectedCallbacks();
            // Reads the EEA location flag from the bridge's preferences (default false) and queues
            // it for AdsModule's native setUserInEea.
            boolean isEUcountry = AdsModule.sBridge.getSharedPreferncesInstance().getBoolean("is_location_in_EAA", false);
            NativeMethodsExecutorManager.addToQueue(AdsModule.class.getName(), "setUserInEea", new Class[]{boolean.class}, new Object[]{isEUcountry});
            handleReturendDayEvent();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_activity);
            if (prefs != null) {
                SharedPreferences.Editor edit = prefs.edit();

                if (edit != null) {
                    edit.putBoolean("cp installed event active", true);
                    edit.apply();
                }
            }

            memoryBossInit();

            Logger.logmsg("studio_admob_init", "Game finished loading");
            try {
                // Already on the main thread, since this method was posted through the main
                // Looper. showAlertDialogForOldWebView posts its own work again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAlertDialogForOldWebView();
                    }
                });
            } catch (Exception e) {
                Logger.logmsg("web_view_alert", "Could not  show alert dialog");
            }

            NotificationPublisher.checkNotificationPermissionAndAskIfNeeded();

            QaTool.getInstance().logDeviceId();

            // Sign-in is started last, after the engine is marked loaded and the notification
            // permission check has run.
            startGoogleLoginActivity();
        }
    }

    public static void privacyAndPolicyClicked() {
        _activity._privacyAndPolicyClicked();
    }

    public static void rateUsClicked() {
        _activity._rateUsClicked();
    }

    /**
     * Registers at most one receiver per instance. onDestroy unregisters it when the field is
     * non-null.
     */
    private void registerNetworkStateBroadcastReceiver() {
        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new NetworkSwitchDetector(this);
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
            ContextCompat.registerReceiver(this, mNetWorkStateReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Clears every value kept by SharedPreferncesManager for this activity's context.
     */
    public static void removeJavaValues() {
        SharedPreferncesManager.clearAndDestroyAllValues(null, _activity);
    }

    /**
     * Sleeps on a plain worker thread so the UI thread is not blocked, then posts onCocosLoaded to
     * the main Looper. An interrupt restores the interrupt flag and still posts right away.
     */
    private void runCocosLoadedTask() {
        new Thread(() -> {
            try {
                Thread.sleep(OnCocosLoadedDelay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onCocosLoaded();
                }
            });
        }).start();
    }

    public static void setAdsModule(AdsModule adsModule) {
        sAdsModule = adsModule;
    }

    private void setGoogleSaveGamesClient(GoogleSavedGamesManager googleSaveGamesClient) {
        mGoogleSavedGamesManager = googleSaveGamesClient;
    }

    private void setIsUserAuthenticatedInGooglePlayGames(boolean isAuthenticatedInGooglePlayGames) {
        mIsUserAuthenticatedInGooglePlayGames = isAuthenticatedInGooglePlayGames;
    }

    /**
     * Persists the logging choice under "logging_enabled", which onCreate reads to enable cross
     * promotion logging, and applies it to Logger right away.
     */
    public static void setJavaLogFlagEnable(boolean enable) {
        String logMsg = String.format(Locale.getDefault(), "Log Flag was set to %b",
                enable);
        Log.i("studioqalogs", logMsg);
        SharedPreferncesManager.setBool("logging_enabled", enable, false);
        Logger.setJavaLogFlagEnable(enable);
    }

    /**
     * Shows the WebView check on every Nth session, with N taken from remote config. onCreate has
     * already counted this launch, so with N=5 the check runs on the 5th, 10th and later
     * multiples.
     */
    private void showAlertDialogForOldWebView() {
        final int sessionCount = SharedPreferncesManager.getInt(SESSION_COUNT, 0);
        Logger.logmsg("web_view_alert", "Session count for this game is [%d]", sessionCount);
        final int showDialogForOldWebViewEachSession = RemoteConfigManger.getInstance().getShowWebDialogEachSession();
        Logger.logmsg("web_view_alert", "Remote config session count value is [%d]", showDialogForOldWebViewEachSession);

        if (DEBUG_WEB_VIEW_ALERT_DOALIG || (sessionCount % showDialogForOldWebViewEachSession == 0)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.logmsg("web_view_alert", "Logic decision is to show dialog if the web view version is low", showDialogForOldWebViewEachSession);

                    // Get web view version and compare it to low threshold
                    // If need to alert the user about it

                    final int webViewVersion = getWebViewVersion();
                    // A value of 0 means the version could not be read, so no dialog is shown.
                    if (webViewVersion != 0) {
                        Logger.logmsg("web_view_alert", "WebView package version code is [%d]", webViewVersion);
                        if (DEBUG_WEB_VIEW_ALERT_DOALIG || (webViewVersion <= WEB_VIEW_VERSION_THRESHOLD)) {
                            showWarningDialogForOldWebViewVersion();
                        } else {
                            Logger.logmsg("web_view_alert", "WebView package version code is > than [%d]. Therefore not showing the dialog", WEB_VIEW_VERSION_THRESHOLD);
                        }
                    } else {
                        Logger.logmsg("web_view_alert", "WebView version number is 0");
                    }
                }
            });
        } else {
            Logger.logmsg("web_view_alert", "Logic decision is not to show dialog because it's not the right session number");
        }
    }

    /**
     * Shows a dialog that cannot be cancelled. The positive button opens the WebView package's
     * store page through the market scheme and falls back to the https store page when no app
     * handles market links. The dialog is marked as shown in preferences as soon as it appears,
     * before the user answers.
     */
    private void showWarningDialogForOldWebViewVersion() {
        new AlertDialog.Builder(this).setTitle("Update Android System WebView").setMessage("" +
                        "The Android System WebView installed\n" +
                        "on your device is out of date\n" +
                        "and may cause the app to be unstable.\n" +
                        "Update it now?")
                .setPositiveButton("SURE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            try {
                                startActivity(
                                        new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id="
                                                        + GOOGLE_ANDROID_WEBVIEW_PACKAGE_NAME)));
                            } catch (ActivityNotFoundException e) {
                                startActivity(
                                        new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id="
                                                        + GOOGLE_ANDROID_WEBVIEW_PACKAGE_NAME)));
                            }
                        }
                    }
                })
                .setNegativeButton("NO", null).setIcon(R.drawable.ic_launcher).setCancelable(false).show();
        SharedPreferncesManager.setBool(SHARED_PREF_KEY_SHOWN_ALERT_WEB_VIEW, true);
    }

    /**
     * CLEAR_TOP and NEW_TASK launch the sign-in activity without stacking copies, and NO_ANIMATION
     * hides the transition.
     */
    private void startGoogleLoginActivity() {
        Intent intent = new Intent(BubbleShooterOriginal.this, GoogleLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    public static void termsAndConditionsClicked() {
        _activity._termsAndConditionsClicked();
    }

    /**
     * Tries the market scheme first and retries with the https link when no activity handles it.
     * nativeOpened is reported before either attempt. Results arrive under request code 100.
     */
    public void _rateUsClicked() {
        try {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CrossPromotion.nativeOpened();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    try {
                        intent.setData(Uri.parse(M_RATE_LINK));
                        startActivityForResult(intent, 100);
                    } catch (ActivityNotFoundException e) {
                        intent.setData(Uri.parse(M_RATE_LINK_HTTP));
                        startActivityForResult(intent, 100);
                    }
                }
            });
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Logs the activation and stores a fresh GoogleSavedGamesManager bound to this activity.
     */
    public void activateGoogleSavedGames() {
        Logger.logmsg("studio_game_snapshot", "activateGoogleSavedGames firebase active");
        setGoogleSaveGamesClient(new GoogleSavedGamesManager(this));
    }

    @Override
    public void adDissmissed(PromotionalAd promo_ad) {
    }

    public float getDensityFactor() {
        return _activity.getResources().getDisplayMetrics().density;
    }

    public ActivityResultLauncher<String> getRequestPermissionLauncher() {
        return mRequestPermissionLauncher;
    }

    /**
     * Reads the decor view's size, which is 0 until the view has been laid out. getScreenWidth
     * works the same way.
     */
    public int getScreenHeight() {
        return getWindow().getDecorView().getHeight();
    }

    public int getScreenWidth() {
        return getWindow().getDecorView().getWidth();
    }

    public int getWebViewVersion() {
        PackageInfo webViewPackage = WebViewCompat.getCurrentWebViewPackage(this);
        if (webViewPackage != null) {
            String fullVersionNumber = webViewPackage.versionName;
            if (!TextUtils.isEmpty(fullVersionNumber)) {
                Logger.logmsg("web_view_alert", "Wev view full version name is [%s]", fullVersionNumber);
                try {
                    final String[] versionNumberTokens = fullVersionNumber.split("\\.");
                    final String versionNumberByDotSeparation = versionNumberTokens[0];
                    return Integer.parseInt(versionNumberByDotSeparation);
                } catch (NumberFormatException e) {
                    Logger.logmsg("web_view_alert", "Could not parse string [%s]", fullVersionNumber);
                    e.printStackTrace();
                    return 0;
                }

            } else {
                Logger.logmsg("web_view_alert", "Wev view full version name is empty");
            }
        } else {
            Logger.logmsg("web_view_alert", "PackageInfo for Wev view is empty");
        }
        return 0;
    }

    /**
     * Runs only on API 29 and up. It reads six View flag constants by reflection, combines them
     * into immersive sticky full-screen flags, and applies them with setSystemUiVisibility by
     * reflection. A null constant would throw on unboxing, and that exception is caught below.
     */
    public void hideNavigationBar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {

                int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = (Integer) Cocos2dxReflectionHelper.getConstantValue(
                        View.class,
                        "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");

                int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = (Integer) Cocos2dxReflectionHelper.getConstantValue(
                        View.class,
                        "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");

                int SYSTEM_UI_FLAG_HIDE_NAVIGATION = (Integer) Cocos2dxReflectionHelper.getConstantValue(
                        View.class,
                        "SYSTEM_UI_FLAG_HIDE_NAVIGATION");

                int SYSTEM_UI_FLAG_FULLSCREEN = (Integer) Cocos2dxReflectionHelper.getConstantValue(
                        View.class,
                        "SYSTEM_UI_FLAG_FULLSCREEN");

                int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = (Integer) Cocos2dxReflectionHelper.getConstantValue(
                        View.class,
                        "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");

                int SYSTEM_UI_FLAG_LAYOUT_STABLE = (Integer) Cocos2dxReflectionHelper.getConstantValue(
                        View.class,
                        "SYSTEM_UI_FLAG_LAYOUT_STABLE");

                int flags = SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | SYSTEM_UI_FLAG_LAYOUT_STABLE;

                Cocos2dxReflectionHelper.invokeInstanceMethod(
                        getWindow().getDecorView(), "setSystemUiVisibility",
                        new Class[]{Integer.TYPE}, new Object[]{flags});
            } catch (NullPointerException e) {
                Log.e("studioQa", "hideVirtualButton", e);
            }
        }

    }

    /**
     * On API 33 and up, creates the notification permission launcher. registerForActivityResult
     * must run before the activity starts, hence the call from onCreate. The callback ignores the
     * answer and unregisters the launcher. On older API levels, getRequestPermissionLauncher
     * returns null.
     */
    void initNotificationListner() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mRequestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                // Unregister the request launcher and don't listen to user response to the prompt
                mRequestPermissionLauncher.unregister();
            });
        }
    }

    /**
     * Any exception from the availability check is mapped to INTERRUPTED, so every result except
     * SUCCESS returns false.
     */
    public boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result;
        try {
            result = googleAPI.isGooglePlayServicesAvailable(_activity);
        } catch (Exception ignored) {
            result = ConnectionResult.INTERRUPTED;
        }
        if (result != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    public boolean isUserAuthenticatedInGooglePlayGames() {
        return mIsUserAuthenticatedInGooglePlayGames;
    }

    /**
     * Passes each result to the update manager, the ads module and the platform API when present,
     * then to the cocos2d-x superclass last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("studio_game_snapshot", "BubbleShooter onActivityResult " + requestCode + " resultCode" + resultCode);
        UpdateManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (getAdsModule() != null) {
            getAdsModule().onActivityResult(requestCode);
        }

        if (Platform.getApiInstance() != null) {
            Log.i("studio_google_sign_in", String.format("Main activity invoked onActivityResult GooglePlatformApi is valid object. request code is %d. Result code is %d", requestCode, resultCode));
            Platform.getApiInstance().onActivityResult(requestCode, resultCode, data);
        } else {
            Log.i("studio_google_sign_in", String.format("Main activity invoked onActivityResult GooglePlatformApi is null. Unable to pass on activity result request code is %d. Result code is %d", requestCode, resultCode));
        }

        //cocos2d-x platfrom
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A second instance stacked on an existing task finishes right after super.onCreate. It never
     * sets _activity, registers nothing and does not count a session, so the static helpers keep
     * pointing at the root instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isTaskRoot()) {
            finish();
            return;
        }
        Log.i("studio_game_snapshot", "BubbleShooter onCreate start");
        // Set before any helper below runs, because initRemoteConfig and the ads setup call static
        // methods that dereference it.
        _activity = this;

        // onCreate already runs on the UI thread, so runOnUiThread executes this immediately. That
        // assigns mActivityContentView before ANRWatchdog and the fallback timer use it.
        BubbleShooterOriginal.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activateAccelerator();
                mActivityContentView = (ViewGroup) getGLSurfaceView().getRootView();
            }
        });
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        ANRWatchdog.setViewGroup(mActivityContentView);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initialize PlayAssetDeliveryManager
        PlayAssetDeliveryManager.getInstance().initAssetDelivery();

        inapp = new InAppPurchases(this);
        _AppsFlyerAnalytics = AppsFlyerAnalytics.getInstance();

        _FireBaseAnalytics = new FireBaseAnalytics();
        if (_FireBaseAnalytics.isEnabled()) {
            _FireBaseAnalytics.initSdK(this);
        }

        DataCleaner.getInstance().checkCacheSize();

        // The bridge is created once per process. Remote config is bound to it here, before the
        // bare getInstance() calls later on.
        if (CarnivalApplication.bridge == null) {
            CarnivalApplication.bridge = new BridgeInterfaceMethods();
            RemoteConfigManger.getInstance(CarnivalApplication.bridge);
        }

        // The ads module must exist before initRemoteConfig and the fallback timer, because both
        // paths call getAdsModule() before initializing ads.
        setAdsModule(new AdsModule(CarnivalApplication.bridge));
        initRemoteConfig(CarnivalApplication.bridge);

        createAdsOnFireBaseFetchFailed();

        CrossPromotion.initCrossPromotion(_activity, CarnivalApplication.bridge);
        if (SharedPreferncesManager.getBool("logging_enabled", false)) {
            CrossPromotion.getInstance().setJavaLoggingEnabled();
        }
        Notifications.InitNotificationData(getIntent());
        initNotificationListner();
        // Launched again in a process where onCocosLoaded has run: its body is skipped, so this
        // instance registers its own network receiver, the previous one's having gone at onDestroy.
        if (mOnCocosLoadedFinished.get()) {
            registerNetworkStateBroadcastReceiver();
        }
        // Starts the 3-second wait that leads to onCocosLoaded. That method also reads the session
        // count raised on the next line.
        runCocosLoadedTask();
        SharedPreferncesManager.setInt(SESSION_COUNT, SharedPreferncesManager.getInt(SESSION_COUNT, 0) + 1);
        Log.i("studio_game_snapshot", "BubbleShooter onCreate end");
    }

    @Override
    protected void onDestroy() {
        Log.i("studio_game_snapshot", "BubbleShooter onDestroy start");
        // The ads module and asset delivery belong to the instance held in _activity, not to a
        // second instance finished in onCreate.
        if (getAdsModule() != null && _activity == this) {
            getAdsModule().onDestroy(this);
        }

        // The field is set only when this instance registered a receiver, either in onCocosLoaded
        // or in onCreate's relaunch branch.
        if (this.mNetWorkStateReceiver != null)
            unregisterReceiver(this.mNetWorkStateReceiver);
        if (_activity == this) {
            PlayAssetDeliveryManager.getInstance().onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Marks sign-in finished, records whether it succeeded, and rechecks the saved-games gate.
     * This may be the last of the awaited callbacks to arrive.
     */
    @Override
    public void onGoogleSignInFinished(boolean signInOperationSucceeded) {
        if (mGoogleSignInFinished == null) {
            mGoogleSignInFinished = new AtomicBoolean(true);
        } else {
            mGoogleSignInFinished.set(true);
        }
        setIsUserAuthenticatedInGooglePlayGames(signInOperationSucceeded);
        activateGoogleSavedGamesIfNeeded();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Acts only on a known offline-to-online change, so repeated broadcasts and the unknown null
     * state are ignored. Ads are reloaded only once they are initialized, and the native side is
     * told only after the engine has loaded.
     */
    @Override
    public void onNetWorkConnected() {
        if (mHasInternetConnection != null && !mHasInternetConnection) {
            mHasInternetConnection = true;
            if (mOnCocosLoadedFinished.get()) {
                if (getAdsModule() != null && getAdsModule().getAdsInititlized()) {
                    getAdsModule().loadAllAds();
                }
                NativeMethodsExecutorManager.addToQueue(BubbleShooterOriginal.class.getName(), "notifyNetWorkConnected", null, null);
            }
        }
    }

    /**
     * Mirrors onNetWorkConnected for the online-to-offline change. Nothing is reloaded here; only
     * the native notification is queued.
     */
    @Override
    public void onNetWorkDisconnected() {
        if (mHasInternetConnection != null && mHasInternetConnection) {
            mHasInternetConnection = false;
            if (mOnCocosLoadedFinished.get()) {
                NativeMethodsExecutorManager.addToQueue(BubbleShooterOriginal.class.getName(), "notifyNetWorkDisConnected", null, null);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the native executor the activity lost focus before the ads module pauses, then
        // updates the first-session flag.
        NativeMethodsExecutorManager.setActivityOnFocus(false);
        if (getAdsModule() != null) {
            getAdsModule().onPause(this);
        }
        utilities.updateFirstSessionFlag(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("studio_game_snapshot", "BubbleShooter onResume start");
        // Marks the activity focused, then flushes native callbacks collected while it was away,
        // before the ads module resumes.
        NativeMethodsExecutorManager.setActivityOnFocus(true);
        NativeMethodsExecutorManager.popAllCollectedCallbacks();
        if (getAdsModule() != null) {
            getAdsModule().onResume(this);
        }
        Log.i("studio_game_snapshot", "BubbleShooter onResume end");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getAdsModule() != null) {
            getAdsModule().onStart(_activity);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getAdsModule() != null) {
            getAdsModule().onStop(_activity);
        }
        InAppPurchases.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the navigation bar only when the window gains focus on an unlocked, interactive
        // screen. Focus changes under the lock screen leave the bars alone.
        if (hasFocus && !isDeviceLocked() && !isDeviceAsleep()) {
            hideNavigationBar();
        }
    }

    /**
     * Overridden with an empty body, so menu providers added with a lifecycle owner are never
     * attached.
     */
    @Override
    public void addMenuProvider(@NonNull MenuProvider provider, @NonNull LifecycleOwner owner, @NonNull Lifecycle.State state) {
    }

    /**
     * An AsyncTask that runs DataCleaner's cache size check on a background thread instead of the
     * caller's.
     */
    private class dataCleanerInBackground extends AsyncTask<Void, Void, Void> {
        private dataCleanerInBackground() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            DataCleaner.getInstance().checkCacheSize();
            return null;
        }
    }

}
