/*
 * Checks the dropdown field placed inside the TextInputLayout. The field must report the layout's
 * hint, size itself to its widest adapter item when its width is free, and put a picked popup item
 * into its text. InfoActivity is started only to give the views a real activity context.
 */
package app.ui.dropdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.sollatia.until.InfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialAutoCompleteTextViewTest {

    @Test
    public void takesItsHintWidensToTheWidestItemAndTakesAPickedItem() {
        Activity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        TextInputLayout layout = new TextInputLayout(activity, Robolectric.buildAttributeSet().build());
        MaterialAutoCompleteTextView field = new MaterialAutoCompleteTextView(activity, Robolectric.buildAttributeSet().build());
        layout.addView(field);
        layout.setHint("Category");
        activity.setContentView(layout, new FrameLayout.LayoutParams(1000, 400));
        // The hint is set on the layout, yet the field reports it as its own.
        assertEquals("Category", field.getHint().toString());

        field.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"A", "A much, much longer category name"}));
        // With AT_MOST the field chooses its own width up to 1000, here wide enough for the long
        // item.
        field.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        int widened = field.getMeasuredWidth();
        // EXACTLY overrides the item width, and the field takes the full 1000.
        field.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        assertEquals(1000, field.getMeasuredWidth());
        field.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"A"}));
        field.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        // With only the short item the field measures narrower than before, so its width follows
        // the current adapter.
        assertTrue(widened > field.getMeasuredWidth());

        field.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"Work", "Travel"}));
        field.popup.show();
        assertTrue(field.popup.isShowing());
        // The text becomes Travel and the popup closes, the two steps DropdownItemClickListener
        // performs.
        field.popup.performItemClick(1);
        assertEquals("Travel", field.getText().toString());
        assertFalse(field.popup.isShowing());
    }
}
