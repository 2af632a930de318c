package app.ui;

import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * A {@code Runnable} that scrolls a scroll view to the top of a row.
 */
public final class ScrollToCategory21 implements Runnable {

    public final ScrollView scrollView;
    public final RelativeLayout contentRow;

    public ScrollToCategory21(ScrollView scrollView, RelativeLayout contentRow) {
        this.scrollView = scrollView;
        this.contentRow = contentRow;
    }

    /**
     * Post this after layout: getTop stays 0 until the row is positioned, and it is measured from
     * the row's parent.
     */
    @Override
    public final void run() {
        // scroll to the row
        scrollView.scrollTo(0, contentRow.getTop());
    }

}
