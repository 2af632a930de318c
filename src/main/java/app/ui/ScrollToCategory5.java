/*
 * Scrolls scrollView vertically to layout's top position; being a Runnable, it can be posted so
 * the position is read only after the views are laid out.
 */
package app.ui;

import android.widget.RelativeLayout;
import android.widget.ScrollView;

public final class ScrollToCategory5 implements Runnable {

    public final ScrollView scrollView;
    public final RelativeLayout layout;

    public ScrollToCategory5(ScrollView scrollView, RelativeLayout layout) {
        this.scrollView = scrollView;
        this.layout = layout;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, layout.getTop());
    }

}
