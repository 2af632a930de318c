/*
 * Shared fixtures for the Robolectric tests: they write rows straight into the data table through
 * DatabaseHelper, build a bare version 5 database, write the preferences file and drain the main
 * looper. All dates are relative to System.currentTimeMillis() at the moment of the call, and the
 * stored yy/MM/dd HH:mm text keeps only minutes, so tests that compare stored text with computed
 * dates agree to the minute.
 */
package com.sollatia.until;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import app.ui.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** Test data: events stored as the new-event screen stores them. */
final class Events {
    /**
     * Durations in milliseconds; DAY is 86,400,000.
     */
    static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /**
     * Formats now plus offset as yy/MM/dd HH:mm in the default locale, dropping seconds; a
     * negative offset gives a past date.
     */
    static String untilDate(long offset) {
        return new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis() + offset));
    }

    /**
     * Returns the new row id as an int; insertOrThrow throws if the insert fails. category goes
     * into pattern, archived into extra_int_1 and pinned into extra_int_2. The notify columns are
     * not set, so they keep their column defaults.
     */
    static int insert(Context context, String name, long offset, int color, int category, int archived, int pinned) {
        Date date = new Date(System.currentTimeMillis() + offset);
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("description", "About " + name);
        values.put("location", "");
        values.put("note", "");
        values.put("until_date", untilDate(offset));
        // Display text such as "01 JAN 2030, 10:00": the month name is upper-cased after
        // formatting.
        values.put("until_text", new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(date).toUpperCase());
        values.put("color", color);
        values.put("pattern", category);
        values.put("extra_int_1", archived);
        values.put("extra_int_2", pinned);
        return (int) new DatabaseHelper(context).getWritableDatabase().insertOrThrow("data", null, values);
    }

    /** A version 5 table without the pattern, location and note columns, holding these rows. */
    static void tableWithoutPattern(Context context, int archived, String... names) {
        // Creates the databases folder so openOrCreateDatabase can create the file in a fresh
        // sandbox.
        context.getDatabasePath("Until.db").getParentFile().mkdirs();
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Until.db"), null);
        db.execSQL("CREATE TABLE data(id integer primary key, name text not null, description text, until_text text not null, until_date text not null,"
                + " color integer not null, notify_day_before text, notify_event_now text, extra_int_1 integer, extra_int_2 integer)");
        for (String name : names) {
            // Archived rows get a date one day past, the others one day ahead; until_text is a
            // fixed string, and ids are assigned in the order of names.
            db.execSQL("INSERT INTO data(name, until_text, until_date, color, extra_int_1) VALUES (?, ?, ?, 0, ?)",
                    new Object[]{name, "01 JAN 2030, 10:00", untilDate(archived == 1 ? -DAY : DAY), archived});
        }
        // Marks the file as schema version 5, the version DatabaseHelper finds when it next opens
        // this database.
        db.setVersion(5);
        db.close();
    }

    /**
     * Only Boolean and Integer values are supported: anything that is not a Boolean is cast to
     * Integer and throws ClassCastException otherwise. commit writes synchronously, so an activity
     * started right after sees the value.
     */
    static void prefs(Context context, String key, Object value) {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putInt(key, (Integer) value);
        editor.commit();
    }

    static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
