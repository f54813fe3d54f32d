/*
 * connect has no body; updateApp hands the shared main activity to UpdateManager's singleton
 * update check.
 */
package bubble.shooter.ot.outsource.gamecenter;

import bubble.shooter.ot.main.BubbleShooterOriginal;

public class GooglePlayServices {

    public static void connect() {
    }

    public static void updateApp() {
        UpdateManager.getInstance().checkForUpdate(BubbleShooterOriginal._activity);
    }
}
