/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/** Receives the store's purchases-updated broadcast and hands it to the purchases listener a. */
public class q extends BroadcastReceiver {
    public final h a;
    public boolean b;
    public final r c_4;

    public q(r manager, h listener) {
        this.c_4 = manager;
        this.a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        g result = new g();
        result.a = c.c.b.a.e.e.a_2.a(intent.getExtras(), "BillingBroadcastManager");
        List<Purchase> purchases = new ArrayList<>();
        ArrayList<String> data = intent.getStringArrayListExtra("INAPP_PURCHASE_DATA_LIST");
        if (data != null) {
            for (String json : data) purchases.add(new Purchase(json));
        }
        a.handlePurchases(result, purchases);
    }
}
