/*
 * Contract for leaderboard score submission, screen display, and retrying or discarding a deferred
 * screen request.
 */
package bubble.shooter.ot.api;

public interface LeaderboardsApi
{
    boolean getIsLeaderboardshowPending();
    void processPendingActions();
    void resetPendingActions();
    void showLeaderboards(String leaderboardId);
    void submitScore(String leaderboardId, long score);
}
