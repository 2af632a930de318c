/*
 * Shows one countdown event, loaded either from the "data" SQLite table by the "id" intent extra
 * or from a JSON file opened through the intent's data Uri. onCreate fills the views and sets the
 * state fields that later actions read; a non-null sharedEvent switches the floating button from
 * sharing to saving and leaves the overflow menu empty. onResume posts a new CountdownTask on the
 * main-thread handler and onStop removes it. Sharing writes the event to the cache, either as JSON
 * with the same keys onCreate reads back or as a PNG of the share box, and offers it through
 * FileProvider. Menu items update the pinned and archived flags, open the editor or confirm
 * deletion, and onDestroy closes the connection opened in onCreate.
 */
package com.sollatia.until;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.ui.CountdownTask;
import app.ui.DatabaseHelper;
import app.ui.DeleteDataListener;
import app.ui.EventData;

import app.util.TimeUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View event details
 */
public class ViewDataActivity extends AppCompatActivity {

    /**
     * Bound to the main looper, so the countdown runnable posted in onResume runs on the UI
     * thread, where views may be touched; onStop removes callbacks from this same handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    // Countdown
    public Runnable countdownRunnable;

    // Share sheet
    public BottomSheetDialog shareSheet;

    /**
     * Opened only on the database path of onCreate and kept open for shareDataEvent and the pin,
     * unpin, archive and unarchive actions; it stays null for an event from a shared file, which
     * is why onDestroy checks it before closing.
     */
    public SQLiteDatabase database;
    /**
     * Row id from the "id" extra, 0 when the extra is absent; every query and update here selects
     * the row with "id = " plus this value, and it is also the notification id cancelled when
     * shareEvent is set.
     */
    public int eventId;
    /**
     * Read from the "event_completed" extra for a stored event but recomputed from the time left
     * for a shared one; on the database path, true replaces the until word with the "from" text.
     */
    public boolean eventCompleted;
    /**
     * True only when extra_int_1 of the row holds 1; onCreateOptionsMenu keeps either archive or
     * unarchive based on it, and the pin actions use it to decide whether to reopen the archive.
     * Always false for a shared event.
     */
    public boolean archived;
    /**
     * True only when extra_int_2 of the row holds 1; onCreateOptionsMenu keeps either pin or unpin
     * based on it. Always false for a shared event.
     */
    public boolean pinned;
    /**
     * Set on both paths of onCreate; the delete confirmation appends it to the question text.
     */
    public String eventName;
    /**
     * The until_date string of the event in its stored form, set on both paths of onCreate; only
     * the displayed text is reformatted, never this value.
     */
    public String eventUntilDate;

    // Event opened from a shared file
    public EventData sharedEvent;

    // Timer unit
    public TextView yearsTV, daysTV, hoursTV, minutesTV, secondsTV, yearsUnitTV, daysUnitTV, hoursUnitTV, minutesUnitTV, secondsUnitTV;

    /**
     * From the "shareEvent" extra; when true, onCreate cancels the notification posted under
     * eventId before showing the event.
     */
    public boolean shareEvent;
    public boolean dataLoaded = false;

    /**
     * Fills the views with the event from the database or from a shared file.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view must be set before any findViewById call below, which would otherwise
        // return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_data);

        // Set up Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is emptied because the event name goes into name_tv instead of the toolbar.
        toolbar.setTitle("");
        getDelegate().setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The up arrow is reported as android.R.id.home in onOptionsItemSelected, which just
            // finishes this screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Get the event id and flags
        Intent i = getIntent();
        // A missing id gives 0, which on the database path finds no row and closes the activity.
        eventId = i.getIntExtra("id", 0);
        shareEvent = i.getBooleanExtra("shareEvent", false);
        eventCompleted = i.getBooleanExtra("event_completed", false);
        // Cancel the notification
        if (shareEvent) {
            // Only the notification whose id equals eventId is cancelled here.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(eventId);
        }

        // Links to the views in the layout
        TextView n = findViewById(R.id.name_tv);
        // Views held in locals are only needed while onCreate fills them; the timer views go into
        // fields so they stay reachable after onCreate returns.
        TextView desc = findViewById(R.id.desc_tv);
        yearsTV = findViewById(R.id.years_tv);
        daysTV = findViewById(R.id.days_tv);
        hoursTV = findViewById(R.id.hours_tv);
        minutesTV = findViewById(R.id.minutes_tv);
        secondsTV = findViewById(R.id.seconds_tv);
        yearsUnitTV = findViewById(R.id.y_unit_tv);
        daysUnitTV = findViewById(R.id.d_unit_tv);
        hoursUnitTV = findViewById(R.id.h_unit_tv);
        minutesUnitTV = findViewById(R.id.m_unit_tv);
        secondsUnitTV = findViewById(R.id.s_unit_tv);
        TextView untilDate = findViewById(R.id.until_tv);
        LinearLayout tileColor = findViewById(R.id.tile_ll);
        TextView untilWord = findViewById(R.id.until_word_tv);
        LinearLayout locationLL = findViewById(R.id.location_ll);
        TextView locationTV = findViewById(R.id.location_tv);
        LinearLayout notesLL = findViewById(R.id.notes_ll);
        TextView notesTV = findViewById(R.id.notes_tv);
        LinearLayout categoryLL = findViewById(R.id.category_ll);
        ImageView categoryIV = findViewById(R.id.category_iv);
        TextView categoryTV = findViewById(R.id.category_tv);
        ImageView fabImage = findViewById(R.id.fab_icon);
        TextView fabText = findViewById(R.id.fab_text);

        // If the event is open through shared event file
        Uri uri = getIntent().getData();
        // A data Uri means the event comes from a shared file; without one the event is read from
        // the database by eventId.
        if (uri != null) {
            // Change fab icon and text to save
            fabImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_save_white_24dp, null));
            fabText.setText(getResources().getString(R.string.save));

            // Get and store the event data
            Context appContext = getApplicationContext();
            String jsonString = null;
            try {
                // The stream is read line by line and each line gets '\n' back, so the JSON text
                // is rebuilt as it was; a missing file or read error leaves jsonString null.
                InputStream is = appContext.getContentResolver().openInputStream(uri);
                BufferedReader r = new BufferedReader(new InputStreamReader(is));
                StringBuilder total = new StringBuilder();
                for (String line; (line = r.readLine()) != null; ) {
                    total.append(line).append('\n');
                }
                jsonString = total.toString();
                r.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Create the JSON object
            JSONObject jsonObject = null;
            // Each stage runs only when the one before produced a value, so any failure along the
            // chain ends with sharedEvent null and the read_error branch below.
            if (jsonString != null) {
                try {
                    jsonObject = new JSONObject(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Store event data in the eventData object (local EventData)
            EventData eventData = null;
            if (jsonObject != null) {
                // JSONObject.get throws JSONException for a missing key, so all eight keys must be
                // present; the catch drops the whole event rather than keeping a half-filled one.
                eventData = new EventData();
                try {
                    eventData.name = jsonObject.get("name").toString();
                    eventData.description = jsonObject.get("description").toString();
                    eventData.location = jsonObject.get("location").toString();
                    eventData.notes = jsonObject.get("notes").toString();
                    eventData.untilText = jsonObject.get("until_text").toString();
                    eventData.untilDate = jsonObject.get("until_date").toString();
                    // color and category are parsed from their string form, so a non-numeric value
                    // throws NumberFormatException, which discards the event as well.
                    eventData.color = Integer.parseInt(jsonObject.get("color").toString());
                    // shareDataEvent writes color and category as ints, which toString and
                    // parseInt bring back unchanged: 3 becomes "3" and then 3 again.
                    eventData.category = Integer.parseInt(jsonObject.get("category").toString());
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    eventData = null;
                }
            }

            // Store event locally (class EventData)
            sharedEvent = eventData;

            // If we got the event data
            if (sharedEvent != null) {
                // Set name and description
                String name = sharedEvent.name;
                n.setText(name);
                eventName = name;

                String desc_str = sharedEvent.description;
                // A null or empty description removes the view from the layout instead of leaving
                // a blank line.
                if (desc_str != null && !desc_str.equals("")) {
                    desc.setText(desc_str);
                } else {
                    desc.setVisibility(View.GONE);
                }

                // Set the until date and time
                String localUntilDate = sharedEvent.untilDate;
                eventUntilDate = localUntilDate;
                String localUntilText = sharedEvent.untilText;
                // The US locale gets its own date format
                if (Locale.getDefault().equals(Locale.US)) {
                    // Only the text shown is reformatted; localUntilDate keeps the stored form
                    // needed for the time calculation below.
                    localUntilText = TimeUtils.toUsDateText(localUntilText);
                }
                // With the 24-hour system setting the text is shown as stored; otherwise it goes
                // through to12HourText first.
                if (DateFormat.is24HourFormat(getApplicationContext())) {
                    untilDate.setText(localUntilText);
                } else {
                    untilDate.setText(TimeUtils.to12HourText(localUntilText));
                }

                // Set tile color
                switch (sharedEvent.color) {
                    case 1:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color2, null));
                        break;
                    case 2:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color3, null));
                        break;
                    case 3:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color4, null));
                        break;
                    case 4:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color5, null));
                        break;
                    case 5:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color6, null));
                        break;
                    case 6:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color7, null));
                        break;
                    case 7:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color8, null));
                        break;
                    case 8:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color9, null));
                        break;
                    case 9:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color10, null));
                        break;
                    case 10:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color11, null));
                        break;
                    case 11:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color12, null));
                        break;
                    case 12:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color13, null));
                        break;
                    case 13:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color14, null));
                        break;
                    case 14:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color15, null));
                        break;
                    // Default color = color1
                    default:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color1, null));
                        break;
                }

                // Location
                String location = sharedEvent.location;
                // An empty or missing location hides the whole location row, label and icon
                // included.
                if (location != null && !location.equals("")) {
                    locationTV.setText(location);
                } else {
                    // If no location is entered, hide the views
                    locationLL.setVisibility(View.GONE);
                }

                // Notes
                String notes = sharedEvent.notes;
                if (notes != null && !notes.equals("")) {
                    notesTV.setText(notes);
                } else {
                    // If no notes is entered, hide the views
                    notesLL.setVisibility(View.GONE);
                }

                // Category
                switch (sharedEvent.category) {
                    case 1:
                        categoryTV.setText(getResources().getString(R.string.app_name));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_until_grey600_24dp, null));
                        break;
                    case 2:
                        categoryTV.setText(getResources().getString(R.string.category_important));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_flag_grey600_24dp, null));
                        break;
                    case 3:
                        categoryTV.setText(getResources().getString(R.string.category_love));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_love_grey600_24dp, null));
                        break;
                    case 4:
                        categoryTV.setText(getResources().getString(R.string.category_favorite));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_grey600_24dp, null));
                        break;
                    case 5:
                        categoryTV.setText(getResources().getString(R.string.category_birthday));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_birthday_grey600_24dp, null));
                        break;
                    case 6:
                        categoryTV.setText(getResources().getString(R.string.category_school));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_school_outline_grey600_24dp, null));
                        break;
                    case 7:
                        categoryTV.setText(getResources().getString(R.string.category_work));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_work_grey600_24dp, null));
                        break;
                    case 8:
                        categoryTV.setText(getResources().getString(R.string.category_bank));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_bank_grey600_24dp, null));
                        break;
                    case 9:
                        categoryTV.setText(getResources().getString(R.string.category_child));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_child_grey600_24dp, null));
                        break;
                    case 10:
                        categoryTV.setText(getResources().getString(R.string.category_party));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_party_grey600_24dp, null));
                        break;
                    case 11:
                        categoryTV.setText(getResources().getString(R.string.category_beach));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_beach_grey600_24dp, null));
                        break;
                    case 12:
                        categoryTV.setText(getResources().getString(R.string.category_mountain));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_mountain_grey600_24dp, null));
                        break;
                    case 13:
                        categoryTV.setText(getResources().getString(R.string.category_nature));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_nature_grey600_24dp, null));
                        break;
                    case 14:
                        categoryTV.setText(getResources().getString(R.string.category_sport));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_sport_grey600_24dp, null));
                        break;
                    case 15:
                        categoryTV.setText(getResources().getString(R.string.category_fitness));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_fitness_grey600_24dp, null));
                        break;
                    case 16:
                        categoryTV.setText(getResources().getString(R.string.category_running));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_running_grey600_24dp, null));
                        break;
                    case 17:
                        categoryTV.setText(getResources().getString(R.string.category_book));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark_grey600_24dp, null));
                        break;
                    case 18:
                        categoryTV.setText(getResources().getString(R.string.category_trophy));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_trophy_grey600_24dp, null));
                        break;
                    case 19:
                        categoryTV.setText(getResources().getString(R.string.category_videogames));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_videogames_grey600_24dp, null));
                        break;
                    case 20:
                        categoryTV.setText(getResources().getString(R.string.category_travel));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_travel_grey600_24dp, null));
                        break;
                    case 21:
                        categoryTV.setText(getResources().getString(R.string.category_pet));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_pet_grey600_24dp, null));
                        break;
                    case 22:
                        categoryTV.setText(getResources().getString(R.string.category_art));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_art_grey600_24dp, null));
                        break;
                    case 23:
                        categoryTV.setText(getResources().getString(R.string.category_ticket));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_ticket_grey600_24dp, null));
                        break;
                    case 24:
                        categoryTV.setText(getResources().getString(R.string.category_music));
                        categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_music_grey600_24dp, null));
                        break;
                    default:
                        categoryLL.setVisibility(View.GONE);
                        break;
                }

                // Whether the shared event is already over
                SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
                long toZero = 0;
                try {
                    toZero = TimeUtils.millisUntil(localUntilDate, preferences.getBoolean("complete_timers", true));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A negative result means the until date has passed; if parsing failed toZero
                // stays 0, so the event counts as not completed.
                eventCompleted = toZero < 0;


                pinned = false;
                // A shared event has no stored flags yet, so both start false.
                archived = false;

            } else {
                // Shown when the file could not be read, parsed or lacked a key or a numeric
                // value.
                Toast.makeText(this, getResources().getString(R.string.read_error), Toast.LENGTH_SHORT).show();
                // On an unreadable file, MainActivity is opened and this empty screen is closed.
                Intent viewInt = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(viewInt);
                finish();
            }

        // Else if the open event isnt a shared file
        } else {

            // Change fab icon
            fabImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_share_white_24dp, null));
            fabText.setText(getResources().getString(R.string.share));

            DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
            // Defines a new Cursor to iterate through the database table
            Cursor cursor;
            // This connection is kept in the field rather than a local, because later methods
            // reuse it and onDestroy closes it.
            database = helper.getWritableDatabase();

            // Select data from the database
            boolean notesExist = true;
            try {
                // The first projection includes location, note and pattern; if the table lacks any
                // of them SQLite throws an SQLiteException, a subclass of SQLException, and the
                // catch retries without them.
                String[] order1 = new String[]{"id", "name", "description", "location", "note", "pattern", "until_date", "until_text", "color", "extra_int_1", "extra_int_2", "notify_event_now"};
                cursor = database.query("data", order1, "id = " + eventId, null, null, null, null);
            } catch (SQLException e) {
                Log.e("Database error", e.toString());
                String[] order2 = new String[]{"id", "name", "description", "until_date", "until_text", "color", "extra_int_1", "extra_int_2", "notify_event_now"};
                // notesExist false makes the steps below skip location, note and pattern, which
                // the fallback cursor does not contain.
                notesExist = false;
                cursor = database.query("data", order2, "id = " + eventId, null, null, null, null);
            }

            // Store data in variables
            if (cursor != null) {
                // No such event: close the activity
                if (cursor.getCount() == 0) {
                    cursor.close();
                    finish();
                    return;
                } else {
                    // At most one row is expected for an id; only the first is read.
                    cursor.moveToFirst();
                }

                // Variables
                String name = cursor.getString(cursor.getColumnIndex("name"));
                n.setText(name);
                eventName = name;

                String desc_str = cursor.getString(cursor.getColumnIndex("description"));
                // An empty description hides the view, as on the shared path.
                if (!desc_str.equals("")) {
                    desc.setText(desc_str);
                } else {
                    desc.setVisibility(View.GONE);
                }

                String localUntilDate = cursor.getString(cursor.getColumnIndex("until_date"));
                eventUntilDate = localUntilDate;
                // The shown until text gets the same US and 12-hour handling as on the shared
                // path.
                String localUntilText = cursor.getString(cursor.getColumnIndex("until_text"));
                // The US locale gets its own date format
                if (Locale.getDefault().equals(Locale.US)) {
                    localUntilText = TimeUtils.toUsDateText(localUntilText);
                }
                if (DateFormat.is24HourFormat(getApplicationContext())) {
                    untilDate.setText(localUntilText);
                } else {
                    untilDate.setText(TimeUtils.to12HourText(localUntilText));
                }
                // Same mapping as for shared events: n from 1 to 14 gives tile_color(n+1),
                // anything else tile_color1.
                int color = cursor.getInt(cursor.getColumnIndex("color"));
                switch (color) {
                    case 1:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color2, null));
                        break;
                    case 2:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color3, null));
                        break;
                    case 3:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color4, null));
                        break;
                    case 4:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color5, null));
                        break;
                    case 5:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color6, null));
                        break;
                    case 6:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color7, null));
                        break;
                    case 7:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color8, null));
                        break;
                    case 8:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color9, null));
                        break;
                    case 9:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color10, null));
                        break;
                    case 10:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color11, null));
                        break;
                    case 11:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color12, null));
                        break;
                    case 12:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color13, null));
                        break;
                    case 13:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color14, null));
                        break;
                    case 14:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color15, null));
                        break;
                    default:
                        tileColor.setBackground(getResources().getDrawable(R.drawable.tile_color1, null));
                        break;
                }
                // If the event is completed, change the word since when
                if (eventCompleted) {
                    // Uses the flag from the intent; the shared path does not change this word.
                    untilWord.setText(getResources().getString(R.string.from));
                }

                String location = null;
                // With the fallback cursor getColumnIndex would not find these columns, so they
                // are read only when the first query succeeded; otherwise location stays null and
                // its row is hidden.
                if (notesExist) {
                    location = cursor.getString(cursor.getColumnIndex("location"));
                }
                if (location != null && !location.equals("")) {
                    locationTV.setText(location);
                } else {
                    locationLL.setVisibility(View.GONE);
                }

                String notes = null;
                if (notesExist) {
                    notes = cursor.getString(cursor.getColumnIndex("note"));
                }
                if (notes != null && !notes.equals("")) {
                    notesTV.setText(notes);
                } else {
                    notesLL.setVisibility(View.GONE);
                }

                // 0 stands for no category; it is also the value when pattern could not be read,
                // and in both cases the row is hidden.
                int category = 0;
                if (notesExist) {
                    category = cursor.getInt(cursor.getColumnIndex("pattern"));
                }
                if (category != 0) {
                    switch (category) {
                        case 1:
                            categoryTV.setText(getResources().getString(R.string.app_name));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_until_grey600_24dp, null));
                            break;
                        case 2:
                            categoryTV.setText(getResources().getString(R.string.category_important));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_flag_grey600_24dp, null));
                            break;
                        case 3:
                            categoryTV.setText(getResources().getString(R.string.category_love));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_love_grey600_24dp, null));
                            break;
                        case 4:
                            categoryTV.setText(getResources().getString(R.string.category_favorite));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_grey600_24dp, null));
                            break;
                        case 5:
                            categoryTV.setText(getResources().getString(R.string.category_birthday));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_birthday_grey600_24dp, null));
                            break;
                        case 6:
                            categoryTV.setText(getResources().getString(R.string.category_school));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_school_outline_grey600_24dp, null));
                            break;
                        case 7:
                            categoryTV.setText(getResources().getString(R.string.category_work));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_work_grey600_24dp, null));
                            break;
                        case 8:
                            categoryTV.setText(getResources().getString(R.string.category_bank));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_bank_grey600_24dp, null));
                            break;
                        case 9:
                            categoryTV.setText(getResources().getString(R.string.category_child));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_child_grey600_24dp, null));
                            break;
                        case 10:
                            categoryTV.setText(getResources().getString(R.string.category_party));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_party_grey600_24dp, null));
                            break;
                        case 11:
                            categoryTV.setText(getResources().getString(R.string.category_beach));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_beach_grey600_24dp, null));
                            break;
                        case 12:
                            categoryTV.setText(getResources().getString(R.string.category_mountain));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_mountain_grey600_24dp, null));
                            break;
                        case 13:
                            categoryTV.setText(getResources().getString(R.string.category_nature));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_nature_grey600_24dp, null));
                            break;
                        case 14:
                            categoryTV.setText(getResources().getString(R.string.category_sport));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_sport_grey600_24dp, null));
                            break;
                        case 15:
                            categoryTV.setText(getResources().getString(R.string.category_fitness));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_fitness_grey600_24dp, null));
                            break;
                        case 16:
                            categoryTV.setText(getResources().getString(R.string.category_running));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_running_grey600_24dp, null));
                            break;
                        case 17:
                            categoryTV.setText(getResources().getString(R.string.category_book));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark_grey600_24dp, null));
                            break;
                        case 18:
                            categoryTV.setText(getResources().getString(R.string.category_trophy));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_trophy_grey600_24dp, null));
                            break;
                        case 19:
                            categoryTV.setText(getResources().getString(R.string.category_videogames));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_videogames_grey600_24dp, null));
                            break;
                        case 20:
                            categoryTV.setText(getResources().getString(R.string.category_travel));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_travel_grey600_24dp, null));
                            break;
                        case 21:
                            categoryTV.setText(getResources().getString(R.string.category_pet));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_pet_grey600_24dp, null));
                            break;
                        case 22:
                            categoryTV.setText(getResources().getString(R.string.category_art));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_art_grey600_24dp, null));
                            break;
                        case 23:
                            categoryTV.setText(getResources().getString(R.string.category_ticket));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_ticket_grey600_24dp, null));
                            break;
                        case 24:
                            categoryTV.setText(getResources().getString(R.string.category_music));
                            categoryIV.setImageDrawable(getResources().getDrawable(R.drawable.ic_music_grey600_24dp, null));
                            break;
                        default:
                            categoryLL.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    categoryLL.setVisibility(View.GONE);
                }

                // Any value other than 1, including 0 and null read as 0, gives false.
                pinned = cursor.getInt(cursor.getColumnIndex("extra_int_2")) == 1;
                archived = cursor.getInt(cursor.getColumnIndex("extra_int_1")) == 1;

                // A null notify_event_now hides the notification row; an empty string still shows
                // it.
                String isAppDefNotificationExists = cursor.getString(cursor.getColumnIndex("notify_event_now"));
                if (isAppDefNotificationExists == null) {
                    LinearLayout notLL = findViewById(R.id.notification_ll);
                    notLL.setVisibility(View.GONE);
                }

                // The divider is hidden only when all four detail groups are empty: no notes, no
                // location, category 0 and no notify_event_now.
                if ((notes == null || notes.equals("")) &&
                        (location == null || location.equals("")) &&
                        category == 0 &&
                        cursor.getString(cursor.getColumnIndex("notify_event_now")) == null) {
                    findViewById(R.id.detail_divider).setVisibility(View.GONE);
                }

                // Only the cursor is closed; the database stays open in the field until onDestroy.
                cursor.close();
            }
        }
    }

    /**
     * Starts the countdown updates.
     */
    @Override
    public void onResume() {
        // A new countdown starts on each resume and onStop removes it, so updates run only while
        // the screen is in the foreground.
        super.onResume();

        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        // The "extended_timer" preference defaults to the isTablet resource value when the user
        // never set it; the result is handed to CountdownTask.
        boolean extendTimers = preferences.getBoolean("extended_timer", getResources().getBoolean(R.bool.isTablet));
        countdownRunnable = new CountdownTask(this, extendTimers);
        // A delay of 0 still posts to the queue, so the first update runs after onResume returns;
        // countdownRunnable is replaced each time, and onStop removes the latest one.
        handler.postDelayed(countdownRunnable, 0);
    }

    /**
     * Shows the share bottom sheet, or saves an event opened from a shared file.
     */
    public void FABaction(View v) throws java.text.ParseException {

        // If this is not an event from a shared file:
        if (sharedEvent == null) {
            // Bottom sheet behaviour
            shareSheet = new BottomSheetDialog(this);
            View view = View.inflate(this, R.layout.sheet_share, null);
            shareSheet.setContentView(view);
            shareSheet.show();

        } else {
            // "FAB" function with shared event
            DatabaseHelper mDatabaseHelper = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase mSqLiteDatabase = mDatabaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The name must not be null, or requireNonNull throws and nothing is saved; the other
            // text fields are stored as they came.
            values.put("name", Objects.requireNonNull(sharedEvent.name));
            values.put("description", sharedEvent.description);
            values.put("location", sharedEvent.location);
            values.put("note", sharedEvent.notes);
            // A saved event starts neither archived nor pinned.
            values.put("extra_int_1", 0);
            values.put("extra_int_2", 0);

            values.put("until_text", sharedEvent.untilText);
            values.put("until_date", sharedEvent.untilDate);
            values.put("color", sharedEvent.color);
            // The category goes into the pattern column, the same column the database path of
            // onCreate reads as category.
            values.put("pattern", sharedEvent.category);

            // Notify day before:
            SimpleDateFormat sdf_save = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault());
            String savingUntilDate = sharedEvent.untilDate;
            // A shared until_date that does not match "yy/MM/dd HH:mm" aborts the save before
            // anything is inserted.
            Date untilDateDate;
            try {
                untilDateDate = sdf_save.parse(savingUntilDate);
            } catch (java.text.ParseException e) {
                e.printStackTrace();
                mSqLiteDatabase.close();
                return;
            }
            // The empty string survives only when untilDateDate is null, and it then skips all
            // alarm scheduling below.
            String untilDateDDBF = "";
            if (untilDateDate != null) {
                // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, so the day-before value keeps the
                // same clock time one day earlier.
                untilDateDate = new Date(untilDateDate.getTime() - (24 * 60 * 60 * 1000));
                untilDateDDBF = sdf_save.format(untilDateDate);
            }
            values.put("notify_day_before", untilDateDDBF);
            // The event-time notification is stored as the until date itself.
            values.put("notify_event_now", sharedEvent.untilDate);

            // insertOrThrow throws on failure; nothing here catches it, so FABaction ends with the
            // exception and the connection left open.
            mSqLiteDatabase.insertOrThrow("data", null, values);

            // Set alarms and restart widget
            if (!untilDateDDBF.equals("")) {
                // The row with the highest id is taken as the one just inserted, which holds while
                // ids only grow; its id keys the notifications.
                Cursor cursor = mSqLiteDatabase.query("data", new String[]{"id"}, null, null, null, null, "id DESC");
                cursor.moveToFirst();
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                cursor.close();

                SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault());
                // These parses cannot fail on format, since the first string was already parsed
                // above and the second was produced by the same pattern.
                Date timeDate = sdf.parse(sharedEvent.untilDate);
                Date dateBefore = sdf.parse(untilDateDDBF);
                // False only if more than 24 before event
                if (timeDate != null && dateBefore != null && (timeDate.getTime() - System.currentTimeMillis()) > (24 * 60 * 60 * 1000)) {
                    NotificationPublisher.scheduleNotification(getApplicationContext(), sharedEvent.name, id, dateBefore.getTime(), true);
                    // The event-time notification uses id * 1000 so it differs from the day-before
                    // one; for id 12 they are 12 and 12000.
                    NotificationPublisher.scheduleNotification(getApplicationContext(), sharedEvent.name, id * 1000, timeDate.getTime(), false);

                    // False only if event didnt happen yet
                } else if (timeDate != null && dateBefore != null && (timeDate.getTime() - System.currentTimeMillis()) > 0) {
                    NotificationPublisher.scheduleNotification(getApplicationContext(), sharedEvent.name, id * 1000, timeDate.getTime(), false);
                }
            }
            // Broadcast the new content
            Intent intent = new Intent(this, WidgetCompactEvent.class);
            // An explicit update broadcast to the compact widget provider with the ids of all its
            // placed widgets, so each redraws and can pick up the new row.
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // Pass the ids of all compact event widgets
            int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WidgetCompactEvent.class));
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            sendBroadcast(intent);
            mSqLiteDatabase.close();
            // After saving the screen closes without opening any other activity.
            finish();
        }
    }

    /**
     * Share the event (file).
     * Writes the event as JSON to a .utl file in the cache and shares it.
     */
    public void shareDataEvent(@SuppressWarnings("unused") View v) {

        // shareSheet must already be set by FABaction; it is dismissed before the chooser is
        // shown.
        shareSheet.dismiss();

        Context appContext = getApplicationContext();
        int databaseID = eventId;

        // Get all event data
        Cursor eventCursor;
        // Reuses the connection opened in onCreate, which exists only for events from the
        // database.
        SQLiteDatabase eventDatabase = database;

        String[] order1 = new String[]{"id", "name", "description", "location", "note", "until_text", "until_date", "color", "pattern", "notify_day_before", "notify_event_now", "extra_int_1", "extra_int_2"};
        eventCursor = eventDatabase.query("data", order1, "id = " + databaseID, null, null, null, null);
        // The row is assumed to exist, since onCreate closes the screen when no row has this id.
        eventCursor.moveToFirst();

        // Create JSON object with event data and store it in a file in cache
        JSONObject eventJSON = new JSONObject();
        // The name is read before the JSON step so the file name below can use it even when
        // building the JSON fails.
        String eventName = eventCursor.getString(eventCursor.getColumnIndex("name"));
        String fileContent;
        boolean success = false;
        try {
            // The note column is written under "notes" and pattern under "category", the keys
            // onCreate reads from a shared file; the last four keys are written, but the import in
            // onCreate ignores them and FABaction sets the flags to 0 and recomputes
            // notify_day_before.
            eventJSON.put("name", eventName);
            eventJSON.put("description", eventCursor.getString(eventCursor.getColumnIndex("description")));
            eventJSON.put("location", eventCursor.getString(eventCursor.getColumnIndex("location")));
            eventJSON.put("notes", eventCursor.getString(eventCursor.getColumnIndex("note")));
            eventJSON.put("until_text", eventCursor.getString(eventCursor.getColumnIndex("until_text")));
            eventJSON.put("until_date", eventCursor.getString(eventCursor.getColumnIndex("until_date")));
            eventJSON.put("color", eventCursor.getInt(eventCursor.getColumnIndex("color")));
            eventJSON.put("category", eventCursor.getInt(eventCursor.getColumnIndex("pattern")));
            eventJSON.put("notify_day_before", eventCursor.getString(eventCursor.getColumnIndex("notify_day_before")));
            eventJSON.put("notify_event_now", eventCursor.getString(eventCursor.getColumnIndex("notify_event_now")));
            eventJSON.put("extra_int_1", eventCursor.getInt(eventCursor.getColumnIndex("extra_int_1")));
            eventJSON.put("extra_int_2", eventCursor.getInt(eventCursor.getColumnIndex("extra_int_2")));
            eventCursor.close();

            // toString yields compact JSON on a single line.
            fileContent = eventJSON.toString();
            success = true;
        } catch (JSONException e) {
            fileContent = "";
            eventCursor.close();
            e.printStackTrace();
        }

        // Save this data as a file in the cache directory
        File saveFile = new File(appContext.getCacheDir(), eventName + "Event.utl");
        if (success) {
            FileWriter writer;
            try {
                // A name containing separators such as "../" can resolve outside the cache; that
                // case raises IOException here, so nothing is written and the share_error toast
                // appears.
                if (!isInsideDirectory(saveFile, appContext.getCacheDir())) {
                    throw new IOException("File is outside the cache directory");
                }
                // FileWriter truncates an existing file, so the file holds only the new JSON.
                writer = new FileWriter(saveFile);
                BufferedWriter bw = new BufferedWriter(writer);
                bw.write(fileContent);
                bw.close();
            } catch (IOException e) {
                success = false;
                e.printStackTrace();
            }
        }

        // If the file was created:
        if (success) {
            // Get the path to the file
            Context context = getApplicationContext();
            File newFile = saveFile;
            // Create Uri with FileProvider
            Uri contentUri = FileProvider.getUriForFile(context, "com.sollatia.until.fileprovider", newFile);

            // Start intent for sending file
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content Uri, which it otherwise could
            // not read.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The wildcard type offers every app that accepts a stream; the chooser lets the user
            // pick one.
            shareIntent.setType("*/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share)));

        } else {
            // Reached when either building the JSON or writing the file failed.
            Toast.makeText(this, getResources().getString(R.string.share_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Whether the file lies inside the given directory.
     */
    private static boolean isInsideDirectory(File file, File dir) throws IOException {
        // Canonical paths resolve ".." and symbolic links before comparing; the trailing separator
        // stops a sibling such as cacheOld from matching the cache prefix, and the directory
        // itself never matches.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Share as an image.
     * Renders the share box to a PNG file in the cache and starts an intent to share it.
     */
    public void shareImageEvent(@SuppressWarnings("unused") View v) {

        // Unlike shareDataEvent this tolerates a missing sheet, so it works when called without
        // the share sheet.
        if (shareSheet != null) {
            shareSheet.dismiss();
        }

        LinearLayout share_box = findViewById(R.id.share_box);
        // The drawing cache must be enabled before buildDrawingCache for getDrawingCache to return
        // a bitmap.
        share_box.setDrawingCacheEnabled(true);
        // Measuring with EXACTLY at the current width and height, then laying out at 0,0, renders
        // the box at its on-screen size regardless of its position.
        share_box.measure(View.MeasureSpec.makeMeasureSpec(share_box.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(share_box.getHeight(), View.MeasureSpec.EXACTLY));
        share_box.layout(0, 0, share_box.getMeasuredWidth(), share_box.getMeasuredHeight());

        share_box.buildDrawingCache(true);
        // createBitmap copies the cache, which is needed because disabling the cache on the next
        // line releases the original bitmap.
        Bitmap b = Bitmap.createBitmap(share_box.getDrawingCache());
        share_box.setDrawingCacheEnabled(false);

        try {
            File file = new File(this.getCacheDir(), "images");
            // mkdirs returns false when the folder already exists; the result is ignored and a
            // real failure surfaces as the IOException below.
            file.mkdirs();
            // The fixed name means each image share overwrites the previous one; getImageUri must
            // build the same images/image.png path.
            FileOutputStream out = new FileOutputStream(file + "/image.png");
            // PNG is lossless, so the quality value of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.share_error), Toast.LENGTH_SHORT).show();
            // On a failed write the toast is shown and no share intent is sent.
            return;
        }

        // Share action
        Uri contentUri = getImageUri();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The type comes from the content resolver, which for a FileProvider Uri is derived from
        // the .png extension.
        shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
        shareIntent.putExtra(Intent.EXTRA_STREAM, getImageUri());
        startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share)));
    }

    /**
     * Returns the Uri of the image that will be shared.
     * @return The Uri from the path to the png file.
     */
    public Uri getImageUri() {
        // The path is rebuilt here rather than passed in, so it must stay in step with the folder
        // and name used in shareImageEvent.
        File file = new File(this.getCacheDir(), "images");
        File newFile = new File(file, "image.png");
        // Same authority as for the event file; a path the provider does not expose makes
        // getUriForFile throw IllegalArgumentException.
        return FileProvider.getUriForFile(getApplicationContext(), "com.sollatia.until.fileprovider", newFile);
    }

    /********* Toolbar *********/

    /**
     * Creates the overflow items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A shared event gets no menu items at all, but true is still returned.
        if (sharedEvent == null) {
            getMenuInflater().inflate(R.menu.view_data, menu);
            // Tint toolbar icons based on theme
            menu.getItem(0).getIcon().setTint(getResources().getColor(R.color.toolbarIconTint));
            menu.getItem(1).getIcon().setTint(getResources().getColor(R.color.toolbarIconTint));
            // If this item is pinned or archived, remove other option
            if (pinned) {
                // Exactly one of pin and unpin and one of archive and unarchive remains, chosen
                // from the flags read in onCreate.
                menu.removeItem(R.id.pin);
            } else {
                menu.removeItem(R.id.unpin);
            }
            if (archived) {
                menu.removeItem(R.id.archive);
            } else {
                menu.removeItem(R.id.unarchive);
            }
        }
        return true;
    }

    /**
     * Sets the listeners on the overflow items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The branches are separate ifs, not else-ifs; item ids differ, so at most one of them
        // matches.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        // Pin item:
        if (id == R.id.pin) {

            // Uses the field connection, which exists here because this menu is only built for
            // stored events.
            SQLiteDatabase db = database;
            ContentValues cv = new ContentValues();
            cv.put("extra_int_2", 1);
            db.update("data", cv, "id = " + eventId, null);
            // The screen closes after the update; an archived event then reopens the archive list.
            finish();
            // Archived events go back to the archive
            if (archived) {
                Intent viewInt = new Intent(getApplicationContext(), ArchiveActivity.class);
                startActivity(viewInt);
            }
        }

        // Unpin item:
        if (id == R.id.unpin) {

            SQLiteDatabase db = database;
            ContentValues cv = new ContentValues();
            cv.put("extra_int_2", 0);
            // Writing 0 clears the pinned flag; navigation afterwards matches the pin case.
            db.update("data", cv, "id = " + eventId, null);
            finish();
            // Archived events go back to the archive
            if (archived) {
                Intent viewInt = new Intent(getApplicationContext(), ArchiveActivity.class);
                startActivity(viewInt);
            }
        }

        // Archive item:
        if (id == R.id.archive) {

            SQLiteDatabase db = database;
            ContentValues cv = new ContentValues();
            cv.put("extra_int_1", 1);
            // Archiving always ends on ArchiveActivity, whatever screen opened this one.
            db.update("data", cv, "id = " + eventId, null);
            finish();
            // Show the archive
            Intent viewInt = new Intent(getApplicationContext(), ArchiveActivity.class);
            startActivity(viewInt);
        }

        // Unarchive item:
        if (id == R.id.unarchive) {

            SQLiteDatabase db = database;
            ContentValues cv = new ContentValues();
            cv.put("extra_int_1", 0);
            db.update("data", cv, "id = " + eventId, null);
            // Unarchiving only closes this screen and starts no other activity.
            finish();
        }

        // Event edit:
        if (id == R.id.edit) {
            Intent newDataIntent = new Intent(getApplicationContext(), NewDataActivity.class);
            // The editor receives edit_mode and the row id; this screen finishes so the old values
            // are not left behind on the back stack.
            newDataIntent.putExtra("edit_mode", true);
            newDataIntent.putExtra("edit_id", eventId);
            startActivity(newDataIntent);
            finish();
        }

        // Event delete (remove from DB). Show an AlertDialog and let the user
        // confirm the deletion.
        if (id == R.id.delete) {

            AlertDialog d = new AlertDialog.Builder(this).create();
            d.setTitle(getResources().getString(R.string.delete));
            d.setMessage(getResources().getString(R.string.delete_text) + " " + eventName + "?");
            // DeleteDataListener gets this activity; the cancel button has no listener and just
            // closes the dialog, as AlertDialog does after any button press.
            d.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.delete), new DeleteDataListener(this));
            d.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
            d.show();
            // Button text without all caps, in the accent color
            d.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            d.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
            d.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
            d.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));

        }
        // Items not handled above fall through to the default handling; handled ones still reach
        // this call after their work.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Remove all callbacks when leaving activity.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Removes the runnable created by the most recent onResume so no countdown updates run
        // while the screen is hidden; the next onResume posts a new one.
        handler.removeCallbacks(countdownRunnable);
    }

    /**
     * Closes the event's database connection when the screen goes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null on the shared-file path, where onCreate never opens this connection.
        if (database != null) database.close();
    }

}
