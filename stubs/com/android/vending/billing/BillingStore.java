/* Stand-in for the store (there is none here). Nothing in the app makes one: only a test's own call does. */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The store's billing service binder: the SKUs on sale and the purchases owned, as JSON. */
public class BillingStore extends Binder {
    public final List<String> skuDetails = new ArrayList<>();
    public final List<String> purchases = new ArrayList<>();

    public synchronized List<String> getSkuDetails(String type, List<String> skus) throws JSONException {
        List<String> found = new ArrayList<>();
        for (String json : skuDetails) {
            JSONObject sku = new JSONObject(json);
            if (type.equals(sku.optString("type")) && skus.contains(sku.optString("productId"))) found.add(json);
        }
        return found;
    }

    public synchronized List<String> getPurchases(String type) {
        return new ArrayList<>(purchases);
    }

    /** A buy intent that, when sent, completes the purchase: the store broadcasts it as updated. */
    public synchronized Bundle getBuyIntent(Context context, int apiVersion, String sku, String type, Bundle extras) throws JSONException {
        Bundle result = new Bundle();
        if (getSkuDetails(type, java.util.Collections.singletonList(sku)).isEmpty()) {
            result.putInt("RESPONSE_CODE", 4);
            return result;
        }
        String purchase = new JSONObject().put("productId", sku).put("purchaseState", 0)
                .put("purchaseToken", "token-" + sku + "-" + purchases.size()).put("acknowledged", false).toString();
        purchases.add(purchase);
        ArrayList<String> data = new ArrayList<>();
        data.add(purchase);
        Intent updated = new Intent("com.android.vending.billing.PURCHASES_UPDATED")
                .putExtra("RESPONSE_CODE", 0).putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", data);
        result.putInt("RESPONSE_CODE", 0);
        result.putParcelable("BUY_INTENT", PendingIntent.getBroadcast(context, 0, updated, PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }

    public synchronized int acknowledge(String token) throws JSONException {
        for (int i = 0; i < purchases.size(); i++) {
            JSONObject purchase = new JSONObject(purchases.get(i));
            if (token.equals(purchase.optString("purchaseToken"))) {
                purchases.set(i, purchase.put("acknowledged", true).toString());
                return 0;
            }
        }
        return 8;
    }
}
