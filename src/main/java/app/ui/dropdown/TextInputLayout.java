package app.ui.dropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Material's text input layout, with the end icon view that the dropdown measures.
 */
public class TextInputLayout extends com.google.android.material.textfield.TextInputLayout {

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks the icon up by Material's id on each call; gives null when no view with that id is in
     * the layout.
     */
    public View getEndIconView() {
        return findViewById(com.google.android.material.R.id.text_input_end_icon);
    }
}
