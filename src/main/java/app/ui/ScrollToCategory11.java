package app.ui;

import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * A {@link Runnable} implementation that kicks off the scroll
 * of a scrollView instance to the top of a certain layout
 */
public final class ScrollToCategory11 implements Runnable {

    public final ScrollView scrollView;
    public final RelativeLayout layout;

    public ScrollToCategory11(ScrollView scrollView, RelativeLayout layout) {
        this.scrollView = scrollView;
        this.layout = layout;
    }

    /**
     * getTop is measured from the layout's parent, so the offset matches only when that parent is
     * the scroll view's content child.
     */
    @Override public final void run() {
        // Uses the layout's current top offset, so this must run after layout has positioned it,
        // or getTop() may still be 0.
        scrollView.scrollTo(0, layout.getTop());
    }
}
