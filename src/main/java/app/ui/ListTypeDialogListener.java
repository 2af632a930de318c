/*
 * Applies the choice made in the list type dialog. Positions 0 and 1 set SettingsActivity.listType
 * to the same number, save it as list_type in the private preferences file and show the matching
 * label. Any other position returns early, leaving the dialog open and nothing written.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.sollatia.until.R;
import com.sollatia.until.SettingsActivity;

/**
 * A {@link android.content.DialogInterface.OnClickListener} implementation
 * that handles all clicks on the "List type" dialog
 */
public final class ListTypeDialogListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;
    public final TextView         label;

    public ListTypeDialogListener(final SettingsActivity activity,
                                  final TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override public final void onClick(final DialogInterface dialog, final int which) {
        final SharedPreferences prefs = activity.getSharedPreferences("preferences",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = prefs.edit();

        // The static field changes at once, while apply writes to disk in the background, so code
        // in this process sees the new value before the file does.
        switch (which) {
            case 0:
                SettingsActivity.listType = 0;

                edit.putInt("list_type", 0);
                edit.apply();

                label.setText(activity.getResources().getString(R.string.list_type_1));
                break;
            case 1:
                SettingsActivity.listType = 1;

                edit.putInt("list_type", 1);
                edit.apply();

                label.setText(activity.getResources().getString(R.string.list_type_2));
                break;
            default:
                return;
        }

        dialog.dismiss();
    }
}
