/* Stand-in for the ads SDK (no ad server here): only what the app calls, so its code runs. */
package c.c.b.a.c;

import android.os.IBinder;

/** An object wrapper; a_3.X0 reads one from a binder. */
public interface a_2 {
    abstract class a_3 {
        public static a_2 X0(IBinder binder) {
            if (binder == null) return null;
            return binder instanceof a_2 ? (a_2) binder : new b_2(binder);
        }
    }
}
