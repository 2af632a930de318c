/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/** Asks the store for a buy intent, without extra parameters. */
public class u implements Callable<Bundle> {
    public final d a;
    public final SkuDetails b;
    public final String c;

    public u(d client, SkuDetails skuDetails, String type) {
        this.a = client;
        this.b = skuDetails;
        this.c = type;
    }

    @Override
    public Bundle call() throws Exception {
        return a.f.getBuyIntent(a.e, 3, b.a(), c, null);
    }
}
