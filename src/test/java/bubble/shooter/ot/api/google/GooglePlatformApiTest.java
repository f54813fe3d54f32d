/*
 * Runs one scenario through the started app with the stubbed GamesSignInClient. With the sign-in
 * refused, the player stays unsigned and the login activity finishes. A classic leaderboard
 * request then starts the sign-in screen again instead of a leaderboard. Once the sign-in is
 * accepted, the same request opens the classic leaderboard. CppSide records the calls sent to C++
 * and shows one signInProcessFinished for each of these two later sign-ins.
 */
package bubble.shooter.ot.api.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import bubble.shooter.ot.api.Platform;
import bubble.shooter.ot.main.BubbleShooterOriginal;
import bubble.shooter.ot.main.GoogleLoginActivity;
import bubble.shooter.ot.outsource.gamecenter.GameCenter;

import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;

import cpp.AppHost;
import cpp.CppSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Sign-in refused: the app goes on unsigned, and a leaderboard show asks the player to sign in again. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlatformApiTest {
    @Test
    public void refusedSignInClosesTheLoginAndALeaderboardShowSignsInAgain() throws Exception {
        // Set before start so that the sign-in made at startup is refused.
        GamesSignInClient.refuseSignIn = true;
        BubbleShooterOriginal main = AppHost.start();
        assertFalse(main.isUserAuthenticatedInGooglePlayGames());
        // The login activity closes even though the sign-in was refused.
        assertTrue(Platform.getApiInstance().getActivity().isFinishing());

        // Clears the calls recorded during startup, so the final check counts only the two later
        // sign-ins.
        CppSide.reset();
        GameCenter.showClassicLeaderBoard();
        // Runs the work posted to the main thread before the started activities are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // nothing is shown: the last screen started is still the sign-in one
        assertEquals(GoogleLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        GamesSignInClient.refuseSignIn = false; // the player accepts this time
        GameCenter.showClassicLeaderBoard();
        shadowOf(Looper.getMainLooper()).idle();
        // The leaderboard intent carries the classic mode id, which shows the accepted sign-in
        // went on to the request that had been asked for.
        assertEquals("leaderboard_high_scores__classic_mode", shadowOf(main).getNextStartedActivityForResult()
                .intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        // One entry for the refused retry and one for the accepted sign-in: each attempt reports
        // once, whatever its result.
        assertEquals(Arrays.asList("signInProcessFinished", "signInProcessFinished"), CppSide.calls);
    }
}
