/*
 * Sets up Play Games for the game. The constructor hands the Google leaderboards and achievements
 * APIs to the base class, initializes the Play Games SDK with the activity, then posts a sign-in
 * to the UI thread. When that sign-in task completes, the callbacks store whether the player is
 * authenticated, call the sign-in success or failure hook, tell the main game activity through
 * onGoogleSignInFinished, and close the login activity. They act on the instance returned by
 * Platform.getGoogleApiInstance, not on this reference directly.
 */
package bubble.shooter.ot.api.google;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import bubble.shooter.ot.api.AbstractPlatformApi;
import bubble.shooter.ot.api.Platform;
import bubble.shooter.ot.main.BubbleShooterOriginal;
import bubble.shooter.ot.main.GoogleLoginActivity;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.nortarix.global_module.Logger;

public class GooglePlatformApi extends AbstractPlatformApi
{
    /**
     * Starts false and is changed only by the sign-in callbacks through setAccountIsAuthenticated.
     */
    private boolean mIsAccountAuthenticated;

    public GooglePlatformApi(Activity activity)
    {
        super(activity, new GoogleLeaderboardsApi(), new GoogleAchievementsApi());

        // Play Games Services v2 requires this initialization before a sign-in client is used, so
        // it comes before the posted sign-in.
        PlayGamesSdk.initialize(activity);

        // The sign-in is posted to the UI thread, so the constructor returns before any result.
        // isAccountAuthenticated stays false until a callback runs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Logger.logmsg("acme_game_snapshot", "Initializing PlayGames SDK");

                // The success listener only logs. State changes happen in the completion listener,
                // which runs for both successful and failed tasks.
                PlayGames.getGamesSignInClient(activity).signIn()
                        .addOnSuccessListener(
                                new OnSuccessListener<AuthenticationResult>() {
                                    @Override
                                    public void onSuccess(AuthenticationResult result) {

                                        Logger.logmsg("acme_game_snapshot","Authentication task is completed. User is not authenticated , trying to sign in");

                                    }
                                })
                        .addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthenticationResult> task) {

                                boolean isSuccess = task.isSuccessful();

                                Log.i("acme_game_snapshot", "Sign in task is completed, task is successful = "+isSuccess);

                                // A failed task has no result to read
                                boolean isAuthenticated = isSuccess && task.getResult().isAuthenticated();
                                Log.i("acme_game_snapshot", "Sign in task is completed, is user authenticated = "+isAuthenticated);

                                // For example, a successful task whose result is not authenticated
                                // gives isSuccess true and isAuthenticated false. success is then
                                // false, and the failure hook runs.
                                boolean success = isSuccess && isAuthenticated;

                                Platform.getGoogleApiInstance().setAccountIsAuthenticated(success);

                                if (success)
                                {
                                    Log.i("acme_game_snapshot", "Sign in task is completed. User is authenticated");
                                    Platform.getGoogleApiInstance().onSignInSuccess();
                                }
                                else
                                {
                                    Log.i("acme_game_snapshot", "Sign in task is completed. User is not authenticated");
                                    Platform.getGoogleApiInstance().onSignInFailure("none");
                                }

                                // This comes after the flag is stored, so isAccountAuthenticated
                                // already reflects this sign-in when onGoogleSignInFinished checks
                                // it.
                                BubbleShooterOriginal._activity.onGoogleSignInFinished(success);

                                GoogleLoginActivity.killActivity();

                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {

                                // For a failed task, this runs alongside the completion listener.
                                // It stores false and passes the flag's value, therefore false, to
                                // onGoogleSignInFinished.
                                Platform.getGoogleApiInstance().setAccountIsAuthenticated(false);

                                Log.i("acme_game_snapshot", "Sign in task is could not be completed. User is not authenticated");

                                BubbleShooterOriginal._activity.onGoogleSignInFinished(Platform.getGoogleApiInstance().isAccountAuthenticated());

                                Platform.getGoogleApiInstance().onSignInFailure("none");

                            }
                        });
            }
        });
    }


    public boolean isAccountAuthenticated() {
        return mIsAccountAuthenticated;
    }



    public void setAccountIsAuthenticated(boolean isAccountAuthenticated) {
        this.mIsAccountAuthenticated = isAccountAuthenticated;
    }
}
