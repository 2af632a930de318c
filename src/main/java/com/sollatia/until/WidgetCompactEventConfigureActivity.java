/*
 * Lets the user pick which event a compact widget shows. It lists all events sorted by name
 * through UntilAdapter and reports itself as cancelled until a row is tapped. A tap stores the
 * chosen event id for the widget, returns RESULT_OK and broadcasts an update so WidgetCompactEvent
 * draws the widget right away.
 */
package com.sollatia.until;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.TimeUtils;

import app.ui.UntilAdapter;
import app.ui.DatabaseHelper;
import app.ui.EventData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class WidgetCompactEventConfigureActivity extends Activity implements UntilAdapter.ItemListener {

    /**
     * Stays 0 when the intent carries no extras; 0 is the value of
     * AppWidgetManager.INVALID_APPWIDGET_ID, so that case also ends in finish().
     */
    public int widgetId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first so that leaving before a row is tapped reports RESULT_CANCELED, which the
        // platform treats as a cancelled widget placement.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.widget_compact_event_configure);

        // List
        UntilAdapter adapter = null;
        try {
            // If loading throws ParseException the adapter stays null and the list is given no
            // adapter, so it shows nothing.
            adapter = new UntilAdapter(getApplicationContext(), loadEvents(getApplicationContext()), R.layout.row_data, 0, this);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The activity is both handed to the constructor and assigned to itemCallback; onItemClick
        // below handles a tap.
        if (adapter != null)
            adapter.itemCallback = this;
        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null)
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        // If they gave us an intent without the widget id, finish
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
            finish();
    }

    public static List<EventData> loadEvents(Context context) throws ParseException {
        List<EventData> loadedData = new ArrayList<>();
        String[] projection = {"id", "name", "until_date", "until_text", "color"};

        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        // Each row becomes an EventData whose remaining text and unit use the same TimeUtils calls
        // as WidgetCompactEvent, so the list matches what the widget will show.
        Cursor cursor = db.query("data", projection, null, null, null, null, "name ASC");

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            EventData event = new EventData();
            event.id = cursor.getInt(cursor.getColumnIndex("id"));
            event.name = cursor.getString(cursor.getColumnIndex("name"));
            event.untilDate = cursor.getString(cursor.getColumnIndex("until_date"));
            event.untilText = cursor.getString(cursor.getColumnIndex("until_text"));
            event.color = cursor.getInt(cursor.getColumnIndex("color"));
            long timeRemaining = TimeUtils.millisUntil(cursor.getString(cursor.getColumnIndex("until_date")), true);
            event.remaining = TimeUtils.remainingText(context, event.untilDate, timeRemaining, true);
            event.unit = TimeUtils.detailText(context, event.untilDate, timeRemaining);
            loadedData.add(event);
        }
        cursor.close();

        return loadedData;
    }

    @Override
    public void onItemClick(View view, int dataId, int dataOrderBy, int dataListType, boolean eventCompleted, String dataViewMode) {
        SharedPreferences.Editor editor = getSharedPreferences("widgets", MODE_PRIVATE).edit();
        // Same key format that WidgetCompactEvent.updateWidget reads and onDeleted removes;
        // apply() updates the in-memory preferences at once, so the broadcast below already sees
        // this id.
        editor.putInt("widget_id_" + widgetId, dataId);
        editor.apply();

        // An explicit APPWIDGET_UPDATE for this one widget id makes WidgetCompactEvent.onUpdate
        // draw it now; the same intent, with EXTRA_APPWIDGET_ID, is returned as the RESULT_OK
        // data.
        Intent resultValue = new Intent("android.appwidget.action.APPWIDGET_UPDATE", null, this, WidgetCompactEvent.class);
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId});
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        sendBroadcast(resultValue);

        finish();
    }

    /**
     * Long presses are ignored in this picker.
     */
    @Override
    public void onItemLongClick(View view, int dataId, int dataOrderBy, int dataListType, boolean eventCompleted, String dataViewMode) {
    }
}
