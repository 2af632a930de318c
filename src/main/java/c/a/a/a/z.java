/*
 * Timeout guard: when run, cancels the stored Future with interruption if it is still pending,
 * logs that the async task took too long, then runs the optional fallback Runnable.
 */
package c.a.a.a;

import java.util.concurrent.Future;

public final class z implements Runnable {
    public final Future b;
    public final Runnable c_4;

    public z(Future future, Runnable runnable) {
        this.b = future;
        this.c_4 = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Future future = this.b;
        Runnable runnable = this.c_4;
        if (!future.isDone() && !future.isCancelled()) {
            future.cancel(true);
            c.c.b.a.e.e.a_2.f("BillingClient", "Async task is taking too long, cancel it!");
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
