/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/** Asks the store for a buy intent with the flow's extra parameters. */
public class a0 implements Callable<Bundle> {
    public final d a;
    public final int b;
    public final SkuDetails c;
    public final String d;
    public final f e;
    public final Bundle f;

    public a0(d client, int apiVersion, SkuDetails skuDetails, String type, f params, Bundle extras) {
        this.a = client;
        this.b = apiVersion;
        this.c = skuDetails;
        this.d = type;
        this.e = params;
        this.f = extras;
    }

    @Override
    public Bundle call() throws Exception {
        return a.f.getBuyIntent(a.e, b, c.a(), d, f);
    }
}
