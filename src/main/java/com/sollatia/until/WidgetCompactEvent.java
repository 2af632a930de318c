/*
 * Draws home screen widgets that each show one event from the data table: its name, text, time
 * left and a colored tile. The event for a widget is found through the "widgets" preferences,
 * where the key is widget_id_ plus the widget id, and onDeleted removes those keys again.
 * updateWidget is public and static; onUpdate runs it for each widget id the system passes in.
 */
package com.sollatia.until;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RemoteViews;

import app.util.TimeUtils;

import app.ui.DatabaseHelper;

import java.text.ParseException;

public class WidgetCompactEvent extends AppWidgetProvider {

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, final int appWidgetId) throws ParseException {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_compact_event);

        SharedPreferences widgetPreferences = context.getSharedPreferences("widgets", Context.MODE_PRIVATE);
        // -1 means no event has been stored for this widget, and the method returns without
        // touching its views.
        int event_id = widgetPreferences.getInt("widget_id_" + appWidgetId, -1);

        if (event_id == -1)
            return;

        String[] projection = {"id", "name", "until_date", "until_text", "color"};

        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        // Selects the row whose id equals the stored int, built by concatenation into a string
        // such as "id = 12".
        Cursor cursor = db.query("data", projection, "id = " + event_id, null, null, null, null);

        // A deleted event leaves the widget as it was.
        if (cursor.getCount() == 0) {
            cursor.close();
            return;
        }

        if (cursor.moveToFirst()) {
            // Set event name, description and remaining time
            views.setTextViewText(R.id.name_tv, cursor.getString(cursor.getColumnIndex("name")));
            views.setTextViewText(R.id.until_tv, cursor.getString(cursor.getColumnIndex("until_text")));

            // timeRemaining is computed once and reused for the remaining text, the unit label and
            // the event_completed extra, which is true only when it is negative.
            long timeRemaining = TimeUtils.millisUntil(cursor.getString(cursor.getColumnIndex("until_date")), true);
            views.setTextViewText(R.id.remain_tv, TimeUtils.remainingText(context, cursor.getString(cursor.getColumnIndex("until_date")), timeRemaining, true));
            views.setTextViewText(R.id.unit_tv, TimeUtils.detailText(context, cursor.getString(cursor.getColumnIndex("until_date")), timeRemaining));

            // Select tile based on the set color
            switch (cursor.getInt(cursor.getColumnIndex("color"))) {
                // Stored colors 0 to 14 map one step up to tile_color1 to tile_color15, so color 3
                // shows tile_color4; any other value leaves the tile image as the layout gives it.
                case 1:
                    views.setImageViewResource(R.id.tile_iv, R.drawable.tile_color2);
                    break;
                case 2:
                    views.setImageViewResource(R.id.tile_iv, R.drawable.tile_color3);
                    break;
                case 3:
                    views.setImageViewResource(R.id.tile_iv, R.drawable.tile_color4);
                    break;
                case 4:
                    views.setImageViewResource(R.id.tile_iv, R.drawable.tile_color5);
                    break;
                case 5:
                    views.setImageViewResource(R.id.tile_iv, R.drawable.tile_color6);
                    break;
                case 6:
                    views.setImageViewResource(R.id.tile_iv, R.drawable.tile_color7);
                    break;
                case 7:
                    views.setImageViewResource(R.id.tile_iv, R.drawable.tile_color8);
                    break;
                case 8:
                    views.setImageViewResource(R.id.tile_iv, R.drawable.tile_color9);
                    break;
                case 9:
                    views.setImageViewResource(R.id.tile_iv, R.drawable.tile_color10);
                    break;
                case 10:
                    views.setImageViewResource(R.id.tile_iv, R.drawable.tile_color11);
                    break;
                case 11:
                    views.setImageViewResource(R.id.tile_iv, R.drawable.tile_color12);
                    break;
                case 12:
                    views.setImageViewResource(R.id.tile_iv, R.drawable.tile_color13);
                    break;
                case 13:
                    views.setImageViewResource(R.id.tile_iv, R.drawable.tile_color14);
                    break;
                case 14:
                    views.setImageViewResource(R.id.tile_iv, R.drawable.tile_color15);
                    break;
                case 0:
                    views.setImageViewResource(R.id.tile_iv, R.drawable.tile_color1);
                    break;
                default:
                    break;
            }

            // The cursor is closed as soon as its values are read; event_id and timeRemaining
            // carry what the click intent still needs.
            cursor.close();

            // When tapping the layout, launch the event view
            Intent configIntent = new Intent(context, ViewDataActivity.class);
            configIntent.putExtra("id", (event_id));
            configIntent.putExtra("event_completed", timeRemaining < 0);
            configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The widget id as request code gives each widget its own PendingIntent, and
            // FLAG_CANCEL_CURRENT replaces any earlier one so extras such as event_completed match
            // this update.
            PendingIntent onClickEditIntent = PendingIntent.getActivity(context, appWidgetId, configIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            views.setOnClickPendingIntent(R.id.view_foreground, onClickEditIntent);

            // Views are pushed only when a row was read; the early returns above leave the
            // widget's current views in place.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A ParseException for one widget is printed and the loop moves on, so the remaining
        // widgets still update.
        for (int appWidgetId : appWidgetIds) {
            try {
                updateWidget(context, appWidgetManager, appWidgetId);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        SharedPreferences sp = context.getSharedPreferences("widgets", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (int widgetId : appWidgetIds) {
            // Drops the stored event id of each deleted widget so its key does not stay in the
            // "widgets" file.
            editor.remove("widget_id_" + widgetId);
        }
        editor.apply();
    }

    @Override
    public void onEnabled(Context context) { }

    @Override
    public void onDisabled(Context context) { }
}
