/*
 * Direct client operations: opening a leaderboard screen and submitting a score.
 */
package bubble.shooter.ot.api;

public interface LeaderboardsClientApi
{
    void showLeaderboards(String leaderboardsId);
    void submitScore(String leaderboardId, long score);
}
