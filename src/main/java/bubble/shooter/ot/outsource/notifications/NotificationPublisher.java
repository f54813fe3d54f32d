/*
 * Posts local notifications when scheduled alarms fire, asks for the notification permission, and
 * can show a progress notification. onReceive takes the id, title and message that
 * Notifications.ScheduleNotification put into the broadcast, and fills in default strings when
 * they are empty. It builds the notification with the launcher icon and attaches a tap intent that
 * reopens the main activity with fromNotification and the welcome-back day count, which
 * Notifications.InitNotificationData reads on launch. initProgressBar must run before
 * updateProgressBar, because it stores the static builder and manager that updateProgressBar
 * reuses.
 */
package bubble.shooter.ot.outsource.notifications;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import bubble.shooter.ot.R;
import bubble.shooter.ot.main.BubbleShooterOriginal;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.utils.SharedPreferncesManager;

import java.util.Locale;

public class NotificationPublisher
        extends BroadcastReceiver
{
    /**
     * Extra keys shared with Notifications, which writes them into the scheduled broadcast intent.
     */
    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION_TITLE = "notification-title";
    public static String NOTIFICATION_MSG = "notification-msg";
    public static final String CHANNEL_ID = "channel_id";
    public static final String SHARED_PREFERENCE_KEY_HAS_DENIED_NOTIFICATION_PERMISSION = "has_denied_notification_permission";
    /**
     * The permission prompt is considered once every this many calls of
     * checkNotificationPermissionAndAskIfNeeded, counted across sessions in shared preferences.
     */
    public static final int HAS_DENIED_NOTIFICATION_PERMISSION_SESSION_COOLDOWN = 15;
    public static final String WELCOME_BACK_GIFT = "welcomeBackGift";
    /**
     * Largest welcome-back day count seen by this process; getWelcomeBackGiftDays only ever raises
     * it.
     */
    private static int welcomeBackGiftDays = 0;
    /**
     * Both progress-bar methods return early while this is false.
     */
    private static boolean isNotificationProgressBarEnabled = false;
    private static NotificationCompat.Builder notificationCompatBuilder;
    private static NotificationManager notificationManager;

    /**
     * Channels exist only from API 26; the null check creates the channel once, so later calls
     * leave its name, description and importance as they are.
     */
    private static void createNotificationChannelIfNeeded(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Logger.logmsg("qa_notifications", String.format(Locale.getDefault(), "Android api level is %d or higher creating notification channel", Build.VERSION_CODES.O));
            NotificationManager manager = context.getApplicationContext().getSystemService(NotificationManager.class);
            if (manager.getNotificationChannel(CHANNEL_ID) == null)
            {
                Logger.logmsg("qa_notifications", "Notification channel is null trying to create");
                String channelName = context.getString(R.string.channel_name);
                String channelDesc = context.getString(R.string.channel_description);
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(channelDesc);
                manager.createNotificationChannel(channel);
                Logger.logmsg("qa_notifications", String.format(Locale.getDefault(), "Notification channel created successfuly with name=%s, description=%s, channel id=%s", manager.getNotificationChannel(CHANNEL_ID).getName(), manager.getNotificationChannel(CHANNEL_ID).getDescription(), CHANNEL_ID));
            } else
            {
                Logger.logmsg("qa_notifications", "Notification channel already exists ");
            }
        } else
        {
            Logger.logmsg("qa_notifications", String.format(Locale.getDefault(), "Scheduling stage - Android api level is below %d, not creating notification channel", Build.VERSION_CODES.O));
        }
    }

    public static void checkNotificationPermissionAndAskIfNeeded()
    {
        // The stored value counts calls, not denials: it is read, then stored plus one, and the
        // prompt is considered only when the old value is a multiple of 15, e.g. on calls 0, 15
        // and 30, so the user is not asked every session.
        int hasDeniedPermissionFrequency =
                SharedPreferncesManager.getInt(SHARED_PREFERENCE_KEY_HAS_DENIED_NOTIFICATION_PERMISSION, 0);
        SharedPreferncesManager.setInt(SHARED_PREFERENCE_KEY_HAS_DENIED_NOTIFICATION_PERMISSION, hasDeniedPermissionFrequency + 1);
        if (hasDeniedPermissionFrequency % HAS_DENIED_NOTIFICATION_PERMISSION_SESSION_COOLDOWN == 0 && !hasNotificationPermission())
        {
            Logger.logmsg("offline_ads", "The game does not have a notification permission");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                // The launcher is fetched inside the runnable on the UI thread, and the request is
                // skipped when the activity has no launcher.
                Runnable runnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ActivityResultLauncher<String> requestPermissionLauncher = BubbleShooterOriginal._activity.getRequestPermissionLauncher();
                        if (requestPermissionLauncher != null)
                        {
                            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                        }
                    }
                };
                getActivity().runOnUiThread(runnable);
            } else
            {
                Logger.logmsg("offline_ads", "The game has a notification permission");
            }
        }
    }

    private static Activity getActivity()
    {
        return BubbleShooterOriginal._activity;
    }

    /**
     * Returns -1 both for a null intent and for a missing extra, and onReceive posts the
     * notification under that id.
     */
    private int getIdFromIntent(Intent intent)
    {
        int id;
        if (intent != null)
        {
            id = intent.getIntExtra(NOTIFICATION_ID, -1);
            Logger.logmsg("qa_notifications", "Notification id from intent is " + id);
        } else
        {
            return -1;
        }
        return id;
    }

    /**
     * A missing or empty message falls back to the notification_msg string resource; null is
     * returned only for a null intent.
     */
    private String getMessageFromIntent(Context context, Intent intent)
    {
        String msg;
        if (intent != null)
        {
            msg = intent.getStringExtra(NOTIFICATION_MSG);
            if (TextUtils.isEmpty(msg))
            {
                Logger.logmsg("qa_notifications", "Notification msg from intent is null..switching to default title");
                msg = context.getString(R.string.notification_msg);
            } else
            {
                Logger.logmsg("qa_notifications", "Notification msg from intent is " + msg);
            }
        } else
        {
            return null;
        }
        return msg;
    }

    /**
     * Returns null when no ic_launcher drawable resource exists, and onReceive then posts nothing;
     * auto-cancel removes the notification once it is tapped.
     */
    private static NotificationCompat.Builder getNotificationCompatBuilder(String title, String text, Context context)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setContentTitle(title);
        builder.setContentText(text);

        int drawableResourceId = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
        if (drawableResourceId == 0)
        {
            return null; // drawableResourceId not found
        }

        Drawable launcherDrawable = context.getResources().getDrawable(drawableResourceId);
        if (launcherDrawable == null)
        {
            return null;
        }

        Bitmap launcherBitmap = ((BitmapDrawable) launcherDrawable).getBitmap();
        builder.setLargeIcon(launcherBitmap);
        builder.setSmallIcon(drawableResourceId);
        builder.setAutoCancel(true);
        return builder;
    }

    /**
     * Launch extras read by Notifications.InitNotificationData: fromNotification marks the start,
     * and the welcome-back days are the largest count seen so far, not only this intent's count.
     */
    private static Intent getResultActivityIntent(Context context, Intent intent)
    {
        int daysNumberFromNotif = getWelcomeBackGiftDays(intent);
        Logger.logmsg("welcome back gift", "isFrom get result activity days from notif: " + daysNumberFromNotif);
        Intent resultIntent = new Intent(context, BubbleShooterOriginal.class);
        resultIntent.putExtra("fromNotification", true);
        resultIntent.putExtra(WELCOME_BACK_GIFT, daysNumberFromNotif);
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return resultIntent;
    }

    /**
     * Same fallback rule as the message, with the app_name string as the default title.
     */
    private String getTitleFromIntent(Context context, Intent intent)
    {
        String title;
        if (intent != null)
        {
            title = intent.getStringExtra(NOTIFICATION_TITLE);
            if (TextUtils.isEmpty(title))
            {
                Logger.logmsg("qa_notifications", "Notification title from intent is null..switching to default title");
                title = context.getString(R.string.app_name);
            } else
            {
                Logger.logmsg("qa_notifications", "Notification title from intent is " + title);
            }
        } else
        {
            return null;
        }
        return title;
    }

    /**
     * Keeps a running maximum: if one notification carries 3 days and a later one carries 1, both
     * taps report 3. A missing key counts as 0 and leaves the stored value unchanged.
     */
    private static int getWelcomeBackGiftDays(Intent intent)
    {
        int daysNumberFromNotification = intent.getExtras().getInt(WELCOME_BACK_GIFT, 0);
        if (daysNumberFromNotification > welcomeBackGiftDays)
        {
            welcomeBackGiftDays = daysNumberFromNotification;
            Logger.logmsg("welcome back gift", "isFrom notification publisher days number is: " + welcomeBackGiftDays);
        }
        return welcomeBackGiftDays;
    }

    public static boolean hasNotificationPermission()
    {
        // Below API 33 there is no runtime notification permission, so this returns true without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void initProgressBar(String title, String text)
    {
        Context appContext = BubbleShooterOriginal._activity.getApplicationContext();
        if (appContext == null || !isNotificationProgressBarEnabled)
        {
            return;
        }
        createNotificationChannelIfNeeded(appContext);
        notificationManager = appContext.getSystemService(NotificationManager.class);
        notificationCompatBuilder = getNotificationCompatBuilder(title, text, appContext);
        // setProgress(0, 0, false) starts with no bar, and nothing is posted until
        // updateProgressBar calls notify.
        notificationCompatBuilder.setProgress(0, 0, false);
    }

    public static void updateProgressBar(int notificationId, String title, String text, int progress, boolean reverse)
    {
        if (notificationManager == null || notificationCompatBuilder == null || !isNotificationProgressBarEnabled)
        {
            return;
        }
        notificationCompatBuilder.setContentTitle(title);
        notificationCompatBuilder.setContentText(text);
        // Values above 100 are dropped, but the title and text set just above stay in the shared
        // builder and appear with the next accepted update.
        if (progress > 100)
                return;
        // The maximum is fixed at 100, so progress acts as a percentage; e.g. 40 fills 40% of the
        // bar.
        notificationCompatBuilder.setProgress(100, progress, reverse);
        notificationManager.notify(notificationId, notificationCompatBuilder.build());
    }

    @Override
    public void onReceive(Context context,
                          Intent intent)
    {
        Logger.logmsg("qa_notifications", "Broadcast received");
        Context appContext = context.getApplicationContext();
        // A null intent posts nothing; the context itself is not checked.
        if (intent == null)
        {
            Logger.logmsg("qa_notifications", "context ot intent are null....ABORTING notification");
            return;
        }
        // On API 26 and above a notification needs an existing channel to be shown, so the channel
        // is ensured before building.
        createNotificationChannelIfNeeded(appContext);
        String title = getTitleFromIntent(appContext, intent);
        String msg = getMessageFromIntent(appContext, intent);

        NotificationCompat.Builder builder = getNotificationCompatBuilder(title, msg, appContext);
        if (builder == null)
        {
            return;
        }

        Intent resultIntent = getResultActivityIntent(appContext, intent);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
        stackBuilder.addNextIntent(resultIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            // All notifications share request code 0, and extras do not count when PendingIntents
            // are matched. FLAG_UPDATE_CURRENT overwrites the extras, such as the welcome-back
            // days, for every notification already posted.
            builder.setContentIntent(PendingIntent.getActivity(appContext, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        } else
        {
            builder.setContentIntent(PendingIntent.getActivity(appContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        Notification notification = builder.build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(appContext);
        // Under the id scheme in Notifications (type = id / 100), ClearNotifications can cancel
        // these by id range; posting with an id already in use replaces that notification.
        int id = getIdFromIntent(intent);

        notificationManager.notify(id, notification);
    }
}
