/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

import android.content.Context;

/** Holds the context a and the purchases-updated receiver b. */
public class r {
    public final Context a;
    public final q b;

    public r(Context context, h listener) {
        this.a = context;
        this.b = new q(this, listener);
    }
}
