/*
 * Starts the app once under conditions that take start-up's less common branches, then checks what
 * each branch led to. The conditions are a fifth session, no network, a user in the EEA, an
 * install half a day old, notifications already granted, a refused Play Games sign-in and a
 * remote-config fetch that is not due. The checks cover the logs, the first calls to the C++ side
 * and the WebView update dialog. They also confirm that the permission request, the memory log,
 * the saved games set-up and the cache clean-up did not happen.
 */
package bubble.shooter.ot.main;

import static bubble.shooter.ot.main.StartPathTest.DAY;
import static bubble.shooter.ot.main.StartPathTest.logCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import bubble.shooter.ot.api.google.savedgames.GoogleSavedGamesManager;
import cpp.AppHost;
import cpp.CppSide;

import com.google.android.gms.games.GamesSignInClient;
import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.nortarix.global_module.utils.SharedPreferncesManager;
import com.nortarix.monetization.ads.AdsModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** The start's other branches: a 5th session, offline, in the EEA, fetch skipped, sign-in refused. */
@RunWith(RobolectricTestRunner.class)
public class StartBranchesTest {
    @Test
    public void fifthOfflineSessionWithoutFetchOrSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BubbleShooterOriginal.setJavaLogFlagEnable(true);
        // With a fetch every 2 sessions and the stored values below, this start is not a fetch
        // session, as the first log check confirms.
        RemoteConfigDefaultValues.FIREBASE_EACH_SESSIONS_DELTA = 2;
        // Switched off so that onTrimMemory below logs nothing.
        RemoteConfigDefaultValues.MEMORY_BOSS_ACTIVE = false;
        SharedPreferncesManager.setInt("SHARED_PREFERENCES_KEY_FIREBASE_FETCH_SESSION_NUMBER", 1);
        // A stored count of 4 makes this the fifth session; that session shows the WebView dialog,
        // which session 1 in StartPathTest does not.
        SharedPreferncesManager.setInt(BubbleShooterOriginal.SESSION_COUNT, 4);
        SharedPreferncesManager.setBool(AdsModule.KEY_TAG_FOR_IS_LOCATION_IN_EAA, true);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("bubble.shooter.ot");
        // Only half a day since the install, so C++ gets no callBackReturnedDayEvent.
        info.firstInstallTime = info.lastUpdateTime = ShadowSystem.currentTimeMillis() - DAY / 2;
        PackageInfo webView = new PackageInfo();
        webView.versionName = "91.0.4472";
        ShadowWebView.setCurrentWebViewPackage(webView);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((ConnectivityManager) app.getSystemService("connectivity")).setActiveNetworkInfo(null);
        // A null active network makes the device offline for the whole start.
        GamesSignInClient.refuseSignIn = true;
        File small = new File(app.getCacheDir(), "small");
        try (FileOutputStream out = new FileOutputStream(small)) {
            // A 1 KB cache file; unlike the 51 MB file in StartPathTest, it is expected to survive
            // the start.
            out.write(new byte[1024]);
        }

        BubbleShooterOriginal main = AppHost.start();
        // The three seconds cover the ads fallback timer, so AdMob still starts exactly once with
        // no remote-config fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, logCount("studio_fire_base_fetch_values", "Session number is NOT divide"));
        assertEquals(1, logCount("nortarix_admob_init", "Staring ADMOB"));
        assertTrue(BubbleShooterOriginal.getAdsModule().getAdsInititlized());
        // offline at load, in the EEA, back less than a day after the install
        assertEquals(Arrays.asList("notifyNetWorkDisConnected", "setUserInEea(true)"), CppSide.calls.subList(0, 2));
        assertFalse(CppSide.calls.toString().contains("callBackReturnedDayEvent"));
        assertFalse(BubbleShooterOriginal.HasInternetConnection());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Android System WebView", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button opens the WebView store page through a market: URI.
        assertEquals("market://details?id=com.google.android.webview",
                shadowOf(main).getNextStartedActivity().getDataString());

        assertNull(shadowOf(main).getLastRequestedPermission());
        main.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(0, logCount("nortarix_memory_usage", "onTrimMemory"));
        assertFalse(main.isUserAuthenticatedInGooglePlayGames());
        // With sign-in refused, the user is not authenticated and saved games are never initiated.
        assertFalse(GoogleSavedGamesManager.sHasInitiatedAll);
        assertTrue(small.exists());
    }
}
