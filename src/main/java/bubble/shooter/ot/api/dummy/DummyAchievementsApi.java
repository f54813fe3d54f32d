/*
 * Achievements API variant whose getClient returns null, supplying no client to the base class.
 */
package bubble.shooter.ot.api.dummy;

import bubble.shooter.ot.api.AbstractAchievementsApi;
import bubble.shooter.ot.api.AchievementsClientApi;

public class DummyAchievementsApi extends AbstractAchievementsApi
{
    @Override
    protected AchievementsClientApi getClient()
    {
        return null;
    }
}
