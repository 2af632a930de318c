/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

/** Reports an acknowledgement that took too long. */
public class s implements Runnable {
    public final b_2 a;

    public s(b_2 listener) {
        this.a = listener;
    }

    @Override
    public void run() {
        a.a(o.n);
    }
}
