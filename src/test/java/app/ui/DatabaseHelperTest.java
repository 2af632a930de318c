/*
 * Checks that DatabaseHelper creates the data table at schema version 6 with 21 columns, and that
 * it upgrades a file left at version 3 in place. The upgrade test writes the old table straight
 * into Until.db, the file the helper opens, so the helper upgrades the table instead of creating
 * it. The old row must survive, with the new columns empty.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    static List<String> columns(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(data)", null);
        while (cursor.moveToNext()) names.add(cursor.getString(1));
        cursor.close();
        return names;
    }

    @Test
    public void createsVersionSix() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertEquals(6, db.getVersion());
        assertEquals(21, columns(db).size());
        assertTrue(columns(db).containsAll(List.of("pattern", "location", "note", "extra_int_1", "extra_int_2")));
    }

    @Test
    public void upgradesFromVersionThreeKeepingRows() {
        Application app = RuntimeEnvironment.getApplication();
        // The databases folder may not exist yet in a fresh test app, and opening a file inside it
        // needs the folder.
        app.getDatabasePath("Until.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("Until.db"), null);
        old.execSQL("CREATE TABLE data(id integer primary key, name text not null, description text, until_text text not null,"
                + " until_date text not null, color integer not null, notify_day_before text, notify_event_now text,"
                + " extra_int_1 integer, extra_int_2 integer, extra_int_3 integer, extra_string_1 text, extra_string_2 text, extra_string_3 text)");
        // Only the not-null columns are filled, so every other column of this row starts null.
        old.execSQL("INSERT INTO data(name, until_text, until_date, color) VALUES (?, ?, ?, ?)", new Object[]{"Old", "01 JAN 2030, 10:00", "30/01/01 10:00", 2});
        // Marking the file as version 3 makes the helper upgrade it from 3 to 6 when it opens it.
        old.setVersion(3);
        old.close();

        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        assertEquals(6, db.getVersion());
        // 21 columns after the upgrade, seven more than the version-3 table made above.
        assertEquals(21, columns(db).size());
        Cursor cursor = db.query("data", new String[]{"name", "pattern", "location"}, null, null, null, null, null);
        cursor.moveToFirst();
        assertEquals("Old", cursor.getString(0));
        // Columns added by the upgrade read null for rows that existed before it.
        assertTrue(cursor.isNull(1) && cursor.isNull(2));
        cursor.close();
    }
}
