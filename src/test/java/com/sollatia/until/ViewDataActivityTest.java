/*
 * Tests the event detail screen against rows written with Events.insert. It covers the countdown
 * and which units it hides, and the toolbar actions that flip the pin and archive columns or
 * delete a row with its alarms. It also covers sharing an event as a JSON file or PNG through the
 * FileProvider. The reverse path opens a shared file by ACTION_VIEW, shows it without toolbar
 * items and saves it as a new row. Screens are opened with open, views read with text, and stored
 * values read back with column.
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

import android.app.AlarmManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.DatabaseHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewDataActivityTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider caches its roots for the process; each test here has a new data directory
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so it is made accessible and read with a null owner.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Opens the screen with the row id in "id" and the completed flag in "event_completed". It
     * runs the activity through setup to resumed, then calls Events.idle before any view is read.
     */
    ViewDataActivity open(int id, boolean completed) {
        Intent intent = new Intent(app, ViewDataActivity.class).putExtra("id", id).putExtra("event_completed", completed);
        ViewDataActivity activity = Robolectric.buildActivity(ViewDataActivity.class, intent).setup().get();
        Events.idle();
        return activity;
    }

    /**
     * Fails with a cast or null error if the id names no TextView on the screen.
     */
    static String text(ViewDataActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDetailsAndCountsDownThenUp() {
        // Two days and three hours ahead gives days "02", padded to two digits. Years stay GONE
        // under the default timer, and the location and notification rows are GONE for an event
        // without them. Category 4 is labelled favorite.
        int id = Events.insert(app, "Launch", 2 * DAY + 3 * HOUR, 3, 4, 0, 0);
        ViewDataActivity activity = open(id, false);
        assertEquals("Launch", text(activity, R.id.name_tv));
        assertEquals("About Launch", text(activity, R.id.desc_tv));
        assertEquals(app.getString(R.string.category_favorite), text(activity, R.id.category_tv));
        assertEquals("02", text(activity, R.id.days_tv));
        assertEquals(app.getString(R.string.days), text(activity, R.id.d_unit_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.years_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.location_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.notification_ll).getVisibility());

        int past = Events.insert(app, "Party", -(3 * DAY + 2 * HOUR), 0, 0, 0, 0);
        // Three days and two hours in the past with the extended timer on: the screen counts up
        // with the from word, shows days "03" and shows even zero years as "00".
        Events.prefs(app, "extended_timer", true);
        ViewDataActivity since = open(past, true);
        assertEquals(app.getString(R.string.from), text(since, R.id.until_word_tv));
        assertEquals("03", text(since, R.id.days_tv));
        // the extended timer shows every unit, each on one line however narrow the phone
        assertEquals("00", text(since, R.id.years_tv));
        assertEquals(1, ((TextView) since.findViewById(R.id.s_unit_tv)).getLineCount());
        // eventCompleted mirrors the event_completed extra given to open.
        assertTrue(since.eventCompleted);
    }

    @Test
    public void countdownUnitsShowAgainOnceTheyGrow() {
        ViewDataActivity activity = open(Events.insert(app, "Now", 0, 0, 0, 0, 0), true);
        // An event set for the current instant opens with minutes hidden.
        assertEquals(View.GONE, activity.minutesTV.getVisibility());
        // counting up past the event: the hidden hours and minutes come back
        activity.eventUntilDate = Events.untilDate(-(2 * HOUR + 5 * Events.MINUTE));
        activity.countdownRunnable.run();
        assertEquals(View.VISIBLE, activity.hoursTV.getVisibility());
        assertEquals(View.VISIBLE, activity.minutesUnitTV.getVisibility());
    }

    @Test
    public void menuPinsArchivesEditsAndDeletes() {
        // Pinning finishes the screen, so each action runs on a freshly opened one. Pin sets
        // extra_int_2 to 1 and unpin sets it to 0. Archive sets extra_int_1 to 1 and opens the
        // archive, and unarchive sets it to 0.
        int id = Events.insert(app, "Match", 5 * DAY, 0, 0, 0, 0);
        ViewDataActivity activity = open(id, false);
        Menu menu = menu(activity);
        // A row neither pinned nor archived offers pin and archive, not their reverses.
        assertNotNull(menu.findItem(R.id.pin));
        assertNull(menu.findItem(R.id.unpin));
        assertNotNull(menu.findItem(R.id.archive));
        assertNull(menu.findItem(R.id.unarchive));
        shadowOf(activity).clickMenuItem(R.id.pin);
        assertTrue(activity.isFinishing());
        assertEquals(1, column(id, "extra_int_2"));

        activity = open(id, false);
        assertNotNull(menu(activity).findItem(R.id.unpin));
        shadowOf(activity).clickMenuItem(R.id.unpin);
        assertEquals(0, column(id, "extra_int_2"));

        activity = open(id, false);
        shadowOf(activity).clickMenuItem(R.id.archive);
        assertEquals(1, column(id, "extra_int_1"));
        assertEquals(ArchiveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity = open(id, false);
        shadowOf(activity).clickMenuItem(R.id.unarchive);
        assertEquals(0, column(id, "extra_int_1"));

        activity = open(id, false);
        shadowOf(activity).clickMenuItem(R.id.edit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDataActivity.class.getName(), edit.getComponent().getClassName());
        // Edit hands the same id to the editor with edit_mode set.
        assertTrue(edit.getBooleanExtra("edit_mode", false));
        assertEquals(id, edit.getIntExtra("edit_id", 0));

        // Two alarms for the event, under id and id * 1000. After the confirmed delete, the row is
        // gone, which column reports as -1, and no alarm is left.
        NotificationPublisher.scheduleNotification(app, "Match", id, System.currentTimeMillis() + 4 * DAY, true);
        NotificationPublisher.scheduleNotification(app, "Match", id * 1000, System.currentTimeMillis() + 5 * DAY, false);
        activity = open(id, false);
        shadowOf(activity).clickMenuItem(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Events.idle();
        assertEquals(-1, column(id, "id"));
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharesAsFileAndAsImage() throws Exception {
        // Thirty days out, color 5, category 3, values the JSON must carry back.
        int id = Events.insert(app, "Wedding", 30 * DAY, 5, 3, 0, 0);
        ViewDataActivity activity = open(id, false);
        // With a null view, FABaction opens the share sheet. Each option starts a chooser whose
        // EXTRA_INTENT holds the actual send intent.
        activity.FABaction(null);
        assertTrue(activity.shareSheet.isShowing());
        activity.shareSheet.findViewById(R.id.share_file).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.sollatia.until.fileprovider", file.getAuthority());
        // The file is written in the cache directory, named from the event name plus "Event.utl",
        // and holds the event's fields as JSON.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(app.getCacheDir(), "WeddingEvent.utl").toPath())));
        assertEquals("Wedding", json.getString("name"));
        assertEquals(5, json.getInt("color"));
        assertEquals(3, json.getInt("category"));

        activity.FABaction(null);
        activity.shareSheet.findViewById(R.id.share_image).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", image.getType());
        // The image goes to images/image.png under the cache directory and must be non-empty.
        assertTrue(new File(app.getCacheDir(), "images/image.png").length() > 0);
    }

    @Test
    public void notificationShareActionOpensTheEventAndSharesItsImage() {
        int id = Events.insert(app, "Game", 30 * DAY, 0, 0, 0, 0);
        // The shareEvent extra makes the screen start a share by itself once its data is loaded.
        Intent intent = new Intent(app, ViewDataActivity.class).putExtra("id", id).putExtra("shareEvent", true);
        // as the notification starts it: resumed, so the first countdown tick is posted, before the first layout
        ViewDataActivity activity = Robolectric.buildActivity(ViewDataActivity.class, intent).setup().get();
        Events.idle();
        // Advancing the main looper by one second lets the posted tick run, after which a chooser
        // must have been started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(activity.dataLoaded);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void opensASharedFileAndSavesIt() throws Exception {
        // the round trip: the app's own share hands the file out by its FileProvider content Uri
        int shared = Events.insert(app, "Gig", 10 * DAY, 12, 10, 0, 0);
        // Location is set by SQL, so the round trip is also checked on a field outside the insert
        // call.
        new DatabaseHelper(app).getWritableDatabase().execSQL("UPDATE data SET location = 'Hall' WHERE id = ?", new Object[]{shared});
        ViewDataActivity sharing = open(shared, false);
        sharing.FABaction(null);
        sharing.shareSheet.findViewById(R.id.share_file).performClick();
        Uri file = shadowOf(sharing).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // Emptying the table means saving must create a new row rather than find the old one.
        new DatabaseHelper(app).getWritableDatabase().delete("data", null, null);

        // Opens the content Uri with ACTION_VIEW.
        Intent view = new Intent(Intent.ACTION_VIEW, file, app, ViewDataActivity.class);
        ViewDataActivity activity = Robolectric.buildActivity(ViewDataActivity.class, view).setup().get();
        assertEquals("Gig", text(activity, R.id.name_tv));
        assertEquals("Hall", text(activity, R.id.location_tv));
        // Color 12 is drawn with tile_color13, the same mapping the widget test checks.
        assertEquals(R.drawable.tile_color13, shadowOf(activity.findViewById(R.id.tile_ll).getBackground()).getCreatedFromResId());
        // A file preview offers Save on the button and has no toolbar items.
        assertEquals(app.getString(R.string.save), text(activity, R.id.fab_text));
        assertFalse(menu(activity).hasVisibleItems());
        activity.FABaction(null);
        // The saved row must keep the name, pattern 10 and an until date ten days out. Its new id
        // is read back for the alarm check.
        Cursor row = new DatabaseHelper(app).getReadableDatabase().rawQuery("SELECT id, name, pattern, until_date FROM data", null);
        row.moveToFirst();
        assertEquals("Gig", row.getString(1));
        assertEquals(10, row.getInt(2));
        assertEquals(Events.untilDate(10 * DAY), row.getString(3));
        int id = row.getInt(0);
        row.close();
        assertEquals(2, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        // Saving schedules two alarms; the second has request code id * 1000.
        assertEquals(id * 1000, shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().get(1).operation).getRequestCode());
        assertTrue(activity.isFinishing());

        // A Uri to a file that does not exist: the screen shows read_error and starts the list
        // screen.
        Intent broken = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(app.getCacheDir(), "missing.utl")), app, ViewDataActivity.class);
        ViewDataActivity unreadable = Robolectric.buildActivity(ViewDataActivity.class, broken).setup().get();
        assertEquals(app.getString(R.string.read_error), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(unreadable).getNextStartedActivity().getComponent().getClassName());
    }

    static Menu menu(ViewDataActivity activity) {
        // Menu items are read from the toolbar's menu.
        return ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Reads one int column of row id. It returns -1 when no row matches, which is how a deletion
     * is detected.
     */
    int column(int id, String column) {
        Cursor cursor = new DatabaseHelper(app).getReadableDatabase().query("data", new String[]{column}, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        int value = cursor.moveToFirst() ? cursor.getInt(0) : -1;
        cursor.close();
        return value;
    }
}
