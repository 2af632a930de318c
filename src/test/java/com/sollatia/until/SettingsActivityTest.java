/*
 * Checks the settings screen's round trip for each preference. It checks that the stored value is
 * shown at start and that a new choice is written to the "preferences" file and relabelled. It
 * also checks the theme's effect on night mode, the intent to the system notification page and the
 * parent the list declares. Pickers are opened through their handlers and answered by clicking a
 * row of the newest dialog.
 */
package com.sollatia.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Clicks row item of the most recently shown AlertDialog's list, giving item as both position
     * and id. The picker must already be open, or the cast or lookup fails.
     */
    static void choose(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    @Test
    public void eachSettingIsStoredAndShown() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // the application applies the stored theme at start
        Events.prefs(app, "theme", 1);
        ((UntilApplication) app).onCreate();
        // Stored theme 1 is applied by the application's start as night mode off.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // Reset to theme 0 before the screen is built. Its label then reads theme_1, because the
        // label is the stored index plus one, as choosing 2 shows theme_3 below.
        Events.prefs(app, "theme", 0);
        Events.prefs(app, "auto_archive", true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(app.getString(R.string.theme_1), ((TextView) activity.findViewById(R.id.pref_theme_tv)).getText().toString());
        assertTrue(((androidx.appcompat.widget.SwitchCompat) activity.findViewById(R.id.auto_archive_sw)).isChecked());

        // The handlers take the tapped view and are called here with null, which they accept.
        activity.setPrefTheme(null);
        choose(2);
        assertEquals(2, prefs.getInt("theme", 0));
        // Choosing theme 2 stores it and switches the default night mode to yes at once, without
        // recreating the application.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(app.getString(R.string.theme_3), ((TextView) activity.findViewById(R.id.pref_theme_tv)).getText().toString());

        activity.setListOrder(null);
        choose(3);
        assertEquals(3, prefs.getInt("order_by", 0));
        // Order 3 is labelled color; list type 1 is labelled list_type_2.
        assertEquals(app.getString(R.string.color), ((TextView) activity.findViewById(R.id.order_by_tv)).getText().toString());

        activity.setListType(null);
        choose(1);
        assertEquals(1, prefs.getInt("list_type", 0));
        assertEquals(app.getString(R.string.list_type_2), ((TextView) activity.findViewById(R.id.list_type_tv)).getText().toString());

        activity.findViewById(R.id.timer_sw).performClick();
        // Each switch flips its stored flag. The read defaults are the opposite of the expected
        // values, so only a written value passes. extended_timer goes from unset to true,
        // complete_timers to false, and auto_archive, stored true above, to false.
        assertTrue(prefs.getBoolean("extended_timer", false));
        activity.findViewById(R.id.complete_timers_sw).performClick();
        assertFalse(prefs.getBoolean("complete_timers", true));
        activity.findViewById(R.id.auto_archive_sw).performClick();
        assertFalse(prefs.getBoolean("auto_archive", true));

        activity.openDeviceNotificationsSettings(null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        // The package extra makes the system page this app's own.
        assertEquals(app.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // up goes to the parent that the manifest declares: the list
        assertEquals(MainActivity.class.getName(), androidx.core.app.NavUtils.getParentActivityIntent(activity).getComponent().getClassName());
    }
}
