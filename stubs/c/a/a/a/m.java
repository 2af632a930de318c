/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.BillingStore;

/** The connection to the store: ready and OK on connect, not ready on disconnect. */
public class m implements ServiceConnection {
    public final d a;
    public final e b;

    public m(d client, e listener) {
        this.a = client;
        this.b = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        a.f = (BillingStore) service;
        a.a = 2;
        a.h = a.j = a.k = a.m = a.n = a.o_2 = true;
        b.a(o.l);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        a.f = null;
        a.a = 0;
    }
}
