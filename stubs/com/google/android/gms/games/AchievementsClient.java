// Stand-in for the Google Play Games v2 achievements client: keeps unlocks and increments in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class AchievementsClient {
    /** The achievements screen: an Intent with this action, carrying the unlocked ids and the steps per id. */
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.standin.SHOW_ACHIEVEMENTS";
    public static final String EXTRA_UNLOCKED = "unlocked";
    public static final String EXTRA_STEPS = "steps";

    private static final Set<String> sUnlocked = new LinkedHashSet<>();
    private static final HashMap<String, Integer> sSteps = new HashMap<>();

    public Task<Void> unlock(String id) {
        if (!GamesSignInClient.isAuthenticated()) {
            return GamesSignInClient.notSignedIn();
        }
        synchronized (sUnlocked) {
            sUnlocked.add(id);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> increment(String id, int numSteps) {
        if (!GamesSignInClient.isAuthenticated()) {
            return GamesSignInClient.notSignedIn();
        }
        synchronized (sUnlocked) {
            // Steps add up without a cap and never unlock the achievement, while Play Games
            // unlocks an incremental achievement once its total steps are reached.
            sSteps.merge(id, numSteps, Integer::sum);
        }
        return Tasks.forResult(null);
    }

    public Task<Intent> getAchievementsIntent() {
        if (!GamesSignInClient.isAuthenticated()) {
            return GamesSignInClient.notSignedIn();
        }
        synchronized (sUnlocked) {
            return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS)
                    .putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<>(sUnlocked))
                    .putExtra(EXTRA_STEPS, new HashMap<>(sSteps)));
        }
    }
}
