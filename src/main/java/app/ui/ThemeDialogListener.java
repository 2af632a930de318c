/*
 * Applies the theme chosen in the dialog: position 0 follows the system night setting, 1 turns
 * night mode off and 2 turns it on. Each choice updates SettingsActivity.theme, switches
 * AppCompatDelegate's default night mode, saves the number under theme in the private preferences
 * file and relabels the settings row.
 */
package app.ui;

import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO;
import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.sollatia.until.R;
import com.sollatia.until.SettingsActivity;

/**
 * A {@link android.content.DialogInterface.OnClickListener} implementation
 * that handles all clicks on the "Theme" dialog
 */
public final class ThemeDialogListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;
    public final TextView         label;

    public ThemeDialogListener(final SettingsActivity activity, final TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override public final void onClick(final DialogInterface dialog, final int which) {
        final SharedPreferences prefs = activity.getSharedPreferences("preferences",
                Context.MODE_PRIVATE);
        // The editor is created before the switch, but nothing is written unless a valid case
        // calls apply.
        final SharedPreferences.Editor edit = prefs.edit();

        switch (which) {
            case 0:
                SettingsActivity.theme = 0;
                // setDefaultNightMode applies across the process, so AppCompat activities
                // throughout the app take the new mode, not only this settings screen.
                AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_FOLLOW_SYSTEM);
                edit.putInt("theme", 0);
                edit.apply();
                label.setText(activity.getResources().getString(R.string.theme_1));
                break;
            case 1:
                SettingsActivity.theme = 1;
                AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_NO);
                edit.putInt("theme", 1);
                edit.apply();
                label.setText(activity.getResources().getString(R.string.theme_2));
                break;
            case 2:
                SettingsActivity.theme = 2;
                AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_YES);
                edit.putInt("theme", 2);
                edit.apply();
                label.setText(activity.getResources().getString(R.string.theme_3));
                break;
            // Positions beyond 2 leave the theme, the preferences and the dialog untouched.
            default:
                return;
        }

        dialog.dismiss();
    }
}
