package bubble.shooter.ot.api.google.savedgames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cpp.AppHost;
import cpp.CppSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Cloud saves: a read that has not finished after 10 seconds is given up; C++ is told reading finished. */
@RunWith(RobolectricTestRunner.class)
public class CloudReadTimeOutTest {
    @Test
    public void timeOutTellsCppAndALateResultIsDiscarded() throws Exception {
        AppHost.start();
        Cloud.store(CloudReadTest.SAVED);
        CppSide.reset();

        GoogleSavedGamesManager.readSnapShotFromCloud();
        // the main looper does not run, so the read cannot finish before the time-out
        Cloud.waitFor(() -> CppSide.calls.contains("notifyCPPFinishedReadingFromCloud"), 30000, false);
        assertEquals(Collections.singletonList("notifyCPPFinishedReadingFromCloud"), CppSide.calls);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("notifyCPPFinishedReadingFromCloud"), CppSide.calls);
        assertEquals("Invalid", GoogleSavedGamesManager.getCloudSnapShotAsAString());
    }
}
