/*
 * An autocomplete text field that widens itself to fit its dropdown items when it sits inside a
 * TextInputLayout and is measured under an AT_MOST width. The width is the widest of up to 15
 * adapter item views, plus the popup background's padding and the layout's end icon width, capped
 * at the width the parent offers. It keeps its own modal ListPopupWindow anchored to itself, and
 * the constructor and setAdapter give that popup the field's adapter. This popup replaces the
 * stock dropdown when touch exploration is on. The hint comes from the nearest enclosing
 * TextInputLayout when that layout provides one.
 */
package app.ui.dropdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.ListPopupWindow;

import com.sollatia.until.R;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import java.util.Locale;

/** AutoCompleteTextView that sizes itself to fit the widest dropdown item. */
public class MaterialAutoCompleteTextView extends AppCompatAutoCompleteTextView {

  /**
   * Reused padding buffer that onMeasure fills from the popup background on each pass.
   */
  public final Rect paddingRect = new Rect();
  public final AccessibilityManager accessibilityManager;
  public final ListPopupWindow popup;

  public MaterialAutoCompleteTextView(Context context, AttributeSet attrs) {
    super(
        MaterialThemeOverlay.wrap(context, attrs, R.attr.autoCompleteTextViewStyle, 0),
        attrs,
        R.attr.autoCompleteTextViewStyle);

    // The constructor passed a theme-overlay-wrapped context to super, so this re-reads it from
    // the view and styled attributes resolve against the overlay, not the caller's context.
    context = getContext();
    TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(
            context,
            attrs,
                com.sollatia.until.R.styleable.MaterialAutoCompleteTextView,
            R.attr.autoCompleteTextViewStyle,
            R.style.Widget_AppCompat_AutoCompleteTextView);

    // The hasValue check means only an explicit inputType of 0 removes the key listener; when the
    // attribute is absent the field stays editable.
    if (a.hasValue(R.styleable.MaterialAutoCompleteTextView_android_inputType)
        && a.getInt(R.styleable.MaterialAutoCompleteTextView_android_inputType, /* defaultValue= */ 0) == 0) {
      // An input type of none makes the field non-editable.
      setKeyListener(null);
    }

    // May be null, and showDropDown checks for that before asking about touch exploration.
    accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

    // This popup is shown only on the touch-exploration path in showDropDown; the stock dropdown
    // handles every other case.
    popup = new ListPopupWindow(context, null, R.attr.listPopupWindowStyle, 0);
    popup.setModal(true);
    popup.setAnchorView(this);
    popup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    // The adapter is usually still null during construction; the setAdapter override gives the
    // popup the real adapter later.
    popup.setAdapter(getAdapter());
    popup.setOnItemClickListener(new DropdownItemClickListener(this));

    a.recycle();
  }

  /**
   * Passing false to setText swaps in the item's text without running the filter, so the dropdown
   * is not refiltered by the change.
   */
  public static void replaceText(MaterialAutoCompleteTextView exposedDropdown, Object selectedItem) {
    exposedDropdown.setText(exposedDropdown.convertSelectionToString(selectedItem), false);
  }

  @Override
  public CharSequence getHint() {
    TextInputLayout textInputLayout = getTextInputLayout();
    // Use the hint of the enclosing TextInputLayout when it provides one.
    if (textInputLayout != null && textInputLayout.isProvidingHint()) {
      return textInputLayout.getHint();
    }
    return super.getHint();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    TextInputLayout textInputLayout = getTextInputLayout();
    // super.getHint() is used here because the overridden getHint would return the layout's hint
    // and the null check would never pass.
    if (textInputLayout != null && textInputLayout.isProvidingHint() && super.getHint() == null) {
      if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("meizu")) {
        // An empty hint is set only for this one device manufacturer.
        setHint(""); // Meizu devices get an empty hint
      }
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Under EXACTLY or UNSPECIFIED the size from super stays as it is; only an AT_MOST bound gets
    // widened here.
    if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.AT_MOST) {
      return;
    }
    int minWidth = getMeasuredWidth();

    // Measure the dropdown items ourselves and make the width at least as large as the widest one.
    int measuredWidth = 0;

    ListAdapter adapter = getAdapter();
    TextInputLayout textInputLayout = getTextInputLayout();
    if (adapter != null && textInputLayout != null) {
      // With UNSPECIFIED, each item view reports its natural width, not a width limited to the
      // field's current size.
      int widthMeasureSpecInternal =
          MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.UNSPECIFIED);

      int heightMeasureSpecInternal =
          MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.UNSPECIFIED);

      View itemView = null;
      // Tracks the view type of the recycled itemView so the adapter never gets a convert view of
      // a different type.
      int itemType = 0;
      // Iterate over up to 15 items around the selection and find the widest one
      int start = Math.max(0, popup.isShowing() ? popup.getListView().getSelectedItemPosition(): -1);
      int end = Math.min(adapter.getCount(), start + 15);
      start = Math.max(0, end - 15);

      for (int i = start; i < end; i++) {
        int positionType = adapter.getItemViewType(i);
        if (positionType != itemType) {
          itemType = positionType;
          itemView = null;
        }
        // The TextInputLayout is passed as the parent view for the item views.
        itemView = adapter.getView(i, itemView, textInputLayout);

        // Items without layout params get wrapping ones before measuring.
        if (itemView.getLayoutParams() == null) {
          itemView.setLayoutParams(
              new ViewGroup.LayoutParams(
                  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        itemView.measure(widthMeasureSpecInternal, heightMeasureSpecInternal);
        measuredWidth = Math.max(measuredWidth, itemView.getMeasuredWidth());
      }

      // Adding the list view padding to the measured width.
      Drawable popupBackground = popup.getBackground();
      if (popupBackground != null) {
        popupBackground.getPadding(paddingRect);
        measuredWidth += paddingRect.left + paddingRect.right;
      }

      // Add the end icon's width to the measured width.
      measuredWidth += textInputLayout.getEndIconView().getMeasuredWidth();
    }

    // Never narrower than super measured and never wider than the spec allows. Example: minWidth
    // 200, items 320, limit 300 gives 300.
    setMeasuredDimension(
        Math.min(Math.max(minWidth, measuredWidth), MeasureSpec.getSize(widthMeasureSpec)),
        getMeasuredHeight());
  }

  /**
   * Walks every ancestor, nearest first, and returns the first TextInputLayout. A null result
   * makes onMeasure skip widening and getHint fall back to the view's own hint.
   */
  public final TextInputLayout getTextInputLayout() {
    ViewParent parent = getParent();
    while (parent != null) {
      if (parent instanceof TextInputLayout) {
        return (TextInputLayout) parent;
      }
      parent = parent.getParent();
    }
    return null;
  }

  @Override
  public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
    super.setAdapter(adapter);
    // The popup reads super's adapter back, so it shows the same adapter the stock dropdown uses.
    popup.setAdapter(getAdapter());
  }

  @Override
  public void showDropDown() {
    // The stock dropdown is used unless an accessibility manager exists and reports touch
    // exploration.
    if (!(accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled())) {
      super.showDropDown();
    } else {
      popup.show();
    }
  }
}
