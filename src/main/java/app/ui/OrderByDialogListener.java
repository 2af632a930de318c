/*
 * Handles the order by dialog by mapping its four positions, 0 to 3, directly onto
 * SettingsActivity.orderBy and the order_by key in the private preferences file, then showing the
 * matching label. Unknown positions return without saving or dismissing.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.TextView;

import com.sollatia.until.R;
import com.sollatia.until.SettingsActivity;

/**
 * A {@link android.content.DialogInterface.OnClickListener} implementation
 * that handles all clicks on the "Order by" dialog
 */
public final class OrderByDialogListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;
    public final TextView         label;

    public OrderByDialogListener(final SettingsActivity activity,
                                 final TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override public final void onClick(final DialogInterface dialog, final int which) {
        final SharedPreferences prefs = activity.getSharedPreferences("preferences",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        final Resources resources = activity.getResources();

        // The stored number equals the list position, so reordering the dialog's items changes the
        // meaning of values already saved; 2 shows the category label and 3 the color label.
        switch (which) {
            case 0:
                SettingsActivity.orderBy = 0;
                editor.putInt("order_by", 0);
                editor.apply();
                label.setText(resources.getString(R.string.order_1));
                break;
            case 1:
                SettingsActivity.orderBy = 1;
                editor.putInt("order_by", 1);
                editor.apply();
                label.setText(resources.getString(R.string.order_2));
                break;
            case 2:
                SettingsActivity.orderBy = 2;
                editor.putInt("order_by", 2);
                editor.apply();
                label.setText(resources.getString(R.string.category));
                break;
            case 3:
                SettingsActivity.orderBy = 3;
                editor.putInt("order_by", 3);
                editor.apply();
                label.setText(resources.getString(R.string.color));
                break;
            default:
                return;
        }

        // Dismissal happens only after a valid choice; the default branch returns before reaching
        // it, leaving the dialog on screen.
        dialog.dismiss();
    }
}
