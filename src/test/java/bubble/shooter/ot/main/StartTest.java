package bubble.shooter.ot.main;

import static org.junit.Assert.assertTrue;

import cpp.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README): the app starts under Robolectric as Android starts it, loads, signs in,
 * and its log (log flag on) is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsLoadsAndSignsIn() throws Exception {
        ShadowLog.stream = System.out;
        BubbleShooterOriginal.setJavaLogFlagEnable(true);
        BubbleShooterOriginal main = AppHost.start();
        assertTrue(BubbleShooterOriginal.mOnCocosLoadedFinished.get());
        assertTrue(main.isUserAuthenticatedInGooglePlayGames());
    }
}
