/* Stand-in for the billing library (no store here): only what the app calls, so its code runs. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A SKU's details: original JSON a, parsed b. */
public class SkuDetails {
    public final String a;
    public final JSONObject b;

    /**
     * The library throws a checked JSONException here; this stub wraps it unchecked.
     */
    public SkuDetails(String json) {
        try {
            this.a = json;
            this.b = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String a() {
        return b.optString("productId");
    }

    public String b() {
        return b.optString("type");
    }

    public String c() {
        return b.optString("packageName");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + a;
    }
}
