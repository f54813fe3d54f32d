// Stand-in for the Google Play Games v2 leaderboards client: keeps submitted scores in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
    /** A leaderboard screen: an Intent with this action, carrying the leaderboard id and the scores submitted to it. */
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.standin.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    public static final String EXTRA_SCORES = "scores";

    private static final Map<String, List<Long>> sScores = new HashMap<>();

    public Task<Void> submitScore(String leaderboardId, long score) {
        if (!GamesSignInClient.isAuthenticated()) {
            return GamesSignInClient.notSignedIn();
        }
        synchronized (sScores) {
            // Every submitted score is kept in order, while Play Games keeps only the player's
            // best score for each leaderboard.
            sScores.computeIfAbsent(leaderboardId, id -> new ArrayList<>()).add(score);
        }
        return Tasks.forResult(null);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        if (!GamesSignInClient.isAuthenticated()) {
            return GamesSignInClient.notSignedIn();
        }
        synchronized (sScores) {
            List<Long> scores = sScores.getOrDefault(leaderboardId, new ArrayList<>());
            long[] values = new long[scores.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = scores.get(i);
            }
            return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARD)
                    .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
                    .putExtra(EXTRA_SCORES, values));
        }
    }
}
