package bubble.shooter.ot.api;

/**
 * Client performing the actual achievement operations.
 */
public interface AchievementsClientApi
{
    /**
     * incr may be a summed total replayed from preferences rather than a single step.
     */
    void increment(String achievementId, int incr);
    void showAchievements();
    void unlock(String achievementId);
}
