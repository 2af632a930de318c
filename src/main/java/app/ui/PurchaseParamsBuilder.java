/*
 * Turns a result and a list of SkuDetails into a c.a.a.a.f stored in the main activity's
 * flowParams. Only the first list entry is used: it is wrapped in a new one-element list, that
 * list is checked, and the parameter object is filled from it. Nothing happens unless the result's
 * a field is 0 and the list is non-null and non-empty. The checks throw IllegalArgumentException
 * on a null entry and, for longer lists, on mixed types or mixed c() values.
 */
package app.ui;

import com.android.billingclient.api.SkuDetails;
import com.sollatia.until.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PurchaseParamsBuilder {
    public final MainActivity.BillingCallback owner;

    public final void onSkuDetailsResponse(c.a.a.a.g result, List list) {
        MainActivity.BillingCallback callback = this.owner;
        Objects.requireNonNull(callback);
        if (result.a == 0 && list != null && !list.isEmpty()) {
            MainActivity mainActivity = callback.activity;
            SkuDetails skuDetails = (SkuDetails) list.get(0);
            ArrayList<SkuDetails> skuList = new ArrayList<>();
            skuList.add(skuDetails);
            // With the one-element list built above, size is 1, so only the null check below runs
            // and the multi-entry checks are skipped.
            if (!skuList.isEmpty()) {
                int size = skuList.size();
                for (int i = 0; i < size; i++) {
                    SkuDetails skuDetails2 = skuList.get(i);
                    if (skuDetails2 == null) {
                        throw new IllegalArgumentException("SKU cannot be null.");
                    }
                }
                if (skuList.size() > 1) {
                    SkuDetails skuDetails3 = skuList.get(0);
                    String type = skuDetails3.b();
                    int size2 = skuList.size();
                    for (int i2 = 0; i2 < size2; i2++) {
                        SkuDetails skuDetails4 = skuList.get(i2);
                        // An entry of type "play_pass_subs", or any entry when the first one has
                        // that type, is exempt from the same-type rule.
                        if (!type.equals("play_pass_subs") && !skuDetails4.b().equals("play_pass_subs") && !type.equals(skuDetails4.b())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    String packageName = skuDetails3.c();
                    int size3 = skuList.size();
                    for (int i3 = 0; i3 < size3; i3++) {
                        SkuDetails skuDetails5 = skuList.get(i3);
                        if (!type.equals("play_pass_subs") && !skuDetails5.b().equals("play_pass_subs") && !packageName.equals(skuDetails5.c())) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }
                c.a.a.a.f params = new c.a.a.a.f();
                // Field a records whether the first entry's c() string is non-empty. The other
                // fields are reset, and f holds the list.
                params.a = !skuList.get(0).c().isEmpty();
                params.b = null;
                params.d = null;
                params.c = null;
                params.e = 0;
                params.f = skuList;
                params.g = false;
                mainActivity.flowParams = params;
                return;
            }
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
    }

    public PurchaseParamsBuilder(MainActivity.BillingCallback billingCallback) {
        this.owner = billingCallback;
    }
}
