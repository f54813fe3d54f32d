/*
 * Follows a local notification from scheduling to tap. ScheduleNotification sets an RTC_WAKEUP
 * alarm, the alarm's broadcast makes NotificationPublisher post the notification, and the
 * notification's content intent restarts the game with flags read back through Notifications.
 * Other tests cover replacing an alarm by id, default texts, which ids carry the welcome-back gift
 * value, the shared-preference counter that paces the permission prompt, and the progress
 * notification flag. The permission request made when the game first loads is captured once in a
 * static, because later tests share that started game.
 */
package bubble.shooter.ot.outsource.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import bubble.shooter.ot.R;
import bubble.shooter.ot.main.BubbleShooterOriginal;

import com.nortarix.global_module.utils.SharedPreferncesManager;

import cpp.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

/** Local notifications scheduled by the C++ side, posted by the alarm's broadcast, opened by a tap. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private static final long HOUR = 60 * 60 * 1000L;
    /**
     * This is set only on the first start, so it holds the request made while the game loaded.
     */
    private static ShadowActivity.PermissionsRequest promptAtLoad;

    @Before
    public void start() throws Exception {
        if (BubbleShooterOriginal._activity == null) {
            promptAtLoad = shadowOf(AppHost.start()).getLastRequestedPermission();
        }
    }

    private static Context app() {
        return BubbleShooterOriginal._activity.getApplicationContext();
    }

    private static NotificationManager notifications() {
        return app().getSystemService(NotificationManager.class);
    }

    /** Delivers the next alarm's broadcast as Android does at its time, and returns that alarm. */
    private static ScheduledAlarm fireNextAlarm() {
        // peekNextScheduledAlarm leaves the alarm in the schedule, and fireAlarm then delivers its
        // broadcast.
        AlarmManager alarms = app().getSystemService(AlarmManager.class);
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        shadowOf(alarms).fireAlarm(alarm);
        // The broadcast's receiver runs on the main looper, so it is drained before the caller
        // reads posted notifications.
        shadowOf(Looper.getMainLooper()).idle();
        return alarm;
    }

    @Test
    public void scheduledNotificationIsPostedAndItsTapOpensTheGameWithItsGiftDays() throws Exception {
        // Trigger times are computed from Robolectric's clock, which stays still here because
        // nothing idles the looper with a delay.
        long now = ShadowSystem.currentTimeMillis();
        // The arguments after the id act as days, hours and minutes. (0, 1, 0) fires at now plus 1
        // hour, and (3, 2, 5) fires at 3*24+2 = 74 hours plus 5 minutes.
        Notifications.ScheduleNotification(100, 0, 1, 0, "Bubbles", "Play again");
        Notifications.ScheduleNotification(502, 3, 2, 5, "Gift", "Come back");
        // The one-hour alarm is the earlier one, so it fires first.
        assertEquals(now + HOUR, fireNextAlarm().triggerAtTime);
        ScheduledAlarm gift = fireNextAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, gift.type);
        assertEquals(now + 74 * HOUR + 5 * 60 * 1000L, gift.triggerAtTime);

        Notification posted = shadowOf(notifications()).getNotification(502);
        assertEquals("Gift", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(NotificationPublisher.CHANNEL_ID, posted.getChannelId());
        assertEquals(R.drawable.ic_launcher, posted.getSmallIcon().getResId());

        // Sending the content intent records an activity start on the application instead of
        // running it. The game activity is then built from that recorded intent.
        posted.contentIntent.send();
        Intent tap = shadowOf((Application) app()).getNextStartedActivity();
        Robolectric.buildActivity(BubbleShooterOriginal.class, tap).setup();
        // The from-notification flag reads true once after a tap-launched start and false after
        // that.
        assertTrue(Notifications.getIfFromNotificationOnce());
        assertFalse(Notifications.getIfFromNotificationOnce());
        // The gift days, 3, come through because id 502 lies in the 500 to 599 block.
        assertEquals(3, Notifications.getIsFromWelcomeBackNotification());
    }

    @Test
    public void rescheduledIdShowsItsNewTextAndEmptyTextGetsDefaults() throws Exception {
        long now = ShadowSystem.currentTimeMillis();
        Notifications.ScheduleNotification(101, 0, 1, 0, "Old", "Old text");
        Notifications.ScheduleNotification(101, 0, 2, 0, "", "");
        // Scheduling id 101 again replaces its alarm, so one alarm remains, and it fires at the
        // second call's 2 hours.
        assertEquals(1, shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        assertEquals(now + 2 * HOUR, fireNextAlarm().triggerAtTime);

        Notification posted = shadowOf(notifications()).getNotification(101);
        // An empty title and text fall back to the app_name and notification_msg strings.
        assertEquals(app().getString(R.string.app_name), posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app().getString(R.string.notification_msg), posted.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void onlyIds500To599CarryTheWelcomeBackDays() {
        int[] ids = {499, 500, 599, 600};
        for (int i = 0; i < ids.length; i++) {
            // Minute i gives each alarm a distinct time, so the alarms come out in the order of
            // the ids array.
            Notifications.ScheduleNotification(ids[i], 4, 0, i, "t", "m");
        }
        AlarmManager alarms = app().getSystemService(AlarmManager.class);
        for (int id : ids) {
            // getNextScheduledAlarm removes the earliest alarm. The broadcast intent is read from
            // its PendingIntent without firing it.
            Intent broadcast = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
            assertEquals(id, broadcast.getIntExtra(NotificationPublisher.NOTIFICATION_ID, -1));
            // id / 100 == 5 holds only for 500 and 599. For 499 and 600 the extra is absent, so
            // the default of -1 comes back.
            boolean gift = id / 100 == 5;
            assertEquals(gift ? 4 : -1, broadcast.getIntExtra(NotificationPublisher.WELCOME_BACK_GIFT, -1));
        }
    }

    @Test
    public void permissionPromptOnEveryFifteenthCountUntilGranted() {
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, promptAtLoad.requestedPermissions[0]);
        // The status is 0 while the permission is not granted.
        assertEquals(0, Notifications.GetNotificationsStatus());
        ShadowActivity game = shadowOf(BubbleShooterOriginal._activity);
        String key = NotificationPublisher.SHARED_PREFERENCE_KEY_HAS_DENIED_NOTIFICATION_PERMISSION;

        SharedPreferncesManager.setInt(key, 14);
        ShadowActivity.PermissionsRequest before = game.getLastRequestedPermission();
        // With the stored count at 14, this check does not prompt. The next check, at 15, prompts,
        // and the count ends at 16, so each check adds one.
        NotificationPublisher.checkNotificationPermissionAndAskIfNeeded();
        assertSame(before, game.getLastRequestedPermission());
        NotificationPublisher.checkNotificationPermissionAndAskIfNeeded();
        assertNotSame(before, game.getLastRequestedPermission());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, game.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(16, SharedPreferncesManager.getInt(key, 0));

        // AskPermission asks straight away with its own request code, without waiting on the
        // counter.
        Notifications.AskPermission();
        assertEquals(Notifications.NOTIFICATIONS_REQUEST_CODE, game.getLastRequestedPermission().requestCode);

        shadowOf((Application) app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Once granted, the status is 1. After that, neither a check with the count at 30 nor
        // AskPermission makes a new request.
        assertEquals(1, Notifications.GetNotificationsStatus());
        before = game.getLastRequestedPermission();
        SharedPreferncesManager.setInt(key, 30);
        NotificationPublisher.checkNotificationPermissionAndAskIfNeeded();
        Notifications.AskPermission();
        assertSame(before, game.getLastRequestedPermission());
    }

    @Test
    public void progressNotificationStaysOffByItsFlag() {
        NotificationPublisher.initProgressBar("Downloading", "levels");
        // A false last argument keeps the progress notification from being posted, so id 7 stays
        // empty.
        NotificationPublisher.updateProgressBar(7, "Downloading", "levels", 50, false);
        assertNull(shadowOf(notifications()).getNotification(7));
    }
}
