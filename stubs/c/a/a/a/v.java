/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

import app.ui.PurchaseParamsBuilder;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Queries the store for the SKUs' details and hands them to the SKU details listener. */
public class v implements Callable<Void> {
    public final d a;
    public final String b;
    public final List<p> c;
    public final PurchaseParamsBuilder d;

    public v(d client, String type, List<p> skus, PurchaseParamsBuilder listener) {
        this.a = client;
        this.b = type;
        this.c = skus;
        this.d = listener;
    }

    @Override
    public Void call() throws Exception {
        List<String> names = new ArrayList<>();
        for (p sku : c) names.add(sku.a);
        List<SkuDetails> details = new ArrayList<>();
        for (String json : a.f.getSkuDetails(b, names)) details.add(new SkuDetails(json));
        a.c_4.post(() -> d.onSkuDetailsResponse(o.l, details));
        return null;
    }
}
