/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

import app.ui.AdsEntitlementHandler;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Queries the store for the owned purchases and hands them to the entitlement handler. */
public class i implements Callable<Void> {
    public final d a;
    public final String b;
    public final AdsEntitlementHandler c;

    public i(d client, String type, AdsEntitlementHandler handler) {
        this.a = client;
        this.b = type;
        this.c = handler;
    }

    @Override
    public Void call() throws Exception {
        List<Purchase> purchases = new ArrayList<>();
        for (String json : a.f.getPurchases(b)) purchases.add(new Purchase(json));
        a.c_4.post(() -> c.applyAdsEntitlement(o.l, purchases));
        return null;
    }
}
