/*
 * Starts the app, sends the C++ side's achievement calls through GameCenter and opens the
 * achievements screen. The screen intent's extras then show which achievements the Play Games
 * client unlocked and how many steps it recorded. Returning from the screen is checked to reach
 * C++. A failing screen fetch is checked to be retried once after a sign-in.
 */
package bubble.shooter.ot.outsource.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import bubble.shooter.ot.api.Platform;
import bubble.shooter.ot.api.PlatformRequestCode;
import bubble.shooter.ot.api.google.GoogleAchievementsClientApi;
import bubble.shooter.ot.main.BubbleShooterOriginal;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import cpp.AppHost;
import cpp.CppSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;
import java.util.Collections;

/** Achievements: the C++ side's achievement calls reach Play Games once the app has signed in. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterAchievementsTest {
    @Test
    public void achievementsReachPlayGamesAndTheirScreenReportsBack() throws Exception {
        BubbleShooterOriginal main = AppHost.start();
        // After the start, the activity held by the Platform API instance is already finishing;
        // the screens below are started from main.
        assertTrue(Platform.getApiInstance().getActivity().isFinishing());
        CppSide.reset();
        GameCenter.submitAchievement(2);
        GameCenter.SubmitScoreForAchieve(10);
        GameCenter.submitScoreForAchievePuzzle(3);
        GameCenter.increaseAchieve(18);
        // In call order, these unlock the total score 50k, level 10 and puzzle level 3
        // achievements, and add two steps to the 5-times-10k sequence.
        GameCenter.increaseAchieve(18);
        // the other entry point's codes, unknown codes and missed milestones do nothing
        GameCenter.submitAchievement(18);
        GameCenter.increaseAchieve(2);
        GameCenter.SubmitScoreForAchieve(50);
        // Code 18 counts only through increaseAchieve and code 2 only through submitAchievement;
        // 50 and 4 are not milestones, so none of these four calls changes the lists checked
        // below.
        GameCenter.submitScoreForAchievePuzzle(4);
        GameCenter.showAchievements();
        shadowOf(Looper.getMainLooper()).idle();

        IntentForResult screen = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PlatformRequestCode.ACHIEVEMENTS_UI.getId(), screen.requestCode);
        assertEquals(Arrays.asList("achievement_total_score__50k", "achievement_level_10", "achievement_puzzle_level_3_won"),
                screen.intent.getStringArrayListExtra(AchievementsClient.EXTRA_UNLOCKED));
        assertEquals(Collections.singletonMap("achievement_score_sequence_5_times_10k", 2),
                screen.intent.getSerializableExtra(AchievementsClient.EXTRA_STEPS));

        shadowOf(main).receiveResult(screen.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the reset, this is the only C++ call: the achievement calls themselves send
        // nothing to C++, and the screen's result sends signInProcessFinished.
        assertEquals(Collections.singletonList("signInProcessFinished"), CppSide.calls);

        // a screen the server keeps refusing is fetched once more after a sign-in, then left
        int[] fetches = {0};
        // The counter is an array so the anonymous client can change it. Fetch 1 fails (1 < 3), a
        // sign-in is followed by fetch 2, which fails (2 < 3), and then no third fetch is made, so
        // the count stays 2.
        new GoogleAchievementsClientApi(new AchievementsClient() {
            @Override
            public Task<Intent> getAchievementsIntent() {
                return ++fetches[0] < 3 ? Tasks.forException(new IllegalStateException("unavailable")) : super.getAchievementsIntent();
            }
        }).showAchievements();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fetches[0]);
    }
}
