package app.ui.dropdown;

import android.view.View;
import android.widget.AdapterView;

/**
 * A picked popup item replaces the field's text, then the popup closes.
 */
public final class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    public final MaterialAutoCompleteTextView view;

    public DropdownItemClickListener(MaterialAutoCompleteTextView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The new text comes from the adapter's item at the tapped position, not from the tapped
        // row view.
        MaterialAutoCompleteTextView.replaceText(view, parent.getItemAtPosition(position));
        view.popup.dismiss();
    }
}
