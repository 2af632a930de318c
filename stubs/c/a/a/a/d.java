/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.BillingStore;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The billing client. a: 0 idle, 1 connecting, 2 connected, 3 closed; b library version; c_4 main
 * handler; d receiver manager; e context; f the bound store; g service connection; h, j, k, m, n,
 * o_2 the store's features; p pending purchases enabled.
 */
public class d extends c_2 {
    public int a;
    public final String b = "3.0.0";
    public final Handler c_4 = new Handler(Looper.getMainLooper());
    public final r d;
    public final Context e;
    public BillingStore f;
    public m g;
    public boolean h, j, k, m, n, o_2;
    public final boolean p;
    public ExecutorService executor;

    public d(String version, boolean enablePendingPurchases, Context context, h listener) {
        this.e = context.getApplicationContext();
        this.d = new r(this.e, listener);
        this.p = enablePendingPurchases;
    }

    public final boolean a() {
        return a == 2 && f != null && g != null;
    }

    public final Handler b() {
        return Looper.myLooper() == null ? c_4 : new Handler(Looper.myLooper());
    }

    public final void c(g result) {
        c_4.post(new w(this, result));
    }

    public final g d() {
        return o.m;
    }

    public final Future e(Callable callable, long timeoutMs, Runnable onTimeout, Handler handler) {
        try {
            if (executor == null) executor = Executors.newSingleThreadExecutor();
            Future future = executor.submit(callable);
            handler.postDelayed(new z(future, onTimeout), timeoutMs * 95 / 100);
            return future;
        } catch (Exception ex) {
            c.c.b.a.e.e.a_2.f("BillingClient", "Async task throws exception " + ex);
            return null;
        }
    }
}
