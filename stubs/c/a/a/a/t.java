/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

import java.util.concurrent.Callable;

/** Acknowledges a purchase at the store and reports the result to the listener. */
public class t implements Callable<Void> {
    public final d a;
    public final a_2 b;
    public final b_2 c;

    public t(d client, a_2 params, b_2 listener) {
        this.a = client;
        this.b = params;
        this.c = listener;
    }

    @Override
    public Void call() throws Exception {
        g result = o.result(a.f.acknowledge(b.a));
        a.c_4.post(() -> c.a(result));
        return null;
    }
}
