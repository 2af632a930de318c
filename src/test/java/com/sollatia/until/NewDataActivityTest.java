/*
 * Robolectric tests of NewDataActivity in its new-event and edit modes. Each test fills the form
 * through the screen's own pickers and dialogs, saves with FABaction, and then checks the stored
 * data row, the alarms collected by requestCodes() and the widget update broadcast. setUp fixes
 * the UK locale and 24-hour time, so shown text and stored dates are predictable; one test
 * switches to 12-hour time on purpose. Save is expected to use request code id for the day-before
 * alarm and id * 1000 for the event-now alarm.
 */
package com.sollatia.until;

import static com.sollatia.until.Events.DAY;
import static com.sollatia.until.Events.HOUR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NewDataActivityTest {
    Application app;
    /**
     * Shadow of the system AlarmManager, read after each save to see which alarms exist.
     */
    ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.UK);
        ShadowSettings.set24HourTimeFormat(true);
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
    }

    /**
     * Request codes of the scheduled alarms' PendingIntents, in the order the shadow lists them;
     * for event id 1 with both alarms this gives [1, 1000].
     */
    List<Integer> requestCodes() {
        List<Integer> codes = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) codes.add(shadowOf(alarm.operation).getRequestCode());
        return codes;
    }

    /** Picks the date and time through the screen's pickers. */
    static void pick(NewDataActivity activity, Calendar when) throws Exception {
        // Opens the date picker, which is then the latest dialog.
        activity.setDate(null);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the date listener posted before the time picker is opened.
        Events.idle();
        activity.setTime(null);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Events.idle();
    }

    @Test
    public void newEventIsSavedWithBothAlarmsAndRefreshesWidgets() throws Exception {
        // Only this test uses 12-hour time, so the time field reads "07:30 PM" for 19:30.
        ShadowSettings.set24HourTimeFormat(false);
        NewDataActivity activity = Robolectric.buildActivity(NewDataActivity.class).setup().get();
        View done = activity.findViewById(R.id.extend_fab_container);
        // The done button stays invisible while only a name is entered, and becomes visible once a
        // date and time are picked.
        assertEquals(View.INVISIBLE, done.getVisibility());
        activity.nameInput.setText("Concert");
        assertEquals(View.INVISIBLE, done.getVisibility());
        // Ten days ahead at 19:30:00.000; clearing seconds and milliseconds lets trigger times be
        // compared exactly with the minute-precision stored date.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_YEAR, 10);
        when.set(Calendar.HOUR_OF_DAY, 19);
        when.set(Calendar.MINUTE, 30);
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        pick(activity, when);
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals("07:30 PM", activity.timeInput.getText().toString());

        activity.setColor(null);
        // The third color option is stored as 2 and the sixth category as 5, one less than the
        // option number.
        activity.colorDialog.findViewById(R.id.color_3_rl).performClick();
        assertEquals(app.getString(R.string.tile_color3), activity.colorLabel.getText().toString());
        activity.setCategory(null);
        activity.categoryDialog.findViewById(R.id.category_6_rl).performClick();
        assertEquals(app.getString(R.string.category_birthday), activity.categoryLabel.getText().toString());
        activity.FABaction(done);

        Cursor row = new DatabaseHelper(app).getReadableDatabase().rawQuery("SELECT id, name, until_date, color, pattern, notify_event_now FROM data", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        int id = row.getInt(0);
        assertEquals("Concert", row.getString(1));
        assertEquals(new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault()).format(when.getTime()), row.getString(2));
        assertEquals(2, row.getInt(3));
        assertEquals(5, row.getInt(4));
        // notify_event_now holds the same yy/MM/dd HH:mm text as until_date.
        assertEquals(row.getString(2), row.getString(5));
        row.close();
        // The first row in the fresh database gets id 1, so both alarms are present: [1, 1000].
        assertEquals(List.of(id, id * 1000), requestCodes());
        // the day-before reminder is 24 hours before the event, also when the time shows as 12-hour text
        assertEquals(when.getTimeInMillis() - DAY, alarms.getScheduledAlarms().get(0).getTriggerAtMs());
        // The event-now alarm fires at the picked time itself.
        assertEquals(when.getTimeInMillis(), alarms.getScheduledAlarms().get(1).getTriggerAtMs());
        // Saving sends a widget update broadcast, and it is the first broadcast seen.
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dayBeforeReminderOnlyMoreThanADayAhead() throws Exception {
        NewDataActivity activity = Robolectric.buildActivity(NewDataActivity.class).setup().get();
        activity.nameInput.setText("Soon");
        Calendar when = Calendar.getInstance();
        when.add(Calendar.HOUR_OF_DAY, 5);
        pick(activity, when);
        activity.FABaction(null);
        assertEquals(1, requestCodes().size());
        assertEquals(1000, (int) requestCodes().get(0));
    }

    @Test
    public void editFillsTheFormAndCancelsTheOldAlarms() throws Exception {
        // Stored color 4 and category 6 with the pinned flag set; the form shows tile_color5 and
        // category_school for them.
        int id = Events.insert(app, "Exam", 3 * DAY + 2 * HOUR, 4, 6, 0, 1);
        // Schedules both old alarms, codes id and id * 1000, so the test can see whether the edit
        // cancels them.
        NotificationPublisher.scheduleNotification(app, "Exam", id, System.currentTimeMillis() + 2 * DAY, true);
        NotificationPublisher.scheduleNotification(app, "Exam", id * 1000, System.currentTimeMillis() + 3 * DAY, false);
        Intent edit = new Intent(app, NewDataActivity.class).putExtra("edit_mode", true).putExtra("edit_id", id);
        NewDataActivity activity = Robolectric.buildActivity(NewDataActivity.class, edit).setup().get();
        assertEquals(app.getString(R.string.edit_event), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Exam", activity.nameInput.getText().toString());
        assertEquals(app.getString(R.string.tile_color5), activity.colorLabel.getText().toString());
        assertEquals(app.getString(R.string.category_school), activity.categoryLabel.getText().toString());
        // In edit mode the done button is visible at once, since the form is already filled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.extend_fab_container).getVisibility());

        // notifications off: the old alarms go and none come back
        activity.setNotification(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(app.getString(R.string.disabled), activity.notificationText.getText().toString());
        activity.nameInput.setText("Final exam");
        activity.FABaction(null);
        // The old alarms are cancelled and none are set in their place.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        Cursor row = new DatabaseHelper(app).getReadableDatabase().rawQuery("SELECT name, notify_event_now, extra_int_2 FROM data WHERE id = ?", new String[]{String.valueOf(id)});
        row.moveToFirst();
        assertEquals("Final exam", row.getString(0));
        // With reminders off, notify_event_now is stored as null, while the pinned flag from the
        // original row is kept.
        assertNull(row.getString(1));
        assertEquals(1, row.getInt(2));
        row.close();
    }

    @Test
    public void backAsksBeforeDiscardingInput() {
        // With nothing entered, back finishes at once without asking.
        NewDataActivity empty = Robolectric.buildActivity(NewDataActivity.class).setup().get();
        empty.onBackPressed();
        assertTrue(empty.isFinishing());

        NewDataActivity activity = Robolectric.buildActivity(NewDataActivity.class).setup().get();
        activity.nameInput.setText("Draft");
        // With a name entered, the home button opens a confirmation dialog instead of finishing.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the buttons are drawn in colorPrimary: not white on the white dialog
        assertNotEquals(Color.WHITE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        // The positive button dismisses the dialog and keeps the user on the form.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Events.idle();
        assertTrue(!dialog.isShowing() && !activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Events.idle();
        assertTrue(activity.isFinishing());
    }
}
