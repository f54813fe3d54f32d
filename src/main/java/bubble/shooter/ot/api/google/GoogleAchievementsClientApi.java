/*
 * Adapts a Play Games achievements client to the game's achievements interface. unlock and
 * increment go straight to the wrapped client. showAchievements fetches the achievements screen
 * intent and launches it for a result on the platform's activity. Any sign-in started on that path
 * reports back through AbstractPlatformApi.signInProcessFinished, whether it authenticates or
 * fails.
 */
package bubble.shooter.ot.api.google;

import android.content.Intent;

import androidx.annotation.NonNull;

import bubble.shooter.ot.api.AbstractPlatformApi;
import bubble.shooter.ot.api.AchievementsClientApi;
import bubble.shooter.ot.api.Platform;
import bubble.shooter.ot.api.PlatformRequestCode;
import bubble.shooter.ot.main.BubbleShooterOriginal;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class GoogleAchievementsClientApi implements AchievementsClientApi
{
    /**
     * The wrapped Play Games client is fixed at construction, and every method here calls through
     * it.
     */
    private final AchievementsClient mAchievementsClient;

    public GoogleAchievementsClientApi(AchievementsClient achievementsClient)
    {
        mAchievementsClient = achievementsClient;
    }

    @Override
    public void unlock(String id)
    {
        mAchievementsClient.unlock(id);
    }

    @Override
    public void increment(String id, int numSteps)
    {
        // numSteps is passed through unchanged, with no range check here.
        mAchievementsClient.increment(id, numSteps);
    }

    @Override
    public void showAchievements()
    {
        // If the intent cannot be fetched, this starts a sign-in. On authentication it fetches the
        // intent once more, and a further failure ends there.
        OnSuccessListener<Intent> showScreen = intent -> Platform.getApiInstance().getActivity().startActivityForResult(intent, PlatformRequestCode.ACHIEVEMENTS_UI.getId());
        // startActivityForResult returns the ACHIEVEMENTS_UI request code in the activity's
        // onActivityResult, marking results from this screen.
        mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(showScreen)
                .addOnFailureListener(e -> {
                    // Sign-in uses the activity held in BubbleShooterOriginal._activity, while the
                    // screen itself launches from the platform API's activity.
                    PlayGames.getGamesSignInClient(BubbleShooterOriginal._activity)
                            .signIn()
                            .addOnSuccessListener(new OnSuccessListener<AuthenticationResult>() {
                                @Override
                                public void onSuccess(AuthenticationResult result) {
                                    if (result.isAuthenticated())
                                    {
                                        mAchievementsClient.getAchievementsIntent().addOnSuccessListener(showScreen);
                                    }
                                    // This runs after either outcome of the authentication check,
                                    // and the failure listener below calls it too, so each
                                    // finished sign-in attempt from this path ends with it.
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
}
