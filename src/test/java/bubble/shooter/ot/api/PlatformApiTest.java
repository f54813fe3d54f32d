/*
 * Tests the achievements, leaderboards and platform base classes under Robolectric, using fake
 * clients that record each call as a string in sent. The online flag decides whether getClient
 * returns a fake client or null, so flipping it acts as signing in or out. With no client, calls
 * are buffered or kept as pending shows. postPendingData and onSignInSuccess then replay them. The
 * tests expect what each test buffers to be replayed within that test.
 */
package bubble.shooter.ot.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cpp.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** What sign-in does with pending shows, and how achievement data made without a client is replayed. */
@RunWith(RobolectricTestRunner.class)
public class PlatformApiTest {
    /**
     * Static so that it outlives the new instance JUnit makes for each test, and the app is
     * started only once.
     */
    private static boolean started;
    /**
     * Keeps the order in which the fake clients were called, which every assertion compares
     * against.
     */
    private final List<String> sent = new ArrayList<>();
    private boolean online;

    private final AchievementsClientApi achievementsClient = new AchievementsClientApi() {
        @Override public void increment(String id, int incr) { sent.add("increment " + id + " " + incr); }
        @Override public void showAchievements() { sent.add("showAchievements"); }
        @Override public void unlock(String id) { sent.add("unlock " + id); }
    };
    private final LeaderboardsClientApi leaderboardsClient = new LeaderboardsClientApi() {
        @Override public void showLeaderboards(String id) { sent.add("showLeaderboards " + id); }
        @Override public void submitScore(String id, long score) { sent.add("submitScore " + id + " " + score); }
    };
    private final AbstractAchievementsApi achievements = new AbstractAchievementsApi() {
        // While online is false this returns null, which is what makes the API buffer instead of
        // send.
        @Override protected AchievementsClientApi getClient() { return online ? achievementsClient : null; }
    };
    private final AbstractLeaderboardsApi leaderboards = new AbstractLeaderboardsApi() {
        @Override protected LeaderboardsClientApi getClient() { return online ? leaderboardsClient : null; }
    };
    private AbstractPlatformApi platform;

    @Before
    public void start() throws Exception {
        if (!started) {
            AppHost.start(); // the buffered data goes to the default preferences of the Platform's activity
            started = true;
        }
        // A new platform per test, built on the same achievements and leaderboards objects and the
        // started Platform activity.
        platform = new AbstractPlatformApi(Platform.getApiInstance().getActivity(), leaderboards, achievements) {};
    }

    @Test
    public void eachReplaySendsOnlyWhatWasBufferedSinceTheLast() {
        // The increments 2 and 3 to b are merged into one increment of 5, and the unlock is sent
        // before it.
        achievements.increment("b", 2);
        achievements.unlock("a");
        achievements.increment("b", 3);
        online = true;
        achievements.postPendingData();
        online = false;
        // Made offline after the first replay, so only this 1 is buffered, and the second replay
        // sends just "increment b 1".
        achievements.increment("b", 1);
        online = true;
        achievements.postPendingData();
        assertEquals(Arrays.asList("unlock a", "increment b 5", "increment b 1"), sent);
    }

    @Test
    public void unlocksMadeWithoutAClientAreAllWrittenToDisk() throws Exception {
        achievements.unlock("e");
        achievements.unlock("f");
        Activity activity = Platform.getApiInstance().getActivity();
        // The app's default preferences file is named after the package with "_preferences" added.
        File file = activity.getSharedPreferencesPath(activity.getPackageName() + "_preferences");
        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Both ids must be in the file, so each unlock is written, not just the latest.
        assertTrue(saved.contains("<string>e</string>") && saved.contains("<string>f</string>"));
        online = true;
        achievements.postPendingData(); // leaves no buffered data to the other tests
    }

    @Test
    public void signInPostsTheBufferedDataThenShowsThePendingAchievementsOnce() {
        achievements.unlock("c");
        achievements.showAchievements();
        online = true;
        // The first sign-in posts the buffered unlock and then the pending show. The second sends
        // nothing, because both were used up.
        platform.onSignInSuccess();
        platform.onSignInSuccess();
        assertEquals(Arrays.asList("unlock c", "showAchievements"), sent);
    }

    @Test
    public void signInShowsTheLatestPendingLeaderboardOnce() {
        leaderboards.showLeaderboards("l1");
        // A second pending leaderboard replaces the first, so l1 is never shown.
        leaderboards.showLeaderboards("l2");
        online = true;
        platform.onSignInSuccess();
        platform.onSignInSuccess();
        assertEquals(Collections.singletonList("showLeaderboards l2"), sent);
    }

    @Test
    public void refusalDropsThePendingShowsButKeepsTheBufferedData() {
        achievements.unlock("d");
        achievements.showAchievements();
        leaderboards.showLeaderboards("l3");
        // A refused sign-in drops both pending shows; the buffered unlock stays and goes out at
        // the later successful sign-in, with no show after it.
        platform.onSignInFailure("none");
        online = true;
        platform.onSignInSuccess();
        assertEquals(Collections.singletonList("unlock d"), sent);
    }
}
