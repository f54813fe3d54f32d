/*
 * Sends the C++ side's classic, levels and puzzle scores through GameCenter and opens each
 * leaderboard screen. Each screen's intent is checked for the leaderboard id and the score the
 * Play Games client received. Closing the classic screen is checked to reach C++ as
 * signInProcessFinished. A failing screen fetch is checked to be retried once after a sign-in, as
 * for achievements.
 */
package bubble.shooter.ot.outsource.gamecenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import bubble.shooter.ot.api.PlatformRequestCode;
import bubble.shooter.ot.api.google.GoogleLeaderboardsClientApi;
import bubble.shooter.ot.main.BubbleShooterOriginal;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import cpp.AppHost;
import cpp.CppSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Collections;

/** Leaderboards: the C++ side's scores reach their Play Games leaderboards, and each leaderboard shows. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterLeaderboardsTest {
    @Test
    public void scoresReachTheirLeaderboardsAndEachShows() throws Exception {
        BubbleShooterOriginal main = AppHost.start();
        GameCenter.submitScoreClassic(1200);
        GameCenter.submitScoreLevels(7);
        // The puzzle score goes to the arcade leaderboard, as the first check below shows.
        GameCenter.submitScorePuzzle(3);
        GameCenter.showClassicLeaderBoard();
        GameCenter.showLevelsLeaderBoard();
        GameCenter.showPuzzleLeaderBoard();
        shadowOf(Looper.getMainLooper()).idle();
        // the most recently started screen comes first
        assertShown(shadowOf(main).getNextStartedActivityForResult(), "leaderboard_highest_level__arcade_mode", 3);
        assertShown(shadowOf(main).getNextStartedActivityForResult(), "leaderboard_highest_level__levels_mode", 7);
        IntentForResult classic = shadowOf(main).getNextStartedActivityForResult();
        assertShown(classic, "leaderboard_high_scores__classic_mode", 1200);

        // closing the classic screen tells C++, its result having reached the main activity
        CppSide.calls.clear();
        // AppHost.Screens.close ends the classic screen with RESULT_OK and delivers its result to
        // the main activity.
        AppHost.Screens.close(classic.intent, Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the one call follows, because the list was cleared just before closing.
        assertEquals(Collections.singletonList("signInProcessFinished"), CppSide.calls);

        // a screen the server keeps refusing is fetched once more after a sign-in, then left
        int[] fetches = {0};
        // Fetch 1 fails, a sign-in is followed by fetch 2, which also fails (2 < 3), and no third
        // fetch is made, so the count ends at 2.
        new GoogleLeaderboardsClientApi(new LeaderboardsClient() {
            @Override
            public Task<Intent> getLeaderboardIntent(String leaderboardId) {
                return ++fetches[0] < 3 ? Tasks.forException(new IllegalStateException("unavailable")) : super.getLeaderboardIntent(leaderboardId);
            }
        }).showLeaderboards("leaderboard_high_scores__classic_mode");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fetches[0]);
    }

    /**
     * Checks one started screen: the leaderboard request code, the leaderboard id, and that
     * exactly the one expected score was recorded.
     */
    private static void assertShown(IntentForResult screen, String leaderboardId, long score) {
        assertEquals(PlatformRequestCode.LEADERBOARD_UI.getId(), screen.requestCode);
        assertEquals(leaderboardId, screen.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        assertArrayEquals(new long[]{score}, screen.intent.getLongArrayExtra(LeaderboardsClient.EXTRA_SCORES));
    }
}
