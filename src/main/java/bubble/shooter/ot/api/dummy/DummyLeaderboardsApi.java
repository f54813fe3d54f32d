/*
 * Leaderboards API variant whose getClient returns null, supplying no client to the base class.
 */
package bubble.shooter.ot.api.dummy;

import bubble.shooter.ot.api.AbstractLeaderboardsApi;
import bubble.shooter.ot.api.LeaderboardsClientApi;

public class DummyLeaderboardsApi extends AbstractLeaderboardsApi
{
    @Override
    protected LeaderboardsClientApi getClient()
    {
        return null;
    }
}
