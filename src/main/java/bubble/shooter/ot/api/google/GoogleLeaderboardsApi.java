/*
 * Creates a new Play Games leaderboards client on each getClient call, bound to the current
 * platform API's activity and wrapped in the game's leaderboards adapter.
 */
package bubble.shooter.ot.api.google;

import android.app.Activity;

import bubble.shooter.ot.api.AbstractLeaderboardsApi;
import bubble.shooter.ot.api.LeaderboardsClientApi;
import bubble.shooter.ot.api.Platform;

import com.google.android.gms.games.PlayGames;

public class GoogleLeaderboardsApi extends AbstractLeaderboardsApi
{
    @Override
    protected LeaderboardsClientApi getClient() {
        Activity activity = Platform.getApiInstance().getActivity();
        return new GoogleLeaderboardsClientApi(PlayGames.getLeaderboardsClient(activity));
    }
}
