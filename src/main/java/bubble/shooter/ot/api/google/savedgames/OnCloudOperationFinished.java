package bubble.shooter.ot.api.google.savedgames;

/**
 * Listener for finished cloud operations.
 */
public interface OnCloudOperationFinished {

    /**
     * Callback triggered when we read data from the cloud.
     */
    void onReadingFromCloudComplete();

    /**
     * Callback triggered when we have taken a snapshot from the game.
     */
    void onTakingLocalSnapShotCompleted();
}
