/*
 * Drives ArchiveActivity against events inserted with the Events helper. It checks the list order
 * under the default and another order_by, and selection mode with pin, unpin, unarchive and
 * delete. It also covers the fallback when the table lacks the pattern column, and opening an
 * event while an interstitial is loaded. Each test starts the activity and runs Events.idle(),
 * then reads the adapter's items and the rows the recycler view shows.
 */
package com.sollatia.until;

import static com.sollatia.until.Events.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.ui.EventData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArchiveActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * idle() runs after setup so that work left pending by the start has finished before the test
     * reads the adapter.
     */
    ArchiveActivity start() {
        ArchiveActivity activity = Robolectric.buildActivity(ArchiveActivity.class).setup().get();
        Events.idle();
        return activity;
    }

    static List<String> names(ArchiveActivity activity) {
        List<String> names = new ArrayList<>();
        for (EventData item : activity.adapter.items) names.add(item.name);
        return names;
    }

    @Test
    public void listsArchivedEventsAndActsOnTheSelection() throws Exception {
        Events.insert(app, "Old A", -3 * DAY, 0, 0, 1, 0);
        Events.insert(app, "Old B", -2 * DAY, 1, 0, 1, 1);
        int c = Events.insert(app, "Old C", -1 * DAY, 2, 0, 1, 0);
        // The future Active event is expected to stay out of every archive list below.
        Events.insert(app, "Active", 2 * DAY, 0, 0, 0, 0);
        ArchiveActivity activity = start();
        // Old B leads, and Old C, the most recent, comes before Old A in the default order.
        assertEquals(List.of("Old B", "Old C", "Old A"), names(activity));
        Events.prefs(app, "order_by", 1);
        activity.setupList();
        // order_by 1 keeps Old B first but puts Old A, three days past, before Old C.
        assertEquals(List.of("Old B", "Old A", "Old C"), names(activity));
        // Old A passed three days ago, so its count reads 3 rather than 0.
        assertEquals("3", activity.adapter.items.get(1).remaining);
        RecyclerViewRows rows = new RecyclerViewRows(activity.recyclerView);

        rows.get(1).performLongClick();
        assertTrue(activity.selectionMode);
        // The archive's selection menu has unarchive in place of archive.
        assertNull(activity.menu.findItem(R.id.selected_archive));
        shadowOf(activity).clickMenuItem(R.id.select_all);
        assertEquals(2, activity.selectedCount);
        // Home in selection mode only leaves the mode; the activity keeps running.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(activity.selectionMode);
        assertFalse(activity.isFinishing());

        rows.get(1).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.selected_pin);
        // Pinning Old A moves it to the front, ahead of Old B.
        assertEquals(List.of("Old A", "Old B", "Old C"), names(activity));
        rows.get(0).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.selected_unpin);
        assertEquals(List.of("Old B", "Old A", "Old C"), names(activity));

        rows.get(1).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.selected_unarchive);
        // Unarchived Old A leaves the list.
        assertEquals(List.of("Old B", "Old C"), names(activity));

        // An alarm is set for Old C so that the check after the delete can show the delete also
        // cancels it.
        NotificationPublisher.scheduleNotification(app, "Old C", c, System.currentTimeMillis() + DAY, true);
        rows.get(1).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.selected_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() lets the confirm button's work finish before the list is read.
        Events.idle();
        assertEquals(List.of("Old B"), names(activity));
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());

        // the last one unarchived: the archive closes
        rows.get(0).performLongClick();
        shadowOf(activity).clickMenuItem(R.id.selected_unarchive);
        // Unarchiving the last remaining row finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void archiveWithoutThePatternColumnFallsBackToIdOrder() {
        // A data table without the pattern column, holding First and Second.
        Events.tableWithoutPattern(app, 1, "First", "Second");
        Events.prefs(app, "order_by", 2);
        // order_by 2 cannot be applied here, so the rows come back in id order.
        assertEquals(List.of("First", "Second"), names(start()));
    }

    @Test
    public void opensEventsWithTheInterstitialOnItsCount() {
        Events.insert(app, "Old", -DAY, 0, 0, 1, 0);
        ArchiveActivity activity = start();
        // The interstitial has loaded by the time the list shows.
        assertTrue(activity.adLoaded);
        new RecyclerViewRows(activity.recyclerView).get(0).performClick();
        // The click uses up the ad and the field is cleared.
        assertNull(activity.interstitialAd);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewDataActivity.class.getName(), opened.getComponent().getClassName());
        // Archived events open marked as completed.
        assertTrue(opened.getBooleanExtra("event_completed", false));
        // The shared adCounter is expected to read 1 after this single open.
        assertEquals(1, UntilApplication.adCounter);
        assertEquals(View.VISIBLE, ((Toolbar) activity.findViewById(R.id.toolbar)).getVisibility());
    }
}
