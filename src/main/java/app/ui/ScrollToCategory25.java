package app.ui;

import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * Runnable that scrolls the ScrollView vertically to the child layout's top. The position comes
 * from getTop() at run time, so it matches the layout when the task runs.
 */
public final class ScrollToCategory25 implements Runnable {
    public final ScrollView scrollView;
    public final RelativeLayout child;

    public ScrollToCategory25(ScrollView scrollView, RelativeLayout relativeLayout) {
        this.scrollView = scrollView;
        this.child = relativeLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.scrollView.scrollTo(0, this.child.getTop());
    }
}
