/*
 * Follows one normal start and then checks, in method-name order, the facts the C++ side and the
 * QA tool read from the activity. a_startChain starts the app on session 1, installed two and a
 * half days ago, online and outside the EEA. It checks ads, calls to C++, the permission request,
 * memory logging, sign-in and cache clean-up. Later methods get the activity through app(), which
 * builds a fresh one once the game has loaded, because state from earlier methods stays. DAY and
 * logCount are shared with StartBranchesTest.
 */
package bubble.shooter.ot.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import bubble.shooter.ot.api.google.savedgames.GoogleSavedGamesManager;
import bubble.shooter.ot.utilities.CompatUtils;
import cpp.AppHost;
import cpp.CppSide;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.nortarix.global_module.utils.SharedPreferncesManager;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

/** The start path, the facts for C++ and the QA tool, after one start. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartPathTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    static final long DAY = 86400000L;

    /** The main activity in this method's Android environment: started once, then recreated as Android does. */
    private static BubbleShooterOriginal app() throws Exception {
        // mOnCocosLoadedFinished is true once a load has happened in this process. In that case
        // setup() creates, starts and resumes a new activity rather than running the whole start
        // again.
        return BubbleShooterOriginal.mOnCocosLoadedFinished.get()
                ? Robolectric.buildActivity(BubbleShooterOriginal.class).setup().get() : AppHost.start();
    }

    /**
     * Counts the log lines under a tag whose message starts with the prefix; the tests use it to
     * check that a step ran exactly once or not at all.
     */
    public static long logCount(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    @Test
    public void a_startChain() throws Exception {
        // The log flag must be on, or the logged steps counted below would not appear.
        BubbleShooterOriginal.setJavaLogFlagEnable(true);
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("bubble.shooter.ot");
        // 5 × DAY / 2 is 216,000,000 ms, two and a half days, which the start reports to C++ as
        // callBackReturnedDayEvent(2).
        info.firstInstallTime = info.lastUpdateTime = ShadowSystem.currentTimeMillis() - 5 * DAY / 2;
        PackageInfo webView = new PackageInfo();
        webView.versionName = "90.0.1";
        ShadowWebView.setCurrentWebViewPackage(webView);
        File bigFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big");
        try (RandomAccessFile file = new RandomAccessFile(bigFile, "rw")) {
            // 51L << 20 is 53,477,376 bytes (51 MB), a cache file that the start removes, as the
            // last check of this method shows.
            file.setLength(51L << 20);
        }
        BubbleShooterOriginal main = AppHost.start();
        // the 3-second fallback finds the ads already made after the fetch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, logCount("nortarix_admob_init", "Staring ADMOB"));
        assertTrue(BubbleShooterOriginal.getAdsModule().getAdsInititlized());
        // The network state, then the EEA flag, then the returned-day event are the first three
        // calls C++ receives on this start.
        assertEquals(Arrays.asList("notifyNetWorkConnected", "setUserInEea(false)", "callBackReturnedDayEvent(2)"),
                CppSide.calls.subList(0, 3));
        // The start stores the time of this return in the intent extra lastUserReturnEvent, so the
        // value falls within the last day.
        assertTrue(main.getIntent().getLongExtra("lastUserReturnEvent", 0) > ShadowSystem.currentTimeMillis() - DAY);
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // session 1 of 5
        // Notifications were not granted here, so the start asks for POST_NOTIFICATIONS.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        main.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // TRIM_MEMORY_RUNNING_LOW is 10, the level the memory log prints.
        assertEquals(1, logCount("nortarix_memory_usage", "onTrimMemory level [10]"));
        assertTrue(main.isUserAuthenticatedInGooglePlayGames());
        assertTrue(GoogleSavedGamesManager.sHasInitiatedAll);
        assertFalse(bigFile.exists());
    }

    @Test
    public void b_factsForCpp() throws Exception {
        BubbleShooterOriginal main = app();
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");
        assertEquals("Acme X1", BubbleShooterOriginal.getDeviceName());
        ShadowBuild.setModel("Acme X1");
        // The manufacturer is joined to the model, but it is not repeated when the model already
        // begins with it.
        assertEquals("Acme X1", BubbleShooterOriginal.getDeviceName());

        ShadowTelephonyManager phone = shadowOf((TelephonyManager) main.getSystemService("phone"));
        phone.setSimCountryIso("de");
        phone.setNetworkCountryIso("fr");
        assertEquals("DE", BubbleShooterOriginal.getUserCountry());
        phone.setSimCountryIso("");
        // The SIM country is used first and upper-cased; with no SIM country, the network country
        // is used instead.
        assertEquals("FR", BubbleShooterOriginal.getUserCountry());
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        // On a CDMA phone the network country "fr" is skipped and the locale's country is
        // returned.
        assertEquals("US", BubbleShooterOriginal.getUserCountry()); // the locale

        assertFalse(BubbleShooterOriginal.isTablet());
        Configuration large = new Configuration(main.getResources().getConfiguration());
        large.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
        main.getResources().updateConfiguration(large, null);
        // A LARGE screen layout is enough for isTablet to return true.
        assertTrue(BubbleShooterOriginal.isTablet());

        assertEquals(1, BubbleShooterOriginal.getCurrentAppVersionCode());
        assertEquals("1.0", BubbleShooterOriginal.getCurrentAppVersionName());
        assertEquals(main.getApplicationInfo().dataDir, BubbleShooterOriginal.getDataDirPath());

        PackageInfo info = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo("bubble.shooter.ot");
        Calendar installed = Calendar.getInstance();
        installed.set(2020, Calendar.JANUARY, 10, 12, 0);
        info.firstInstallTime = info.lastUpdateTime = installed.getTimeInMillis();
        // firstInstallTime equal to lastUpdateTime counts as a new user.
        assertTrue(BubbleShooterOriginal.getIfNewUser());
        assertFalse(BubbleShooterOriginal.getIfFromUpdateWithDateLimit(11, 1, 2020)); // never updated
        info.lastUpdateTime += DAY;
        assertFalse(BubbleShooterOriginal.getIfNewUser());
        assertTrue(BubbleShooterOriginal.getIfFromUpdateWithDateLimit(11, 1, 2020));
        // The limit is day, month (1-based) and year, read as midnight of that date. Installed 10
        // Jan 2020 12:00 and updated 11 Jan 12:00, the user is from an update for 11 Jan, whose
        // midnight falls between them. For 10 Jan the result is false, because that midnight comes
        // before the install.
        assertFalse(BubbleShooterOriginal.getIfFromUpdateWithDateLimit(10, 1, 2020)); // midnight before the install

        assertEquals(1, BubbleShooterOriginal.getCoinsAmountMultiplier());
        assertEquals(1.0, BubbleShooterOriginal.getPriceMultiplier(), 0);
        assertEquals("ca-app-pub-0000000000000000~0000000000", BubbleShooterOriginal.getAppId());
        assertEquals("ca-app-pub-0000000000000000/0000000001", BubbleShooterOriginal.getBannerId());
        assertEquals("ca-app-pub-0000000000000000/0000000002", BubbleShooterOriginal.getInterstitialId());
        assertEquals("ca-app-pub-0000000000000000/0000000003", BubbleShooterOriginal.getRewardedVideoId());
        String appsFlyerId = BubbleShooterOriginal.getAppsflyerId();
        assertFalse(appsFlyerId.isEmpty());
        // The id is non-empty and the same on a second call.
        assertEquals(appsFlyerId, BubbleShooterOriginal.getAppsflyerId());
        assertTrue(BubbleShooterOriginal.HasInternetConnection());
        assertTrue(BridgeInterfaceMethods.isInternetAvailableRealTime());

        assertTrue(CompatUtils.checkIfUserFromEAA("DE"));
        assertTrue(CompatUtils.checkIfUserFromEAA("GR"));
        assertFalse(CompatUtils.checkIfUserFromEAA("US"));
        assertFalse(CompatUtils.checkIfUserFromEAA("de"));
        assertTrue(CompatUtils.checkIfUserFromEAA(""));
        // Only upper-case codes match; an empty or null country counts as in the EEA.
        assertTrue(CompatUtils.checkIfUserFromEAA(null));

        assertEquals(60f, CompatUtils.getFps(), 0);
        RemoteConfigDefaultValues.FPS_PER_DEVICE_ACTIVE = true; // the display's own rate
        // By default getFps gives 60; with FPS_PER_DEVICE_ACTIVE it uses the display's refresh
        // rate.
        assertEquals(ShadowDisplay.getDefaultDisplay().getRefreshRate(), CompatUtils.getFps(), 0);
        // Reset, because the remote-config value is static and would otherwise carry into later
        // methods.
        RemoteConfigDefaultValues.FPS_PER_DEVICE_ACTIVE = false;
    }

    @Test
    public void c_qaToolAndHousekeeping() throws Exception {
        BubbleShooterOriginal main = app();
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "0b13a95b3154e408");
        assertTrue(QaTool.isQaDevice());
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "1234");
        // isQaDevice follows ANDROID_ID: true for the id set above and false for "1234".
        assertFalse(QaTool.isQaDevice());
        QaTool.getInstance().logDeviceId();
        assertEquals(1, logCount("nortarix_android_id", "Device id is [1234]"));
        ConnectivityManager net = (ConnectivityManager) main.getSystemService("connectivity");
        shadowOf(net).setActiveNetworkInfo(null);
        // Checked again with no active network.
        assertFalse(QaTool.isQaDevice()); // offline
        QaTool.showToastNotQa();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Device not authorized for cheats",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        BubbleShooterOriginal.setJavaLogFlagEnable(false);
        assertFalse(Logger.isLoggingEnabled());
        // Turning the flag off also persists it: "logging_enabled" reads false even with true as
        // the default.
        assertFalse(SharedPreferncesManager.getBool("logging_enabled", true));
        BubbleShooterOriginal.crashlyticsLog("level 12 lost");
        // crashlyticsLog writes the message under the FirebaseCrashlytics tag, and it is the first
        // entry there in this method.
        assertEquals("level 12 lost", ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).msg);

        BubbleShooterOriginal.removeJavaValues();
        // removeJavaValues empties all of the app's shared preferences.
        assertTrue(SharedPreferncesManager.getInstance().getAll().isEmpty());
        BubbleShooterOriginal.clearCache();
        ActivityManager activityManager = (ActivityManager) main.getApplicationContext().getSystemService("activity");
        // clearCache goes through ActivityManager and clears the application's user data.
        assertTrue(shadowOf(activityManager).isApplicationUserDataCleared());
        BubbleShooterOriginal.closeApp();
        assertTrue(main.isFinishing());
    }

    @Test
    public void d_launchedAgainAfterLeavingHearsTheNetworkAndASecondInstanceOnTopFinishes() throws Exception {
        // the game has loaded in this process; the player leaves with back and starts it again
        app();
        // An activity taken through destroy plays the player leaving with back while the process
        // and its loaded game stay alive.
        Robolectric.buildActivity(BubbleShooterOriginal.class).setup().pause().stop().destroy();
        BubbleShooterOriginal main = Robolectric.buildActivity(BubbleShooterOriginal.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf((ConnectivityManager) main.getSystemService("connectivity")).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The relaunched activity listens for connectivity broadcasts, so losing the network
        // reaches C++ as notifyNetWorkDisConnected.
        assertTrue(CppSide.calls.contains("notifyNetWorkDisConnected"));

        // the launcher's intent stacks a second instance on the task: it finishes, and the game keeps its ads
        IInterstitialInterface interstitial = AdsModule.getInstance().getSelectedInterstitial();
        assertTrue(interstitial.isLoaded());
        ActivityController<BubbleShooterOriginal> second = Robolectric.buildActivity(BubbleShooterOriginal.class);
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        // An instance that is not the task root finishes during create.
        assertTrue(second.get().isFinishing());
        second.destroy();
        assertSame(main, BubbleShooterOriginal._activity);
        // Destroying that second instance leaves _activity pointing at the running game and does
        // not unload its interstitial.
        assertTrue(interstitial.isLoaded());
    }
}
