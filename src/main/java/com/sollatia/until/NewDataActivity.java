/*
 * Lets the user create a new event row in the "data" table or edit an existing one, then saves it,
 * sets up reminder alarms and refreshes a home-screen widget. In edit mode onCreate reads the row
 * named by the "edit_id" extra into the inputs and into the state fields eventDate, eventTime,
 * eventDateText, colorIndex, categoryIndex and notificationMode. In new mode only notificationMode
 * is seeded, from shared preferences. The color and category dialogs write their index fields, and
 * FABaction builds the saved row from these fields rather than from the formatted text shown in
 * the date and time inputs. When saving an edit, FABaction cancels the row's old alarms, schedules
 * new ones through NotificationPublisher when the event is far enough ahead, broadcasts a widget
 * update and finishes.
 */
package com.sollatia.until;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import app.ui.DatabaseHelper;
import app.ui.DismissDialogOnClick;
import app.ui.EnabledToggleListener;
import app.ui.FinishOnClick;
import app.ui.HideKeyboardOnDateTouch;
import app.ui.HideKeyboardOnTimeTouch;
import app.ui.ScrollToCategory1;
import app.ui.ScrollToCategory2;
import app.ui.ScrollToCategory3;
import app.ui.ScrollToCategory4;
import app.ui.ScrollToCategory5;
import app.ui.ScrollToCategory6;
import app.ui.ScrollToCategory7;
import app.ui.ScrollToCategory8;
import app.ui.ScrollToCategory9;
import app.ui.ScrollToCategory10;
import app.ui.ScrollToCategory11;
import app.ui.ScrollToCategory12;
import app.ui.ScrollToCategory13;
import app.ui.ScrollToCategory14;
import app.ui.ScrollToCategory15;
import app.ui.ScrollToCategory16;
import app.ui.ScrollToCategory17;
import app.ui.ScrollToCategory18;
import app.ui.ScrollToCategory19;
import app.ui.ScrollToCategory20;
import app.ui.ScrollToCategory21;
import app.ui.ScrollToCategory22;
import app.ui.ScrollToCategory23;
import app.ui.ScrollToCategory24;
import app.ui.ScrollToCategory25;
import app.ui.SelectedDateListener;
import app.ui.TimeSetListener;
import app.util.TimeUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * All form state sits in public instance fields, and several listener classes are built with this
 * activity as an argument. Every picker and save method below expects onCreate to have bound the
 * views and filled these fields first.
 */
public class NewDataActivity extends AppCompatActivity {

    public static final int NO_VALUE = 0;
    /**
     * Bound once in onCreate. A non-null colorLabel is the test setColor and setNotification apply
     * before they build their dialogs.
     */
    public TextView notificationText, colorLabel, categoryLabel;
    /**
     * eventDate holds the date as "yy/MM/dd" (8 characters) and eventTime the 24-hour "HH:mm" time
     * (5 characters). eventDateText is the 11-character date text written ahead of the time in
     * until_text. FABaction joins all three, so their formats must stay in step with the parsers
     * in setDate, setTime and FABaction.
     */
    public String eventDate, eventTime, eventDateText;
    /**
     * editId is -1 when no "edit_id" extra arrived. colorIndex (0..14) and categoryIndex (0..24)
     * are zero-based row positions in the color and category dialogs and are stored unchanged in
     * the color and pattern columns. notificationMode is 0 for on and 1 for off and is used
     * directly as the checked item of the notification list. extraInt1 and extraInt2 are read from
     * the row when editing and written back unchanged; new rows get 0.
     */
    public int editId, categoryIndex = 0, colorIndex = 0, notificationMode = 0, extraInt1 = 0, extraInt2 = 0;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Kept as fields because setColor and setCategory open these dialogs and checkDialogColor and
     * checkDialogCategory dismiss them. Each check method therefore needs its open method to have
     * run first.
     */
    public AlertDialog colorDialog, categoryDialog;
    /**
     * Read by FABaction and by the empty-form tests in onBackPressed and onOptionsItemSelected.
     */
    public TextInputEditText nameInput, dateInput, timeInput;
    /**
     * True only when the "edit_mode" extra is set. It chooses between loading and updating an
     * existing row and inserting a new one.
     */
    public boolean editMode;
    public TextInputEditText descriptionInput, locationInput, notesInput;

    public ImageView colorIcon, categoryIcon;

    /**
     * When Activity created
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_data);

        // The layout's toolbar becomes the support action bar so it can show the up arrow that
        // onOptionsItemSelected handles.
        final Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's own title is blanked. The screen heading is shown in the separate title
        // view instead, which is given the edit text only in edit mode.
        toolbar.setTitle("");
        getDelegate().setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up-arrow setup runs only when an action bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        final Intent intent = getIntent();
        // Both extras are read every time, but editId matters only while editMode is true.
        editMode = intent.getBooleanExtra("edit_mode", false);
        editId = intent.getIntExtra("edit_id", -1);

        // Kept as the parent passed when the color and category dialog layouts are inflated.
        coordinatorLayout = findViewById(R.id.main_coordinator);

        final LinearLayout extendedFab = findViewById(R.id.extend_fab_container);
        final ImageView extendedFabIcon = findViewById(R.id.fab_icon);
        final TextView extendedFabText = findViewById(R.id.fab_text);
        // The done button starts hidden. Only updateFabVisibility shows it, once name and date
        // both have text.
        extendedFab.setVisibility(View.INVISIBLE);
        // The shared button layout is given the check icon and the done label here. Its tap is
        // handled by FABaction.
        extendedFabIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp, null));
        extendedFabText.setText(getResources().getString(R.string.done));

        final TextView title = findViewById(R.id.title);
        nameInput = findViewById(R.id.name_et);
        descriptionInput = findViewById(R.id.desc_et);
        dateInput = findViewById(R.id.date_et);
        timeInput = findViewById(R.id.time_et);
        locationInput = findViewById(R.id.location_et);
        notesInput = findViewById(R.id.notes_et);
        colorLabel = findViewById(R.id.color_tv);
        categoryLabel = findViewById(R.id.category_tv);
        colorIcon = findViewById(R.id.color_iv);
        categoryIcon = findViewById(R.id.category_iv);
        notificationText = findViewById(R.id.notification_tv);

        if (editMode) {
            // Edit mode: the whole row is read up front, so the form, the picker fields and the
            // index fields all start from the stored values.
            title.setText(getResources().getString(R.string.edit_event));

            final DatabaseHelper dbHelper4 = new DatabaseHelper(getApplicationContext());
            final SQLiteDatabase myDataBase = dbHelper4.getWritableDatabase();
            // Only these columns are read. notify_day_before is not needed, because
            // notify_event_now alone tells whether notifications are on.
            final String[] columns = {"id", "name", "description", "location", "note", "until_date", "until_text",
                    "notify_event_now", "color", "pattern", "extra_int_1", "extra_int_2"};

            // Selects the row by its id. moveToFirst places the cursor on it, and every read below
            // expects that row to exist.
            final Cursor cursor = myDataBase.query("data", columns, "id = " + editId, null, null, null, null);
            cursor.moveToFirst();

            // Name and description go straight into their inputs. Because the watchers are
            // attached later, these calls do not update the done button.
            nameInput.setText(cursor.getString(cursor.getColumnIndex("name")));
            descriptionInput.setText(cursor.getString(cursor.getColumnIndex("description")));

            // until_date is stored as "yy/MM/dd HH:mm". Its first 8 characters are the date part
            // that setDate parses and that FABaction joins again with the time.
            eventDate = cursor.getString(cursor.getColumnIndex("until_date")).substring(0, 8);
            // until_text is stored as the 11-character date text, then ", ", then the "HH:mm"
            // time: 18 characters in all, as FABaction writes it. So the first 11 characters are
            // the date text and the last 5 are the 24-hour time.
            String untilText = cursor.getString(cursor.getColumnIndex("until_text"));
            eventDateText = untilText.substring(0, 11);
            eventTime = untilText.substring(untilText.length() - 5);

            // eventDateText keeps the stored form. Only the displayed date is converted for the US
            // locale, so saving again writes the original form back.
            if (Locale.getDefault().equals(Locale.US)) {
                untilText = TimeUtils.toUsDateText(untilText);
                dateInput.setText(untilText.substring(0, 11));
            } else {
                dateInput.setText(eventDateText);
            }
            // Under the US locale untilText may already hold the converted text here. Only its
            // tail is used: in 12-hour mode the last 8 characters of the converted text are shown,
            // otherwise the plain 5-character "HH:mm".
            if (!DateFormat.is24HourFormat(getApplicationContext())) {
                untilText = TimeUtils.to12HourText(untilText);
                timeInput.setText(untilText.substring(untilText.length() - 8));
            } else {
                timeInput.setText(untilText.substring(untilText.length() - 5));
            }
            // Carried over so that the update in FABaction writes them back unchanged.
            extraInt1 = cursor.getInt(cursor.getColumnIndex("extra_int_1"));
            extraInt2 = cursor.getInt(cursor.getColumnIndex("extra_int_2"));

            // Only whether this value is null is used later. FABaction writes NULL here when
            // notifications are off, so NULL means they were off when the row was saved.
            final String notificationTextPreference = cursor.getString(cursor.getColumnIndex("notify_event_now"));

            // Location and note appear only in edit mode. For a new row they start as whatever the
            // layout holds.
            locationInput.setText(cursor.getString(cursor.getColumnIndex("location")));
            notesInput.setText(cursor.getString(cursor.getColumnIndex("note")));

            // The stored color is the dialog index, so value k shows tile_color(k+1) and
            // circle_color(k+1); for example, 3 shows tile_color4. A stored 0 has no case, so
            // colorIndex stays 0 and the label and icon stay as the layout defines them.
            switch (cursor.getInt(cursor.getColumnIndex("color"))) {
                // Value 1 is the second dialog row. The mapping continues in the same way up to
                // 14.
                case 1:
                    colorIndex = 1;
                    colorLabel.setText(getResources().getString(R.string.tile_color2));
                    colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color2, null));
                    break;
                case 2:
                    colorIndex = 2;
                    colorLabel.setText(getResources().getString(R.string.tile_color3));
                    colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color3, null));
                    break;
                case 3:
                    colorIndex = 3;
                    colorLabel.setText(getResources().getString(R.string.tile_color4));
                    colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color4, null));
                    break;
                case 4:
                    colorIndex = 4;
                    colorLabel.setText(getResources().getString(R.string.tile_color5));
                    colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color5, null));
                    break;
                case 5:
                    colorIndex = 5;
                    colorLabel.setText(getResources().getString(R.string.tile_color6));
                    colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color6, null));
                    break;
                case 6:
                    colorIndex = 6;
                    colorLabel.setText(getResources().getString(R.string.tile_color7));
                    colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color7, null));
                    break;
                case 7:
                    colorIndex = 7;
                    colorLabel.setText(getResources().getString(R.string.tile_color8));
                    colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color8, null));
                    break;
                case 8:
                    colorIndex = 8;
                    colorLabel.setText(getResources().getString(R.string.tile_color9));
                    colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color9, null));
                    break;
                case 9:
                    colorIndex = 9;
                    colorLabel.setText(getResources().getString(R.string.tile_color10));
                    colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color10, null));
                    break;
                case 10:
                    colorIndex = 10;
                    colorLabel.setText(getResources().getString(R.string.tile_color11));
                    colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color11, null));
                    break;
                case 11:
                    colorIndex = 11;
                    colorLabel.setText(getResources().getString(R.string.tile_color12));
                    colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color12, null));
                    break;
                case 12:
                    colorIndex = 12;
                    colorLabel.setText(getResources().getString(R.string.tile_color13));
                    colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color13, null));
                    break;
                case 13:
                    colorIndex = 13;
                    colorLabel.setText(getResources().getString(R.string.tile_color14));
                    colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color14, null));
                    break;
                // Value 14 is the last of the 15 dialog colors. Values above it match no case and,
                // like 0, leave the layout defaults.
                case 14:
                    colorIndex = 14;
                    colorLabel.setText(getResources().getString(R.string.tile_color15));
                    colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color15, null));
                    break;
            }

            // The category follows the same scheme: stored value k shows dialog row k+1, so 2
            // shows category_important. Value 0, the no-category row, has no case and keeps the
            // layout's default label and icon.
            switch (cursor.getInt(cursor.getColumnIndex("pattern"))) {
                // Value 1 is the second dialog row, whose label is the app name string.
                case 1:
                    categoryIndex = 1;
                    categoryLabel.setText(getResources().getString(R.string.app_name));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_until_grey600_24dp, null));
                    break;
                case 2:
                    categoryIndex = 2;
                    categoryLabel.setText(getResources().getString(R.string.category_important));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_flag_grey600_24dp, null));
                    break;
                case 3:
                    categoryIndex = 3;
                    categoryLabel.setText(getResources().getString(R.string.category_love));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_love_grey600_24dp, null));
                    break;
                case 4:
                    categoryIndex = 4;
                    categoryLabel.setText(getResources().getString(R.string.category_favorite));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_grey600_24dp, null));
                    break;
                case 5:
                    categoryIndex = 5;
                    categoryLabel.setText(getResources().getString(R.string.category_birthday));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_birthday_grey600_24dp, null));
                    break;
                case 6:
                    categoryIndex = 6;
                    categoryLabel.setText(getResources().getString(R.string.category_school));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_school_outline_grey600_24dp, null));
                    break;
                case 7:
                    categoryIndex = 7;
                    categoryLabel.setText(getResources().getString(R.string.category_work));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_work_grey600_24dp, null));
                    break;
                case 8:
                    categoryIndex = 8;
                    categoryLabel.setText(getResources().getString(R.string.category_bank));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bank_grey600_24dp, null));
                    break;
                case 9:
                    categoryIndex = 9;
                    categoryLabel.setText(getResources().getString(R.string.category_child));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_child_grey600_24dp, null));
                    break;
                case 10:
                    categoryIndex = 10;
                    categoryLabel.setText(getResources().getString(R.string.category_party));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_party_grey600_24dp, null));
                    break;
                case 11:
                    categoryIndex = 11;
                    categoryLabel.setText(getResources().getString(R.string.category_beach));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_beach_grey600_24dp, null));
                    break;
                case 12:
                    categoryIndex = 12;
                    categoryLabel.setText(getResources().getString(R.string.category_mountain));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_mountain_grey600_24dp, null));
                    break;
                case 13:
                    categoryIndex = 13;
                    categoryLabel.setText(getResources().getString(R.string.category_nature));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_nature_grey600_24dp, null));
                    break;
                case 14:
                    categoryIndex = 14;
                    categoryLabel.setText(getResources().getString(R.string.category_sport));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sport_grey600_24dp, null));
                    break;
                case 15:
                    categoryIndex = 15;
                    categoryLabel.setText(getResources().getString(R.string.category_fitness));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fitness_grey600_24dp, null));
                    break;
                case 16:
                    categoryIndex = 16;
                    categoryLabel.setText(getResources().getString(R.string.category_running));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_running_grey600_24dp, null));
                    break;
                case 17:
                    categoryIndex = 17;
                    categoryLabel.setText(getResources().getString(R.string.category_book));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark_grey600_24dp, null));
                    break;
                case 18:
                    categoryIndex = 18;
                    categoryLabel.setText(getResources().getString(R.string.category_trophy));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_trophy_grey600_24dp, null));
                    break;
                case 19:
                    categoryIndex = 19;
                    categoryLabel.setText(getResources().getString(R.string.category_videogames));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_videogames_grey600_24dp, null));
                    break;
                case 20:
                    categoryIndex = 20;
                    categoryLabel.setText(getResources().getString(R.string.category_travel));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_travel_grey600_24dp, null));
                    break;
                case 21:
                    categoryIndex = 21;
                    categoryLabel.setText(getResources().getString(R.string.category_pet));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pet_grey600_24dp, null));
                    break;
                case 22:
                    categoryIndex = 22;
                    categoryLabel.setText(getResources().getString(R.string.category_art));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_art_grey600_24dp, null));
                    break;
                case 23:
                    categoryIndex = 23;
                    categoryLabel.setText(getResources().getString(R.string.category_ticket));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_ticket_grey600_24dp, null));
                    break;
                // 24 is the highest index, the 25th dialog row. Larger stored values leave
                // categoryIndex at 0 and the defaults in place.
                case 24:
                    categoryIndex = 24;
                    categoryLabel.setText(getResources().getString(R.string.category_music));
                    categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_music_grey600_24dp, null));
                    break;
            }

            // notificationMode is set to match the stored state, so the single-choice list in
            // setNotification opens on it.
            if (notificationTextPreference == null) {
                notificationMode = 1;
                notificationText.setText(getResources().getString(R.string.disabled));
            } else {
                notificationMode = 0;
                notificationText.setText(getResources().getString(R.string.enabled));
            }
            // The cursor and the database are closed before any listener is attached; nothing else
            // in onCreate reads them.
            cursor.close();
            myDataBase.close();
            // The inputs were filled before the text watchers below exist, so those changes fired
            // no watcher. This explicit call makes the done button visible for a loaded row that
            // already has a name and a date.
            updateFabVisibility();

        } else {
            // New mode: the last choice FABaction saved under "notifications" becomes the default,
            // or 0 (on) when nothing has been saved. For 0 the notification text keeps the
            // layout's own value; only 1 switches it to the disabled string.
            final SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
            notificationMode = preferences.getInt("notifications", 0);
            if (notificationMode == 1) {
                notificationText.setText(getResources().getString(R.string.disabled));
            }
        }
        // Rechecks the done button on every change to the name. The time input has no watcher, so
        // time is optional, and FABaction falls back to "00:00" when none was picked.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                updateFabVisibility();
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
        // The same check runs for the date input, so text that appears there from any source can
        // reveal or hide the button.
        dateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                updateFabVisibility();
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
        // Touch handlers built on this activity are attached to the date and time inputs. Setting
        // touch listeners is why onCreate carries the ClickableViewAccessibility suppression.
        dateInput.setOnTouchListener(new HideKeyboardOnDateTouch(this));
        timeInput.setOnTouchListener(new HideKeyboardOnTimeTouch(this));
    }

    /**
     * Shows the done button only when both name and date are filled in
     */
    public final void updateFabVisibility() {
        // The container is looked up again rather than kept in a field. The null checks let this
        // run even before onCreate has bound the inputs. For example, with name "Trip" and an
        // empty date the button stays invisible, and with both filled it shows.
        final LinearLayout extendedFab = findViewById(R.id.extend_fab_container);
        extendedFab.setVisibility(nameInput != null && dateInput != null
                && !nameInput.getText().toString().equals("") && !dateInput.getText().toString().equals("")
                ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * When back button pressed
     */
    @Override
    public void onBackPressed() {
        // The form counts as untouched only when name, description, date and time are all empty;
        // in that case the normal back handling runs. Location and note do not take part in this
        // test. Any text in those four fields opens the discard dialog instead of leaving.
        if (nameInput.getText().toString().equals("") && descriptionInput.getText().toString().equals("") && dateInput.getText().toString().equals("") && timeInput.getText().toString().equals("")) {
            super.onBackPressed();
        } else {
            showDiscardDialog();
        }
    }

    /**
     * Asks before leaving a form that has input. The positive button, labelled with the edit
     * string, only dismisses the dialog so editing can continue. The negative cancel button is
     * wired to a FinishOnClick built on this activity.
     */
    public final void showDiscardDialog() {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this);
        dialog.setBackground(getResources().getDrawable(R.drawable.rounded_dialog, null));
        // The dialog is created from the builder first so the message and buttons can be set on
        // the AlertDialog itself.
        final AlertDialog backDialog = dialog.create();
        backDialog.setMessage(getResources().getString(R.string.back_dialog_text));
        backDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.edit), new DismissDialogOnClick(backDialog));
        backDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel), new FinishOnClick(this));
        // The fonts are applied after show(), because the dialog's title view and its buttons come
        // from content that is installed when the dialog is shown. getButton returns null before
        // that.
        backDialog.show();
        // Resources.getFont exists only from API 26. Older devices keep the default font on the
        // title and buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final TextView title = backDialog.findViewById(R.id.alertTitle);
            Objects.requireNonNull(title).setTypeface(getResources().getFont(R.font.gilroy_bold));
            backDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(getResources().getFont(R.font.gilroy_bold));
            backDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(getResources().getFont(R.font.gilroy_bold));
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the toolbar's up arrow is handled here. With the same four fields empty as in
        // onBackPressed, the method returns false and leaves the press to the default handling.
        // Otherwise the discard dialog opens, and true marks the press as consumed.
        if (item.getItemId() == android.R.id.home) {
            if (nameInput.getText().toString().equals("") && descriptionInput.getText().toString().equals("") && dateInput.getText().toString().equals("") && timeInput.getText().toString().equals("")) {
                return false;
            }
            showDiscardDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Date
     */
    public void setDate(final View view) throws ParseException {
        // The picker starts from today, and switches to the stored date only when eventDate is
        // set.
        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat dateFormat;
        // The pattern matches the 8-character eventDate. A malformed value makes parse throw a
        // ParseException out of this method.
        dateFormat = new SimpleDateFormat("yy/MM/dd", Locale.getDefault());
        if (eventDate != null) {
            calendar.setTime(Objects.requireNonNull(dateFormat.parse(eventDate)));
        }
        // SelectedDateListener receives this activity and the same calendar, which already holds
        // the preselected day.
        final SelectedDateListener datePicker = new SelectedDateListener(this, calendar);

        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so the value
        // passes through without any adjustment.
        new DatePickerDialog(
                this,
                datePicker,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    /**
     * Time
     */
    public void setTime(final View view) throws ParseException {
        // The calendar's date part is replaced by the parsed time below. Only its hour and minute
        // reach the dialog.
        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // When no time is known the dialog opens at 08:00, even though FABaction saves 00:00 for a
        // missing time. A stored eventTime must be "HH:mm", or parse throws a ParseException.
        calendar.setTime(Objects.requireNonNull(hourFormat.parse((eventTime == null ? "08:00" : eventTime))));

        // TimeSetListener receives this activity and the calendar that holds the preset hour and
        // minute.
        final TimeSetListener timePicker = new TimeSetListener(this, calendar);

        // The clock style follows the system 24-hour setting, the same test onCreate uses to
        // format the displayed time.
        new TimePickerDialog(
                this,
                timePicker,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(getApplicationContext())).show();
    }

    /**
     * Color
     */
    public void setColor(final View view) {
        // colorLabel is non-null once onCreate has run. Before that, no dialog opens.
        if (colorLabel != null) {
            final MaterialAlertDialogBuilder colorDialogBuilder = new MaterialAlertDialogBuilder(this);
            final LayoutInflater colorFactory = LayoutInflater.from(NewDataActivity.this);
            // The layout is inflated against coordinatorLayout only to get layout parameters
            // (attachToRoot is false); the dialog then owns the view.
            final View colorView = colorFactory.inflate(R.layout.dialog_colors, coordinatorLayout, false);
            colorDialogBuilder.setView(colorView);
            // Stored in colorDialog so checkDialogColor can dismiss it after a pick.
            colorDialog = colorDialogBuilder.create();
            // show() comes before the lookups, because the dialog's findViewById searches its
            // content, which is in place only once the dialog has been shown.
            colorDialog.show();

            // Each of the 15 rows has an icon (color_N_iv) and a label (color_N_tv). Row N belongs
            // to colorIndex N-1.
            final ImageView color1Icon = colorDialog.findViewById(R.id.color_1_iv);
            final ImageView color2Icon = colorDialog.findViewById(R.id.color_2_iv);
            final ImageView color3Icon = colorDialog.findViewById(R.id.color_3_iv);
            final ImageView color4Icon = colorDialog.findViewById(R.id.color_4_iv);
            final ImageView color5Icon = colorDialog.findViewById(R.id.color_5_iv);
            final ImageView color6Icon = colorDialog.findViewById(R.id.color_6_iv);
            final ImageView color7Icon = colorDialog.findViewById(R.id.color_7_iv);
            final ImageView color8Icon = colorDialog.findViewById(R.id.color_8_iv);
            final ImageView color9Icon = colorDialog.findViewById(R.id.color_9_iv);
            final ImageView color10Icon = colorDialog.findViewById(R.id.color_10_iv);
            final ImageView color11Icon = colorDialog.findViewById(R.id.color_11_iv);
            final ImageView color12Icon = colorDialog.findViewById(R.id.color_12_iv);
            final ImageView color13Icon = colorDialog.findViewById(R.id.color_13_iv);
            final ImageView color14Icon = colorDialog.findViewById(R.id.color_14_iv);
            final ImageView color15Icon = colorDialog.findViewById(R.id.color_15_iv);

            final TextView color1Text = colorDialog.findViewById(R.id.color_1_tv);
            final TextView color2Text = colorDialog.findViewById(R.id.color_2_tv);
            final TextView color3Text = colorDialog.findViewById(R.id.color_3_tv);
            final TextView color4Text = colorDialog.findViewById(R.id.color_4_tv);
            final TextView color5Text = colorDialog.findViewById(R.id.color_5_tv);
            final TextView color6Text = colorDialog.findViewById(R.id.color_6_tv);
            final TextView color7Text = colorDialog.findViewById(R.id.color_7_tv);
            final TextView color8Text = colorDialog.findViewById(R.id.color_8_tv);
            final TextView color9Text = colorDialog.findViewById(R.id.color_9_tv);
            final TextView color10Text = colorDialog.findViewById(R.id.color_10_tv);
            final TextView color11Text = colorDialog.findViewById(R.id.color_11_tv);
            final TextView color12Text = colorDialog.findViewById(R.id.color_12_tv);
            final TextView color13Text = colorDialog.findViewById(R.id.color_13_tv);
            final TextView color14Text = colorDialog.findViewById(R.id.color_14_tv);
            final TextView color15Text = colorDialog.findViewById(R.id.color_15_tv);

            // Marks the current choice: colorIndex k sets row k+1's icon to circle_color(k+1) and
            // colors its label with the accent; for example, 4 marks row 5. Each case checks both
            // views for null, so a row missing from the dialog is simply left unmarked. An index
            // outside 0..14 marks nothing.
            switch (colorIndex) {
                // Index 0 is row 1, the color that a stored 0 or a new event starts with.
                case 0:
                    if (color1Icon != null && color1Text != null) {
                        color1Icon.setImageResource(R.drawable.circle_color1);
                        color1Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    break;
                case 1:
                    if (color2Icon != null && color2Text != null) {
                        color2Icon.setImageResource(R.drawable.circle_color2);
                        color2Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    break;
                case 2:
                    if (color3Icon != null && color3Text != null) {
                        color3Icon.setImageResource(R.drawable.circle_color3);
                        color3Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    break;
                case 3:
                    if (color4Icon != null && color4Text != null) {
                        color4Icon.setImageResource(R.drawable.circle_color4);
                        color4Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    break;
                case 4:
                    if (color5Icon != null && color5Text != null) {
                        color5Icon.setImageResource(R.drawable.circle_color5);
                        color5Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    break;
                case 5:
                    if (color6Icon != null && color6Text != null) {
                        color6Icon.setImageResource(R.drawable.circle_color6);
                        color6Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    break;
                case 6:
                    if (color7Icon != null && color7Text != null) {
                        color7Icon.setImageResource(R.drawable.circle_color7);
                        color7Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    break;
                case 7:
                    if (color8Icon != null && color8Text != null) {
                        color8Icon.setImageResource(R.drawable.circle_color8);
                        color8Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    break;
                case 8:
                    if (color9Icon != null && color9Text != null) {
                        color9Icon.setImageResource(R.drawable.circle_color9);
                        color9Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    break;
                case 9:
                    if (color10Icon != null && color10Text != null) {
                        color10Icon.setImageResource(R.drawable.circle_color10);
                        color10Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    break;
                case 10:
                    if (color11Icon != null && color11Text != null) {
                        color11Icon.setImageResource(R.drawable.circle_color11);
                        color11Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    break;
                case 11:
                    if (color12Icon != null && color12Text != null) {
                        color12Icon.setImageResource(R.drawable.circle_color12);
                        color12Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    break;
                case 12:
                    if (color13Icon != null && color13Text != null) {
                        color13Icon.setImageResource(R.drawable.circle_color13);
                        color13Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    break;
                case 13:
                    if (color14Icon != null && color14Text != null) {
                        color14Icon.setImageResource(R.drawable.circle_color14);
                        color14Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    break;
                // Index 14 is the last row. From here on, a tap on a row reaches checkDialogColor.
                case 14:
                    if (color15Icon != null && color15Text != null) {
                        color15Icon.setImageResource(R.drawable.circle_color15);
                        color15Text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    break;
            }
        }
    }

    /**
     * Colors Dialog
     */
    public void checkDialogColor(final View view) {
        // The tapped view is identified by the entry name of its id, color_1_rl to color_15_rl,
        // rather than by comparing R.id values. Row N sets colorIndex N-1 and the matching label
        // and circle. A view without an id would make getResourceEntryName throw.
        switch (getResources().getResourceEntryName(view.getId())) {
            // Row 1 gives index 0 with tile_color1. onCreate has no case for a stored 0, so there
            // this choice shows as the layout default.
            case "color_1_rl":
                colorIndex = 0;
                colorLabel.setText(getResources().getString(R.string.tile_color1));
                colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color1, null));
                break;
            case "color_2_rl":
                colorIndex = 1;
                colorLabel.setText(getResources().getString(R.string.tile_color2));
                colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color2, null));
                break;
            case "color_3_rl":
                colorIndex = 2;
                colorLabel.setText(getResources().getString(R.string.tile_color3));
                colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color3, null));
                break;
            case "color_4_rl":
                colorIndex = 3;
                colorLabel.setText(getResources().getString(R.string.tile_color4));
                colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color4, null));
                break;
            case "color_5_rl":
                colorIndex = 4;
                colorLabel.setText(getResources().getString(R.string.tile_color5));
                colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color5, null));
                break;
            case "color_6_rl":
                colorIndex = 5;
                colorLabel.setText(getResources().getString(R.string.tile_color6));
                colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color6, null));
                break;
            case "color_7_rl":
                colorIndex = 6;
                colorLabel.setText(getResources().getString(R.string.tile_color7));
                colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color7, null));
                break;
            case "color_8_rl":
                colorIndex = 7;
                colorLabel.setText(getResources().getString(R.string.tile_color8));
                colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color8, null));
                break;
            case "color_9_rl":
                colorIndex = 8;
                colorLabel.setText(getResources().getString(R.string.tile_color9));
                colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color9, null));
                break;
            case "color_10_rl":
                colorIndex = 9;
                colorLabel.setText(getResources().getString(R.string.tile_color10));
                colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color10, null));
                break;
            case "color_11_rl":
                colorIndex = 10;
                colorLabel.setText(getResources().getString(R.string.tile_color11));
                colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color11, null));
                break;
            case "color_12_rl":
                colorIndex = 11;
                colorLabel.setText(getResources().getString(R.string.tile_color12));
                colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color12, null));
                break;
            case "color_13_rl":
                colorIndex = 12;
                colorLabel.setText(getResources().getString(R.string.tile_color13));
                colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color13, null));
                break;
            case "color_14_rl":
                colorIndex = 13;
                colorLabel.setText(getResources().getString(R.string.tile_color14));
                colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color14, null));
                break;
            // Row 15 gives index 14, the highest color value that onCreate maps back.
            case "color_15_rl":
                colorIndex = 14;
                colorLabel.setText(getResources().getString(R.string.tile_color15));
                colorIcon.setImageDrawable(getResources().getDrawable(R.drawable.circle_color15, null));
                break;
        }
        // The dialog is dismissed for any tap, including an id that matched no case. colorDialog
        // must still hold the dialog opened by setColor.
        colorDialog.dismiss();
    }

    /**
     * Category
     */
    public void setCategory(final View view) {
        // Builds the 25-row category dialog in the same way setColor builds its color dialog.
        // categoryDialog keeps it for checkDialogCategory.
        final MaterialAlertDialogBuilder categoryDialogBuilder = new MaterialAlertDialogBuilder(this);
        final LayoutInflater categoryFactory = LayoutInflater.from(this);
        final View categoryView = categoryFactory.inflate(R.layout.dialog_categories, coordinatorLayout, false);
        categoryDialogBuilder.setView(categoryView);
        categoryDialog = categoryDialogBuilder.create();
        // Shown before the lookups below, for the same reason as in setColor.
        categoryDialog.show();

        // The scroll container is needed only to bring the highlighted row into view.
        final ScrollView scrollDialog = categoryDialog.findViewById(R.id.dialog_scroll);
        // Rows use the names category_N_iv, category_N_tv and category_N_rl, with N from 1 to 25.
        // Row N belongs to categoryIndex N-1.
        final ImageView category1Icon = categoryDialog.findViewById(R.id.category_1_iv);
        final ImageView category2Icon = categoryDialog.findViewById(R.id.category_2_iv);
        final ImageView category3Icon = categoryDialog.findViewById(R.id.category_3_iv);
        final ImageView category4Icon = categoryDialog.findViewById(R.id.category_4_iv);
        final ImageView category5Icon = categoryDialog.findViewById(R.id.category_5_iv);
        final ImageView category6Icon = categoryDialog.findViewById(R.id.category_6_iv);
        final ImageView category7Icon = categoryDialog.findViewById(R.id.category_7_iv);
        final ImageView category8Icon = categoryDialog.findViewById(R.id.category_8_iv);
        final ImageView category9Icon = categoryDialog.findViewById(R.id.category_9_iv);
        final ImageView category10Icon = categoryDialog.findViewById(R.id.category_10_iv);
        final ImageView category11Icon = categoryDialog.findViewById(R.id.category_11_iv);
        final ImageView category12Icon = categoryDialog.findViewById(R.id.category_12_iv);
        final ImageView category13Icon = categoryDialog.findViewById(R.id.category_13_iv);
        final ImageView category14Icon = categoryDialog.findViewById(R.id.category_14_iv);
        final ImageView category15Icon = categoryDialog.findViewById(R.id.category_15_iv);
        final ImageView category16Icon = categoryDialog.findViewById(R.id.category_16_iv);
        final ImageView category17Icon = categoryDialog.findViewById(R.id.category_17_iv);
        final ImageView category18Icon = categoryDialog.findViewById(R.id.category_18_iv);
        final ImageView category19Icon = categoryDialog.findViewById(R.id.category_19_iv);
        final ImageView category20Icon = categoryDialog.findViewById(R.id.category_20_iv);
        final ImageView category21Icon = categoryDialog.findViewById(R.id.category_21_iv);
        final ImageView category22Icon = categoryDialog.findViewById(R.id.category_22_iv);
        final ImageView category23Icon = categoryDialog.findViewById(R.id.category_23_iv);
        final ImageView category24Icon = categoryDialog.findViewById(R.id.category_24_iv);
        final ImageView category25Icon = categoryDialog.findViewById(R.id.category_25_iv);

        final TextView category1Text = categoryDialog.findViewById(R.id.category_1_tv);
        final TextView category2Text = categoryDialog.findViewById(R.id.category_2_tv);
        final TextView category3Text = categoryDialog.findViewById(R.id.category_3_tv);
        final TextView category4Text = categoryDialog.findViewById(R.id.category_4_tv);
        final TextView category5Text = categoryDialog.findViewById(R.id.category_5_tv);
        final TextView category6Text = categoryDialog.findViewById(R.id.category_6_tv);
        final TextView category7Text = categoryDialog.findViewById(R.id.category_7_tv);
        final TextView category8Text = categoryDialog.findViewById(R.id.category_8_tv);
        final TextView category9Text = categoryDialog.findViewById(R.id.category_9_tv);
        final TextView category10Text = categoryDialog.findViewById(R.id.category_10_tv);
        final TextView category11Text = categoryDialog.findViewById(R.id.category_11_tv);
        final TextView category12Text = categoryDialog.findViewById(R.id.category_12_tv);
        final TextView category13Text = categoryDialog.findViewById(R.id.category_13_tv);
        final TextView category14Text = categoryDialog.findViewById(R.id.category_14_tv);
        final TextView category15Text = categoryDialog.findViewById(R.id.category_15_tv);
        final TextView category16Text = categoryDialog.findViewById(R.id.category_16_tv);
        final TextView category17Text = categoryDialog.findViewById(R.id.category_17_tv);
        final TextView category18Text = categoryDialog.findViewById(R.id.category_18_tv);
        final TextView category19Text = categoryDialog.findViewById(R.id.category_19_tv);
        final TextView category20Text = categoryDialog.findViewById(R.id.category_20_tv);
        final TextView category21Text = categoryDialog.findViewById(R.id.category_21_tv);
        final TextView category22Text = categoryDialog.findViewById(R.id.category_22_tv);
        final TextView category23Text = categoryDialog.findViewById(R.id.category_23_tv);
        final TextView category24Text = categoryDialog.findViewById(R.id.category_24_tv);
        final TextView category25Text = categoryDialog.findViewById(R.id.category_25_tv);

        final RelativeLayout category1 = categoryDialog.findViewById(R.id.category_1_rl);
        final RelativeLayout category2 = categoryDialog.findViewById(R.id.category_2_rl);
        final RelativeLayout category3 = categoryDialog.findViewById(R.id.category_3_rl);
        final RelativeLayout category4 = categoryDialog.findViewById(R.id.category_4_rl);
        final RelativeLayout category5 = categoryDialog.findViewById(R.id.category_5_rl);
        final RelativeLayout category6 = categoryDialog.findViewById(R.id.category_6_rl);
        final RelativeLayout category7 = categoryDialog.findViewById(R.id.category_7_rl);
        final RelativeLayout category8 = categoryDialog.findViewById(R.id.category_8_rl);
        final RelativeLayout category9 = categoryDialog.findViewById(R.id.category_9_rl);
        final RelativeLayout category10 = categoryDialog.findViewById(R.id.category_10_rl);
        final RelativeLayout category11 = categoryDialog.findViewById(R.id.category_11_rl);
        final RelativeLayout category12 = categoryDialog.findViewById(R.id.category_12_rl);
        final RelativeLayout category13 = categoryDialog.findViewById(R.id.category_13_rl);
        final RelativeLayout category14 = categoryDialog.findViewById(R.id.category_14_rl);
        final RelativeLayout category15 = categoryDialog.findViewById(R.id.category_15_rl);
        final RelativeLayout category16 = categoryDialog.findViewById(R.id.category_16_rl);
        final RelativeLayout category17 = categoryDialog.findViewById(R.id.category_17_rl);
        final RelativeLayout category18 = categoryDialog.findViewById(R.id.category_18_rl);
        final RelativeLayout category19 = categoryDialog.findViewById(R.id.category_19_rl);
        final RelativeLayout category20 = categoryDialog.findViewById(R.id.category_20_rl);
        final RelativeLayout category21 = categoryDialog.findViewById(R.id.category_21_rl);
        final RelativeLayout category22 = categoryDialog.findViewById(R.id.category_22_rl);
        final RelativeLayout category23 = categoryDialog.findViewById(R.id.category_23_rl);
        final RelativeLayout category24 = categoryDialog.findViewById(R.id.category_24_rl);
        final RelativeLayout category25 = categoryDialog.findViewById(R.id.category_25_rl);

        // Highlight the selected category and scroll the dialog to it
        switch (categoryIndex) {
            // Index 0 is the first row, the no-category choice in checkDialogCategory. Each case
            // needs the icon, the label and the row container. The tint uses SRC_IN, which keeps
            // the icon's shape but replaces its colors with the accent.
            case 0:
                if (category1Icon != null && category1Text != null && category1 != null) {
                    category1Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category1Text.setTextColor(colorAccent);
                    // This throws a NullPointerException if the dialog has no dialog_scroll view.
                    // By then the highlight above has already been applied.
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable = new ScrollToCategory1(scrollDialog, category1);
                    // post() puts the runnable on the view's message queue instead of running it
                    // now. It therefore runs after the dialog just shown has been laid out, when
                    // the row's position is known.
                    scrollDialog.post(runnable);
                }
                break;
            // Each further case repeats the same steps with its own row and its own
            // ScrollToCategory class; for example, index 1 tints category_2_iv and posts
            // ScrollToCategory2.
            case 1:
                if (category2Icon != null && category2Text != null && category2 != null) {
                    category2Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category2Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable2 = new ScrollToCategory2(scrollDialog, category2);
                    scrollDialog.post(runnable2);
                }
                break;
            case 2:
                if (category3Icon != null && category3Text != null && category3 != null) {
                    category3Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category3Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable3 = new ScrollToCategory3(scrollDialog, category3);
                    scrollDialog.post(runnable3);
                }
                break;
            case 3:
                if (category4Icon != null && category4Text != null && category4 != null) {
                    category4Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category4Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable4 = new ScrollToCategory4(scrollDialog, category4);
                    scrollDialog.post(runnable4);
                }
                break;
            case 4:
                if (category5Icon != null && category5Text != null && category5 != null) {
                    category5Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category5Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable5 = new ScrollToCategory5(scrollDialog, category5);
                    scrollDialog.post(runnable5);
                }
                break;
            case 5:
                if (category6Icon != null && category6Text != null && category6 != null) {
                    category6Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category6Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable6 = new ScrollToCategory6(scrollDialog, category6);
                    scrollDialog.post(runnable6);
                }
                break;
            case 6:
                if (category7Icon != null && category7Text != null && category7 != null) {
                    category7Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category7Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable7 = new ScrollToCategory7(scrollDialog, category7);
                    scrollDialog.post(runnable7);
                }
                break;
            case 7:
                if (category8Icon != null && category8Text != null && category8 != null) {
                    category8Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category8Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable8 = new ScrollToCategory8(scrollDialog, category8);
                    scrollDialog.post(runnable8);
                }
                break;
            case 8:
                if (category9Icon != null && category9Text != null && category9 != null) {
                    category9Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category9Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable9 = new ScrollToCategory9(scrollDialog, category9);
                    scrollDialog.post(runnable9);
                }
                break;
            case 9:
                if (category10Icon != null && category10Text != null && category10 != null) {
                    category10Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category10Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable10 = new ScrollToCategory10(scrollDialog, category10);
                    scrollDialog.post(runnable10);
                }
                break;
            case 10:
                if (category11Icon != null && category11Text != null && category11 != null) {
                    category11Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category11Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable11 = new ScrollToCategory11(scrollDialog, category11);
                    scrollDialog.post(runnable11);
                }
                break;
            case 11:
                if (category12Icon != null && category12Text != null && category12 != null) {
                    category12Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category12Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable12 = new ScrollToCategory12(scrollDialog, category12);
                    scrollDialog.post(runnable12);
                }
                break;
            case 12:
                if (category13Icon != null && category13Text != null && category13 != null) {
                    category13Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category13Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable13 = new ScrollToCategory13(scrollDialog, category13);
                    scrollDialog.post(runnable13);
                }
                break;
            case 13:
                if (category14Icon != null && category14Text != null && category14 != null) {
                    category14Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category14Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable14 = new ScrollToCategory14(scrollDialog, category14);
                    scrollDialog.post(runnable14);
                }
                break;
            case 14:
                if (category15Icon != null && category15Text != null && category15 != null) {
                    category15Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category15Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable15 = new ScrollToCategory15(scrollDialog, category15);
                    scrollDialog.post(runnable15);
                }
                break;
            case 15:
                if (category16Icon != null && category16Text != null && category16 != null) {
                    category16Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category16Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable16 = new ScrollToCategory16(scrollDialog, category16);
                    scrollDialog.post(runnable16);
                }
                break;
            case 16:
                if (category17Icon != null && category17Text != null && category17 != null) {
                    category17Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category17Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable17 = new ScrollToCategory17(scrollDialog, category17);
                    scrollDialog.post(runnable17);
                }
                break;
            case 17:
                if (category18Icon != null && category18Text != null && category18 != null) {
                    category18Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category18Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable18 = new ScrollToCategory18(scrollDialog, category18);
                    scrollDialog.post(runnable18);
                }
                break;
            case 18:
                if (category19Icon != null && category19Text != null && category19 != null) {
                    category19Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category19Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable19 = new ScrollToCategory19(scrollDialog, category19);
                    scrollDialog.post(runnable19);
                }
                break;
            case 19:
                if (category20Icon != null && category20Text != null && category20 != null) {
                    category20Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category20Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable20 = new ScrollToCategory20(scrollDialog, category20);
                    scrollDialog.post(runnable20);
                }
                break;
            case 20:
                if (category21Icon != null && category21Text != null && category21 != null) {
                    category21Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category21Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable21 = new ScrollToCategory21(scrollDialog, category21);
                    scrollDialog.post(runnable21);
                }
                break;
            case 21:
                if (category22Icon != null && category22Text != null && category22 != null) {
                    category22Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category22Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable22 = new ScrollToCategory22(scrollDialog, category22);
                    scrollDialog.post(runnable22);
                }
                break;
            case 22:
                if (category23Icon != null && category23Text != null && category23 != null) {
                    category23Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category23Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable23 = new ScrollToCategory23(scrollDialog, category23);
                    scrollDialog.post(runnable23);
                }
                break;
            case 23:
                if (category24Icon != null && category24Text != null && category24 != null) {
                    category24Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category24Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable24 = new ScrollToCategory24(scrollDialog, category24);
                    scrollDialog.post(runnable24);
                }
                break;
            // Index 24 is the last row. Indexes outside 0..24 highlight nothing and scroll
            // nowhere.
            case 24:
                if (category25Icon != null && category25Text != null && category25 != null) {
                    category25Icon.setColorFilter(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                    final int colorAccent = ContextCompat.getColor(this, R.color.colorAccent);
                    category25Text.setTextColor(colorAccent);
                    Objects.requireNonNull(scrollDialog);
                    final Runnable runnable25 = new ScrollToCategory25(scrollDialog, category25);
                    scrollDialog.post(runnable25);
                }
                break;
        }
    }

    /**
     * Categories Dialog
     */
    public void checkDialogCategory(final View view) {
        // Uses the same entry-name dispatch as checkDialogColor, over category_1_rl to
        // category_25_rl, with row N setting categoryIndex N-1.
        switch (getResources().getResourceEntryName(view.getId())) {
            // Row 1 is the no-category choice, index 0. onCreate has no case for a stored 0, so
            // when editing, the layout's default label and icon stand in for it.
            case "category_1_rl":
                categoryIndex = 0;
                categoryLabel.setText(getResources().getString(R.string.no_category));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_no_category_grey600_24dp, null));
                break;
            // Row 2 uses the app name as its label. Its stored value 1 maps back to the same label
            // and icon in onCreate.
            case "category_2_rl":
                categoryIndex = 1;
                categoryLabel.setText(getResources().getString(R.string.app_name));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_until_grey600_24dp, null));
                break;
            case "category_3_rl":
                categoryIndex = 2;
                categoryLabel.setText(getResources().getString(R.string.category_important));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_flag_grey600_24dp, null));
                break;
            case "category_4_rl":
                categoryIndex = 3;
                categoryLabel.setText(getResources().getString(R.string.category_love));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_love_grey600_24dp, null));
                break;
            case "category_5_rl":
                categoryIndex = 4;
                categoryLabel.setText(getResources().getString(R.string.category_favorite));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_grey600_24dp, null));
                break;
            case "category_6_rl":
                categoryIndex = 5;
                categoryLabel.setText(getResources().getString(R.string.category_birthday));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_birthday_grey600_24dp, null));
                break;
            case "category_7_rl":
                categoryIndex = 6;
                categoryLabel.setText(getResources().getString(R.string.category_school));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_school_outline_grey600_24dp, null));
                break;
            case "category_8_rl":
                categoryIndex = 7;
                categoryLabel.setText(getResources().getString(R.string.category_work));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_work_grey600_24dp, null));
                break;
            case "category_9_rl":
                categoryIndex = 8;
                categoryLabel.setText(getResources().getString(R.string.category_bank));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bank_grey600_24dp, null));
                break;
            case "category_10_rl":
                categoryIndex = 9;
                categoryLabel.setText(getResources().getString(R.string.category_child));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_child_grey600_24dp, null));
                break;
            case "category_11_rl":
                categoryIndex = 10;
                categoryLabel.setText(getResources().getString(R.string.category_party));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_party_grey600_24dp, null));
                break;
            case "category_12_rl":
                categoryIndex = 11;
                categoryLabel.setText(getResources().getString(R.string.category_beach));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_beach_grey600_24dp, null));
                break;
            case "category_13_rl":
                categoryIndex = 12;
                categoryLabel.setText(getResources().getString(R.string.category_mountain));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_mountain_grey600_24dp, null));
                break;
            case "category_14_rl":
                categoryIndex = 13;
                categoryLabel.setText(getResources().getString(R.string.category_nature));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_nature_grey600_24dp, null));
                break;
            case "category_15_rl":
                categoryIndex = 14;
                categoryLabel.setText(getResources().getString(R.string.category_sport));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sport_grey600_24dp, null));
                break;
            case "category_16_rl":
                categoryIndex = 15;
                categoryLabel.setText(getResources().getString(R.string.category_fitness));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fitness_grey600_24dp, null));
                break;
            case "category_17_rl":
                categoryIndex = 16;
                categoryLabel.setText(getResources().getString(R.string.category_running));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_running_grey600_24dp, null));
                break;
            case "category_18_rl":
                categoryIndex = 17;
                categoryLabel.setText(getResources().getString(R.string.category_book));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark_grey600_24dp, null));
                break;
            case "category_19_rl":
                categoryIndex = 18;
                categoryLabel.setText(getResources().getString(R.string.category_trophy));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_trophy_grey600_24dp, null));
                break;
            case "category_20_rl":
                categoryIndex = 19;
                categoryLabel.setText(getResources().getString(R.string.category_videogames));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_videogames_grey600_24dp, null));
                break;
            case "category_21_rl":
                categoryIndex = 20;
                categoryLabel.setText(getResources().getString(R.string.category_travel));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_travel_grey600_24dp, null));
                break;
            case "category_22_rl":
                categoryIndex = 21;
                categoryLabel.setText(getResources().getString(R.string.category_pet));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pet_grey600_24dp, null));
                break;
            case "category_23_rl":
                categoryIndex = 22;
                categoryLabel.setText(getResources().getString(R.string.category_art));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_art_grey600_24dp, null));
                break;
            case "category_24_rl":
                categoryIndex = 23;
                categoryLabel.setText(getResources().getString(R.string.category_ticket));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_ticket_grey600_24dp, null));
                break;
            // Row 25 gives index 24, the highest value onCreate's pattern switch handles.
            case "category_25_rl":
                categoryIndex = 24;
                categoryLabel.setText(getResources().getString(R.string.category_music));
                categoryIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_music_grey600_24dp, null));
                break;
        }
        // The dialog is dismissed for any tap. This needs the dialog opened by setCategory.
        categoryDialog.dismiss();
    }

    /**
     * Notifications
     */
    public void setNotification(final View view) {
        // This is the same view as notificationText, looked up again and passed, together with
        // this activity, to EnabledToggleListener.
        final TextView notificationt = findViewById(R.id.notification_tv);
        // colorLabel is used as the sign that onCreate has bound the views. Without it no dialog
        // opens.
        if (colorLabel != null) {
            final MaterialAlertDialogBuilder notificationDialog2 = new MaterialAlertDialogBuilder(this);
            notificationDialog2.setTitle(R.string.notifications);
            // notificationMode is the checked position in notification_opts, so 0 checks the first
            // option and 1 the second, and the list opens on the current state.
            notificationDialog2.setSingleChoiceItems(R.array.notification_opts, notificationMode,
                    new EnabledToggleListener(this, notificationt));
            // Created and shown straight away. The dialog is not kept in a field, so the toggle
            // listener has to close it if it should close on a choice.
            final AlertDialog notificationDialog = notificationDialog2.create();
            notificationDialog.show();
            final TextView title = notificationDialog.findViewById(R.id.alertTitle);
            // Title styling needs getFont, which exists only from API 26. It runs after show()
            // because the title view exists only from then on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Objects.requireNonNull(title).setTypeface(getResources().getFont(R.font.montserrat_bold));
                title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            }
        }
    }

    /**
     * FAB action
     */
    public void FABaction(final View view) throws ParseException {
        // The preference editor records the notification choice for the next new event. The
        // database and ContentValues hold the one row this method writes.
        final SharedPreferences.Editor preferences = getSharedPreferences("preferences", MODE_PRIVATE).edit();
        final DatabaseHelper dbHelper3 = new DatabaseHelper(getApplicationContext());
        final SQLiteDatabase database2 = dbHelper3.getWritableDatabase();
        final ContentValues values2 = new ContentValues();

        // requireNonNull guards getText(), whose declared result may be null. An empty field is
        // saved as an empty string.
        values2.put("name", Objects.requireNonNull(nameInput.getText()).toString());
        values2.put("description", Objects.requireNonNull(descriptionInput.getText()).toString());
        values2.put("location", Objects.requireNonNull(locationInput.getText()).toString());
        values2.put("note", Objects.requireNonNull(notesInput.getText()).toString());
        // These are 0 for new rows and the stored values when editing.
        values2.put("extra_int_1", extraInt1);
        values2.put("extra_int_2", extraInt2);
        // When no time was picked, the event is saved at "00:00", and the alarm code below then
        // uses midnight as the event time.
        if (eventTime == null) {
            eventTime = "00:00";
        }
        // until_text is the display form: the 11-character date text, then ", ", then for example
        // "18:30". onCreate splits it at fixed positions, so eventDateText must stay 11
        // characters. until_date is "yy/MM/dd HH:mm", the form every parser here reads.
        values2.put("until_text", eventDateText + ", " + eventTime);
        values2.put("until_date", eventDate + " " + eventTime);
        // Stored as the zero-based dialog positions, which onCreate maps back to labels and icons.
        values2.put("color", colorIndex);
        values2.put("pattern", categoryIndex);

        // Stays empty when notifications are off. The alarm block further down runs only when it
        // holds the day-before time.
        String eventAdvertDate = "";

        if (notificationMode == 0) {

            // Built from eventTime, the picked time as 24-hour "HH:mm" ("00:00" when none was
            // picked); the time field may show it as 12-hour text.
            final String eventNotificationHour = eventDate + " " + eventTime;
            // The same pattern that until_date uses, so the joined date and time parse back into
            // one moment.
            final SimpleDateFormat oldFormat = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault());
            final Date oldDate = oldFormat.parse(eventNotificationHour);
            if (oldDate != null) {
                // 1000*60*60*24 is 86,400,000 ms, one day, and it fits in an int. The day-before
                // time is the event time minus 24 hours, formatted back as "yy/MM/dd HH:mm"; for
                // example, an event at 18:30 gets its reminder at 18:30 on the previous day.
                eventAdvertDate = oldFormat.format(new Date(oldDate.getTime() - (1000 * 60 * 60 * 24)));
            }
            // Both notification columns are filled only in this branch. onCreate tests
            // notify_event_now for null to recover the choice.
            values2.put("notify_day_before", eventAdvertDate);
            values2.put("notify_event_now", eventDate + " " + eventTime);
            // Remembered so that a new event opens with the same choice. onCreate reads this key
            // in new mode.
            preferences.putInt("notifications", 0);
        } else {
            // putNull writes SQL NULL, which onCreate reads as "notifications disabled".
            values2.putNull("notify_day_before");
            values2.putNull("notify_event_now");
            preferences.putInt("notifications", 1);
        }

        // apply() writes the preference asynchronously and reports no failure.
        preferences.apply();
        // An edit updates the row with editId; a new event is inserted.
        if (editMode) {
            // If the full update throws, it is retried once without the location, note and pattern
            // columns. If that also fails, the form stays open with the input, and no alarms are
            // scheduled and the widget is not refreshed.
            try {
                // The where clause selects the single row by its id.
                database2.update("data", values2, "id = " + editId, null);
            } catch (final SQLiteException e) {
                Log.e("Database error", e.toString());
                // The retried update drops these three columns. On that path the row keeps its
                // previous location, note and category, while name, date, color, notification and
                // extra columns are still written.
                values2.remove("location");
                values2.remove("note");
                values2.remove("pattern");
                try {
                    database2.update("data", values2, "id = " + editId, null);
                } catch (final SQLiteException ex) {
                    Log.e("Database error", ex.toString());
                    // Closed here because this path returns before the close at the end of the
                    // method.
                    database2.close();
                    return;
                }
            }
            // Old alarms are cancelled under both request codes this row uses: editId for the
            // day-before reminder and editId*1000 for the event time. For row 7 these are 7 and
            // 7000. This runs even when notifications are now off, so a row saved with them off
            // keeps no earlier reminders.
            cancelAlarm(getApplicationContext(), editId);
            cancelAlarm(getApplicationContext(), editId * 1000);
        } else {
            // insertOrThrow throws SQLException on failure, which leaves this method before the
            // alarms, the widget refresh and finish().
            database2.insertOrThrow("data", null, values2);
        }
        // Alarms are set only when notifications are on and the day-before time was computed.
        if (notificationMode == 0 && !eventAdvertDate.equals("")) {
            final int rowId;
            if (editMode) {
                rowId = editId;
            } else {
                // A new row's id is taken as the highest id in the table, read from the first row
                // of an "id DESC" query. It runs on the same database straight after the insert.
                final Cursor c = database2.query("data", new String[]{"id"}, null, null,
                        null, null, "id DESC");
                c.moveToFirst();
                rowId = c.getInt(c.getColumnIndex("id"));
                c.close();
            }

            final SimpleDateFormat formatter2 = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault());
            // The event and day-before strings are parsed back with the same pattern they were
            // built with, giving millisecond times to compare with now.
            final Date eventDate2 = formatter2.parse(eventDate + " " + eventTime);
            final Date dealDate2 = formatter2.parse(eventAdvertDate);

            // If the event is more than 86,400,000 ms (one day) ahead, both alarms are set. The
            // day-before alarm uses request code rowId with flag true, and the event-time alarm
            // uses rowId*1000 with flag false. For an event 30 hours away, the first fires in 6
            // hours and the second in 30.
            if (eventDate2 != null && dealDate2 != null && eventDate2.getTime() - System.currentTimeMillis() > 1000 * 60 * 60 * 24) {
                // The name is read again from the input here, so the alarm carries the text as it
                // was saved.
                NotificationPublisher.scheduleNotification(getApplicationContext(), nameInput.getText().toString(),
                        rowId, dealDate2.getTime(), true);
                NotificationPublisher.scheduleNotification(getApplicationContext(), nameInput.getText().toString(),
                        rowId * 1000, eventDate2.getTime(), false);
            } else {
                // If the event is within one day but still ahead, only the event-time alarm is
                // set, because its day-before time has already passed; an event 5 hours away gets
                // one alarm in 5 hours. An event in the past gets no alarm.
                if (eventDate2 != null && dealDate2 != null && (eventDate2.getTime() - System.currentTimeMillis() > 0)) {
                    NotificationPublisher.scheduleNotification(getApplicationContext(), nameInput.getText().toString(),
                            rowId * 1000, eventDate2.getTime(), false);
                }
            }

        }

        // An explicit broadcast to WidgetCompactEvent with the standard widget-update action,
        // carrying every widget id currently placed for that provider, so the update reaches each
        // of its instances.
        final Intent refreshWidget = new Intent(this, WidgetCompactEvent.class);
        refreshWidget.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        refreshWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WidgetCompactEvent.class)));
        sendBroadcast(refreshWidget);

        // The database is closed last, after the id query and the scheduling that follows it, and
        // then the activity finishes.
        database2.close();
        finish();
    }

    /**
     * Cancels the alarm registered under the given request code. The PendingIntent is rebuilt with
     * the NotificationPublisher class, the same request code and no action or data.
     * AlarmManager.cancel removes alarms whose PendingIntent matches; extras take no part in that
     * match, so only component, action, data and request code must agree with the scheduled one.
     */
    public static void cancelAlarm(final Context context, final int EVENT_ID) {
        final Intent intent = new Intent(context.getApplicationContext(),
                NotificationPublisher.class);
        // Static and driven only by the Context passed in, so it can be called from outside this
        // activity. FABaction passes the application context.
        final AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // getBroadcast with flags 0 returns an existing matching PendingIntent or creates one,
            // and either way cancel clears any alarm set with an equal one. When no AlarmManager
            // is returned, nothing is cancelled.
            alarmManager.cancel(PendingIntent.getBroadcast(context.getApplicationContext(), EVENT_ID, intent, 0));
        }
    }
}
