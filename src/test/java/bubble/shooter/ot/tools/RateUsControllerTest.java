/*
 * Checks the rate-us paths. nativeRateUsInit runs the in-app review flow and reports to C++
 * through one of two callbacks, chosen by its argument. rateUsClicked and the game's link handlers
 * start ACTION_VIEW activities for a result on the game activity. CppSide.calls records calls made
 * to C++, and a helper picks out the rate-us ones. The last test registers only a browser for the
 * web store page and turns on activity checks, showing which handler falls back when nothing
 * resolves the market link.
 */
package bubble.shooter.ot.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import bubble.shooter.ot.main.BubbleShooterOriginal;

import cpp.AppHost;
import cpp.CppSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The in-app review flow, rate-us and the privacy and terms links. */
@RunWith(RobolectricTestRunner.class)
public class RateUsControllerTest {
    /**
     * The store link that both rate-us entry points open when an app resolves it.
     */
    private static final String STORE = "market://details?id=bubble.shooter.ot";

    @Before
    public void start() throws Exception {
        // a fresh game activity for each test, so that its starts are recorded where the test reads them
        shadowOf(AppHost.start()).clearNextStartedActivities();
    }

    /**
     * This filters without clearing, so within one test the list grows with each flow.
     */
    private static List<String> rateUsCallbacks() {
        List<String> found = new ArrayList<>();
        for (String call : CppSide.calls) {
            if (call.startsWith("callBackNativeRateUs")) {
                found.add(call);
            }
        }
        return found;
    }

    private static String opened() {
        // Queued starts run first. Each read pops the next recorded start, so every call sees a
        // new one.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(BubbleShooterOriginal._activity).getNextStartedActivityForResult();
        // null when nothing was started, as when no app resolves the link.
        if (started == null) {
            return null;
        }
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        return started.intent.getDataString();
    }

    @Test
    public void reviewFlowTellsCppOnceThroughTheCallersCallback() {
        // With false, C++ hears callBackNativeRateUsFinished once, even though both the failure
        // and the timer end the flow.
        RateUsController.nativeRateUsInit(false);
        // the real review library fails at once here (no Play Store); the 2-second timer then adds nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("callBackNativeRateUsFinished"), rateUsCallbacks());

        // With true, the callback is the FromClassic one, again once.
        RateUsController.nativeRateUsInit(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("callBackNativeRateUsFinished", "callBackNativeRateUsFinishedFromClassic"), rateUsCallbacks());
    }

    @Test
    public void rateUsAndLinksOpenTheirPages() {
        RateUsController.rateUsClicked();
        assertEquals(STORE, opened());
        BubbleShooterOriginal.rateUsClicked();
        assertEquals(STORE, opened());
        BubbleShooterOriginal.privacyAndPolicyClicked();
        assertEquals("http://www.games-studio.example/privacy-policy/", opened());
        BubbleShooterOriginal.termsAndConditionsClicked();
        assertEquals("https://www.games-studio.example/terms-and-conditions/", opened());
    }

    @Test
    public void withoutAStoreAppOnlyTheGamesRateUsFallsBackToTheWebPage() {
        String web = "https://play.google.com/store/apps/details?id=bubble.shooter.ot";
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checks on, starting an intent no activity resolves fails, so the market link cannot
        // open.
        shadowOf(app).checkActivities(true);

        RateUsController.rateUsClicked();
        // RateUsController's handler opens nothing when the market link fails.
        assertNull(opened());
        BubbleShooterOriginal.rateUsClicked();
        // The game's handler falls back to the web store page.
        assertEquals(web, opened());
    }
}
