/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Hears updated purchases. */
public interface h {
    void handlePurchases(g billingResult, List<Purchase> purchases);
}
