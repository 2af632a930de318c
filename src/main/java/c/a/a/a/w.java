/*
 * Runnable that passes its stored result, with a null list, to handlePurchases on the MainActivity
 * reached through the client's d.b.a field chain.
 */
package c.a.a.a;

import com.sollatia.until.MainActivity;

public final class w implements Runnable {
    public final d b;
    public final g c;

    public w(d client, g result) {
        this.b = client;
        this.c = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        d client = this.b;
        g result = this.c;
        ((MainActivity) client.d.b.a).handlePurchases(result, null);
    }
}
