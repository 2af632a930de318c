/*
 * Walks a compact widget through configure, update and delete. The configure screen lists the
 * stored events. A tap on a row saves that event's id under "widget_id_" plus the widget id in the
 * "widgets" file and returns RESULT_OK. An update draws the event's name, remaining days and color
 * tile, and its tile opens the detail screen for that id. Deleting the widget removes the saved
 * key.
 */
package com.sollatia.until;

import static com.sollatia.until.Events.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetCompactEventTest {

    @Test
    public void configureUpdateAndDelete() {
        Application app = RuntimeEnvironment.getApplication();
        Events.insert(app, "Zoo", 9 * DAY, 0, 0, 0, 0);
        // Four days and one hour out with color 12, so the widget must show "4" days, unpadded,
        // with tile_color13.
        int exam = Events.insert(app, "Exam", 4 * DAY + 3_600_000L, 12, 0, 0, 0);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The shadow manager creates the widget id from the provider class and its layout, with no
        // launcher involved.
        int widgetId = widgets.createWidget(WidgetCompactEvent.class, R.layout.widget_compact_event);

        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetCompactEventConfigureActivity activity = Robolectric.buildActivity(WidgetCompactEventConfigureActivity.class, configure).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Both stored events are offered. Row 0 is Exam, as the saved id below confirms.
        assertEquals(2, list.getAdapter().getItemCount());
        // RecyclerViewRows lays the list out at 480 by 2000 so row 0 has a view holder, then
        // clicks its view_foreground.
        new RecyclerViewRows(list).get(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        SharedPreferences prefs = app.getSharedPreferences("widgets", Context.MODE_PRIVATE);
        assertEquals(exam, prefs.getInt("widget_id_" + widgetId, -1));

        // onUpdate is called directly; getViewFor then returns the views built from what it pushed
        // for this id.
        new WidgetCompactEvent().onUpdate(app, AppWidgetManager.getInstance(app), new int[]{widgetId});
        View widget = widgets.getViewFor(widgetId);
        assertEquals("Exam", ((TextView) widget.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("4", ((TextView) widget.findViewById(R.id.remain_tv)).getText().toString());
        assertEquals(app.getString(R.string.days), ((TextView) widget.findViewById(R.id.unit_tv)).getText().toString());
        assertEquals(R.drawable.tile_color13, shadowOf(((ImageView) widget.findViewById(R.id.tile_iv)).getDrawable()).getCreatedFromResId());
        // Clicking the foreground fires its pending intent, which starts the detail screen with
        // the event id in "id".
        widget.findViewById(R.id.view_foreground).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewDataActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(exam, open.getIntExtra("id", 0));

        new WidgetCompactEvent().onDeleted(app, new int[]{widgetId});
        // onDeleted must drop the key for each deleted widget id.
        assertFalse(prefs.contains("widget_id_" + widgetId));
    }
}
