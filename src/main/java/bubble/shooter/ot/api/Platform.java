package bubble.shooter.ot.api;

import android.app.Activity;

import androidx.annotation.NonNull;

import bubble.shooter.ot.api.google.GooglePlatformApi;

import com.nortarix.global_module.Logger;

/**
 * Platform in a sense of platform specific dependencies.
 */
public class Platform
{
    /**
     * Null until createApiInstance runs. The offline paths in AbstractAchievementsApi dereference
     * it.
     */
    private static PlatformApi instance;

    /**
     * Creates platform api instance if it was not created before. No additional action will take
     * place if platform api instance already exists.
     * @param activity - activity to be passed into api.
     */
    public static void createApiInstance(@NonNull Activity activity)
    {
        Logger.logmsg("nortarix_game_snapshot", "Creating api instance");
        if (instance == null)
        {
            // Only the first activity is kept, and later calls ignore their argument even when it
            // is a newer activity.
            instance = new GooglePlatformApi(activity);
        }
    }

    /**
     * Returns abstract platform specific api for internal use.
     * @return platform api.
     */
    public static PlatformApi getApiInstance()
    {
        return instance;
    }

    /**
     * Returns Google-specific platform api which help to use features that are implemented in Google
     * api.
     * @return google platform api.
     */
    public static GooglePlatformApi getGoogleApiInstance()
    {
        // The cast holds because createApiInstance only ever assigns a GooglePlatformApi. Returns
        // null before creation.
        return (GooglePlatformApi) instance;
    }
}
