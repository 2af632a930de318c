/*
 * Robolectric tests that call NotificationPublisher.onReceive directly. An alarm intent carrying
 * id, title and notification_type posts a notification with open and share intents. A
 * BOOT_COMPLETED intent reads the notify columns of the data table and schedules again only the
 * alarms still in the future. The alarm ids follow the save path's convention: the event id for
 * the day-before alarm and id * 1000 for the event-now alarm.
 */
package com.sollatia.until;

import static com.sollatia.until.Events.DAY;
import static com.sollatia.until.Events.HOUR;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;

import app.ui.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationPublisherTest {

    @Test
    public void alarmPostsTheEventNotificationWithShareAction() {
        Application app = RuntimeEnvironment.getApplication();
        // An event-now alarm (type false) with id 7000 posts notification 7, that is 7000 / 1000,
        // with notification_text_2 on channel_1.
        Intent alarm = new Intent(app, NotificationPublisher.class).putExtra("id", 7000).putExtra("title", "Concert").putExtra("notification_type", false);
        new NotificationPublisher().onReceive(app, alarm);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Concert", shadowOf(notification).getContentTitle().toString());
        assertEquals(app.getString(R.string.notification_text_2), shadowOf(notification).getContentText().toString());
        assertEquals("channel_1", notification.getChannelId());
        assertEquals(app.getString(R.string.share), notification.actions[0].title.toString());
        // The share action's PendingIntent holds more than one intent; the second carries the
        // event id and shareEvent set to true.
        Intent share = shadowOf(notification.actions[0].actionIntent).getSavedIntents()[1];
        assertEquals(7, share.getIntExtra("id", 0));
        assertEquals(true, share.getBooleanExtra("shareEvent", false));
        // Tapping the notification body opens ViewDataActivity through the second saved intent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntents()[1];
        assertEquals(ViewDataActivity.class.getName(), open.getComponent().getClassName());

        // A day-before alarm (type true) keeps its id as is, so id 8 posts notification 8 with
        // notification_text_1.
        Intent reminder = new Intent(app, NotificationPublisher.class).putExtra("id", 8).putExtra("title", "Exam").putExtra("notification_type", true);
        new NotificationPublisher().onReceive(app, reminder);
        assertEquals(app.getString(R.string.notification_text_1), shadowOf(shadowOf(manager).getNotification(8)).getContentText().toString());

        // the view intent of event 2 (2 * 5000) and the share intent of event 1 (1 * 10000) stay apart
        new NotificationPublisher().onReceive(app, new Intent(reminder).putExtra("id", 2));
        new NotificationPublisher().onReceive(app, new Intent(reminder).putExtra("id", 1));
        // Event 2's open intent still carries id 2 and no share flag after event 1's notification
        // was posted.
        Intent second = shadowOf(shadowOf(manager).getNotification(2).contentIntent).getSavedIntents()[1];
        assertEquals(2, second.getIntExtra("id", 0));
        assertEquals(false, second.getBooleanExtra("shareEvent", false));
    }

    @Test
    public void rebootReschedulesAlarmsFromTheDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        int far = withNotifications(app, Events.insert(app, "Far", 5 * DAY, 0, 0, 0, 0), 5 * DAY);
        int near = withNotifications(app, Events.insert(app, "Near", 5 * HOUR, 0, 0, 0, 0), 5 * HOUR);
        withNotifications(app, Events.insert(app, "Past", -5 * HOUR, 0, 0, 0, 0), -5 * HOUR);
        Events.insert(app, "Silent", 5 * DAY, 0, 0, 0, 0);
        new NotificationPublisher().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<Integer> codes = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            codes.add(shadowOf(scheduled.operation).getRequestCode());
        }
        codes.sort(null);
        assertEquals(List.of(far, far * 1000, near * 1000), codes);
    }

    /**
     * Writes notify_day_before at offset minus one day and notify_event_now at offset, in the
     * yy/MM/dd HH:mm form, and returns the id so calls can be chained.
     */
    static int withNotifications(Application app, int id, long offset) {
        ContentValues values = new ContentValues();
        values.put("notify_day_before", Events.untilDate(offset - DAY));
        values.put("notify_event_now", Events.untilDate(offset));
        new DatabaseHelper(app).getWritableDatabase().update("data", values, "id = ?", new String[]{String.valueOf(id)});
        return id;
    }
}
