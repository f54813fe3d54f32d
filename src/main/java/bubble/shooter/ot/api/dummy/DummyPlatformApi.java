/*
 * Platform API that hands its activity and the null-client leaderboards and achievements APIs to
 * the base class.
 */
package bubble.shooter.ot.api.dummy;

import android.app.Activity;

import bubble.shooter.ot.api.AbstractPlatformApi;

public class DummyPlatformApi extends AbstractPlatformApi
{
    public DummyPlatformApi(Activity activity)
    {
        super(activity, new DummyLeaderboardsApi(), new DummyAchievementsApi());
    }
}
