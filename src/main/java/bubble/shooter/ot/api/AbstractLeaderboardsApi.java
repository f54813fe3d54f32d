/*
 * Forwards leaderboard score submissions and screen requests to the client from getClient. A
 * screen request made while that client is null is remembered as a flag plus the requested
 * leaderboard id, and processPendingActions retries it once. Scores submitted without a client are
 * dropped, not queued.
 */
package bubble.shooter.ot.api;

import com.nortarix.crosspromotion.CrossPromotion;

public abstract class AbstractLeaderboardsApi implements LeaderboardsApi
{
    //region Members

    private String mPendingLeaderboardsId;
    private boolean mIsLeaderBoardShowPending;

    //endregion

    //region Abstract methods

    protected abstract LeaderboardsClientApi getClient();

    //endregion

    //region Leaderboards Api

    @Override
    public boolean getIsLeaderboardshowPending()
    {
        return mIsLeaderBoardShowPending;
    }

    @Override
    public void processPendingActions()
    {
        // Cleared before the retry, and the retry passes false, so a still-missing client drops
        // the request instead of re-arming it.
        if (mIsLeaderBoardShowPending)
        {
            mIsLeaderBoardShowPending = false;
            showLeaderboards(mPendingLeaderboardsId, false);
        }
    }

    @Override
    public void resetPendingActions()
    {
        mIsLeaderBoardShowPending = false;
        mPendingLeaderboardsId = null;
    }

    @Override
    public void showLeaderboards(String leaderboardId)
    {
        showLeaderboards(leaderboardId, true);
    }

    @Override
    public void submitScore(String leaderboardId, long score)
    {
        LeaderboardsClientApi lbClient = getClient();
        if (lbClient != null)
        {
            lbClient.submitScore(leaderboardId, score);
        }
    }

    private void showLeaderboards(String leaderboardsId, boolean setIsPending)
    {
        LeaderboardsClientApi lbClient = getClient();
        if (lbClient != null)
        {
            CrossPromotion.nativeOpened();
            lbClient.showLeaderboards(leaderboardsId);
        }
        else if (setIsPending)
        {
            mIsLeaderBoardShowPending = true;
            // A later request overwrites the id, so only the most recent leaderboard is retried.
            mPendingLeaderboardsId = leaderboardsId;
        }
    }

    //endregion
}
