package bubble.shooter.ot.api;

import android.app.Activity;
import android.content.Intent;

/**
 * Platform specific api with set of features which can be used. Instance of this class can be
 * obtained from alias class {@link Platform}
 */
public interface PlatformApi
{
    /**
     * @return achievements api
     */
    AchievementsApi getAchievementsApi();

    /**
     * @return Android activity.
     */
    Activity getActivity();

    /**
     * @return leaderboards api.
     */
    LeaderboardsApi getLeaderboardsApi();

    /**
     * Platform specific code on activity result
     * @param requestCode - request code, use {@link PlatformRequestCode}
     * @param resultCode - result code, use {@link Activity#RESULT_OK}
     * @param data - date returned by activity.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
