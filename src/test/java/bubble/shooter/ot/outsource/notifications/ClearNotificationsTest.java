/*
 * Checks that ClearNotifications and ClearAllNotifications remove posted notifications only when
 * Play services report success, while clearAll cancels them either way. A Robolectric shadow
 * answers GoogleApiAvailability.isGooglePlayServicesAvailable with a static result, and each test
 * starts with it set to SERVICE_MISSING. Notifications are posted by scheduling them through
 * Notifications and firing each alarm at once. Which ids remain is then read back from the shadow
 * notification manager.
 */
package bubble.shooter.ot.outsource.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import bubble.shooter.ot.main.BubbleShooterOriginal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import cpp.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

/** Clearing posted notifications, which ClearNotifications and ClearAllNotifications do only with Play services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClearNotificationsTest.PlayServices.class)
public class ClearNotificationsTest {
    /** The device's Play services: missing, as here, unless a test installs them. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        static int result = ConnectionResult.SERVICE_MISSING;

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return result;
        }
    }

    @Before
    public void start() throws Exception {
        if (BubbleShooterOriginal._activity == null) {
            AppHost.start();
        }
        PlayServices.result = ConnectionResult.SERVICE_MISSING;
    }

    private static ShadowNotificationManager post(int... ids) {
        Context app = BubbleShooterOriginal._activity.getApplicationContext();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        for (int id : ids) {
            // Each id is scheduled and its alarm fired right away, so peekNextScheduledAlarm
            // always picks the alarm just set for this id.
            Notifications.ScheduleNotification(id, 0, 0, 0, "t", "m");
            shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        }
        // The fired broadcasts post their notifications when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    private static List<Integer> ids(ShadowNotificationManager posted) {
        List<Integer> ids = new ArrayList<>();
        // The fixed ids sit on both sides of the 500 to 599 block, so the check shows exactly
        // which neighbours a clear touches.
        for (int id : new int[]{499, 500, 501, 502, 599}) {
            if (posted.getNotification(id) != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    @Test
    public void clearsTypeTimes100PlusIndexOnlyWithPlayServices() {
        ShadowNotificationManager posted = post(499, 500, 501, 502, 599);
        // Without Play services, neither clear call removes anything.
        Notifications.ClearNotifications(5, 2);
        Notifications.ClearAllNotifications();
        assertEquals(List.of(499, 500, 501, 502, 599), ids(posted));

        PlayServices.result = ConnectionResult.SUCCESS;
        // Type 5 with count 2 removes 500 and 501, that is 5*100 plus indexes 0 and 1. It keeps
        // 502 and the ids in other hundreds.
        Notifications.ClearNotifications(5, 2);
        assertEquals(List.of(499, 502, 599), ids(posted));
        Notifications.ClearAllNotifications();
        // With Play services, clearing all leaves the manager empty.
        assertEquals(0, posted.size());
    }

    @Test
    public void clearAllCancelsWithoutPlayServices() {
        ShadowNotificationManager posted = post(500, 599);
        // clearAll cancels even though the shadow still reports SERVICE_MISSING.
        Notifications.clearAll();
        assertEquals(0, posted.size());
    }
}
