package app.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

/**
 * Class that extends the SQLiteOpenHelper class and implements create
 * and upgrade method for the SQLite database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(@Nullable Context context) {
        // Bumping the version number triggers onUpgrade on existing installs; the schema in
        // onCreate must match the upgraded schema.
        super(context, "Until.db", null, 6);
    }

    /**
     * Create database table.
     * @param db The database
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Fresh installs get every column at once; onUpgrade must add the same columns to older
        // databases.
        db.execSQL("CREATE TABLE data(" +
                " id integer primary key," +
                " name text not null," +
                " description text," +
                " until_text text not null," +
                " until_date text not null," +
                " color integer not null," +
                " pattern integer," +
                " notify_day_before text," +
                " notify_event_now text," +
                " location text," +
                " note text," +
                " cake text," +
                " notify_perm integer," +
                " repeat integer," +
                " repeat_date text," +
                " extra_int_1 integer," +
                " extra_int_2 integer," +
                " extra_int_3 integer," +
                " extra_string_1 text," +
                " extra_string_2 text," +
                " extra_string_3 text" +
                ");");
    }

    /**
     * Alter database table.
     * @param db The database
     * @param oldVersion The old database version
     * @param newVersion The new database version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions 4 and 5 get no changes, so any column added after version 3 needs its own step
        // here; rerunning these ALTER statements on a table that already has the columns fails.
        if (oldVersion <= 3) {
            db.execSQL("ALTER TABLE data ADD location text");
            db.execSQL("ALTER TABLE data ADD note text");
            db.execSQL("ALTER TABLE data ADD pattern integer");
            db.execSQL("ALTER TABLE data ADD cake text");
            db.execSQL("ALTER TABLE data ADD notify_perm integer");
            db.execSQL("ALTER TABLE data ADD repeat integer");
            db.execSQL("ALTER TABLE data ADD repeat_date text");
        }
    }

}
