/*
 * Checks that a connectivity broadcast tells C++ of a network change only when the state differs
 * from the last one seen, and that coming back online reloads the ads. The test switches the
 * shadow ConnectivityManager's active network between a disconnected wifi info and the info
 * present at start. It then sends CONNECTIVITY_ACTION and drains the main looper so the receiver
 * runs. MobileAds.noFill is a static that decides whether ad loads fill.
 */
package bubble.shooter.ot.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import bubble.shooter.ot.main.BubbleShooterOriginal;
import com.google.android.gms.ads.MobileAds;
import com.nortarix.monetization.ads.AdsModule;
import cpp.AppHost;
import cpp.CppSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

/** Network changes after load reach C++ and reload the ads. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangesTest {
    @Test
    public void changeIsToldOnceAndReloadsAds() throws Exception {
        MobileAds.noFill = true; // no ad loads while the game starts
        BubbleShooterOriginal main = AppHost.start();
        ConnectivityManager net = (ConnectivityManager) main.getSystemService("connectivity");
        NetworkInfo online = net.getActiveNetworkInfo();
        // A disconnected wifi network info, so the receiver sees the device go offline.
        NetworkInfo offline = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // Reset after start, so only calls caused by the broadcasts are recorded.
        CppSide.reset();

        shadowOf(net).setActiveNetworkInfo(offline);
        broadcast(main);
        // A second broadcast with the same state adds no call.
        broadcast(main); // no change
        assertEquals(Collections.singletonList("notifyNetWorkDisConnected"), CppSide.calls);

        CppSide.reset();
        shadowOf(net).setActiveNetworkInfo(online);
        // Ads fill again before the online broadcast, so the reload it triggers succeeds.
        MobileAds.noFill = false;
        broadcast(main);
        // The connected notice comes first, ahead of the ad callbacks the reload adds.
        assertEquals("notifyNetWorkConnected", CppSide.calls.get(0));
        assertTrue(CppSide.calls.contains("callBackVideoAvailable(true)")); // the ads were loaded again
        assertTrue(AdsModule.hasVideoAd());
    }

    private static void broadcast(BubbleShooterOriginal main) {
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
