/*
 * Queues achievement unlocks and increments in default shared preferences while the client from
 * getClient is null, and sends them straight to that client otherwise. Unlocked ids go into the
 * "pubAch" string set, while incremented ids go into "pubAchInc" with their running total stored
 * under the id itself as the key. Once a client exists, postPendingData replays both queues and
 * clears them. processPendingActions does that replay and then opens the achievements screen if a
 * request for it was recorded while no client was available.
 */
package bubble.shooter.ot.api;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nortarix.crosspromotion.CrossPromotion;

import java.util.HashSet;
import java.util.Set;

public abstract class AbstractAchievementsApi implements AchievementsApi
{
    //region Members

    private boolean _isAchievementShowPending;

    //endregion

    //region Abstract methods

    protected abstract AchievementsClientApi getClient();

    //endregion

    //region Private methods

    private void showPendingAchievementsIntent()
    {
        // The flag is cleared first and the retry passes false, so if the client is still null the
        // request is dropped rather than queued again.
        if (_isAchievementShowPending)
        {
            _isAchievementShowPending = false;
            showAchievements(false);
        }
    }

    //endregion

    //region AchievementsApi

    @Override
    public boolean getIsAchievementShowPending()
    {
        return _isAchievementShowPending;
    }

    @Override
    public void increment(String achievementId, int increment)
    {
        AchievementsClientApi achClient = getClient();
        if (achClient != null)
        {
            achClient.increment(achievementId, increment);

        }
        else
        {
            // Needs Platform.createApiInstance to have run, because getApiInstance returns null
            // until then.
            Activity activity = Platform.getApiInstance().getActivity();
            SharedPreferences sp =
                    PreferenceManager.getDefaultSharedPreferences(activity);
            Set<String> achievementsToUnlock =
                    sp.getStringSet("pubAchInc", new HashSet<>());
            achievementsToUnlock.add(achievementId);
            // Totals accumulate per id: increment("a", 2) then increment("a", 3) with no client
            // leave 5 under key "a" and put "a" in pubAchInc.
            int incr = sp.getInt(achievementId, 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putStringSet("pubAchInc", achievementsToUnlock);
            editor.putInt(achievementId, incr + increment);
            editor.commit();
        }
    }

    @Override
    public void postPendingData()
    {
        AchievementsClientApi achClient = getClient();
        if (achClient != null)
        {
            Activity activity = Platform.getApiInstance().getActivity();
            SharedPreferences sp =
                    PreferenceManager.getDefaultSharedPreferences(activity);
            Set<String> achievementsToUnlock =
                    sp.getStringSet("pubAch", new HashSet<>());
            for (String achievement : achievementsToUnlock)
            {
                achClient.unlock(achievement);
            }

            Set<String> achievementsToIncrement =
                    sp.getStringSet("pubAchInc", new HashSet<>());
            for (String achievement : achievementsToIncrement)
            {
                // The whole stored total goes out as one increment; an id in the set with no
                // stored int sends 0.
                achClient.increment(achievement, sp.getInt(achievement, 0));
            }

            // The two id sets and each sent id's total are cleared, so the next replay sends only
            // what was added since.
            SharedPreferences.Editor editor = sp.edit();
            editor.putStringSet("pubAch", new HashSet<>());
            editor.putStringSet("pubAchInc", new HashSet<>());
            for (String achievement : achievementsToIncrement)
            {
                editor.remove(achievement);
            }
            editor.commit();
        }
    }

    @Override
    public void processPendingActions()
    {
        // Queued data is sent before the pending screen request is retried.
        postPendingData();
        showPendingAchievementsIntent();
    }

    @Override
    public void resetPendingActions()
    {
        _isAchievementShowPending = false;
    }

    @Override
    public void showAchievements()
    {
        showAchievements(true);
    }

    @Override
    public void unlock(String achievementId)
    {
        AchievementsClientApi achClient = getClient();
        if (achClient != null)
        {
            achClient.unlock(achievementId);
        }
        else
        {
            Activity activity = Platform.getApiInstance().getActivity();
            SharedPreferences sp =
                    PreferenceManager.getDefaultSharedPreferences(activity);
            // A copy: a changed set that preferences already hold would not be written to disk.
            Set<String> achievementsToUnlock =
                    new HashSet<>(sp.getStringSet("pubAch", new HashSet<>()));
            achievementsToUnlock.add(achievementId);
            SharedPreferences.Editor editor = sp.edit();
            editor.putStringSet("pubAch", achievementsToUnlock);
            editor.commit();
        }
    }

    /**
     * With a client, CrossPromotion.nativeOpened is called and the screen opens at once; without
     * one, the public path records a pending show and the replay path does nothing.
     */
    private void showAchievements(boolean setIsPending)
    {
        AchievementsClientApi achClient = getClient();
        if (achClient != null)
        {
            CrossPromotion.nativeOpened();
            achClient.showAchievements();
        }
        else if (setIsPending)
        {
            _isAchievementShowPending = true;
        }
    }

    //endregion
}
