/*
 * Adapts a Play Games leaderboards client to the game's leaderboard interface. submitScore goes
 * straight to the wrapped client. showLeaderboards fetches the intent for one leaderboard and
 * launches it for a result on the main game activity. When the fetch fails, it signs in through
 * Play Games, and either sign-in outcome ends with AbstractPlatformApi.signInProcessFinished.
 */
package bubble.shooter.ot.api.google;

import android.content.Intent;

import androidx.annotation.NonNull;

import bubble.shooter.ot.api.AbstractPlatformApi;
import bubble.shooter.ot.api.LeaderboardsClientApi;
import bubble.shooter.ot.api.PlatformRequestCode;
import bubble.shooter.ot.main.BubbleShooterOriginal;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class GoogleLeaderboardsClientApi implements LeaderboardsClientApi
{
    /**
     * The wrapped client is fixed at construction, and both score submission and the leaderboard
     * screen go through it.
     */
    private final LeaderboardsClient mLeaderboardsClient;

    public GoogleLeaderboardsClientApi(LeaderboardsClient leaderboardsClient)
    {
        mLeaderboardsClient = leaderboardsClient;
    }

    @Override
    public void showLeaderboards(String leaderboardId)
    {
        // If the intent cannot be fetched, this starts a sign-in. On authentication it fetches the
        // same leaderboardId once more, and another failure ends there.
        OnSuccessListener<Intent> showScreen = intent -> BubbleShooterOriginal._activity.startActivityForResult(intent, PlatformRequestCode.LEADERBOARD_UI.getId());
        // The LEADERBOARD_UI request code comes back in the activity's onActivityResult, marking
        // results from this screen. One listener serves both the first fetch and the retry.
        mLeaderboardsClient.getLeaderboardIntent(leaderboardId)
                .addOnSuccessListener(showScreen)
                .addOnFailureListener(e -> {
                    PlayGames.getGamesSignInClient(BubbleShooterOriginal._activity)
                            .signIn()
                            .addOnSuccessListener(new OnSuccessListener<AuthenticationResult>() {
                                @Override
                                public void onSuccess(AuthenticationResult result) {
                                    if (result.isAuthenticated())
                                    {
                                        mLeaderboardsClient.getLeaderboardIntent(leaderboardId).addOnSuccessListener(showScreen);
                                    }
                                    // This is called whatever isAuthenticated returns, and the
                                    // failure listener below calls it as well, so each finished
                                    // sign-in attempt from this path reports completion.
                                    AbstractPlatformApi.signInProcessFinished();
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    AbstractPlatformApi.signInProcessFinished();
                                }
                            });
                });
    }

    @Override
    public void submitScore(String leaderboardId, long score)
    {
        // The score goes to the service as given, with no local comparison against earlier scores.
        mLeaderboardsClient.submitScore(leaderboardId, score);
    }
}
