/*
 * Schedules exact alarms that broadcast to NotificationPublisher, clears posted notifications,
 * reports the notification permission state and remembers how the game was launched. Notification
 * ids encode a type as id / 100. ScheduleNotification adds the welcome-back days only for type 5,
 * and ClearNotifications cancels a block of ids for one type. InitNotificationData reads the
 * launch intent's extras into static state, which getIfFromNotificationOnce and
 * getIsFromWelcomeBackNotification report later. Every method reaches a context through the static
 * main-activity field, so that field must be set before any call.
 */
package bubble.shooter.ot.outsource.notifications;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import bubble.shooter.ot.main.BubbleShooterOriginal;

import com.nortarix.global_module.Logger;

import java.util.Locale;

@SuppressLint("NewApi")
public class Notifications
{
    private static final long INTERVAL_MINUTE = 60 * 1000;
    /**
     * Size of each type's id block: ids from type*100 to type*100+99 belong to one type.
     */
    private static final int MAX_NOTIFICATION_COUNT = 100;
    private static boolean isFromNotification = false;
    /**
     * Despite its name this holds a day count: the largest welcome-back days seen in any launch
     * intent.
     */
    private static int isFromWelcomeBackNotification = 0;
    public static final int NOTIFICATIONS_REQUEST_CODE = 101010;

    // Ask for notifications permissions (Android 13 and above only)
    public static void AskPermission()
    {
        // The check and request run on the UI thread and do nothing below API 33; the result
        // returns to the activity under NOTIFICATIONS_REQUEST_CODE.
        try
        {
            BubbleShooterOriginal._activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    {
                        if (BubbleShooterOriginal._activity.getApplicationContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                        {
                            String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
                            BubbleShooterOriginal._activity.requestPermissions(permissions, NOTIFICATIONS_REQUEST_CODE);
                        }
                    }
                }
            });
        } catch (ActivityNotFoundException e)
        {
        }
    }

    public static void ClearAllNotifications()
    {
        // Nothing is cleared when the activity reports that Google Play services are unavailable.
        if (BubbleShooterOriginal._activity.isGooglePlayServicesAvailable())
        {
            Logger.logmsg("qa_notifications", "ClearAllNotifications");
            NotificationManagerCompat.from(BubbleShooterOriginal._activity.getApplicationContext()).cancelAll();
        }
    }

    public static void ClearNotifications(int iNotificationType, int iNotificationCount)
    {
        Logger.logmsg("qa_notifications", "clear notifacation start", true);
        if (BubbleShooterOriginal._activity.isGooglePlayServicesAvailable())
        {
            NotificationManagerCompat notificationManager =
                    NotificationManagerCompat.from(BubbleShooterOriginal._activity.getApplicationContext());

            // Cancels ids in [type*100, type*100+count); e.g. type 2 with count 3 cancels 200, 201
            // and 202. A count of 0 or less cancels nothing.
            int iId = iNotificationType * MAX_NOTIFICATION_COUNT;
            int iLast = iId + iNotificationCount;
            while (iId < iLast)
            {
                Logger.logmsg("qa_notifications", "clear notifacation number = %d", iId);
                notificationManager.cancel(iId++);
            }

        }
        Logger.logmsg("qa_notifications", "clear notifacation end", true);
    }

    // Get notifications permissions (Android 13 and above only)
    // Returns 0 if permission was not granted, 1 if permission was granted, 2 for platform versions without need for permission (below Android 13)
    public static int GetNotificationsStatus()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            if (BubbleShooterOriginal._activity.getApplicationContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            {
                return 0;
            } else
            {
                return 1;
            }

        } else
        {
            return 2;
        }

    }

    public static void InitNotificationData(Intent intent)
    {
        // With no bundle the earlier state is kept; a missing fromNotification reads as false, and
        // the day count is only ever raised.
        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            isFromNotification = bundle.getBoolean("fromNotification");
            Logger.logmsg("qa_notifications", isFromNotification ? "fromNotification is true" : "fromNotification is false", true);
            int daysWelcomeBackGiftNumber = bundle.getInt(NotificationPublisher.WELCOME_BACK_GIFT, 0);
            if (isFromWelcomeBackNotification < daysWelcomeBackGiftNumber)
            {
                isFromWelcomeBackNotification = daysWelcomeBackGiftNumber;
                Logger.logmsg("qa_notifications", " Welcome back gift isFrom welcome gift days number is: " + isFromWelcomeBackNotification, true);
            }
        } else
        {
            Logger.logmsg("qa_notifications", " Welcome back gift isFrom no extras", true);
        }
    }

    /**
     * Integer division truncates toward zero; e.g. 95,400,000 ms gives 26 hours.
     */
    private static int millisToHours(long millis)
    {
        return ((int) (millis / 1000 / 60 / 60));
    }

    public static void ScheduleNotification(int id, int days, int hours, int minutes, String title, String msg)
    {
        Context applicationContext = BubbleShooterOriginal._activity.getApplicationContext();
        if (applicationContext == null)
            return;

        long timeNow = System.currentTimeMillis();
        // 24L, 60L and the long INTERVAL_MINUTE keep every product in long arithmetic, so large
        // day counts do not overflow int; e.g. 1 day, 2 hours and 30 minutes add 95,400,000 ms.
        long futureInMillis = timeNow + (days * 24L * 60 * 60 * 1000) + (hours * 60L * 60 * 1000) + (minutes * INTERVAL_MINUTE);
        Logger.logmsg("qa_notifications", String.format(Locale.getDefault(), "Scheduling broadcast notification with id %d to %d hours from now", id, millisToHours(futureInMillis - timeNow)));


        AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = getNotificationReceiverIntent(id, applicationContext, msg, title);
        // Only ids whose type is 5, e.g. 512, carry the days argument, which NotificationPublisher
        // passes on as the welcome-back gift.
        if (getNotificationType(id) == 5)
        {
            notificationIntent.putExtra(NotificationPublisher.WELCOME_BACK_GIFT, days);
        }

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            // The request code is the notification id, so each id has one alarm. Rescheduling an
            // id replaces the alarm time, and FLAG_UPDATE_CURRENT replaces its title and message
            // extras.
            pendingIntent = PendingIntent.getBroadcast(applicationContext, id, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else
        {
            pendingIntent =
                    PendingIntent.getBroadcast(applicationContext, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // RTC_WAKEUP fires at wall-clock time even while the device sleeps; any exception from
        // setExact is swallowed, so a failed schedule leaves no alarm and reports no error.
        if (pendingIntent != null && alarmManager != null)
        {
            try
            {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);

            } catch (Exception ignore)
            {
                // skip if notification scheduling fails
            }
        }
    }

    private static int getNotificationType(int id)
    {
        return (id / MAX_NOTIFICATION_COUNT);
    }

    /**
     * Unlike ClearAllNotifications, this does not check whether Google Play services are
     * available.
     */
    public static void clearAll()
    {
        NotificationManager notifyMgr = (NotificationManager) BubbleShooterOriginal._activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyMgr != null)
        {
            notifyMgr.cancelAll();
        }
    }

    /**
     * The explicit class sends the broadcast to NotificationPublisher; the class and action take
     * part in PendingIntent matching, while the extras do not.
     */
    private static Intent getNotificationReceiverIntent(int id, Context context, String msg, String title)
    {
        Intent notificationIntent = new Intent();
        notificationIntent.setClass(context, NotificationPublisher.class);
        notificationIntent.setAction("com.example.helloandroid.alarms");
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, id);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_MSG, msg);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_TITLE, title);
        return notificationIntent;
    }

    /**
     * Returns true only on the first call after a launch from a notification, then false until
     * InitNotificationData sets the flag again.
     */
    public static boolean getIfFromNotificationOnce()
    {
        if (isFromNotification)
        {
            isFromNotification = false;
            return true;
        }
        return isFromNotification;
    }


    public static int getIsFromWelcomeBackNotification()
    {
        return isFromWelcomeBackNotification;
    }

}
