/*
 * Supplies an achievements client on demand. Each getClient call looks up the current platform API
 * and its activity, then wraps a new Play Games achievements client for that activity. If either
 * lookup yields null, it returns null instead.
 */
package bubble.shooter.ot.api.google;

import android.app.Activity;

import androidx.annotation.Nullable;

import bubble.shooter.ot.api.AbstractAchievementsApi;
import bubble.shooter.ot.api.AchievementsClientApi;
import bubble.shooter.ot.api.Platform;
import bubble.shooter.ot.api.PlatformApi;

import com.google.android.gms.games.PlayGames;

public class GoogleAchievementsApi extends AbstractAchievementsApi
{
    @Override
    @Nullable
    protected AchievementsClientApi getClient() {
        PlatformApi platform = Platform.getApiInstance();
        if (platform != null) {
            Activity activity = platform.getActivity();
            if (activity != null) {
                return new GoogleAchievementsClientApi(PlayGames.getAchievementsClient(activity));
            }
        }
        return null;
    }
}
