package bubble.shooter.ot.api;

/**
 * Platform specific achievement manager.
 */
public interface AchievementsApi
{
    /**
     * Checks whether achievements UI is waiting to be shown.
     */
    boolean getIsAchievementShowPending();

    /**
     * Increments achievement with achievementId with increment incr.
     */
    void increment(String achievementId, int incr);

    /**
     * Posts pending data.
     */
    void postPendingData();

    /**
     * Processes pending actions associtated with achievements.
     */
    void processPendingActions();

    /**
     * Reset pending actions associated with achievements.
     */
    void resetPendingActions();

    /**
     * Shows platform specific achievements UI.
     */
    void showAchievements();

    /**
     * Unlocks achievement with achievementId.
     */
    void unlock(String achievementId);
}
