/*
 * Robolectric tests that seed the data table through Events, launch MainActivity and check its
 * list order, row views, options menu, selection mode, ad counter and settings sheet against what
 * was stored. Each test writes its rows and preferences before calling start(). start() builds the
 * activity and drains the main looper, so the list is loaded before any assertion reads the
 * adapter. Database effects are read back through count(), which runs a COUNT query on the data
 * table with bound arguments.
 */
package com.sollatia.until;

import static com.sollatia.until.Events.DAY;
import static com.sollatia.until.Events.HOUR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.DatabaseHelper;
import app.ui.EventData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventListTest {
    /**
     * Robolectric application, used as the context for every insert, preference write and query in
     * a test.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, so every activity the test starts later reads intro as false;
        // commit is synchronous, so the value is in place before start().
        Events.prefs(app, "intro", false);
    }

    MainActivity start() {
        // setup() drives the activity through create, start and resume; idle() then runs whatever
        // those calls posted to the main looper before the activity is handed back.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Events.idle();
        return activity;
    }

    /**
     * Reads names from the adapter's items in display order, so list order can be compared with a
     * plain List.
     */
    static List<String> names(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (EventData item : activity.adapter.items) names.add(item.name);
        return names;
    }

    /**
     * Returns the row view at position, as handed back by RecyclerViewRows.get for this list.
     */
    static View row(RecyclerView list, int position) {
        return new RecyclerViewRows(list).get(position);
    }

    @Test
    public void listOrdersPinnedFirstAndSkipsArchived() throws Exception {
        // Arguments after the name are offset, color, category, archived and pinned; ids come out
        // as Charlie 1, Alpha 2, Bravo 3, Delta 4, Echo 5.
        Events.insert(app, "Charlie", 5 * DAY, 1, 5, 0, 0);
        Events.insert(app, "Alpha", 6 * DAY, 14, 0, 0, 0);
        Events.insert(app, "Bravo", 7 * DAY, 2, 2, 0, 1);
        Events.insert(app, "Delta", 3 * DAY + HOUR, 6, 3, 0, 0);
        Events.insert(app, "Echo", 2 * DAY, 0, 1, 1, 0);
        MainActivity activity = start();
        // Bravo is the only pinned row and comes first; Echo has extra_int_1 set and is absent;
        // the rest follow in descending id, Delta 4, Alpha 2, Charlie 1.
        assertEquals(List.of("Bravo", "Delta", "Alpha", "Charlie"), names(activity));
        // With these rows, order_by 1 puts the unpinned names in alphabetical order, and 2 and 3
        // both put them soonest first (Delta 3 days 1 hour, Charlie 5 days, Alpha 6 days), always
        // after pinned Bravo.
        String[][] orders = {{"Bravo", "Alpha", "Charlie", "Delta"}, {"Bravo", "Delta", "Charlie", "Alpha"}, {"Bravo", "Delta", "Charlie", "Alpha"}};
        Events.prefs(app, "order_by", 1);
        activity.refreshList();
        assertEquals(List.of(orders[0]), names(activity));
        Events.prefs(app, "order_by", 2);
        activity.refreshList();
        assertEquals(List.of(orders[1]), names(activity));
        Events.prefs(app, "order_by", 3);
        activity.refreshList();
        assertEquals(List.of(orders[2]), names(activity));
        // Static count of pinned rows in the last load; only Bravo has extra_int_2 set.
        assertEquals(1, MainActivity.pinnedCount);

        // compact row: remaining count, unit and category icon of Delta (3 days, category 3)
        View delta = row(activity.recyclerView, 1);
        // The extra hour in Delta's offset keeps the remaining time above three whole days when
        // the row is bound, so the count reads "3" and not "2".
        assertEquals("3", ((TextView) delta.findViewById(R.id.remain_tv)).getText().toString());
        assertEquals("days", ((TextView) delta.findViewById(R.id.unit_tv)).getText().toString());
        assertEquals(View.VISIBLE, delta.findViewById(R.id.category_iv).getVisibility());
        // Row 0 is pinned Bravo, so its pin icon is shown.
        assertEquals(View.VISIBLE, row(activity.recyclerView, 0).findViewById(R.id.pin_iv).getVisibility());
        // the archive item shows while an archived row exists
        assertNotNull(activity.optionsMenu.findItem(R.id.archive));
    }

    @Test
    public void extendedRowsCountDown() {
        // Two days and three hours ahead; list_type 1 switches MainActivity to the extended row
        // layout checked below.
        Events.insert(app, "Trip", 2 * DAY + 3 * HOUR, 0, 0, 0, 0);
        Events.prefs(app, "list_type", 1);
        MainActivity activity = start();
        View trip = row(activity.recyclerView, 0);
        // Lets the countdown work posted while the row was bound run before its fields are read.
        Events.idle();
        // Days are shown as two digits, and with under a year left the years field is hidden.
        assertEquals("02", ((TextView) trip.findViewById(R.id.days_tv)).getText().toString());
        assertEquals("days", ((TextView) trip.findViewById(R.id.d_unit_tv)).getText().toString());
        assertEquals(View.GONE, trip.findViewById(R.id.years_tv).getVisibility());
        // No row is archived here, so the archive menu item is absent, unlike the first test.
        assertNull(activity.optionsMenu.findItem(R.id.archive));
    }

    @Test
    public void extendedRowUnitsShowAgainOnceTheyGrow() {
        // An event due at the current minute, so every unit of the countdown is zero.
        Events.insert(app, "Now", 0, 0, 0, 0, 0);
        Events.prefs(app, "list_type", 1);
        MainActivity activity = start();
        View now = row(activity.recyclerView, 0);
        Events.idle();
        // A zero minutes field is hidden in the extended row.
        assertEquals(View.GONE, now.findViewById(R.id.minutes_tv).getVisibility());
        // counting up past the event: the hidden hours and minutes come back
        activity.adapter.items.get(0).untilDate = Events.untilDate(-(2 * HOUR + 5 * Events.MINUTE));
        // Runs the adapter's pending update once, directly, without waiting for the looper to
        // repeat it.
        activity.adapter.pendingRunnable.run();
        assertEquals(View.VISIBLE, now.findViewById(R.id.hours_tv).getVisibility());
        assertEquals(View.VISIBLE, now.findViewById(R.id.m_unit_tv).getVisibility());
    }

    @Test
    public void listWithoutThePatternColumnFallsBackToIdOrder() {
        // Builds a version 5 database with no pattern column and two rows that are not archived,
        // ids 1 and 2.
        Events.tableWithoutPattern(app, 0, "First", "Second");
        Events.prefs(app, "order_by", 2);
        // Even with order_by 2 the rows come back in id order, First then Second.
        assertEquals(List.of("First", "Second"), names(start()));
    }

    @Test
    public void addButtonHidesWhileScrollingDown() {
        // Thirty events a day apart give the list enough rows to scroll.
        for (int i = 0; i < 30; i++) Events.insert(app, "Event " + i, (i + 1) * DAY, 0, 0, 0, 0);
        MainActivity activity = start();
        View fab = activity.findViewById(R.id.extend_fab_container);
        row(activity.recyclerView, 0);
        // Scrolling down 300 px hides the add button's container; scrolling back up 100 px shows
        // it again.
        activity.recyclerView.scrollBy(0, 300);
        assertEquals(View.GONE, fab.getVisibility());
        activity.recyclerView.scrollBy(0, -100);
        assertEquals(View.VISIBLE, fab.getVisibility());
        // The add button starts NewDataActivity.
        activity.FABaction(fab);
        assertEquals(NewDataActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoArchiveMovesPastEventsToTheArchive() {
        // Two days in the past and not archived at insert time; its id is kept to check the row
        // afterwards.
        int past = Events.insert(app, "Past", -2 * DAY, 0, 0, 0, 0);
        Events.insert(app, "Future", 2 * DAY, 0, 0, 0, 0);
        // With auto_archive on, start() leaves only Future in the list and sets extra_int_1 to 1
        // on Past's row.
        Events.prefs(app, "auto_archive", true);
        MainActivity activity = start();
        assertEquals(List.of("Future"), names(activity));
        assertEquals(1, count("id = ? AND extra_int_1 = 1", past));
    }

    @Test
    public void selectionModeTogglesPinsArchivesAndDeletes() {
        // Colors differ, none pinned or archived; ids a, b and c are kept to check rows and alarms
        // later.
        int a = Events.insert(app, "A", 3 * DAY, 0, 0, 0, 0);
        int b = Events.insert(app, "B", 4 * DAY, 1, 0, 0, 0);
        int c = Events.insert(app, "C", 5 * DAY, 2, 0, 0, 0);
        MainActivity activity = start();
        RecyclerView list = activity.recyclerView;
        // A long click enters selection mode with that row selected, and the action bar title
        // shows the count, "1".
        row(list, 0).performLongClick();
        assertTrue(activity.selectionMode);
        assertEquals("1", activity.getSupportActionBar().getTitle().toString());
        // Nothing selected is archived, so the archive action is offered and unarchive is not.
        assertNotNull(activity.optionsMenu.findItem(R.id.selected_archive));
        assertNull(activity.optionsMenu.findItem(R.id.selected_unarchive));
        // A click in selection mode toggles that row: selecting row 1 makes two, clicking it again
        // makes one.
        row(list, 1).performClick();
        assertEquals(2, activity.selectedCount);
        assertEquals("2", activity.getSupportActionBar().getTitle().toString());
        row(list, 1).performClick();
        assertEquals(1, activity.selectedCount);
        // Deselecting the last selected row leaves selection mode.
        row(list, 0).performClick();
        assertFalse(activity.selectionMode);

        // select all, then pin
        row(list, 0).performLongClick();
        // Select all marks all three rows.
        shadowOf(activity).clickMenuItem(R.id.select_all);
        assertEquals(3, activity.adapter.selectedCount);
        // Pin sets extra_int_2 on all three rows and ends selection mode.
        shadowOf(activity).clickMenuItem(R.id.selected_pin);
        assertEquals(3, count("extra_int_2 = 1"));
        assertFalse(activity.selectionMode);

        // home leaves selection mode
        row(list, 0).performLongClick();
        // The home button clears the selection and leaves selection mode.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(activity.selectionMode);
        assertEquals(0, activity.adapter.selectedCount);

        // unpin one, archive one, delete one
        row(list, 0).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.selected_unpin);
        assertEquals(2, count("extra_int_2 = 1"));
        row(list, 0).performLongClick();
        // Archiving row 0 sets extra_int_1 on one row, and the archive menu item now appears.
        shadowOf(activity).clickMenuItem(R.id.selected_archive);
        assertEquals(1, count("extra_int_1 = 1"));
        assertNotNull(activity.optionsMenu.findItem(R.id.archive));
        // Schedules C's two alarms, day-before under request code c and event-now under c * 1000,
        // the same codes the save path uses.
        NotificationPublisher.scheduleNotification(app, "C", c, System.currentTimeMillis() + 4 * DAY, true);
        NotificationPublisher.scheduleNotification(app, "C", c * 1000, System.currentTimeMillis() + 5 * DAY, false);
        // After the pin and archive changes, row 1 holds C, as the next assertion checks.
        row(list, 1).performLongClick();
        assertEquals(c, activity.adapter.getRowId(1));
        // Delete asks first; confirming with the positive button removes C's row, keeps A and B,
        // and cancels both of C's alarms, so none are left.
        shadowOf(activity).clickMenuItem(R.id.selected_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Events.idle();
        assertEquals(0, count("id = ?", c));
        assertEquals(2, count("id IN (?, ?)", a, b));
        assertEquals(0, shadowOf(app.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void everyThirdOpenShowsTheInterstitialAndStartDeletesTheOfflineChannel() {
        // Creates the offline channel before launch, so the assertion shows start() deletes it.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        notifications.createNotificationChannel(new NotificationChannel("offline_notification_channel", "offline", NotificationManager.IMPORTANCE_LOW));
        Events.insert(app, "A", 3 * DAY, 0, 0, 0, 0);
        MainActivity activity = start();
        assertNull(notifications.getNotificationChannel("offline_notification_channel"));
        assertTrue(activity.adLoaded);
        // Four opens in a row: an ad is due when adCounter is 0, which with a cycle of three
        // happens on opens 1 and 4 (open % 3 == 1).
        for (int open = 1; open <= 4; open++) {
            boolean adDue = activity.adCounter == 0;
            assertEquals(open % 3 == 1, adDue);
            // An interstitial is held exactly when one is due.
            assertEquals(adDue, activity.interstitialAd != null);
            row(activity.recyclerView, 0).performClick();
            // the placeholder ad is shown (and cleared) before the event opens
            assertNull(activity.interstitialAd);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(ViewDataActivity.class.getName(), opened.getComponent().getClassName());
            // Called by hand to stand in for coming back from the opened event.
            activity.onResume();
        }
        // Four opens in a cycle of three leave the shared counter at 1 (4 mod 3).
        assertEquals(1, UntilApplication.adCounter);
    }

    @Test
    public void settingsSheetOpensInfoSettingsAndFeedback() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.settings);
        // With default preferences the sheet shows the remove-ads box.
        assertTrue(activity.settingsSheet.isShowing());
        assertEquals(View.VISIBLE, activity.settingsSheet.findViewById(R.id.ads_box).getVisibility());
        activity.settingsSheet.findViewById(R.id.info).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        // Builds InfoActivity from the captured intent; its home button finishes it.
        InfoActivity infoActivity = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        shadowOf(infoActivity).clickMenuItem(android.R.id.home);
        assertTrue(infoActivity.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.settings);
        // The sheet's settings entry starts SettingsActivity.
        activity.settingsSheet.findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.settings);
        // Makes Robolectric check that started intents resolve; with no mail app installed the
        // feedback intent fails and a no-mail toast is shown.
        shadowOf(app).checkActivities(true);
        activity.settingsSheet.findViewById(R.id.feedback).performClick();
        assertEquals(app.getString(R.string.no_mail_app_error), ShadowToast.getTextOfLatestToast());

        // with ads off the remove-ads entry is hidden
        Events.prefs(app, "ads", false);
        MainActivity noAds = start();
        shadowOf(noAds).clickMenuItem(R.id.settings);
        assertEquals(View.GONE, noAds.settingsSheet.findViewById(R.id.ads_box).getVisibility());
    }

    /**
     * Counts data rows matching a WHERE clause that uses ? placeholders; each argument is bound as
     * String.valueOf(arg), so count("id IN (?, ?)", a, b) with two existing ids returns 2.
     */
    int count(String where, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) values[i] = String.valueOf(args[i]);
        Cursor cursor = new DatabaseHelper(app).getReadableDatabase().rawQuery("SELECT COUNT(*) FROM data WHERE " + where, values);
        // COUNT(*) always yields exactly one row, so moving to the first row and reading column 0
        // gives the total, 0 when nothing matches.
        cursor.moveToFirst();
        int n = cursor.getInt(0);
        cursor.close();
        return n;
    }
}
