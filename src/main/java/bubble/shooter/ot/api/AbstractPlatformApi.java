/*
 * Holds the activity and the achievements and leaderboards managers given to the constructor, and
 * hands them out through the getters. Activity results are handled on the UI thread: a result for
 * the leaderboard or achievements screen request code calls the native signInProcessFinished.
 * Subclasses report the sign-in outcome through onSignInSuccess and onSignInFailure, which replay
 * or discard the work the two managers queued while no client was available.
 */
package bubble.shooter.ot.api;

import android.app.Activity;
import android.content.Intent;

import com.nortarix.global_module.Logger;

public abstract class AbstractPlatformApi implements PlatformApi
{
    protected final Activity mActivity;
    protected final AchievementsApi mAchievementsApi;
    protected final LeaderboardsApi mLeaderboardsApi;

    public AbstractPlatformApi(Activity activity,
                               LeaderboardsApi leaderboardsApi,
                               AchievementsApi achievementsApi)
    {
        mActivity = activity;
        mLeaderboardsApi = leaderboardsApi;
        mAchievementsApi = achievementsApi;
    }

    @Override
    public AchievementsApi getAchievementsApi()
    {
        return mAchievementsApi;
    }

    @Override
    public Activity getActivity()
    {
        return mActivity;
    }

    @Override
    public LeaderboardsApi getLeaderboardsApi()
    {
        return mLeaderboardsApi;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent intent)
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Logger.logmsg("nortarix_google_sign_in", "On activity result. Request code [%d]. Result code [%d]",
                        requestCode, resultCode);
                // SIGN_IN (9001) results do not reach the native call; only 9002 and 9003 do.
                if (PlatformRequestCode.LEADERBOARD_UI.getId() == requestCode ||
                        PlatformRequestCode.ACHIEVEMENTS_UI.getId() == requestCode)
                {
                    signInProcessFinished();
                }
            }
        });
    }

    /**
     * Implemented in native code, so its library must be loaded before a matching result arrives,
     * or the call throws UnsatisfiedLinkError.
     */
    public static native void signInProcessFinished();

    protected void onSignInFailure(String message)
    {
        Logger.logmsg("nortarix_game_snapshot", "Resetting pending actions of achievements and leaderboards");
        mAchievementsApi.resetPendingActions();
        mLeaderboardsApi.resetPendingActions();
    }

    protected void onSignInSuccess()
    {
        Logger.logmsg("nortarix_game_snapshot", "Processing pending actions of achievements and leaderboards");
        // Only one branch runs: a pending achievements show triggers the achievements replay,
        // which also posts queued data; a pending leaderboard show triggers only the leaderboard
        // retry; with neither pending, queued achievement data is posted.
        if (mAchievementsApi.getIsAchievementShowPending())
        {
            mAchievementsApi.processPendingActions();
        }
        else if (mLeaderboardsApi.getIsLeaderboardshowPending())
        {
            mLeaderboardsApi.processPendingActions();
        }
        else
        {
            mAchievementsApi.postPendingData();
        }
    }
}
