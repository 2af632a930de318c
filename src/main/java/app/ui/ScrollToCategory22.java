package app.ui;

import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * Runnable that scrolls the ScrollView so the given child's top edge sits at the top. getTop() is
 * taken when run() executes, reflecting the layout at that moment.
 */
public final class ScrollToCategory22 implements Runnable {
    public final ScrollView scrollView;
    public final RelativeLayout child;

    public ScrollToCategory22(ScrollView scrollView, RelativeLayout relativeLayout) {
        this.scrollView = scrollView;
        this.child = relativeLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.scrollView.scrollTo(0, this.child.getTop());
    }
}
