/*
 * Checks under Robolectric that the game asks the Play Core update library for update info only
 * when the remote-config update type is flexible or immediate. It also checks that a cancelled
 * update result ends the process only under the immediate type, with the request code as the exit
 * status. Tests share one game activity started through AppHost. An @After puts the shared static
 * update type back to flexible. The exit case installs a security manager that turns System.exit
 * into an exception carrying the status.
 */
package bubble.shooter.ot.outsource.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import bubble.shooter.ot.main.BubbleShooterOriginal;

import com.google.android.play.core.install.model.AppUpdateType;
import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues;

import cpp.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

/** The in-app update, by the remote update type, and the update flow's result. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /** Turns System.exit into a SecurityException (not instrumented: its checks must not call back into Robolectric). */
    @DoNotInstrument
    @SuppressWarnings("removal")
    static class ExitCatcher extends SecurityManager {
        /**
         * Every other permission is allowed, so the game runs normally while this manager is
         * installed and only exit is blocked.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            // The status goes into the message so the test can read which code was passed to
            // System.exit, for example "exit 420".
            throw new SecurityException("exit " + status);
        }
    }

    @Before
    public void start() throws Exception {
        // The game is started only when no activity is recorded yet, so tests that run after it
        // reuse the same started game.
        if (BubbleShooterOriginal._activity == null) {
            AppHost.start();
        }
    }

    @After
    public void restoreType() {
        RemoteConfigDefaultValues.IN_APP_UPDATE_TYPE = AppUpdateType.FLEXIBLE;
    }

    /** Whether the Play Core update library was asked for the update info (it logs its answer). */
    private static boolean updateAppAsksPlayCore(int type) {
        // updateApp reads this static, so it must be set before the call.
        RemoteConfigDefaultValues.IN_APP_UPDATE_TYPE = type;
        // Clearing the log first means only PlayCore lines written by this call are counted.
        ShadowLog.clear();
        GooglePlayServices.updateApp();
        // Draining the main looper lets any queued answer from the library run and log before the
        // log is read.
        shadowOf(Looper.getMainLooper()).idle();
        return !ShadowLog.getLogsForTag("PlayCore").isEmpty();
    }

    @Test
    public void updateAppChecksOnlyForFlexibleOrImmediateType() {
        // the real library answers here that there is no Play Store, so no update flow starts
        assertTrue(updateAppAsksPlayCore(AppUpdateType.FLEXIBLE));
        // The library's no-store answer does not finish the game.
        assertFalse(BubbleShooterOriginal._activity.isFinishing());
        // A type outside flexible and immediate makes updateApp skip the library, so nothing is
        // logged.
        assertFalse(updateAppAsksPlayCore(5));
    }

    @Test
    @SuppressWarnings("removal")
    public void refusedImmediateUpdateEndsTheGameWithItsRequestCode() {
        ShadowActivity game = shadowOf(BubbleShooterOriginal._activity);
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new ExitCatcher());
        try {
            // Under the flexible type, a cancelled result for code 420 lets the game go on.
            game.callOnActivityResult(420, Activity.RESULT_CANCELED, null);
            RemoteConfigDefaultValues.IN_APP_UPDATE_TYPE = AppUpdateType.IMMEDIATE;
            // Under the immediate type, an OK result for 420 and a cancel for another code (421)
            // still go on. Only a cancel of 420 exits.
            game.callOnActivityResult(420, Activity.RESULT_OK, null);
            game.callOnActivityResult(421, Activity.RESULT_CANCELED, null);
            try {
                game.callOnActivityResult(420, Activity.RESULT_CANCELED, null);
                fail("the game went on");
            } catch (SecurityException exit) {
                // The exit status equals the request code of the refused update.
                assertEquals("exit 420", exit.getMessage());
            }
        } finally {
            // Restored in finally, so a failing assertion cannot leave System.exit blocked for
            // later tests.
            System.setSecurityManager(before);
        }
    }
}
