/*
 * Shows the settings screen and keeps each setting in a public static field. onCreate loads theme,
 * list order, list type and three switch values from the "preferences" file, applies the night
 * mode for the theme and fills the labels and switches. The three picker methods open a
 * single-choice dialog preselected with the current value and hand the choice to a listener object
 * along with the label view. The three toggle methods flip their static flag and write it back at
 * once.
 */
package com.sollatia.until;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.ui.ThemeDialogListener;
import app.ui.ListTypeDialogListener;
import app.ui.OrderByDialogListener;

import java.util.Objects;

/** Class: SettingsActivity
 * UI for the settings page */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Copies of the stored settings, filled by onCreate; being static they outlive this activity
     * and are shared by every instance.
     */
    public static int theme, orderBy, listType;
    /**
     * The toggle methods flip these flags instead of reading the switches, so they rely on
     * onCreate having set each switch from the same value.
     */
    public static boolean extendedTimer, completeTimers, autoArchive;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        getDelegate().setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Retrieve global settings from SharedPreferences
        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        theme = preferences.getInt("theme", 0);
        orderBy = preferences.getInt("order_by",0);
        // On tablets the list type is forced to 1 further down; that override changes only this
        // field and is not written back to the preferences.
        listType = preferences.getInt("list_type", 0);
        // With no stored value the extended timer defaults to on for tablets and off elsewhere,
        // through the isTablet boolean resource.
        extendedTimer = preferences.getBoolean("extended_timer", getResources().getBoolean(R.bool.isTablet));
        completeTimers = preferences.getBoolean("complete_timers", true);
        autoArchive = preferences.getBoolean("auto_archive", false);

        // Force tablet layout on tablets
        if (getResources().getBoolean(R.bool.isTablet))
            listType = 1;

        // Update settings with their current values (theme, order by, list type, checkboxes)
        TextView themeTv = findViewById(R.id.pref_theme_tv);
        if (themeTv != null) {
            // Unknown theme values fall back to case 0. Theme 0 follows the system, 1 is light and 2
            // is dark, matching UntilApplication.
            switch (theme) {
                default:
                case 0:
                    themeTv.setText(getResources().getString(R.string.theme_1));
                    // Setting the mode here as well as in UntilApplication keeps the current night
                    // mode in line with the stored value whenever the settings open.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    break;
                case 1:
                    themeTv.setText(getResources().getString(R.string.theme_2));
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case 2:
                    themeTv.setText(getResources().getString(R.string.theme_3));
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
            }
        }

        TextView order_by_tv = findViewById(R.id.order_by_tv);
        if (order_by_tv != null) {
            // Order 0 and any value outside 1 to 3 both show the first order label; for example a
            // stored 7 reads as order_1.
            switch (orderBy) {
                case 1:
                    order_by_tv.setText(getResources().getString(R.string.order_2));
                    break;
                case 2:
                    order_by_tv.setText(getResources().getString(R.string.category));
                    break;
                case 3:
                    order_by_tv.setText(getResources().getString(R.string.color));
                    break;
                case 0:
                default:
                    order_by_tv.setText(getResources().getString(R.string.order_1));
                    break;
            }
        }

        TextView list_type_tv = findViewById(R.id.list_type_tv);
        if (list_type_tv != null) {
            // Only 1 selects the second list label; 0 and every other value show the first.
            if (listType == 1)
                list_type_tv.setText(getResources().getString(R.string.list_type_2));
            else
                list_type_tv.setText(getResources().getString(R.string.list_type_1));
        }

        // Unlike the text views above, these lookups have no null check, so the layout must
        // contain all three switch ids.
        SwitchCompat preferenceTimer = findViewById(R.id.timer_sw);
        preferenceTimer.setChecked(extendedTimer);

        SwitchCompat complete_timers_sw = findViewById(R.id.complete_timers_sw);
        complete_timers_sw.setChecked(completeTimers);

        SwitchCompat automatic_archive_sw = findViewById(R.id.auto_archive_sw);
        automatic_archive_sw.setChecked(autoArchive);
    }

    /** Method: openDeviceNotificationsSettings
     * Show device notification settings
     * View view -> Required void parameter */
    public void openDeviceNotificationsSettings(View view) {
        // From Android 8.0 the public notification settings action is used with the package extra;
        // older versions get the same action as a plain string, since the constant exists only
        // from 8.0, plus app_package and app_uid extras.
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        }
        else {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        }
        startActivity(intent);
    }

    /** Method: setListOrder
     * List order picker
     * View view -> Required void parameter */
    public void setListOrder(View view) {
        final TextView orderByTv = findViewById(R.id.order_by_tv);
        if (orderByTv != null) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle(R.string.order_by);
            // The current orderBy is passed as the checked item, so the dialog opens on the saved
            // choice; OrderByDialogListener receives this activity and the label view.
            builder.setSingleChoiceItems(R.array.order_types, orderBy, new OrderByDialogListener(this, orderByTv));

            AlertDialog dialog = builder.create();
            dialog.show();
            // The title is looked up only after show(), once the dialog's views exist.
            // Resources.getFont needs API 26, so only 8.0 and later restyle it with the bold font
            // and accent color, and requireNonNull throws there if the title id is absent.
            TextView textView =  dialog.findViewById(R.id.alertTitle);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Objects.requireNonNull(textView);
                textView.setTypeface(getResources().getFont(R.font.montserrat_bold));
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            }
        }
    }

    /** Method: setListType
     * List type picker
     * View view -> Required void parameter */
    public void setListType(View view) {
        final TextView listTypeTv = findViewById(R.id.list_type_tv);
        if (listTypeTv != null) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle(R.string.list);
            // Works like setListOrder, with listType as the preselected item and
            // ListTypeDialogListener receiving the label view.
            builder.setSingleChoiceItems(R.array.list_types, listType, new ListTypeDialogListener(this, listTypeTv));

            AlertDialog dialog = builder.create();
            dialog.show();
            TextView textView =  dialog.findViewById(R.id.alertTitle);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Objects.requireNonNull(textView);
                textView.setTypeface(getResources().getFont(R.font.montserrat_bold));
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            }
        }
    }

    /** Method: setPrefAutoArchive
     * Store in SharedPreferences the preference for automatic event archive
     * View view -> Required void parameter */
    public void setPrefAutoArchive(View view) {
        // Each call inverts the flag and stores it; apply() writes to disk asynchronously, but
        // this field and the in-memory preferences change at once.
        autoArchive = !autoArchive;

        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("auto_archive", autoArchive);
        editor.apply();
    }

    /** Method: setPrefCompleteTimers
     * Store in SharedPreferences the preference for completing timers
     * View view -> Required void parameter */
    public void setPrefCompleteTimers(View view) {
        // Same pattern as setPrefAutoArchive for complete_timers, whose default when never stored
        // is true.
        completeTimers = !completeTimers;

        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("complete_timers", completeTimers);
        editor.apply();
    }

    /** Method: setPrefExtendedTimer
     * Store in SharedPreferences the preference for the extended timer UI
     * View view -> Required void parameter */
    public void setPrefExtendedTimer(View view) {
        // Same pattern for extended_timer; on a tablet with no stored value the first call turns
        // the default true into false.
        extendedTimer = !extendedTimer;

        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("extended_timer", extendedTimer);
        editor.apply();
    }

    /** Method: setPrefTheme
     * App theme picker
     * View view -> Required void parameter */
    public void setPrefTheme(View view) {
        TextView themeTv = findViewById(R.id.pref_theme_tv);
        if (themeTv != null) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle(R.string.pref_theme);
            // The stored theme, 0 to 2, is preselected; ThemeDialogListener receives this activity
            // and the theme label.
            builder.setSingleChoiceItems(R.array.theme_opts, theme, new ThemeDialogListener(this, themeTv));

            AlertDialog dialog = builder.create();
            dialog.show();
            TextView textView =  dialog.findViewById(R.id.alertTitle);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Objects.requireNonNull(textView);
                textView.setTypeface(getResources().getFont(R.font.montserrat_bold));
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            }
        }
    }
}
