/*
 * When run, moves the ScrollView so the layout's top edge, measured in its parent, becomes the
 * scroll position.
 */
package app.ui;

import android.widget.RelativeLayout;
import android.widget.ScrollView;

public final class ScrollToCategory13 implements Runnable {
  public final ScrollView scrollView;
  public final RelativeLayout layout;

  public ScrollToCategory13(ScrollView scrollView, RelativeLayout layout) {
    this.scrollView = scrollView;
    this.layout = layout;
  }

  /**
   * The offset is read at run time rather than stored, so it follows later layout changes.
   */
  public final void run() {
    this.scrollView.scrollTo(0, this.layout.getTop());
  }
}
