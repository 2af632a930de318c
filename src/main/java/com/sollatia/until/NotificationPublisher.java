package com.sollatia.until;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.ui.DatabaseHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Class: NotificationPublisher
 * Triggers actions based on the intent received
 * Creates notifications
 * Schedules notifications for every event
 * Reschedules notifications after every reboot (if notifications are enabled, that is) */
public class NotificationPublisher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // If reboot, reschedule notifications
        if (intent.getAction() != null && (intent.getAction().equals("android.intent.action.BOOT_COMPLETED") || intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON"))) {
            // Only rows whose "notify_day_before" column is non-null get alarms; the same string
            // format is parsed for both date columns.
            String[] projection = {"id", "name", "until_date", "notify_day_before"};

            SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
            // Query the database for which events to schedule notifications for
            Cursor cursor = db.query("data", projection, null, null, null, null, null);
            // Rows are visited by position, so an empty table schedules nothing; a parse failure
            // leaves a date null and that row is skipped.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // Check if notification is enabled
                if (cursor.getString(cursor.getColumnIndex("notify_day_before")) != null) {
                    // Get until and notification date
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault());
                    Date date = null, date_notify = null;
                    try {
                        date = simpleDateFormat.parse(cursor.getString(cursor.getColumnIndex("until_date")));
                        date_notify = simpleDateFormat.parse(cursor.getString(cursor.getColumnIndex("notify_day_before")));
                    } catch (ParseException e) { e.printStackTrace(); }
                    if (date != null && date_notify != null) {
                        // Schedule 1 notification for the actual notification date and 1 for the actual event (if the date hasn't passed yet)
                        if ((date.getTime()) - System.currentTimeMillis() > 24 * 3600 * 1000) {
                            scheduleNotification(context, cursor.getString(cursor.getColumnIndex("name")),
                                    cursor.getInt(cursor.getColumnIndex("id")), date_notify.getTime(), true);
                        }
                        if ((date.getTime()) - System.currentTimeMillis() > 0) {
                            // The event alarm uses id * 1000 as its request code so it does not
                            // replace the reminder alarm, which uses the plain id; for example,
                            // event 7 gets request codes 7 and 7000.
                            scheduleNotification(context, cursor.getString(cursor.getColumnIndex("name")),
                                    cursor.getInt(cursor.getColumnIndex("id")) * 1000, date.getTime(), false);
                        }
                    }
                }
            }
            cursor.close();
            db.close();
        }
        else {
            // Notification trigger
            int id = intent.getIntExtra("id", 0);
            String name = intent.getStringExtra("title");
            boolean isReminder = intent.getBooleanExtra("notification_type", false);

            // Event alarms carry id * 1000, so dividing by 1000 recovers the row id; both alarm
            // kinds then share one notification slot per event, and the later one replaces the
            // earlier.
            int notificationId;
            if (!isReminder)
                notificationId = id / 1000;
            else
                notificationId = id;

            Intent viewIntent = new Intent(context, ViewDataActivity.class);
            viewIntent.putExtra("id", notificationId);
            Intent viewParentIntent = new Intent(context, MainActivity.class);

            // Launch ViewData activity when tapping on the notification
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntentWithParentStack(viewParentIntent);
            stackBuilder.addNextIntent(viewIntent);
            // The request code id * 5000 is even and the share one (id * 10000 + 1) odd, so no view
            // and share PendingIntent meet; because both are based on the raw id, reminder and
            // event intents differ as well.
            PendingIntent viewPendingIntent = stackBuilder.getPendingIntent(id * 5000, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // The channel id here must match the one created below, or the notification will not
            // show on API 26 and above.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel_1");
            // Share action
            Intent shareIntent = new Intent(context, ViewDataActivity.class);
            shareIntent.putExtra("id", notificationId);
            shareIntent.putExtra("shareEvent", true);

            TaskStackBuilder stackShareBuilder = TaskStackBuilder.create(context);
            stackShareBuilder.addNextIntentWithParentStack(viewParentIntent);
            stackShareBuilder.addNextIntent(shareIntent);
            PendingIntent sharePendingIntent = stackShareBuilder.getPendingIntent(id * 10000 + 1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // Create notification (with a share action)
            mBuilder.setSmallIcon(R.drawable.ic_notification);
            mBuilder.setContentTitle(name);
            mBuilder.setContentText((isReminder ? context.getResources().getString(R.string.notification_text_1) : context.getResources().getString(R.string.notification_text_2)));
            mBuilder.setPriority(2);
            mBuilder.setContentIntent(viewPendingIntent);
            mBuilder.setAutoCancel(true);
            mBuilder.addAction(new NotificationCompat.Action(R.drawable.ic_share_white_24dp, context.getResources().getString(R.string.share), sharePendingIntent));

            // Create notification channel (channel_1: notifications for events)
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Creating a channel that already exists is harmless, so it is recreated on every
                // trigger rather than once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel("channel_1", context.getResources().getString(R.string.events), importance);
                    notificationManager.createNotificationChannel(mChannel);
                    mBuilder.setChannelId("channel_1");
                }

                // Send notification
                notificationManager.notify(notificationId, mBuilder.build());
            }
        }
    }

    /** Method: scheduleNotification
     * Schedules a notification
     * REQUIRES:
     * Context
     * Title (String, nullable)
     * id (int)
     * time (long, -1 if not set)
     * isReminder (boolean) */
    public static void scheduleNotification(Context context, String title, int id, long time, boolean isReminder) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.putExtra("id", id);
        notificationIntent.putExtra("title", title);
        notificationIntent.putExtra("notification_type", isReminder);

        // If time is set, schedule it
        if (alarmManager != null) {
            // A time of -1 means no time set, and nothing is scheduled; an alarm with the same id
            // and intent replaces the earlier one.
            if (time != -1) {
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        }
    }
}
